/*
 * Drives the game on the Android main thread. A Handler re-posts mFrame every 33 ms while mRunning
 * is true, and each runFrame measures the elapsed time, runs the subclass callbacks and asks the
 * view to show the shared bitmap again. The static instance set in onCreate is how other classes,
 * such as Animation for its assets, reach the activity. onCreate builds the view and bitmap,
 * onResume starts the loop and resets the frame clock, and onPause reports event 1 and stops it.
 * Key and touch handlers turn Android input into the abstract callbacks the subclass implements.
 */
package com.talriro.androiddistrict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import javax.microedition.lcdui.Graphics;

/**
 * The activity the game runs in. Its content is one View of the screen's size showing a Bitmap
 * that each frame is drawn on through a lcdui Graphics; the Pocket Arena button lies over it.
 * Frames run on the main thread about 30 times a second while the activity is resumed:
 * logicUpdate(delta), the trial timer (unless the frame called skipTimer), doDraw, the soft keys, doPostDraw. Android keys arrive
 * with their own key codes, taps on a shown soft key as its command (event type 3).
 */
public abstract class DChocMIDlet extends Activity
{
	/** Milliseconds between frames. */
	private static final int FRAME_TIME = 33;

	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	private static DChocMIDlet smInstance;

	/** When set, the next frame's delta is 0. */
	private static boolean smSkipDelta;

	/** When set during a frame, that frame's time does not count as trial play time. */
	private static boolean smSkipTrialTime;

	/** Set true to end the application; the next frame finishes the activity. */
	public boolean m_exitApplication;

	private GameView mView;
	/**
	 * Every frame is drawn into this bitmap, which GameView copies to the screen on each onDraw;
	 * it is replaced when the screen size changes.
	 */
	private Bitmap mBitmap;
	private Graphics mGraphics;

	private Handler mFrameHandler;
	/**
	 * mFrame does nothing once this is false and stops re-posting itself.
	 */
	private boolean mRunning;
	/**
	 * Uptime of the previous frame; onResume resets it so the time spent paused does not arrive as
	 * one large delta.
	 */
	private long mLastFrameTime;

	/** True while a touch that began on a soft key is held; its moves and release are dropped. */
	private boolean mSoftKeyTouch;

	private final Runnable mFrame = new Runnable()
	{
		public void run()
		{
			if (!mRunning)
				return;
			runFrame();
			// runFrame clears mRunning when it ends the activity, so the chain stops here instead
			// of posting another frame.
			if (mRunning)
				mFrameHandler.postDelayed(this, FRAME_TIME);
		}
	};

