/*
 * Plays the menus in Robolectric from the main menu, reaching each screen by taps or keys and
 * checking the flow state, screen pixels, Toolkit settings and MediaPlayer shadows. Text is
 * checked by drawing the same string in the menus' font and matching it against a screenshot.
 * Music is checked by naming each wav asset's player after its file offset. All helpers act on mA,
 * which start() sets, and hearMusic must run before start so the players made at launch are
 * recorded.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The menu jobs from the start, driven as a user does: keys, taps and the activity's life. */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest {
    /**
     * Ids of the tracks music() can report; each names the asset r/<id>.wav.
     */
    private static final int[] MUSIC = { 131072, 131073, 196608, 196609 };
    private DCDistrict mA;
    /**
     * Filled by hearMusic's create listener with every player made afterwards; music() scans them
     * in creation order.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();

    @Test
    public void playMenuStartsDistrictAndTimeAttackAndHidesQuickGame() {
        start();
        tapRow(1, 7); // Play
        // Flow 14 is the play menu, taken from a screenshot before any key moves the selection.
        at(14, 3000);
        Bitmap menu = Play.shot(mA);
        assertTrue(shows(menu, "Time attack"));
        assertFalse(shows(menu, "Quick game"));
        key(KeyEvent.KEYCODE_DPAD_CENTER); // District
        at(44, 10000);
        assertEquals(0, GameEngine.getGameType());
        quitToMainMenu();
        tapRow(1, 7);
        at(14, 3000);
        // one step down from District is Time attack: no quick game between them
        pick(1);
        at(33, 10000);
        assertEquals(2, GameEngine.getGameType());
    }

    @Test
    public void instructionMenusOpenTheirTextScreensAndBackReturns() {
        start();
        tapRow(3, 7);
        at(1, 3000);
        // item of menu 1, its menu, the state of that menu's first text screen
        int[][] paths = { { 0, 16, 18 }, { 1, 4, 22 }, { 2, 13, 24 } };
        for (int[] p : paths) {
            tapRow(p[0], 3);
            at(p[1], 3000);
            key(KeyEvent.KEYCODE_DPAD_CENTER);
            at(p[2], 3000);
            // More than 2000 dark pixels between the title bar and the soft keys means the text
            // screen has drawn its text.
            assertTrue(darkPixels(Play.shot(mA)) > 2000);
            key(KeyEvent.KEYCODE_BACK);
            at(p[1], 3000);
            key(KeyEvent.KEYCODE_BACK);
            at(1, 3000);
        }
        key(KeyEvent.KEYCODE_BACK);
        at(0, 3000);
    }

    @Test
    public void aboutShowsTheTrialTextWithTheReplacedVersion() {
        start();
        tapRow(5, 7);
        at(2, 3000);
        assertEquals(4, Toolkit.getLicenseManager().getLicenseMode()); // the trial is on
        Bitmap about = Play.shot(mA);
        assertTrue(shows(about, "Version 1.0.24"));
        assertFalse(shows(about, "Version 1.0.18"));
        assertTrue(shows(about, "Free trial version."));
        key(KeyEvent.KEYCODE_BACK);
        at(0, 3000);
    }

    @Test
    public void settingsSwitchSoundAndVibrationAndResetTheGame() throws IOException {
        hearMusic();
        start();
        tapRow(4, 7);
        at(3, 3000);
        // the trial turns record writes off; on here to see what the settings save writes
        Toolkit.enableWritingToRecordStore(true);
        key(KeyEvent.KEYCODE_DPAD_CENTER); // sound off
        assertEquals(0, Toolkit.getMusicVolume());
        assertEquals(-1, music());
        key(KeyEvent.KEYCODE_DPAD_CENTER); // sound on, with the jingle
        assertEquals(3, Toolkit.getMusicVolume());
        // Turning sound back on starts 131073 rather than the menu track that start() began.
        assertEquals(131073, music());
        // The settings record is one byte. It reads 1 here and changes with vibration in the steps
        // that follow.
        assertArrayEquals(new byte[] { 1 }, Toolkit.readRecord("settings"));

        Vibrator vibrator = (Vibrator) mA.getSystemService(Context.VIBRATOR_SERVICE);
        pick(1); // vibration off: saved, no buzz
        assertFalse(Toolkit.getVibraEnabled());
        assertArrayEquals(new byte[] { 0 }, Toolkit.readRecord("settings"));
        assertFalse(shadowOf(vibrator).isVibrating());
        key(KeyEvent.KEYCODE_DPAD_CENTER); // on again: saved, buzzes 200 ms
        assertArrayEquals(new byte[] { 1 }, Toolkit.readRecord("settings"));
        // Turning vibration back on buzzes for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        GameProgression.getInstance().setValue(0, 1); // a quick-game checkpoint and a score to lose
        Toolkit.getHighScoreManager().insertScore(0, new int[] { 17 }, null);
        pick(1); // reset game
        at(11, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER); // yes
        at(3, 3000);
        assertEquals(0, GameProgression.getInstance().getValue(0));
        // The reset clears the 17 just inserted into table 0.
        assertEquals(0, Toolkit.getHighScoreManager().getScore(0, 1)[0]);
    }

    @Test
    public void highScoresShowTheTitleAndTheBestQuickGameHeight() {
        start();
        Toolkit.getHighScoreManager().insertScore(0, new int[] { 17 }, null);
        tapRow(2, 7);
        at(27, 3000);
        Play.run(500);
        Bitmap scores = Play.shot(mA);
        assertTrue(shows(scores, "Best height: 17"));
        // The yellow title gives more than 100 pixels with red and green above 200 and blue below
        // 100 in the top 36 rows.
        assertTrue(yellowPixels(scores, 0, 36) > 100); // the title
        key(KeyEvent.KEYCODE_BACK);
        at(0, 3000);
    }

    @Test
    public void pauseFromTheGameTheMapAndAnAndroidPause() {
        start();
        // the quick game, through Pocket Arena, shows every pause item
        tapRow(6, 7);
        Play.paResult(mA, "1");
        at(33, 10000);
        // Pausing and resuming the activity alone opens the pause menu (flow 9), with no key
        // pressed.
        new Instrumentation().callActivityOnPause(mA);
        new Instrumentation().callActivityOnResume(mA);
        at(9, 3000);
        assertTrue(shows(Play.shot(mA), "Restart mode"));
        key(KeyEvent.KEYCODE_DPAD_CENTER); // continue
        at(33, 5000);

        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        tapRow(1, 7); // retry
        at(33, 5000);
        // Sets a checkpoint so the next step can show that restart mode clears it.
        GameProgression.getInstance().setValue(0, 1); // a checkpoint reached
        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        tapRow(2, 7); // restart mode drops it
        at(33, 5000);
        assertEquals(0, GameProgression.getInstance().getValue(0));

        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        tapRow(3, 7); // sound off
        assertEquals(0, Toolkit.getMusicVolume());
        tapRow(4, 7); // vibration off
        assertFalse(Toolkit.getVibraEnabled());
        tapRow(5, 7); // instructions, and back
        at(1, 3000);
        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        tapRow(6, 7); // menu: confirmation, yes
        at(10, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        at(0, 5000);

        // from the map: continue returns to the map
        tapRow(1, 7);
        at(14, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        at(44, 10000);
        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        at(44, 5000);
    }

    @Test
    public void exitThroughItsConfirmationEndsTheActivity() {
        start();
        // The left soft key lies at the bottom of the 600-pixel screen.
        Play.tap(mA, 100, 572); // Exit
        at(5, 3000);
        assertTrue(shows(Play.shot(mA), "Do you want to quit the game?"));
        Play.tap(mA, 920, 572); // Yes
        at(41, 3000);
        // After the confirmation reaches flow 41, 500 ms more frames run before isFinishing is
        // checked.
        Play.run(500);
        assertTrue(mA.isFinishing());
    }

    @Test
    public void backOnTheMainMenuAsksBeforeLeaving() {
        start();
        key(KeyEvent.KEYCODE_BACK);
        at(5, 3000);
        assertFalse(mA.isFinishing());
        key(KeyEvent.KEYCODE_BACK); // No
        at(0, 3000);
        assertFalse(mA.isFinishing());
    }

    @Test
    public void cheatCodeOnTheMainMenuShowsItsBoxAndSetsTheNoSaveFlag() {
        start();
        // The first nine keys of the code; the flag stays off until the tenth, 8.
        for (int k : new int[] { 7, 8, 6, 3, 2, 2, 4, 3, 2 })
            key(KeyEvent.KEYCODE_0 + k);
        assertFalse(Game.smCheatsEnabled);
        key(KeyEvent.KEYCODE_8);
        assertTrue(Game.smCheatsEnabled); // Game.saveGame writes nothing from now on
        assertTrue(shows(Play.shot(mA), "Cheats enabled"));
        Play.run(2500);
        assertFalse(shows(Play.shot(mA), "Cheats enabled"));
    }

    @Test
    public void musicFollowsTheStateAndIsSilentAtVolumeZero() throws IOException {
        hearMusic();
        start();
        assertEquals(131072, music());
        tapRow(1, 7);
        at(14, 3000);
        pick(1); // time attack
        at(33, 10000);
        assertEquals(196608, music());
        quitToMainMenu();
        assertEquals(131072, music());
        tapRow(1, 7);
        at(14, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER); // district
        at(44, 10000);
        assertEquals(196609, music());
        quitToMainMenu();
        tapRow(4, 7);
        at(3, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER); // sound off
        key(KeyEvent.KEYCODE_BACK);
        at(0, 3000);
        assertEquals(-1, music());
    }

    private void start() {
        mA = Play.startToMainMenu();
    }

    /** Runs until the flow reaches state, within ms. */
    private static void at(int state, int ms) {
        // runUntil's result is not checked here; the assert then reports the state actually
        // reached.
        Play.runUntil(state, ms);
        assertEquals(state, FlowProcessor.mCurrentState);
    }

    private void key(int code) {
        Play.key(mA, code);
    }

    /** Moves down n items and fires. */
    private void pick(int n) {
        // Counts from the item selected now, so n is relative, not an absolute index.
        for (int i = 0; i < n; i++)
            key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** Taps item i of a menu of n rows (44 px each, centred on y 289). */
    private void tapRow(int i, int n) {
        // Rows are 44 px apart and centred on y 289. With n = 7, row 0 is at y 157, row 3 at 289
        // and row 6 at 421.
        Play.tap(mA, 512, 289 + 44 * i - 22 * (n - 1));
    }

    /** Pauses, picks the last pause item (up wraps to it), confirms: the main menu. */
    private void quitToMainMenu() {
        // Back opens pause (9); up from the first item wraps to the last, which opens the
        // confirmation (10); fire there returns to the main menu (0).
        key(KeyEvent.KEYCODE_BACK);
        at(9, 3000);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        at(10, 3000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        at(0, 5000);
    }

    /** Gives the wav assets media info and names each by its offset, and records the players made. */
    private void hearMusic() throws IOException {
        Map<Long, String> names = new HashMap<>();
        for (int id : MUSIC) {
            // The asset's start offset in the package is what a player built from this descriptor
            // carries, so it is the key that maps back to the id.
            try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd("r/" + id + ".wav")) {
                names.put(fd.getStartOffset(), String.valueOf(id));
            }
        }
        // Sources are turned into the id string, which music() compares with
        // DataSource.toDataSource of each id.
        DataSource.setFileDescriptorTransform((fd, offset) -> names.get(offset));
        // Every source reports 1000 ms of duration and no preparation delay, so shadow players can
        // prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
    }

    /** The music a MediaPlayer plays now, -1 if none. */
    private int music() {
        for (ShadowMediaPlayer p : mPlayers)
            if (p.getState() == ShadowMediaPlayer.State.STARTED)
                for (int id : MUSIC)
                    if (p.getDataSource().equals(DataSource.toDataSource(String.valueOf(id))))
                        return id;
        return -1;
    }

    /** Whether text is drawn dark in the menus' font, centred across the screen, anywhere down it. */
    private static boolean shows(Bitmap shot, String text) {
        ImageFont font;
        try {
            // Uses the same ImageFont class the menus draw with, on the large plain monospace
            // font.
            font = new ImageFont(null, null, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE), 0, -1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        int w = font.stringWidth(text), h = font.getHeight();
        Bitmap t = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        font.drawString(new Graphics(t), text, 0, 0, Graphics.TOP | Graphics.LEFT);
        int[] ink = new int[w * h];
        t.getPixels(ink, 0, w, 0, 0, w, h);
        int sw = shot.getWidth(), sh = shot.getHeight();
        int[] s = new int[sw * sh];
        shot.getPixels(s, 0, sw, 0, 0, sw, sh);
        // Counts the text's opaque pixels, those with alpha above 128. A position matches when at
        // most one in eight disagree with the shot's darkness; for example, 800 inked pixels allow
        // 100 misses.
        int inked = 0;
        for (int p : ink)
            if ((p >>> 24) > 128)
                inked++;
        // Every row where the text fits is tried, but x only moves within 12 px either side of
        // centred, so text drawn elsewhere across the screen does not match.
        for (int y = 0; y + h <= sh; y++) {
            for (int x = (sw - w) / 2 - 12; x <= (sw - w) / 2 + 12; x++) {
                int miss = 0;
                // Stops counting a position once its misses pass the allowance.
                for (int j = 0; j < h && miss <= inked / 8; j++)
                    for (int i = 0; i < w; i++)
                        if (((ink[j * w + i] >>> 24) > 128) != dark(s[(y + j) * sw + x + i]))
                            miss++;
                if (miss <= inked / 8)
                    return true;
            }
        }
        return false;
    }

    private static boolean dark(int c) {
        // A pixel is dark when its channels sum to under 300: grey 99,99,99 gives 297 and counts,
        // while 100,100,100 gives 300 and does not.
        return ((c >> 16) & 255) + ((c >> 8) & 255) + (c & 255) < 300;
    }

    /** Dark pixels between the title bar and the soft keys. */
    private static int darkPixels(Bitmap shot) {
        int n = 0;
        // Skips the top 40 rows and the bottom 60; on the 600-pixel screen that leaves rows 40 to
        // 539.
        for (int y = 40; y < shot.getHeight() - 60; y++)
            for (int x = 0; x < shot.getWidth(); x++)
                if (dark(shot.getPixel(x, y)))
                    n++;
        return n;
    }

    private static int yellowPixels(Bitmap shot, int y0, int y1) {
        int n = 0;
        // Only rows y0 up to y1 - 1 are scanned, across the full width.
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < shot.getWidth(); x++) {
                int c = shot.getPixel(x, y);
                if (((c >> 16) & 255) > 200 && ((c >> 8) & 255) > 200 && (c & 255) < 100)
                    n++;
            }
        return n;
    }
}
