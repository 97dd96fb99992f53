/*
 * Gives the game code static access to the Android activity returned by DChocMIDlet.getInstance().
 * It answers screen size from the game View, reads texts and resources from assets, keeps records
 * as files, plays music through one MediaPlayer and manages a two-slot soft-key bar drawn over
 * each frame. All state is static and shared; texts load on the first getText and the high-score
 * manager on its first request. Soft keys must be created before setSoftKey shows them, and the
 * rendering platform needs a Graphics before SpriteObject.draw(x, y) uses it.
 */
package com.talriro.androiddistrict;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static services of the running activity (DChocMIDlet.getInstance()): screen size, texts,
 * resources, records, sound, vibration, properties, soft keys and the managers.
 * Texts are asset "l" (one a line, TextIDs order), resources asset "r/&lt;id&gt;", records one
 * file per name in the app's files dir.
 */
public final class Toolkit
{
	/**
	 * Only static members are used, so no instance is ever made.
	 */
	private Toolkit()
	{
	}

	//---------- SCREEN --------------------------------------------------------------------------

	/** The game View; its size is the screen size once it is laid out. Set by DChocMIDlet. */
	static View smGameView;

	/** Pocket Arena menu button over the game; shown and hidden by the flow. */
	public static View paMenuView;

	public static int getScreenWidth()
	{
		// Before layout the view reports 0, so the whole display's size is used instead; the two
		// can differ.
		if (smGameView != null && smGameView.getWidth() > 0)
			return smGameView.getWidth();
		return DChocMIDlet.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight()
	{
		if (smGameView != null && smGameView.getHeight() > 0)
			return smGameView.getHeight();
		return DChocMIDlet.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	//---------- TEXTS AND LANGUAGE --------------------------------------------------------------

	/** Texts of asset "l", loaded on first use. */
	private static String[] smTexts;

	/** Purchase strings per language: code, language name, purchase menu item label. */
	public static String[][] mPurchaseString = { { "en", "English", "Get full version" } };

	/** The text with the given TextIDs id; "" for -2 or any id the texts file does not hold. */
	public static String getText(int id)
	{
		// Texts are read once. A failed read leaves an empty array, not null, so the file is never
		// read again and every id then gives "".
		if (smTexts == null)
			smTexts = loadTexts();
		if (id < 0 || id >= smTexts.length)
			return "";
		return smTexts[id];
	}

	private static String[] loadTexts()
	{
		ArrayList<String> lines = new ArrayList<String>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					DChocMIDlet.getInstance().getAssets().open("l"), "UTF-8"));
			String line;
			// Line n of the asset, counted from 0, is text id n; lines are kept untrimmed.
			while ((line = reader.readLine()) != null)
				lines.add(line);
			reader.close();
		}
		catch (IOException e)
		{
		}
		// A read error part way keeps the lines read so far, and a missing asset gives an empty
		// array.
		return lines.toArray(new String[lines.size()]);
	}

	/** Replaces %0, %1, … in the text with the values at those indices. */
	public static String replaceParameters(String text, String[] values)
	{
		// Highest index first, so %1 does not eat the start of %10.
		for (int i = values.length - 1; i >= 0; i--)
			text = text.replace("%" + i, values[i]);
		// Every occurrence of each marker is replaced: "%0 of %1" with {"3", "5"} becomes "3 of
		// 5", and markers with no value stay as they are.
		return text;
	}

	public static String getSelectedLanguageCode()
	{
		// The selected index is always 0, so this reads the code in the first row.
		return mPurchaseString[getSelectedLanguageIndex()][0];
	}

	public static int getSelectedLanguageIndex()
	{
		return 0;
	}

	/** Names of the languages the build holds (text 0 of the texts file). */
	public static String[] getLanguageDescriptions()
	{
		return new String[] { getText(0) };
	}

	//---------- RESOURCES -----------------------------------------------------------------------

	/** Bytes of asset "r/&lt;id&gt;", or null when it is missing. */
	public static byte[] getResourceBytes(int id)
	{
		// Resource assets are named by the decimal id with no extension.
		return readAsset("r/" + id);
	}

	public static IByteArray getResourceByteArray(int id)
	{
		byte[] data = getResourceBytes(id);
		// A missing asset gives null here too, so callers must check before reading.
		return data == null ? null : DChocByteArray.createByteArrayForReading(data, 0, data.length);
	}

	public static DataInputStream getResourceStream(int id)
	{
		byte[] data = getResourceBytes(id);
		return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
	}

	/** Image of asset "r/&lt;id&gt;.png", or null when it is missing. */
	public static Image getImage(int id)
	{
		byte[] data = readAsset("r/" + id + ".png");
		// The same id with a .png suffix names the image; the bytes are decoded by
		// Image.createImage.
		return data == null ? null : Image.createImage(data, 0, data.length);
	}

	private static byte[] readAsset(String name)
	{
		try
		{
			// Any IOException, including a missing asset, turns into null.
			return readFully(DChocMIDlet.getInstance().getAssets().open(name));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private static byte[] readFully(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads in 4 KB chunks until read returns -1 at the end of the stream.
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	//---------- RECORDS -------------------------------------------------------------------------

	/** False after enableWritingToRecordStore(false): writes then do nothing. */
	private static boolean smWritingEnabled = true;

	public static void enableWritingToRecordStore(boolean enabled)
	{
		// Only writeRecord checks this switch; reads go on as usual.
		smWritingEnabled = enabled;
	}

	private static File getRecordFile(String name)
	{
		// The record name is used as the file name as it stands, so each name maps to one file.
		return new File(DChocMIDlet.getInstance().getFilesDir(), name);
	}

	/** The record's bytes, or null when there is no such record. */
	public static byte[] readRecord(String name)
	{
		File file = getRecordFile(name);
		// A missing file means no such record and gives null, not an empty array.
		if (!file.exists())
			return null;
		try
		{
			return readFully(new FileInputStream(file));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data)
	{
		writeRecord(name, data, 0);
	}

	/** Writes the record; null data deletes it. The store argument is not used. */
	public static void writeRecord(String name, byte[] data, int store)
	{
		// While writing is disabled, deletes through null data are skipped as well.
		if (!smWritingEnabled)
			return;
		File file = getRecordFile(name);
		if (data == null)
		{
			// Null data deletes the file, so a later readRecord gives null.
			file.delete();
			return;
		}
		try
		{
			// The whole file is replaced by the new bytes.
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		}
		catch (IOException e)
		{
		}
	}

	public static DChocByteArray readRecordByteArray(String name)
	{
		byte[] data = readRecord(name);
		return data == null ? null : DChocByteArray.createByteArrayForReading(data, 0, data.length);
	}

	public static void writeRecordByteArray(String name, DChocByteArray data, int store)
	{
		// A null byte array passes on as null and so deletes the record.
		writeRecord(name, data == null ? null : data.toByteArray(), store);
	}

	//---------- PROPERTIES ----------------------------------------------------------------------

	/**
	 * 10 demo URL ("nolink": trial without a purchase link), 11 demo time limit in seconds,
	 * 12 demo launch limit, 16 cheats allowed; null for anything else.
	 */
	public static String getToolkitProperty(int id)
	{
		// Every answer comes from the Statics flags; with the free trial off, the demo ids give
		// null like unknown ids.
		switch (id)
		{
			case 10:
				return Statics.USE_FREE_TRIAL ? "nolink" : null;
			case 11:
				return Statics.USE_FREE_TRIAL ? String.valueOf(Statics.DEMO_TIME_LIMIT) : null;
			case 12:
				return Statics.USE_FREE_TRIAL ? String.valueOf(Statics.DEMO_PLAY_COUNT_LIMIT) : null;
			case 16:
				return Statics.USE_CHEAT_CODE ? "1" : null;
			default:
				return null;
		}
	}

	//---------- MANAGERS ------------------------------------------------------------------------

	private static IHighScore smHighScoreManager;

	/** The one high-score manager (ReferenceHighScore's factory makes a new one each call). */
	public static IHighScore getHighScoreManager()
	{
		// The first request creates the manager and later ones reuse it, so every caller shares
		// its state.
		if (smHighScoreManager == null)
			smHighScoreManager = ReferenceHighScore.getHighScoreManager();
		return smHighScoreManager;
	}

	public static ILicenseManager getLicenseManager()
	{
		// Unlike the high-score manager, nothing is kept here; each call asks FreeTrial.
		return FreeTrial.getLicenseManager();
	}

	//---------- SOUND AND VIBRATION -------------------------------------------------------------

	/** Music and effect volume, 0 (silent) to 3. */
	public static int sm_musicVolume = 0;

	private static MediaPlayer smPlayer;

	/** The music last asked for (-1: none), so resumeMusic can start it again. */
	private static int smMusicId = -1;
	private static int smMusicLoops;

	private static boolean smVibraEnabled = true;

	/** Plays asset "r/&lt;rid&gt;.wav" in place of any music; loops -1 repeats it forever. */
	public static void playMusic(int rid, int loops)
	{
		// Stopping first means only one player exists. The id and loops are stored even at volume
		// 0, so a later resumeMusic can start this music.
		stopMusic();
		smMusicId = rid;
		smMusicLoops = loops;
		// At volume 0 no player is created at all.
		if (sm_musicVolume == 0)
			return;
		MediaPlayer player = new MediaPlayer();
		try
		{
			AssetFileDescriptor fd = DChocMIDlet.getInstance().getAssets().openFd("r/" + rid + ".wav");
			try
			{
				// openFd gives a descriptor on the packed asset, and the start offset and length
				// select its bytes.
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
			finally
			{
				// The descriptor is closed whether or not setDataSource succeeds.
				fd.close();
			}
			// Any negative loop count repeats forever; every other count plays once, since nothing
			// counts plays.
			player.setLooping(loops < 0);
			// The volume scale 0..3 maps onto 0..1: volume 2 gives about 0.67 on both channels.
			float volume = sm_musicVolume / 3f;
			player.setVolume(volume, volume);
			player.prepare();
			player.start();
			// The player is kept only once it has started. A failure leaves smPlayer null with
			// smMusicId set, so resumeMusic tries the same music again.
			smPlayer = player;
		}
		catch (Exception e)
		{
			// No playable sound: the game goes on silently.
			player.release();
		}
	}

	public static void stopMusic()
	{
		releasePlayer();
		// Clearing the id keeps resumeMusic from starting stopped music again.
		smMusicId = -1;
	}

	/** Pauses the music while the activity is in the background. */
	static void pauseMusic()
	{
		// Pausing keeps the player and its position for resumeMusic.
		if (smPlayer != null && smPlayer.isPlaying())
			smPlayer.pause();
	}

	/** Continues the paused music, or starts the last music asked for again. */
	public static void resumeMusic()
	{
		if (sm_musicVolume == 0)
			return;
		if (smPlayer != null)
		{
			// A paused player continues from where it stopped.
			if (!smPlayer.isPlaying())
				smPlayer.start();
		}
		else if (smMusicId != -1)
		{
			// With no player but a remembered id, as after setMusicVolume(0), the music starts
			// again from the beginning.
			playMusic(smMusicId, smMusicLoops);
		}
	}

	private static void releasePlayer()
	{
		if (smPlayer != null)
		{
			smPlayer.release();
			smPlayer = null;
		}
	}

	public static int getMusicVolume()
	{
		return sm_musicVolume;
	}

	/** Sets the volume (0..3); 0 silences the music playing. */
	public static void setMusicVolume(int volume)
	{
		// Raising the volume from 0 starts nothing by itself; the remembered music plays on the
		// next resumeMusic.
		sm_musicVolume = volume;
		if (volume == 0)
		{
			// The player is released but smMusicId is kept, so the music can come back later.
			releasePlayer();
		}
		else if (smPlayer != null)
		{
			smPlayer.setVolume(volume / 3f, volume / 3f);
		}
	}

	/** Effects follow the music volume. */
	public static int getSoundEffectVolume()
	{
		return sm_musicVolume;
	}

	public static boolean getVibraEnabled()
	{
		return smVibraEnabled;
	}

	public static void setVibraEnabled(boolean enabled)
	{
		smVibraEnabled = enabled;
	}

	public static void vibrate(int ms)
	{
		// Vibration is off or the duration is zero or negative: nothing happens.
		if (!smVibraEnabled || ms <= 0)
			return;
		// The service is fetched on every call, and a null result just skips vibrating.
		Vibrator vibrator = (Vibrator) DChocMIDlet.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(ms);
	}

	//---------- INPUT ---------------------------------------------------------------------------

	/**
	 * Game action of an Android key code: D-pad up 9, down 15, left 11, right 13, centre and
	 * enter 12; any other code is its own action (digits 2/8/4/6/5 already are 9/15/11/13/12).
	 */
	public static int getToolkitGameAction(int keyCode)
	{
		// For example, the D-pad up code gives 9, and an unlisted code such as a letter key comes
		// back unchanged.
		switch (keyCode)
		{
			case Statics.KEYCODE_KEY_UP: return 9;
			case Statics.KEYCODE_KEY_DOWN: return 15;
			case Statics.KEYCODE_KEY_LEFT: return 11;
			case Statics.KEYCODE_KEY_RIGHT: return 13;
			case Statics.KEYCODE_ACTION_KEY:
			case KeyEvent.KEYCODE_ENTER: return 12;
			default: return keyCode;
		}
	}

	/** A controller event as a key event: param1 is the key code, param2 the key event type. */
	public static void translateControllerEventToKeyEvent(int source, int param1, int param2, int param3)
	{
		DChocMIDlet.getInstance().keyEventOccurred(param1, param2);
	}

	//---------- SOFT KEYS -----------------------------------------------------------------------

	/** Height of the soft-key bar at the bottom of the screen. */
	private static final int SOFTKEY_AREA_HEIGHT = 56;

	/** Smallest soft-key width, as a fraction of the screen width (1/SOFTKEY_MIN_WIDTH_DIV). */
	private static final int SOFTKEY_MIN_WIDTH_DIV = 5;

	/**
	 * Soft-key ids index these fixed arrays, so an id must lie in 0..255.
	 */
	private static final int MAX_SOFTKEYS = 256;

	private static IButton[] smSoftKeyButtons = new IButton[MAX_SOFTKEYS];
	private static int[] smSoftKeyTypes = new int[MAX_SOFTKEYS];

	/** Soft-key ids in the order they were created. */
	private static ArrayList<Integer> smSoftKeyOrder = new ArrayList<Integer>();

	/** Id shown in slot 0 (left) and slot 1 (right), -1 for none. */
	private static int[] smShownSoftKeys = { -1, -1 };

	/** Slot drawn pressed, -1 for none. */
	static int smPressedSlot = -1;

	private static ImageFont smSoftKeyFont;

	public static int getSoftKeyAreaHeight()
	{
		return SOFTKEY_AREA_HEIGHT;
	}

	public static void setSoftkeyImageFont(ImageFont font)
	{
		smSoftKeyFont = font;
	}

	public static void createSoftKeyButton(int id, int textId, IButton button, int type)
	{
		// Only the first creation of an id records its place; creating it again swaps the button
		// and type but keeps the earlier order.
		if (smSoftKeyButtons[id] == null)
			smSoftKeyOrder.add(Integer.valueOf(id));
		smSoftKeyButtons[id] = button;
		smSoftKeyTypes[id] = type;
	}

	/** A soft key with the text's label on the standard button (the image is not used). */
	public static void createSoftKey(int id, int textId, Object image, int type)
	{
		ImageFont font = smSoftKeyFont;
		// With width and height -1 the button is sized by its label in the soft-key font, so
		// setSoftkeyImageFont must come first. Without a font the label is not drawn, and the
		// preferred width is just 8 × 4 = 32.
		IButton button = new ScalingButton(0, 0, -1, -1, 4, 67, getText(textId),
				new int[] { 262146, 262145 }, 0, 0, 0,
				new ImageFont[] { font, font, font, font, font, font }, -1, null);
		createSoftKeyButton(id, textId, button, type);
	}

	/** The key's type: 0 positive, 2 back, other values plain; -1 if unknown. */
	public static int getSoftKeyType(int id)
	{
		if (id < 0 || id >= MAX_SOFTKEYS || smSoftKeyButtons[id] == null)
			return -1;
		return smSoftKeyTypes[id];
	}

	/** Shows the key: a positive key in slot 1 (right), any other in slot 0 (left). */
	public static void setSoftKey(int id, int unused)
	{
		// A key of type 0 goes to the right slot; any other type, including -1 for an unknown id,
		// goes to the left slot. Showing a second key for the same slot replaces the first.
		smShownSoftKeys[getSoftKeyType(id) == 0 ? 1 : 0] = id;
	}

	public static int getSoftKey(int slot)
	{
		return smShownSoftKeys[slot];
	}

	public static void removeAllSoftKeys()
	{
		// Only the shown slots and the pressed state are cleared; created buttons stay available
		// for setSoftKey.
		smShownSoftKeys[0] = -1;
		smShownSoftKeys[1] = -1;
		smPressedSlot = -1;
	}

	/** The key Android Back stands for: slot 0's key, else the first back key, else -1. */
	static int getBackSoftKey()
	{
		// The left slot wins whatever its type, so a plain key shown there takes Back too.
		if (smShownSoftKeys[0] != -1)
			return smShownSoftKeys[0];
		// With the left slot empty, the earliest-created key of type 2 is returned, even if it is
		// not shown.
		for (int i = 0; i < smSoftKeyOrder.size(); i++)
		{
			int id = smSoftKeyOrder.get(i).intValue();
			if (smSoftKeyTypes[id] == 2)
				return id;
		}
		return -1;
	}

	/**
	 * Rectangle {x, y, w, h} of the key shown in the slot, or null: the bar's full height at
	 * the bottom, slot 0 at the left edge, slot 1 at the right edge, the button's preferred
	 * width but at least a fifth of the screen.
	 */
	private static int[] getSoftKeyRect(int slot)
	{
		int id = smShownSoftKeys[slot];
		if (id < 0 || id >= MAX_SOFTKEYS || smSoftKeyButtons[id] == null)
			return null;
		int screenWidth = getScreenWidth();
		// Worked example on a 480 by 800 screen with a preferred width of 72: w = max(72, 96) =
		// 96. Slot 0 gets {0, 744, 96, 56} and slot 1 gets {384, 744, 96, 56}.
		int w = Math.max(smSoftKeyButtons[id].getPreferredWidth(), screenWidth / SOFTKEY_MIN_WIDTH_DIV);
		int h = SOFTKEY_AREA_HEIGHT;
		int x = slot == 0 ? 0 : screenWidth - w;
		return new int[] { x, getScreenHeight() - h, w, h };
	}

	/** The slot whose shown key covers the point, or -1. */
	static int getSoftKeySlotAt(int px, int py)
	{
		for (int slot = 0; slot < 2; slot++)
		{
			int[] r = getSoftKeyRect(slot);
			// Right and bottom edges are excluded, and slot 0 is tested first, so where both
			// rectangles overlap on a narrow screen the left key wins.
			if (r != null && px >= r[0] && px < r[0] + r[2] && py >= r[1] && py < r[1] + r[3])
				return slot;
		}
		return -1;
	}

	/** Draws the shown keys over the frame. */
	static void drawSoftKeys(Graphics g)
	{
		// The keys are placed in screen coordinates whatever translation and clip the frame left.
		// Both stay at these screen values after the call.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, getScreenWidth(), getScreenHeight());
		for (int slot = 0; slot < 2; slot++)
		{
			// A slot with no valid key gives a null rectangle and is skipped; smPressedSlot
			// chooses which one is drawn pressed.
			int[] r = getSoftKeyRect(slot);
			if (r != null)
				smSoftKeyButtons[smShownSoftKeys[slot]].draw(g, r[0], r[1], r[2], r[3], smPressedSlot == slot);
		}
	}

	//---------- RENDERING -----------------------------------------------------------------------

	private static final GraphicsPlatform smRenderingPlatform = new GraphicsPlatform();

	public static IRenderingPlatform getRenderingPlatform()
	{
		// One shared platform serves every caller, so setting its Graphics changes it for all of
		// them.
		return smRenderingPlatform;
	}

	/** IRenderingPlatform over a lcdui Graphics. */
	private static class GraphicsPlatform implements IRenderingPlatform
	{
		/**
		 * This is null until setGraphicsContext runs, and every drawing method forwards to it.
		 */
		private Graphics mGraphics;

		/** Filtering flags by kind, as set; they change no drawing. */
		private boolean[] mFiltering = new boolean[8];

		public void setGraphicsContext(Graphics g)
		{
			mGraphics = g;
		}

		public Graphics getGraphicsContext()
		{
			return mGraphics;
		}

		public void setColor(int rgb)
		{
			mGraphics.setColor(rgb);
		}

		public void setColorARGB(int argb)
		{
			mGraphics.setARGBColor(argb);
		}

		public void fillRect(int x, int y, int w, int h)
		{
			mGraphics.fillRect(x, y, w, h);
		}

		public void drawRect(int x, int y, int w, int h)
		{
			mGraphics.drawRect(x, y, w, h);
		}

		public void setClip(int x, int y, int w, int h)
		{
			mGraphics.setClip(x, y, w, h);
		}

		public void setFiltering(int kind, boolean enabled)
		{
			// A kind outside 0..7 is ignored.
			if (kind >= 0 && kind < mFiltering.length)
				mFiltering[kind] = enabled;
		}
	}
}