	public static DChocMIDlet getInstance()
	{
		return smInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		smInstance = this;
		// The Handler is created on the main thread, so every posted frame runs there.
		mFrameHandler = new Handler();

		mView = new GameView(this);
		// Toolkit gets the view first; the bitmap is then sized from Toolkit's screen width and
		// height.
		Toolkit.smGameView = mView;
		createFrameBitmap(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		Button paButton = new Button(this);
		paButton.setText("Pocket Arena");
		paButton.setVisibility(View.GONE);
		paButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				DCDistrict.showPocketArenaMenu();
			}
		});
		Toolkit.paMenuView = paButton;

		// FrameLayout stacks its children, so the button added second lies over the full-size game
		// view in the top-right corner.
		FrameLayout layout = new FrameLayout(this);
		layout.addView(mView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		layout.addView(paButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(layout);
	}

	private void createFrameBitmap(int w, int h)
	{
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mGraphics = new Graphics(mBitmap);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mRunning = true;
		mLastFrameTime = SystemClock.uptimeMillis();
		// Removing pending callbacks first means a resume never leaves two frame chains running.
		mFrameHandler.removeCallbacks(mFrame);
		mFrameHandler.post(mFrame);
	}

	@Override
	protected void onPause()
	{
		// The game hears the pause (event 1) before the loop stops and the music pauses.
		appEventOccurred(1);
		mRunning = false;
		mFrameHandler.removeCallbacks(mFrame);
		Toolkit.pauseMusic();
		super.onPause();
	}

	/** One frame: logic, trial time, drawing; ends the activity once m_exitApplication is set. */
	private void runFrame()
	{
		long now = SystemClock.uptimeMillis();
		// Milliseconds since the previous frame, about 33 normally and larger when the main thread
		// was busy.
		int delta = (int) (now - mLastFrameTime);
		mLastFrameTime = now;
		// The resetTimer flag is used up here, so only one frame gets a delta of 0.
		if (smSkipDelta)
		{
			delta = 0;
			smSkipDelta = false;
		}

		// Cleared before logicUpdate, so only a skipTimer call made during this frame's logic
		// keeps its time off the trial; a call made while drawing is cleared before the next
		// frame.
		smSkipTrialTime = false;
		logicUpdate(delta);
		// Checked right after logic, so the frame that ends the application draws nothing.
		if (m_exitApplication)
		{
			mRunning = false;
			finish();
			return;
		}
		// FreeTrial counts play time only here.
		if (!smSkipTrialTime)
			Toolkit.getLicenseManager().updateTimer(delta);

		int w = Toolkit.getScreenWidth();
		int h = Toolkit.getScreenHeight();
		// A change of screen size gets a new bitmap and Graphics of the new size.
		if (mBitmap.getWidth() != w || mBitmap.getHeight() != h)
			createFrameBitmap(w, h);
		Graphics g = mGraphics;
		// The same Graphics is reused every frame, so translation left over from the previous
		// frame is undone and the clip reset to the whole screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
		// Rendering-platform calls made during this frame draw on the frame bitmap.
		Toolkit.getRenderingPlatform().setGraphicsContext(g);
		doDraw(g);
		Toolkit.drawSoftKeys(g);
		doPostDraw(g);
		// This only requests a redraw; GameView.onDraw copies the bitmap afterwards on the main
		// thread.
		mView.invalidate();
	}

	/** Drops the time gathered so far: the next frame gets a delta of 0. */
	public void resetTimer()
	{
		smSkipDelta = true;
	}

	/** This frame's time is not play time: the trial timer does not count it. */
	public static void skipTimer()
	{
		smSkipTrialTime = true;
	}

	public static void openBrowser(String url)
	{
		smInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void destroyApp(boolean unconditional)
	{
		finish();
	}

	public MenuObject getNewMenuObject()
	{
		return new MenuObject();
	}

	//---------- INPUT ---------------------------------------------------------------------------

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys go to the default handling so the system volume still works.
		if (isVolumeKey(keyCode))
			return super.onKeyDown(keyCode, event);
		// Auto-repeats are dropped, so a held key sends a single press.
		if (event.getRepeatCount() == 0)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back is the back soft key; the activity stays.
				int id = Toolkit.getBackSoftKey();
				// With no back soft key (-1) Back does nothing, and returning true keeps the
				// default handling from closing the activity.
				if (id != -1)
					keyEventOccurred(id, 3);
			}
			else
			{
				keyEventOccurred(keyCode, 0);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (isVolumeKey(keyCode))
			return super.onKeyUp(keyCode, event);
		// Back sends no release, since its press went out as a command rather than a key press.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			keyEventOccurred(keyCode, 1);
		return true;
	}

	private static boolean isVolumeKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
	}

	/**
	 * A press on a shown soft key sends its command and shows it pressed until released;
	 * other touches go out as pointer events (0 press, 1 release, 2 drag) and as touch events:
	 * one {x, y} per pointer with its type (the pointer that changed gets 0 or 1, the others 2).
	 */
	private void onTouch(MotionEvent e)
	{
		// getActionMasked strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// compare directly.
		int action = e.getActionMasked();
		// x and y are those of the first pointer in the event.
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Only the first finger down is tested against the soft keys; -1 means no slot at that
			// point.
			int slot = Toolkit.getSoftKeySlotAt(x, y);
			mSoftKeyTouch = slot != -1;
			if (mSoftKeyTouch)
			{
				Toolkit.smPressedSlot = slot;
				keyEventOccurred(Toolkit.getSoftKey(slot), 3);
				return;
			}
		}
		// The rest of a soft-key touch is swallowed (moves, extra fingers and the release), and
		// its release or cancel clears the pressed look.
		if (mSoftKeyTouch)
		{
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			{
				mSoftKeyTouch = false;
				Toolkit.smPressedSlot = -1;
			}
			return;
		}

		int type;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				type = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				type = 1;
				break;
			default:
				type = 2;
				break;
		}
		// Pointer events follow only the first pointer: extra fingers going down or up skip them
		// and appear only in the touch event.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_MOVE)
			pointerEventOccurred(x, y, type);

		int count = e.getPointerCount();
		int[][] points = new int[count][];
		int[] types = new int[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = new int[] { (int) e.getX(i), (int) e.getY(i) };
			// Two fingers with the second lifting give types {2, 1}: the changed pointer gets the
			// action's type and the other gets 2; on a move every pointer gets 2.
			types[i] = (type == 2 || i == e.getActionIndex()) ? type : 2;
		}
		touchEventOccurred(points, types);
	}

	/** Shows the frame bitmap and passes touches to the activity. */
	private class GameView extends View
	{
		GameView(Context context)
		{
			super(context);
			setFocusable(true);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			onTouch(event);
			// Returning true claims the whole gesture, so its later moves and the release are
			// delivered here too.
			return true;
		}
	}

	//---------- GAME CALLBACKS ------------------------------------------------------------------

	public abstract void logicUpdate(int deltaTime);

	public abstract void doDraw(Graphics g);

	public abstract void doPostDraw(Graphics g);

	public abstract void keyEventOccurred(int keyCode, int event);

	public abstract void keyEventOccurred(int keyCode, int virtualKeyCode, int event, char[] bits);

	public abstract void pointerEventOccurred(int x, int y, int event);

	public abstract void touchEventOccurred(int[][] points, int[] types);

	/** 1 pause or interruption, 5 license manager activated. */
	public abstract void appEventOccurred(int id);

	public abstract void controllerEventOccurred(int controllerId, int eventSource, int value1, int value2, int value3);

	public abstract void drawLetterBox(Graphics g, int displayWidth, int displayHeight, int letterBoxSize);
}
