/*
 * Routes the callbacks of the menu/flow engine to the right component, keyed by numeric state ids.
 * It handles per-frame logic, drawing, key, pointer and touch input, menu building, staged loading
 * and unloading, and fade transitions, and sends each to the GameEngine, the high score manager,
 * the license manager, or its own splash, cheat box and menu code. Persistent data lives in two
 * record stores: game progress (first-play flag, then progression, then engine data) and settings
 * (the vibra flag). Static request flags such as smSaveGameProgress, smUpdateMusic,
 * smHandleGameResources and smHandleMapResources are set by one callback and acted on by a later
 * one (logicUpdate, getStateLoadingCount, unloadState). The constructor must run first, because it
 * creates the engine and managers that every other method uses.
 */
package com.talriro.androiddistrict;

import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game implements FlowHandler
{
	// General.
	public static int 	vin_lang=0;
	private static final boolean   USE_VOLUME_SLIDERS = false;

	// Tells the application to show the startup splash sequence or not
	private static final boolean   SHOW_STARTUP_SPLASH_SEQUENCE = true;

	// if on, settings get saved (vibra)
	private static final boolean   SAVING_SETTINGS_REQUIRED = true;

	/**
	 * Milliseconds the cheat box stays on screen; createCheatBox copies it into mCheatBoxTimer,
	 * and logicUpdate counts that down by each frame's elapsed time.
	 */
	private static final int 		CHEAT_BOX_DURATION = 2000;
	
	/**
	 * Fade colour used when a loading screen sits between two states, except when the old state is
	 * -1, which fades through white instead.
	 */
	private static final int  	LOADING_SCREEN_BG_COLOR = 0xE7EEF4;
	
	private static final int 	LANGUAGE_UNDEFINED = -1;
	
	private GameEngine 		mGameEngine;
	
	private ApplicationControl mApplicationControl;
	
	// current state and cache
	public static int 		mCurrentState;
	/**
	 * Request flag: the next logicUpdate calls updateMusic for mCurrentState and then clears it,
	 * so a music change asked for inside eventOccurred takes effect one frame later.
	 */
	public static boolean   smUpdateMusic;

	// fonts	
	public static ImageFont 	smTitleFont, smTextFont, smSelectionFont;
	
	private 	MenuObject 			mCurrentMenu;

	/**
	 * While true, state 33 reports the engine's build-game loading steps and unloadState may free
	 * them; while false, entering state 33 has zero loading steps. The play commands in
	 * eventOccurred set it, and commands 7 and 9 toggle it.
	 */
	public static boolean		smHandleGameResources = false;
	/**
	 * Map-screen counterpart of smHandleGameResources for state 44; command 4 and command 17 set
	 * it, and command 18 clears it.
	 */
	public static boolean		smHandleMapResources = false;
	/**
	 * Set when a game completes or is quit; unloadStateGroup frees the engine's resources for
	 * group 2 only while it is set, then clears it, so leaving group 2 at other times keeps them
	 * loaded.
	 */
	private 	boolean 		mUnloadGameGroups;
	private 	IController 	mController;
	
	/**
	 * Frame 0 is drawn as the empty bar and frame 1, clipped, as the filled part in
	 * drawLoadingScreen.
	 */
	private 	SpriteObject	mGfxLoadingBar;
	
	private 	boolean mEnableTellAFriend;
	private 	boolean mEnableGetMoreGames;
	private static final String	RECORD_STORE_NAME = "gamedata";
	
	// key sequence that enables the cheats
	private static final int[]	CHEAT_CODE = new int[] {14, 15, 13, 10, 9, 9, 11, 10, 9, 15};
	/**
	 * Ring buffer of the most recent game action codes typed on menu state 0, allocated on the
	 * first such key; it starts all zero, so no match is possible before CHEAT_CODE.length
	 * presses, since the code contains no zero.
	 */
	private int[] 	mCheatCodeInputBuffer;
	/**
	 * Counts every accepted key press; index modulo CHEAT_CODE.length is the slot that receives
	 * the newest code, and the slot after it holds the oldest.
	 */
	private int 	mCheatCodeInputBufferIndex;

	/**
	 * Once the code matches, nothing in this class clears it again, and saveGame writes nothing
	 * while it is set.
	 */
	public static boolean		smCheatsEnabled;
	/**
	 * Save request: logicUpdate calls saveGame on its next frame and clears the flag, so saving
	 * happens outside the event that asked for it.
	 */
	public static boolean 		smSaveGameProgress;
	
	private int 		mSelectedLanguage = -1;
	/**
	 * Result of setState(2) on the high score manager in the constructor; branch condition 48 and
	 * loading step 1 of group 3 depend on it.
	 */
	private boolean 	mHighScoreManagerAppStarted;
	private IHighScore 	mHighScore;
	
	private boolean 	mControllerActivated;
	private boolean 	mControllerAppStarted;
	
	private ImageFont 	mSimpleFont;
	private ImageFont 	mMenuBlinkFont;
	private String[] 	mTitleText;
	
	private SpriteObject mTitleSplash;
	
	private boolean mSkipSoundQuery;
	/**
	 * Set by a fire key or a touch on the splash states; logicUpdate ends states 25, 42 and 43 on
	 * it and clears it then.
	 */
	private boolean mSkipSplash;

	// digits of the value being rounded
	private static int[] smDigits = new int[10];

	/**
	 * Order matters here: the engine and the high score manager must exist before loadGame,
	 * because a missing or short record makes loadGame call resetGame, which uses both.
	 */
	public Game(ApplicationControl applicationControl, ImageFont aTitleBarImageFont, ImageFont aTextImageFont,
					ImageFont aSelectionFont, ImageFont aMenuImageFont, ImageFont aHudSmallImageFont)
	{
		mApplicationControl = applicationControl;
		
		Utils.initMath();
		Utils.initSinTable();

		smSaveGameProgress = false;
		smCheatsEnabled = false;
		smUpdateMusic = false;
		// Create the main game engine object which will take care of all of the
		// gameplay.
		mGameEngine = new GameEngine(this, aTitleBarImageFont,
										aTextImageFont, aSelectionFont, aMenuImageFont, aHudSmallImageFont);

		// temporary image, used for loading screen
		mGfxLoadingBar = new SpriteObject(DavinciUtilities.loadAnimation(327685, true));
		
		smTitleFont = aTitleBarImageFont;
		smSelectionFont = aSelectionFont;
		smTextFont = aTextImageFont;
		
		mEnableTellAFriend = false;
		mEnableGetMoreGames = false;

		// setState(2) returns whether the manager is usable; the result is kept for branch
		// condition 48 and for initialising its menus during group 3 loading.
		mHighScore = Toolkit.getHighScoreManager();
		mHighScoreManagerAppStarted = mHighScore.setState(2);
        
		mLicenseManager = Toolkit.getLicenseManager();
		// License mode 4 is treated as free trial; logicUpdate later recomputes this from the
		// license manager's result code, and saveGame refuses to save in the same mode.
		mFreeTrialMode = (mLicenseManager.getLicenseMode() == 4);
		mLicenseManagerAppStarted = mLicenseManager.setState(2);

		// create a small simple font that can be used for standard menu items
		try {
			// If ImageFont throws IOException, mSimpleFont stays null, and processMenu passes that
			// null to menus 6 and 7.
			mSimpleFont = new ImageFont(null, null, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_LARGE), 0, -1);
		}  catch (IOException e) { }
		
		smHandleMapResources = false;
		smHandleGameResources = false;
		mUnloadGameGroups = false;
		// The three flags are reset before loadGame so no resource handling is pending while the
		// saved game is read.
		loadGame();
		
		// -1 matches no track, so the first updateMusic call that selects a track always starts
		// it.
		mCurrentMusic = -1;
		loadSettings();
		
	}

	/**Returns true if the first 
	 * time game has been played
	 * 
	 * @return	mFirstPlayTime
	 */
	public boolean isFirstPlayTime()
	{
		return mFirstPlayTime;
	}
	
	/**Sets mFirstPlayTime to what is passed
	 * 
	 * @param aFirstPlayTime	new mFirstPlayTime
	 */
	public void setFirstPlayTime(boolean aFirstPlayTime)
	{
		mFirstPlayTime = aFirstPlayTime; 
	}

	
	/**
	 * Remaining display time in milliseconds; stays at or below zero when no box is shown, so
	 * logicUpdate skips the countdown.
	 */
	private int mCheatBoxTimer;
	private MenuObject mCheatBox;
	
	/**
	 * Does nothing when no box exists, so logicUpdate can call it whenever the timer runs out.
	 */
	private void freeCheatBox()
	{
		if (mCheatBox != null)
		{
			mCheatBox.releaseScreen();
			mCheatBox = null;
		}
	}
	private void createCheatBox()
	{
		// The box takes three quarters of the screen, minus the soft key area in height, centred:
		// on 240x320 with a 40 pixel soft key area it is 180x200 at (30, 60).
		int boxWidth = Toolkit.getScreenWidth() - (Toolkit.getScreenWidth() >> 2);
		int boxHeight = Toolkit.getScreenHeight() - (Toolkit.getScreenHeight() >> 2) - Toolkit.getSoftKeyAreaHeight();
		int startX = (Toolkit.getScreenWidth() - boxWidth) >> 1;
		int startY = (Toolkit.getScreenHeight() - boxHeight) >> 1;
		
		// Arming the timer here lets logicUpdate remove the box after CHEAT_BOX_DURATION without
		// further calls.
		mCheatBoxTimer = CHEAT_BOX_DURATION;
		mCheatBox = new MenuObject();
		mCheatBox.setScreen(1, 1, 3);
		mCheatBox.setItem(0, 1, Toolkit.getText(22), null, -1);
		mCheatBox.setSoftkey(1, 0);
		mCheatBox.setStyle(4);
		mCheatBox.setBounds(startX, startY, boxWidth, boxHeight);
	}
	
	
	// static vars
	private static final int	TRANSITION_FADE_DURATION = 400;
	
	// used to switch the first play time
	private boolean mFirstPlayTime;
	
	/**
	 * Set by pauseGame; logicUpdate turns it into a pause event on its next frame, so pausing runs
	 * inside the normal flow update rather than in the platform callback.
	 */
	private boolean mPauseEventScheduled;

	/**Tells the menu engine that the game has paused
	 */
	@Override
	public void pauseGame()
	{
		// Clearing the current track makes the next updateMusic restart music even if the state's
		// track is unchanged.
		mPauseEventScheduled = true;
		mCurrentMusic = -1;
	}
	
	@Override
	public void screenSizeChanged()
	{
		// Managers whose screens are active rebuild their menus for the new size; the engine is
		// told of the change in every state.
		switch (mCurrentState)
		{
			case 26:
				break;
			case 27:
			case 34:
			case 37:
				mHighScore.initMenus();
				break;
			case 28:
			case 29:
				break;
			case 30:
			case 31:
			case 32:
			case 35:
			case 36:
				mLicenseManager.initMenus();
				break;
		}
		mGameEngine.screenSizeChanged();
	}
	
	/**Does the logic for a state.
	 * 
	 * @param aState		state to do logic for
	 * @param aTimeInMillis	time since last update
	 * @return				-1 if no change, otherwise return returnValue for current state
	 */
	@Override
	public int logicUpdate(int aState, int aTimeInMillis)
	{
		// res stays 0 only on the frame that consumes a license manager activation; every other
		// path that reaches the end returns -1, meaning no state change.
		int res = 0;
		int lReturnValue;
		
		// The demo timer runs only after switchState has entered state 33; in all other states the
		// MIDlet's timer is skipped each frame.
		if (!mDemoTimerEnabled)
			DChocMIDlet.skipTimer();
		
		// The frame after licenseManagerActivated does no other work, including the pending save,
		// pause and music requests, which wait for the next frame.
		if (mLicenseManagerActivated)
		{
			mLicenseManagerActivated = false;
		}
		else
		{
			// A save requested by an event or by a completed game is written here, before any
			// pause or state change this frame returns.
			if (smSaveGameProgress)
			{
				saveGame();
				smSaveGameProgress = false;
			}

			// The flag is cleared in every state, but only game and map states turn it into a
			// pause event; elsewhere the request is dropped.
			if (mPauseEventScheduled) 
			{
				mPauseEventScheduled = false;
				if (aState == MenuIDs.STATE_GAME)
					return MenuIDs.EVENT_PAUSE_FROM_GAME;
				else if (aState == MenuIDs.STATE_MAP_SCREEN)
					return MenuIDs.EVENT_PAUSE_FROM_MAP;
			}
			if (smUpdateMusic)
			{
				updateMusic(mCurrentState);
				smUpdateMusic = false;
			}
			
			switch (aState)
			{	
			// Splash states run the logo animation until it finishes or the user skips; mDChocLogo
			// exists only after group 4 loading step 0 has run.
			case 25:
			case 42:
			case 43:
				// stops if a key was pressed or if the animation is finished
				if (!mSkipSplash && !mDChocLogo.isFinishedAnimation())
				{
					mDChocLogo.logicUpdate(aTimeInMillis);
				}
				else
				{
					mSkipSplash = false;
					return FlowHandler.DEFAULT_EVENT;
				}
				break;
			// mTitleSplash is created in group 4 loading step 1; unlike the logo states, this case
			// does not clear mSkipSplash on exit.
			case 26:
				if (mSkipSplash)
					return FlowHandler.DEFAULT_EVENT;
				else if (mTitleSplash.isFinishedAnimation())
					return FlowHandler.DEFAULT_EVENT;
				else
					mTitleSplash.logicUpdate(aTimeInMillis);
				break;
			// A non-zero result from the high score manager leaves the screen with a back event.
			case 27:
				GameEngine.updateMenuBackground(aTimeInMillis);
				if (mHighScore.logicUpdate(aTimeInMillis) != 0)
					return FlowHandler.BACK_EVENT;
				break;
			case 30:
			case 31:
			case 32:
			case 35:
			case 36:
				// Any non-zero result ends the license screen; result 4 puts the game into free
				// trial mode, as license mode 4 does in the constructor.
				lReturnValue = mLicenseManager.logicUpdate(aTimeInMillis);
				if (lReturnValue != 0)
				{
					mFreeTrialMode = (lReturnValue == 4);
					// State 32 leaves with event -3 and the other license states with -2.
					return (aState == 32) ? -3 : -2;
				}
				break;
			case 33:
				// Engine results map to flow events: none keeps the state, paused goes to the
				// pause menu, map screen leaves for the map.
				lReturnValue = mGameEngine.logicUpdate(aTimeInMillis, mHighScore);
				if (lReturnValue == GameEngine.EVENT_NONE)
				{
					return FlowHandler.NO_EVENT;
				}
				else if (lReturnValue == GameEngine.EVENT_PAUSED)
				{
					return MenuIDs.EVENT_PAUSE_FROM_GAME;
				}
				else if (lReturnValue == GameEngine.EVENT_MAP_SCREEN)
				{
					return MenuIDs.EVENT_MAP_SCREEN;
				}
				else if (lReturnValue == GameEngine.EVENT_COMPLETED)
				{
					// Completion marks game resources for unloading when group 2 is left, and
					// quick games also request a save on the next frame.
					mUnloadGameGroups = true;
					if (GameEngine.getGameType() == TowerLogic.GAME_MODE_QUICK)
						smSaveGameProgress = true;
					return FlowHandler.DEFAULT_EVENT;
				}
				// other results continue with the menu background update below
			case 34:
			case 37:
				// Background animation keeps running behind the high score screens; a non-zero
				// manager result moves on with the default event.
				GameEngine.updateMenuBackground(aTimeInMillis);
				if (mHighScore.logicUpdate(aTimeInMillis) != 0)
					return FlowHandler.DEFAULT_EVENT;
				break;
			case 44:
				// In the map state the engine either stays, pauses, or starts building; other
				// results fall to the cheat box update below.
				lReturnValue = mGameEngine.logicUpdate(aTimeInMillis, mHighScore);
				if (lReturnValue == GameEngine.EVENT_NONE)
				{
					return FlowHandler.NO_EVENT;
				}
				else if (lReturnValue == GameEngine.EVENT_PAUSED)
				{
					return MenuIDs.EVENT_PAUSE_FROM_MAP;
				}
				else if (lReturnValue == GameEngine.EVENT_BUILD_GAME)
				{
					return MenuIDs.EVENT_GAME_FROM_MAP;
				}
				break;
			default:
				break;
			}
			// update cheat box
			if (mCheatBoxTimer > 0)
			{
				// Counts down by the frame time, so a 2000 ms box spans about forty 50 ms frames
				// before freeCheatBox runs.
				mCheatBoxTimer -= aTimeInMillis;
				if (mCheatBoxTimer <= 0)
				{
					freeCheatBox();
				}
			}
			res = -1;
		}
		return res;
	}
	private static final int EXIT_GAME_COLOR = 0;
	/**Draw the title screen to the graphics context
	 * passed in 
	 * @param g		Graphics object to draw to
	 */
	private void drawTitleScreen(Graphics g)
	{
		// Both full-screen fills run before the splash is drawn centred on the screen.
		IRenderingPlatform aPlatform = Toolkit.getRenderingPlatform();

		// draw the BG in white		
		aPlatform.setColor(0xffffff);
		aPlatform.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		// draw the BG in light blue
		aPlatform.setColor(0xbbe7ff);
		aPlatform.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

		// draw the title Splash
		mTitleSplash.draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);		
	}
	
	/**
	 * @param aState
	 */
	@Override
	public void doDraw(int aState, Graphics g)
	{
		IRenderingPlatform aPlatform = Toolkit.getRenderingPlatform();
		
		aPlatform.setGraphicsContext(g);

		// States without a case here draw nothing in this method.
		switch (aState)
		{			
		case 25:
			// white background with the logo in the center
			aPlatform.setColor(0xffffff);
			aPlatform.fillRect(0,0,Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			
			mDChocLogo.draw(Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
			break;
			
		case 26:
			drawTitleScreen(g);
			break;
			
		case 27:
		case 34:
		case 37:
			drawMenuBackground(g, aState);
			mHighScore.doDraw(g);
			break;
			
		case 28:
		case 29:
		case 38:
		case 39:
		case 40:
		case 41:
			// Exit-related states clear the screen with EXIT_GAME_COLOR, the same colour
			// drawPostStateTransition fades to when entering state 41.
			aPlatform.setColor(EXIT_GAME_COLOR);
			aPlatform.fillRect(0,0,Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			break;
		
		case 30:
		case 31:
		case 32:
		case 35:
		case 36:
		case 42:
		case 43:
			drawMenuBackground(g, aState);
			mLicenseManager.doDraw(g);
			break;
		case 33:
		case 44:
			mGameEngine.doDraw(g);
			break;
		}
	}

	private int				mPreviousState;
	private boolean 		mDemoTimerEnabled;

	/**From MenuEngine (used to run menu or not)
	 * Called before a state is switched. Can be used to perform additional actions such as saving
	 * settings before the menu exits.
	 *
	 * @param aOldState Current flow state for the menu system.
	 * @param aNewState Flow state for the menu system that is being switched to.
	 */
	@Override
	public void switchState(int aOldState, int aNewState, MenuObject aMenuObject)
	{
		// Entering state 0 or 43 restores a stored play-item selection once and then forgets it.
		switch (aNewState)
		{
			case 0:
			case 43:
				mDemoTimerEnabled = false;
				if (mSelectedPlayItem != -1)
				{
					aMenuObject.setSelectedItem(mSelectedPlayItem);
					mSelectedPlayItem = -1;
				}
				break;
			case 3:
			case 9:
				mDemoTimerEnabled = false;
				break;
			case 33:
				// Only entering state 33 turns the demo timer on; states 0, 43, 3 and 9 turn it
				// off, and other states leave it as it was.
				mDemoTimerEnabled = true;
				break;
			case 41:
				// exits the application on the exit screen
				DChocMIDlet.getInstance().m_exitApplication=true;
				break;
		}
		
		// Settings are written when leaving state 3, so switch changes made on that menu persist.
		if (aOldState == 3)
			saveSettings();
		mPreviousState = aOldState;
		// Music follows the new state before mCurrentState is updated, and mCurrentMenu is kept
		// for eventOccurred, which reads switch values from it.
		updateMusic(aNewState);
		mCurrentMenu = aMenuObject;
		mCurrentState = aNewState;
		
	}

	private boolean mMenuResourcesLoaded;
	
	/**Marks the menu resources as loaded on the first step.
	 * 
	 * @param aStep the current loading step
	 */
	private void loadMenuResources(int aStep)
	{
		// Counts as one loading step: getStateGroupLoadingCount adds an extra step for group 0
		// until this flag is set, and freeMenuResources clears it again.
		if (!mMenuResourcesLoaded)
		{
			if (aStep == 0)
			{
				mMenuResourcesLoaded = true;
			}
		}
	}
	
	private void freeMenuResources()
	{
		mMenuResourcesLoaded = false;
	}
	
	/**
	 * Forwards a controller event as a key event.
	 */
	@Override
	public void controllerEventOccurred(int aState, 
											int aControllerID, 
											int aEventSource,
											int aParam1,
											int aParam2,
											int aParam3)
	{
		// Controller input is turned into key events, so it reaches the key handlers instead of
		// being routed by state here.
		Toolkit.translateControllerEventToKeyEvent(aEventSource, aParam1, aParam2, aParam3);
		
	}
	@Override
	public void keyEventOccurred(int aState, int aKeyCode, int aGameActionCode, int aType, char[] aCharArray)
	{
		System.out.println("Nora 1 -> Game.keyEventOccurred()");
		// send the event to the correct screen object		
		switch (aState)
		{
		case 33:
		case 44:
			// Only the game and map states accept key events that carry a character array; other
			// states ignore them.
			mGameEngine.keyEventOccurred(aKeyCode, aGameActionCode, aType, aCharArray);
			break;
		}
	}
	/**
	 * This method is called when a key is pressed on the device.
	 * 
	 * @param aState the current flow state of the application
	 *
	 * @param aKey the key code associated with the key event
	 *
	 * @param aType the type of the keyEvent.
	 *
	 * @param aSubState the flow transition state
	 */
	@Override
	public void keyEventOccurred(int aState, int aKey, int aType, int aSubState)
	{
		// lFireKeyPressed is true for a press (type 0) of game action 12, or for type 3 on a soft
		// key of type 0; it is used only to skip the splash.
		int lGameActionCode = Toolkit.getToolkitGameAction(aKey);
		boolean		lFireKeyPressed;
		
		System.out.println("Nora->Game.keyEventOccurred() " + lGameActionCode);
		
		lFireKeyPressed = (aType == 0 && lGameActionCode == 12) ||
							(aType == 3 && Toolkit.getSoftKeyType(aKey) == 0);
	
		// send the event to the correct screen object		
		switch (aState)
		{
		case 0:
			// Cheat input counts only key events of type 0 on state 0 while toolkit property 16 is
			// non-null.
			if (aType == 0 && Toolkit.getToolkitProperty(16) != null)
			{
				if (mCheatCodeInputBuffer == null)
					mCheatCodeInputBuffer = new int[CHEAT_CODE.length];
				// The newest action code overwrites the oldest slot of the ring buffer.
				mCheatCodeInputBuffer[mCheatCodeInputBufferIndex % CHEAT_CODE.length] = lGameActionCode;
				
				// compare the last inputs, oldest first, with the cheat code
				boolean lNoMatch = false;
				for (int i = 0; i < CHEAT_CODE.length && !lNoMatch; i++)
				{
					// The comparison starts at the slot after the newest entry, which is the
					// oldest, and ends at the newest: with index 12 and length 10, slots 3, 4,
					// ..., 9, 0, 1, 2 are compared with CHEAT_CODE[0..9].
					int lCode = mCheatCodeInputBuffer[(mCheatCodeInputBufferIndex + i + 1) % CHEAT_CODE.length];
					if (lCode != CHEAT_CODE[i])
						lNoMatch = true;
				}
				if (!lNoMatch)
				{
					smCheatsEnabled = true;
					createCheatBox();
				}
				// The index advances after the comparison, so the next press overwrites the entry
				// that was just the oldest.
				mCheatCodeInputBufferIndex++;
			}
			break;

		case 7:
		case 30:
		case 31:
		case 32:
		case 35:
		case 36:
			mLicenseManager.keyEventOccurred(aKey, aType);
			break;

		case 25:
		case 26:
			if (lFireKeyPressed)
				mSkipSplash = true;
			break;
		
		case 27:
		case 34:
		case 37:
			mHighScore.keyEventOccurred(aKey, aType);
			break;

		case 28:
		case 29:
		case 33:
		case 38:
		case 39:
		case 40:
		case 44:
			// Engine input is forwarded only when aSubState is 0, so keys arriving while the flow
			// reports a non-zero sub-state are ignored.
			if (aSubState == 0)
				mGameEngine.keyEventOccurred(aKey, aType);
			break;
		default:
			break;
		}
	}
	/**This method is called when a touch screen event occurs.
	 * 
	 * @param aState the current flow state of the application
	 *
	 * @param aDvcX the x coordinate of the touch screen event using the device coordinate plane
	 *
	 * @param aDvcY the y coordinate of the touch screen event using the device coordinate plane
	 *
	 * @param aType the type of the touch screen event.
	 *
	 * @param aSubState the flow transition state
	 */
	@Override
	public void pointerEventOccurred(int aState, int aDvcX, int aDvcY, int aType, int aSubState)
	{
		switch (aState)
		{
		case 7:
		case 30:
		case 31:
		case 32:
		case 35:
		case 36:
			mLicenseManager.pointerEventOccurred(aDvcX, aDvcY, aType);
			break;
			// handle like splash screen
		case 25:
		// A touch of type 0 on these states sets the same skip flag as the fire key.
		case 26:
		case 28:
		case 29:
			// all touches to the screen as key stroke
			if (aType == 0)
							mSkipSplash = true;
			break;
		case 27:
		case 34:
		case 37:
			mHighScore.pointerEventOccurred(aDvcX,aDvcY, aType);
			break;

		case 33:
		case 44:
			if (aSubState == 0)
				mGameEngine.pointerEventOccurred(aDvcX, aDvcY, aType);
			break;
			
		default:
			break;
		}
		
	}
	
	@Override
	public void touchEventOccurred(int aState, int[][] aTouchPoints, int[] aPressedActions)
	{
		// Multi-touch input reaches the engine only in state 33; the map state gets single-pointer
		// events only.
		switch (aState)
		{
			case 33:
				mGameEngine.touchEventOccurred(aTouchPoints, aPressedActions);
				break;
		}
	}
	
	private boolean mLicenseManagerActivated;
	@Override
	public void licenseManagerActivated()
	{
		// The flag makes the next logicUpdate do nothing but clear it.
		mLicenseManagerActivated = true;
	}
	
	@Override
	public void controllerActivated()
	{
	}

	private boolean mLicenseManagerAppStarted;
	private ILicenseManager mLicenseManager;
	private IPhoneMainMenus mIPhoneMenus;

	/**This method evaluates custom branch conditions for the current menu system.
	 * 
	 * @param aCondition identifies the condition that should be evaluated
	 * @return true if the condition holds
	 */
	@Override
	public boolean evaluateBranchCondition(int aCondition)
	{
		// Conditions without a case, and condition 58 outside city mode, evaluate to false.
		boolean lResult = false;
		int lGameState = 0;
		switch(aCondition)
		{	
			case 46:
			{
				lResult = mLicenseManagerAppStarted;
			}
			break;
			case 47:
			case 53:
				lResult = true;
				break;
			case 48:
				lResult = mHighScoreManagerAppStarted; 
				break;
			case 49:
			{
				// Conditions 49 and 50 change the license manager's state as they are evaluated
				// and use setState's result as the answer.
				lResult = mLicenseManager.setState(3);
			}	
			break;
			case 50:{
				lResult = mLicenseManager.setState(5);
			}
			break;
			case 57:
				lResult = GameEngine.getGameType() == TowerLogic.GAME_MODE_CITY;
			break;
			case 58:
				// In city mode the condition holds when the engine's game state is in the range 5
				// to 41 inclusive, for example 5 and 41 but not 4 or 42.
				if (GameEngine.getGameType() == TowerLogic.GAME_MODE_CITY)
				{
					lGameState = mGameEngine.getGameState();
					if (lGameState >= 5 && lGameState <= 41) 
					{
						lResult = true;	
					}
					else
					{
						lResult = false;
					}
				}
			break;
			default:
				lResult = false;
			break;
		}
			
		return lResult;
	}

	@Override
	public void drawMenu(int aMenuID, Graphics g, MenuObject aMenuObject)
	{
		// Text boxes (styles 4 and 5) sit on a plain white screen; all other menus get the menu
		// background.
		if (isTextBox(aMenuObject))
		{
			IRenderingPlatform aPlatform = Toolkit.getRenderingPlatform();
			aPlatform.setColor(0xffffff);
			aPlatform.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
		else
		{
			drawMenuBackground(g, aMenuID);
		}
		aMenuObject.doDraw(g);
		
		// the cheat box is shown on top of the main menu
		if (aMenuID == 0 && mCheatBox != null)
			mCheatBox.doDraw(g);
	}

	@Override
	public void drawMenuBackground(Graphics g, int aState)
	{
		// The light blue fill is covered with white whenever the engine reports it drew no
		// background.
		g.setColor(0xbbe7ff);
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		
		// fall back to a white background if the engine has none to draw
		if (!GameEngine.drawMenuBackground(g))
		{
			IRenderingPlatform aPlatform = Toolkit.getRenderingPlatform();
			aPlatform.setColor(0xffffff);
			aPlatform.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		}
	}
	
	private SpriteObject 		mDChocLogo;
	// logo counter (camera logo, digital chocolate logo, loading screen...)
	private int mLogoCounter = 5000;
	
	//	talriro settings
	private final static String	RECORD_STORE_NAME_SETTINGS = "settings";

	private int 			mCurrentMusic = -1;
	public static boolean   smForcePlayMusic;
	
	private boolean mGoToPremium;
	private boolean mFreeTrialMode = false;
	
		
	// selected items management
	private int 	mSelectedPlayItem = -1;
	
	private void resetGame()
	{
		mFirstPlayTime = true;
		GameProgression.getInstance().reset();
		mHighScore.clearScores();
		mGameEngine.resetGame();
		Toolkit.writeRecordByteArray(RECORD_STORE_NAME, null, 1);
	}	
	
	private void saveGame()
	{

		// licensing stuff, no saving in free trial mode or with cheats
		if (Toolkit.getLicenseManager().getLicenseMode() != 4 && !smCheatsEnabled)
		{
			DChocByteArray dba = DChocByteArray.createByteArrayForWriting();
			dba.writeBoolean(mFirstPlayTime);
			dba = GameProgression.getInstance().save(dba);
			dba = mGameEngine.saveGame(dba);
			Toolkit.writeRecordByteArray(RECORD_STORE_NAME,dba, 0);
		}
	}
	
	public void loadGame()
	{
		
		DChocByteArray dba = Toolkit.readRecordByteArray(RECORD_STORE_NAME);
		if (dba != null)
		{
			try{
				mFirstPlayTime = dba.readBoolean();
				dba = GameProgression.getInstance().load(dba);
				mGameEngine.loadGame(dba);
			} catch (EOFException eofe)
			{
				resetGame();
			}
		} 
		else 
		{
			resetGame();
		}
	}
	
	private void saveSettings()
	{
		DChocByteArray dba = DChocByteArray.createByteArrayForWriting();
		dba.writeBoolean(Toolkit.getVibraEnabled());
		Toolkit.writeRecordByteArray(RECORD_STORE_NAME_SETTINGS,dba, 1);
	}

	private void loadSettings()
	{
		DChocByteArray dba = Toolkit.readRecordByteArray(RECORD_STORE_NAME_SETTINGS);
		if (dba != null)
		{
			try{
				Toolkit.setVibraEnabled(dba.readBoolean());
			} catch (EOFException eofe)
			{
			}
		} 
	}
	
	public void updateMusic(int aState)
	{
		int lMusic = -1;
		
		switch (aState)
		{
			case 0:
			case 1:
			case 2:
			case 4:
			case 13:
			case 14:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 27:
			case 34:
			case 37:
				lMusic = 131072;
			break;
			
			case 33:
				lMusic = 196608;
			break;
			case 44:
				lMusic = 196609;
			break;		
		}
		if (lMusic == -1)
			Toolkit.stopMusic();
		else if (lMusic != mCurrentMusic || smForcePlayMusic)
		{
			smForcePlayMusic = false;
			Toolkit.playMusic(lMusic, -1);
		}
		mCurrentMusic = lMusic;
	}
	
	private boolean isTextBox(MenuObject aMenuObject)
	{
		// Styles 4 and 5 count as text boxes for drawMenu and menuSetSize; the cheat box uses
		// style 4.
		return aMenuObject.getStyle() == 4 || aMenuObject.getStyle() == 5;
			
	}
	
	private boolean isMenuItemLocked(int aMenuID, int aItemID)
	{
		boolean lResult = false;
		
		switch (aMenuID)
		{
			case 14:
				// Item 0 of menu 14 is locked when progression value 6 equals 1.
				if (aItemID == 0)
					lResult = GameProgression.getInstance().getValue(6) == 1;
			break;			
			
		}
		
		return lResult;
	}
	private boolean isMenuItemVisible(int aMenuID, int aItemID)
	{
		boolean lResult = true;
		switch(aMenuID)
		{
			// On menu 0, items 0 and 3 show only when the license and high score managers supply a
			// label, the same labels processText returns for those items.
			case 0:
				if (aItemID == 7)
					lResult = false;
				else if(aItemID == 1)
					lResult = false;
				else if (aItemID == 6){
					lResult = false;
				}
				else if (aItemID == 3){
					System.out.println("Nora - >Game.isMenuItemVisible()");
					lResult = mHighScore.getHighScoreMenuItemLabel() != null;	
				}
				else if (aItemID == 0){
					lResult = mLicenseManager.getLicenseManagerMenuItemLabel() != null;	
				}
				else if (aItemID == 10){
					lResult = false;
				}
				else if (aItemID == 4) 
				{
					lResult = false;
				}
			break;
			case 3:
				if (aItemID == 1)
					lResult = false;
				else if (aItemID == 4){
					lResult = false;					
				}
				else if (aItemID == 3)
					lResult = false;
			break;	
			case 9:
				System.out.println("Nora -> Game.isMenuItemVisible()");
				// On menu 9, item 1 shows in quick and time attack games and item 2 only in quick
				// games.
				if (aItemID == 4)
					lResult = false;
				else if (aItemID == 6)
					lResult = false;
				else if (aItemID == 1)
					lResult = (GameEngine.getGameType() == TowerLogic.GAME_MODE_QUICK || GameEngine.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK);
				else if (aItemID == 2)
					lResult = GameEngine.getGameType() == TowerLogic.GAME_MODE_QUICK;
			break;
		}		
		return lResult;
		
	}
	@Override
	public void menuSetScreen(int lMenuParameter, MenuObject aMenuObject, int aRows, int aColumns, int aFocus)
	{
		aMenuObject.setScreen(aRows, aColumns, aFocus);
	}

	@Override
	public void menuSetTitleBarDvc(int aMenuParameter, MenuObject aMenuObject, String aTitle, SpriteObject aImage, int aAnimation)
	{
		aMenuObject.setTitleBarDvc(aImage == null ? aTitle : null, aImage, aAnimation);
	}
	@Override
	public void menuSetTitleBar(int aMenuParameter, MenuObject aMenuObject, String aTitle, Image aImage, int aIndex)
	{
		aMenuObject.setTitleBar(aImage == null ? aTitle : null, aImage, aIndex);
	}
	
	@Override
	public void menuSetSoftkey(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aSlot)
	{
		aMenuObject.setSoftkey(aIndex, aSlot);
	}

	@Override
	public void menuSetItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aStyle, String aItemText, SpriteObject aItemIcons, Image aItemImages[], int aCommand)
	{
		// Hidden items are never added to the menu object, so the menu only holds the visible
		// entries.
		if (isMenuItemVisible(aMenuParameter, aIndex))
		{
			if (aItemIcons != null)
				aMenuObject.setItemDvc(aIndex, aStyle, aItemText, aItemIcons, aCommand);
			else
			{
				aMenuObject.setItem(aIndex, aStyle, aItemText, aItemImages, aCommand);
			}
		}
	}
	@Override
	public void menuSetSwitchItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, String aItemText,
			SpriteObject aItemIcons, Image aItemImages[], String aItemValues[], SpriteObject aIconValues, Image aItemImageValues[],
			int aCommand)
	{
		if (isMenuItemVisible(aMenuParameter, aIndex))
		{
			// Sprite-based variants are used whenever an icon sprite is given; otherwise the Image
			// arrays are passed on.
			if(aItemIcons != null || aIconValues != null)
				aMenuObject.setSwitchItemDvc(aIndex, aItemText, aItemIcons, aItemValues, aIconValues, aCommand);
			else
				aMenuObject.setSwitchItem(aIndex, aItemText, aItemImages, aItemValues, aItemImageValues, aCommand);
		}
	}
	
	@Override
	public void menuSetSliderItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, String aItemText,
			SpriteObject aItemIcons, Image aItemImages[], int aDefaultValue, int aMaxValue, int aCommand)
	{
		if (isMenuItemVisible(aMenuParameter, aIndex))
		{
			if(aItemIcons != null)
				aMenuObject.setSliderItemDvc(aIndex, aItemText, aItemIcons, aDefaultValue, aMaxValue, aCommand);
			else
				aMenuObject.setSliderItem(aIndex, aItemText, aItemImages, aDefaultValue, aMaxValue, aCommand);
		}
	}
	
	@Override
	public void menuSetInputItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aStyle, String aInputText,
			String aEditorTitle, SpriteObject aItemIcons, Image aItemImages[], int aMaxLength, int aCommand)
	{
		// Unlike the other item setters, input items are added without a visibility check.
		if(aItemIcons != null)
			aMenuObject.setInputItemDvc(aIndex, aStyle, aInputText, aEditorTitle, aItemIcons, aMaxLength, aCommand);
		else
			aMenuObject.setInputItem(aIndex, aStyle, aInputText, aEditorTitle, aItemImages, aMaxLength, aCommand);
	}
	@Override
	public void menuSetStyle(int lMenuParameter, MenuObject aMenuObject, int aStyle)
	{
		aMenuObject.setStyle(aStyle);
	}
	
	@Override
	public void menuSetSize(int lMenuParameter, MenuObject aMenuObject)
	{
		int lStartX = 0;
		int lStartY = 0;
		int lWidth = Toolkit.getScreenWidth();
		int lHeight = Toolkit.getScreenHeight();
		
		// Text boxes use their preferred size, centred in the area above the soft keys: on 240x320
		// with a 40 pixel soft key area and a 200x100 preferred size, the box sits at (20, 90).
		if(isTextBox(aMenuObject))
		{
			int aRectW = Toolkit.getScreenWidth(); 
			int aRectH = Toolkit.getScreenHeight() - Toolkit.getSoftKeyAreaHeight();
			lWidth = aMenuObject.getPreferredWidth(aRectW);
			lHeight = aMenuObject.getPreferredHeight(lWidth, aRectH);
			lStartX = (aRectW - lWidth) >> 1;
			lStartY = (aRectH - lHeight) >> 1;
		}
		
		aMenuObject.setBounds(lStartX, lStartY, lWidth, lHeight);
	}

	@Override
	public boolean shouldStoreStateToHistory(int aState)
	{
		boolean lResult = true;
		switch (aState)
		{
			// These states are never recorded in the flow history, so going back never returns to
			// them.
			case 6:
			case 7:
			case 25:
			case 26:
				lResult = false;
				break;
		}
		return lResult;
	}

	@Override
	public void drawLoadingScreen(Graphics g, int aLoadingPercentage, int aLoadingCounter, int aMaxLoadingCount,
			boolean aDavinciLoading)
	{
		int lScreenWidth = Toolkit.getScreenWidth();
		int lScreenHeight = Toolkit.getScreenHeight();
		
		// Loading always uses the menu background of state 0.
		drawMenuBackground(g, 0);
		
		// empty loading bar
		mGfxLoadingBar.setAnimationFrame(0);
		mGfxLoadingBar.draw(lScreenWidth >> 1, lScreenHeight);
		
		// filled loading bar, clipped to the loading percentage
		mGfxLoadingBar.setAnimationFrame(1);
		// The clip starts at the bar's left edge and is as wide as the loaded share of the bar: a
		// 200 pixel bar at 50 percent shows 100 pixels of the filled frame.
		g.setClip((lScreenWidth >> 1) - (mGfxLoadingBar.getWidth() >> 1), 0,
				mGfxLoadingBar.getWidth() * aLoadingPercentage / 100, lScreenHeight);
		mGfxLoadingBar.draw(lScreenWidth >> 1, lScreenHeight);
	}

	/**Fills the screen with the given color, its alpha growing with the elapsed time.
	 */
	private void fadeToColor(int aColor, int aTime, int aDuration, Graphics g)
	{
		int lScreenWidth = Toolkit.getScreenWidth();
		int lScreenHeight = Toolkit.getScreenHeight();
		IRenderingPlatform aPlatform = Toolkit.getRenderingPlatform();
		
		aPlatform.setClip(0, 0, lScreenWidth, lScreenHeight);
		// aTime over aDuration is scaled to 0..255 and moved into the alpha byte, so half the
		// duration gives alpha 127.
		int lAlpha = (aTime * 255 / aDuration) << 24;
		aPlatform.setColorARGB((aColor & 0xffffff) | lAlpha);
		
		// fill the screen in blocks of about a quarter of its size
		int lW = lScreenWidth >> 2;
		// The remainder is added to the block size: a 250 pixel width gives 62 + 2 = 64 pixel
		// blocks at x 0, 64, 128 and 192, which cover the full width.
		lW += lScreenWidth % lW;
		int lH = lScreenHeight >> 2;
		lH += lScreenHeight % lH;
		for (int y = 0; y < lScreenHeight; y += lH)
		{
			for (int x = 0; x < lScreenWidth; x += lW)
			{
				aPlatform.fillRect(x, y, lW, lH);
			}
		}
		// Colour is reset to opaque afterwards so later drawing is not translucent.
		aPlatform.setColorARGB(0xff000000 | (0xffffff & aColor));
	}

	@Override
	public int getStateTransitionDuration(int aTransition, int aOldState, int aNewState)
	{
		return 0;
	}

	@Override
	public int getLoadingScreenTransitionDuration(int aTransition, int aOldState, int aNewState)
	{
		return 0;
	}

	@Override
	public void drawPostStateTransition(int aTransition, int aOldState, int aNewState, int aTime, Graphics g,
			MenuObject aMenuObject)
	{
		// Bit 0 of aTransition means fading in and bit 1 means a loading screen lies between the
		// two states.
		boolean lTransitionIn = (aTransition & 1) != 0;
		boolean lLoadingInBetween = (aTransition & 2) != 0;
		int lDuration = getStateTransitionDuration(aTransition, aOldState, aNewState);
		
		int lColor = 0xffffff;
		if (lLoadingInBetween)
		{
			if (aOldState == -1)
				lColor = 0xffffff;
			else
				lColor = LOADING_SCREEN_BG_COLOR;
		}
		// Entering state 41 always fades through EXIT_GAME_COLOR, overriding the other colour
		// choices.
		if (aNewState == 41)
			lColor = EXIT_GAME_COLOR;
		
		// Fading in passes the remaining time, so the overlay's alpha falls as aTime grows; fading
		// out passes the elapsed time, so it rises.
		if (lTransitionIn)
			fadeToColor(lColor, lDuration - aTime, lDuration, g);
		else
			fadeToColor(lColor, aTime, lDuration, g);
	}

	@Override
	public void drawPostLoadingScreenTransition(int aTransition, int aOldState, int aNewState, int aTime, Graphics g)
	{
		boolean lTransitionIn = (aTransition & 1) != 0;
		int lDuration = getLoadingScreenTransitionDuration(aTransition, aOldState, aNewState);
		
		// When the old state is -1, fading out goes through white; in every other case the loading
		// screen colour is used.
		if (lTransitionIn)
			fadeToColor(LOADING_SCREEN_BG_COLOR, lDuration - aTime, lDuration, g);
		else if (aOldState == -1)
			fadeToColor(0xffffff, aTime, lDuration, g);
		else
			fadeToColor(LOADING_SCREEN_BG_COLOR, aTime, lDuration, g);
	}

	@Override
	public void updateStateTransition(int aTransition, int aOldState, int aNewState, int aTimeInMillis, MenuObject aMenuObject)
	{
	}

	@Override
	public void updateLoadingScreenTransition(int aTransition, int aOldState, int aNewState, int aTimeInMillis)
	{
	}

	@Override
	public void setStateTransition(int aTransition, boolean aFinished)
	{
	}

	@Override
	public void setLoadingScreenTransition(int aTransition, boolean aFinished)
	{
	}

	private void setSoundsEnabled(boolean aEnabled)
	{
		// The volume read here is always replaced: disabling sets 0 and enabling sets 3, whatever
		// the previous level was.
		int lVolume = Toolkit.getMusicVolume();
		
		if (aEnabled == false)
		{
			lVolume = 0;
		}
		else
		{
			lVolume = 3;
		}
		
		Toolkit.setMusicVolume(lVolume);
		
	}
	@Override
	public void eventOccurred(int aState, int aCommand)
	{
		int lValue;
		int lIndex;
		
		switch (aCommand)
		{
			case 4:
				// City games reset map and build caching and mark both resource kinds for loading;
				// quick and time attack games below mark only game resources.
				GameEngine.setGameType(TowerLogic.GAME_MODE_CITY);
				mGameEngine.resetMapScreenLoaded();
				mGameEngine.resetBuildGameCaching();
				mGameEngine.playGame();
				smHandleMapResources = true;
				smHandleGameResources = true;
				break;
			case 5:
				GameEngine.setGameType(TowerLogic.GAME_MODE_QUICK);
				GameEngine.setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
				mGameEngine.resetBuildGameCaching();
				mGameEngine.playGame();
				smHandleGameResources = true;
				break;
			case 6:
				GameEngine.setGameType(TowerLogic.GAME_MODE_TIME_ATTACK);
				GameEngine.setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
				mGameEngine.resetBuildGameCaching();
				mGameEngine.playGame();
				smHandleGameResources = true;
				break;
			case 7:
				smHandleGameResources = false;
				break;
			case 9:
				smHandleGameResources = true;
				break;
			case 10:
				mGameEngine.continueGame();
				break;
			case 11:
				mGameEngine.resetBuildGame();
				mGameEngine.playGame();
				break;
			
			case 12:
			case 20:
				{
					// the music item is at a different index in the options and in-game menus
					lIndex = (aCommand == 20) ? 0 : 3;
					lValue = mCurrentMenu.getItemIntValue(lIndex);
					setSoundsEnabled(lValue != 0);
					Toolkit.playMusic(131073, 1);
					// Only command 12 asks the next logicUpdate to restart the state's music,
					// forcing playback even if the track is unchanged.
					if (aCommand == 12)
					{
						smUpdateMusic = true;
						smForcePlayMusic = true;
					}
					saveSettings();
				}
				break;
			case 13:
			case 14:
			case 21:
			case 22:
				{
					// Vibra is read from index 2 for command 22 and from index 5 for the others;
					// the short vibration gives feedback after the setting is saved.
					lIndex = (aCommand == 22) ? 2 : 5;
					lValue = mCurrentMenu.getItemIntValue(lIndex);
					Toolkit.setVibraEnabled(lValue != 0);
					saveSettings();
					Toolkit.vibrate(200);
				}
				break;
			// reset all game data
			case 15:
			case 23:
			case 25:
				resetGame();
				break;
			case 16:
				// Quitting city mode discards unsaved in-memory progress by disabling map saving
				// and reloading the record; quitting a quick game instead requests a save.
				mUnloadGameGroups = true;
				if (GameEngine.getGameType() == TowerLogic.GAME_MODE_CITY)
				{
					mGameEngine.disableSaveMapProgress();
					loadGame();
				}
				else if (GameEngine.getGameType() == TowerLogic.GAME_MODE_QUICK) 
					smSaveGameProgress = true;
				break;
			case 17:
				smHandleMapResources = true;
				break;
			case 18:
				smHandleMapResources = false;
				break;
			case 19:
				mGameEngine.resetQuitGame();
				mGameEngine.resetBuildGame();
				mGameEngine.playGame();
				break;
			case 24:
			case 26:
			case 28:
				setSoundsEnabled(true);
				break;
			case 27:
				setSoundsEnabled(false);
				break;
		}
	}
	
	@Override
	public String processText(int aState, int aID, int aPageNo)
	{
		String  lResult = null;
		
		// On state 2, page 0 in free trial mode shows text 21 in place of aID; the result goes
		// through DCDistrict.replaceVersion.
		if(aState == 2)
		{
			String lID = Toolkit.getText(aPageNo == 0 && mFreeTrialMode ? 21 : aID);
			// Empty strings become null, so the caller gets no text for them; a null from getText
			// is passed on unchanged.
			if (lID == null || lID.length() != 0)
				lResult = DCDistrict.replaceVersion(lID);
		}
		else if (aState == 0 && aPageNo == 0)
		{
			lResult = mLicenseManager.getLicenseManagerMenuItemLabel();
		}
		else if (aState == 0 && aPageNo == 3)
		{
			System.out.println("Nora -> Game.processText()");
			lResult = mHighScore.getHighScoreMenuItemLabel();
		}
		else
		{
			String lText = Toolkit.getText(aID);
			if (lText == null || lText.length() != 0)
				lResult = lText;
		}
			
		return lResult;
	}
	
	
	/**Sets the fonts after loading and the sound and vibration
	 * values before switching to a menu.
	 */
	@Override
	public void processMenu(int aState, MenuObject aMenuObject, int aPhase)
	{
		// Phase 1 sets fonts, and phase 2 loads switch items from the current sound and vibra
		// settings, at the indices eventOccurred later reads them from.
		if( aPhase == 1)
		{
			switch(aState)
			{			
				case 6:
				case 7:
					aMenuObject.setImageFonts(null, mSimpleFont, mSimpleFont);
					break;
			}
		}
		else if( aPhase == 2 )
		{
			// Any non-zero music volume shows as on (1); zero shows as off (0).
			int musicEnabledValue = Toolkit.getMusicVolume() == 0 ? 0 : 1;

			switch(aState)
			{
			case 3:
				aMenuObject.setItemIntValue(0, musicEnabledValue);
				aMenuObject.setItemIntValue(2, Toolkit.getVibraEnabled() ? 1 : 0);
				break;
			
			case 9:
				System.out.println("Nora -> Game.processMenu()");
				aMenuObject.setItemIntValue(3, musicEnabledValue);
				aMenuObject.setItemIntValue(5, Toolkit.getVibraEnabled() ? 1 : 0);
				break;
			
			}
		}
	}
	
	@Override
	public boolean isMenuNeeded(int aMenuID)
	{
		boolean lResult = true;
		switch(aMenuID)
		{
			case 8:
				lResult = false;
				break;
		}
		
		return lResult;
	}
	
	@Override
	public boolean isChildGroup(int aParentGroupID, int aGroupId)
	{
		// Group 1 is treated as a child of every group, and every group as a child of group 1.
		return aGroupId == 1 || aParentGroupID == 1;
	}
	
	@Override
	public int getStateGroupLoadingCount(int aGroupID)
	{
		int lCount = 0;
		switch(aGroupID)
		{
			case 0:
				// Group 0 needs one extra step while mMenuResourcesLoaded is false; that step 0
				// sets the flag, and later steps become resource steps shifted by one.
				lCount = mMenuResourcesLoaded ? ResourceManager.getLoadingCount(1) : ResourceManager.getLoadingCount(1) + 1;
			break;
			case 3:
				lCount = 4;
				break;
			case 4:
				// Group 4 has 20 steps: logo, title splash, sounds, then steps 3 to 19 as resource
				// steps 1 to 17 of group 0.
				lCount = 20;
				break;
		}
		
		return lCount;
	}
	
	@Override
	public void loadStateGroup(int aGroupID, int aStep)
	{
		switch(aGroupID)
		{
			case 0:				
				if (aStep == 0)
					loadMenuResources(aStep);
				else
					ResourceManager.doLoadingStep(1, aStep - 1);
			break;
			case 3:
				// Of group 3's four steps, step 0 sets up the license menus, step 1 the high score
				// menus, step 3 the engine's menu animations, and step 2 does nothing.
				if (aStep == 0 && mLicenseManagerAppStarted)
					mLicenseManager.initMenus();
				if (aStep == 1)				
				{
					if (mHighScoreManagerAppStarted)
						mHighScore.initMenus();
				}
				else if (aStep == 3)
				{
					mGameEngine.loadMenuAnimations();
				}
			break;
			case 4:
				if (aStep == 0)
				{
					mDChocLogo = new SpriteObject(196616);
					mDChocLogo.setAnimation(0, 1, true);
				}
				else if (aStep == 1)
				{
					loadTitleScreen();
				} 
				else if (aStep == 2)
				{
					preloadSounds();
					
				} else {
					ResourceManager.doLoadingStep(0, aStep - 2);
				}
			break;
		}
	}
	
	
	@Override
	public void unloadStateGroup(int aGroupID, int aTargetGroup)
	{
		switch(aGroupID)
		{
			case 0:				
				freeMenuResources();
				ResourceManager.freeResources(1);
			break;
			case 2:
				// Game resources are freed only after a completed or quit game has set
				// mUnloadGameGroups.
				if (mUnloadGameGroups)
				{
					mUnloadGameGroups = false;
					mGameEngine.freeResources();
				}
				break;
			case 4:
				
				// Frees the sprites created by group 4 loading steps 0 and 1; the title splash is
				// checked for null, the logo is not.
				mDChocLogo.freeResources();
				mDChocLogo = null;
				if (mTitleSplash != null)
				{
					mTitleSplash.freeResources();
					mTitleSplash = null;
				}
				
				ResourceManager.freeResources(0);
			break;
		}
	}
	 
	/**Gets the number of steps used to preload the specified game state
	 * @return		number of steps
	 */
	@Override
	public int getStateLoadingCount(int aState) 
	{
		int lResult = 0; 
		switch(aState)
		{		
		// These states reserve 100 loading steps; 33 and 44 have steps only while their resource
		// flags are set.
		case 27:
		case 28:
		case 29:
		case 32:
		case 40:		
			lResult = 100;
			break;
		case 33:
			if (smHandleGameResources)
				lResult = mGameEngine.getBuildGameLoadingCount();
			break;
		case 44:
			if (smHandleMapResources)
				lResult = mGameEngine.getMapScreenLoadingCount();
			break;
		}
		return lResult;
	}
	
	@Override
	public int getDavinciLoadingPercentage(int aState) 
	{ 
		return 75; 
	}

	@Override
	public void setLoading(int aState, boolean aLoading)
	{
		// Starting a load stops music and clears mCurrentMusic, so the next updateMusic restarts
		// the track; finishing resets the MIDlet timer, so loading time is not passed on as frame
		// time.
		if (aLoading)
		{
			Toolkit.stopMusic();
			mCurrentMusic = -1;
		}
		else
		{
			DChocMIDlet.getInstance().resetTimer();
		}
	}

	private void preloadSounds()
	{
	}
	private void loadTitleScreen()
	{
		mTitleSplash = new SpriteObject(327879);
		mTitleSplash.setAnimation(0, 1, true);
	}
	
	private boolean	mGMGVisited;
	private boolean	mGMGBrowserStarted;
	
	/**automatically loads states
	 * 
	 * @param aState	state to load
	 */
	@Override
	public void loadState(int aState, int aStep) 
	{
		switch(aState)
		{	
			case 27:
			case 28:
			case 29:
			 	// Step 1 of these states resets the high score manager to state 0 and rebuilds its
			 	// menus.
			 	if (aStep == 1)
				{
					mHighScore.setState(0);
					mHighScore.initMenus();
				}				
				break;
			case 32:
				if (aStep == 1)
				{
					mLicenseManager.setState(4);
					mLicenseManager.initMenus();
				}				
				break;
			case 33:
				mGameEngine.loadBuildGame(aStep);
				break;
			case 40:
			case 44:
				mGameEngine.loadMapScreen(aStep);
				break;
		}
	}
	
	/**automatically unloads states
	 * 
	 * @param aState	state to unload
	 */
	@Override
	public void unloadState(int aState, int nextStateID) 
	{
		switch(aState)
		{	
			case 33:
				// In city mode the build game is unloaded, and resource group 3 is freed only when
				// build-game caching is off; other modes keep everything.
				if (smHandleGameResources)
				{
					if (GameEngine.getGameType() == TowerLogic.GAME_MODE_CITY)
					{	
						mGameEngine.unloadBuildGame();
						if (!mGameEngine.isBuildGameCaching())
							ResourceManager.freeResources(3);
					}
					
				}
				break;

			case 44:
				// The map screen is freed only when map resources are handled and it is not fully
				// cached.
				if (smHandleMapResources && !mGameEngine.getMapScreenInstance().isFullCaching())
				{
					mGameEngine.freeMapScreen();
					ResourceManager.freeResources(2);
				}
				break;
		}
	}

	private void initIPhoneMainMenus()
	{
		int[] lButtonAnims = {262146, 262145};
		ImageFont[] lFonts = {smSelectionFont, smSelectionFont, smSelectionFont, smSelectionFont, smSelectionFont,
				smSelectionFont};
		ImageFont[] lTextFonts = {smSelectionFont, smTitleFont};
		int[] lInstructionTexts = {39, 38, 40};
		
		int lLogoRid = -1;
		String lLanguageCode = Toolkit.getSelectedLanguageCode();
		if (lLanguageCode.equals("de"))
			lLogoRid = -1;
		else if (lLanguageCode.equals("es"))
			lLogoRid = -1;
		else if (lLanguageCode.equals("fr"))
			lLogoRid = -1;
		else if (lLanguageCode.equals("it"))
			lLogoRid = -1;
		
		mIPhoneMenus.initMainMenus(-1, -1, -1, -1, -1, lLogoRid, -1, lButtonAnims, -1, lTextFonts, lFonts,
				lInstructionTexts, -1, -1);
		mIPhoneMenus.setIRegItem(Toolkit.getText(56), 3, 1);
		mIPhoneMenus.setMenuItem(2, Toolkit.getText(25), 3, 1, null, -1, -1, null, null);
		
		// The on/off switch uses index 1 (text 32) when volume is zero and index 0 (text 31)
		// otherwise.
		int lMusicValue = Toolkit.getMusicVolume() == 0 ? 1 : 0;
		int lSoundValue = Toolkit.getSoundEffectVolume() == 0 ? 1 : 0;
		
		int[] lYesAndNoButtons = {16, 17};
		String[] lOnAndOffText = {Toolkit.getText(31), Toolkit.getText(32)};
		String[] lConfirmationTexts = {Toolkit.getText(23), Toolkit.getText(36)};
		
		mIPhoneMenus.setMenuItem(3, Toolkit.getText(-2), 105, 3, lOnAndOffText, -1, lMusicValue, null, null);
		mIPhoneMenus.setMenuItem(3, Toolkit.getText(-2), 104, 3, lOnAndOffText, -1, lSoundValue, null, null);
		
		Toolkit.getLanguageDescriptions();
		int lLangCount = 1;
		if (lLangCount > 1)
			mIPhoneMenus.setMenuItem(3, Toolkit.getText(34), 4, 3, null, -1, -1, null, null);
		
		mIPhoneMenus.setMenuItem(3, Toolkit.getText(35), 25, 1, null, -1, -1, lConfirmationTexts, lYesAndNoButtons);
	}

	private void initIPhonePauseMenus()
	{
		ImageFont[] lFonts = {smSelectionFont, smSelectionFont, smSelectionFont, smSelectionFont, smSelectionFont,
				smSelectionFont};
		int[] lButtonAnims = {262146, 262145};
		ImageFont[] lTextFonts = {smSelectionFont, smTitleFont};
		
		mIPhoneMenus.initPauseMenus(-1, lButtonAnims, -1, lTextFonts, lFonts, -1, -1, new int[] {39, 38, 40});
		
		String[] lOnAndOffText = {Toolkit.getText(31), Toolkit.getText(32)};
		int[] lConfirmationButtons = {16, 17};
		
		int lMusicValue = Toolkit.getMusicVolume() == 0 ? 1 : 0;
		int lSoundValue = Toolkit.getSoundEffectVolume() == 0 ? 1 : 0;
		
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(-2), 105, 3, lOnAndOffText, -1, lMusicValue, null, null);
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(-2), 104, 3, lOnAndOffText, -1, lSoundValue, null, null);
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(37), 8, 3, null, -1, -1, null, null);
		
		String[] lConfirmationTexts = {Toolkit.getText(23), Toolkit.getText(49)};
		mIPhoneMenus.setMenuItem(5, Toolkit.getText(6), 16, 1, null, -1, -1, lConfirmationTexts, lConfirmationButtons);
	}

	/**Rounds the value to its leading digits.
	 * 
	 * @param aValue	value to round
	 * @return			rounded leading digits
	 */
	public static int getRoundedValue(int aValue)
	{
		// Counts decimal digits; zero and negative values give 0 digits, and the method then
		// returns 0.
		int lTemp = aValue;
		int lDigits = 0;
		while (lTemp > 0)
		{
			lTemp /= 10;
			lDigits++;
		}
		// The digits are stored most significant first in the shared static smDigits, which both
		// methods use as scratch space.
		setValueDigits(aValue, lDigits);
		
		// round the three lowest digits, carrying into the higher ones
		for (int i = lDigits - 1; i > lDigits - 4 && i > 0; i--)
		{
			// Rounding runs from the lowest digit up over at most three digits, carrying into the
			// next higher digit whenever a digit is 5 or more.
			if (smDigits[i] >= 5)
			{
				smDigits[i] = 0;
				smDigits[i - 1]++;
				if (smDigits[i - 1] > 9 && i - 1 > 0)
				{
					smDigits[i - 1] = 0;
					if (i > 1)
						smDigits[i - 2]++;
				}
			}
		}
		
		// For values of six or more digits, the sum keeps the first three digits after rounding:
		// 123400 gives digits 1, 2, 3 and returns 123; a five-digit 12345 returns 12, and values
		// under 1000 return 0.
		int lRounded = 0;
		if (lDigits - 4 > 1)
			lRounded += smDigits[lDigits - 4 - 2] * 100;
		if (lDigits - 3 > 1)
			lRounded += smDigits[lDigits - 3 - 2] * 10;
		if (lDigits - 2 > 1)
			lRounded += smDigits[lDigits - 2 - 2];
		return lRounded;
	}

	/**Stores the decimal digits of the value, most significant first.
	 */
	private static void setValueDigits(int aValue, int aDigits)
	{
		int i;
		// Clearing all ten slots first leaves no digits from a longer earlier value behind.
		for (i = 0; i < smDigits.length; i++)
			smDigits[i] = 0;
		
		i = 1;
		while (aValue > 0)
		{
			int lDigit = aValue % 10;
			// aDigits must be the exact digit count so the lowest digit lands at index aDigits - 1
			// and the highest at 0: 405 with 3 digits fills slots 4, 0, 5.
			smDigits[aDigits - i] = lDigit;
			aValue /= 10;
			i++;
		}
	}
	
}
