/*
 * Runs the in-game side of a tower-stacking game in three modes: a quick game, a time attack, and
 * a city district mode that switches between a map screen and a build game. Callers load through
 * the staged loaders, start with playGame, then call logicUpdate and doDraw every frame and feed
 * input through keyEventOccurred and pointerEventOccurred. Everything hangs on an integer state
 * machine: changeGameState only queues a state, and the next logicUpdate applies it in
 * updateGameState before any input is read. Text boxes, one shared appear timer and pending key
 * flags link input, logic and drawing, while MapScreen and TowerLogic do the mode-specific work.
 */
package com.talriro.androiddistrict;

import android.content.Intent;

import com.mbizglobal.pyxis.ui.PAMainActivity;

import java.io.EOFException;

import javax.microedition.lcdui.Graphics;

/**
 * Owns one MapScreen for its whole life and creates a new TowerLogic for each build game. The game
 * type and tower type are static fields, so every instance and the static helpers read the same
 * values, and they must be set before a build game is prepared.
 */
public class GameEngine
{
    /**
     * Limits for the accumulated update time.
     */
    private final static int MAX_UPDATE_TIME = 333;
    /**
     * logicUpdate adds frame times into mUpdateTimer and holds back the map and text box work
     * until at least 16 ms have built up. A backlog above 333 ms is cut down to 333, so a 500 ms
     * stall moves animations forward by only 333 ms.
     */
    private final static int MIN_UPDATE_TIME = 16;
    /**
     * Passing -1 to addStatistic or setMaxStatistic makes them do nothing, so callers can pass it
     * for actions that count nothing.
     */
    public final static int NO_STATISTICS = -1;
    /**
     * Size of mStatistics. Indices at or above it are ignored by addStatistic and setMaxStatistic,
     * and it fixes how many ints saveGame writes and loadGame reads back.
     */
    private static final int NUMBER_OF_STATISTICS = Tuner.NUMBER_OF_STATISTICS;
    
    // key bit masks
    public final static int KEY_LEFT_MASK = 1;
    /**
     * Each mask is one bit of mKeys, so several keys can be held at once. updateKeys tests the
     * bits in a fixed order (up, down, left, right, action) and acts on only the first one set in
     * each update.
     */
    public final static int KEY_RIGHT_MASK = 1 << 1;
    public final static int KEY_UP_MASK = 1 << 2;
    public final static int KEY_DOWN_MASK = 1 << 3;
    public final static int KEY_ACTION_MASK = 1 << 4;
    
    /**
     * Values logicUpdate returns to its caller: paused when soft key 9 arrives, build game when
     * the district map hands over to the tower builder, and completed or map screen through
     * mEventAfterTextBox once a results box has closed.
     */
    public final static int EVENT_NONE = 0;
    public final static int EVENT_PAUSED = 1;
    public final static int EVENT_COMPLETED = 2;
    public final static int EVENT_MAP_SCREEN = 3;
    public final static int EVENT_BUILD_GAME = 4;
    
    /**
     * GS_NONE also marks an empty mNextGameState, so it can never be queued as a real state;
     * logicUpdate only applies a queued state when the pending value differs from it.
     */
    public final static int GS_NONE = 0;
    public final static int GS_QUICK_GAME_PLAY = 1;
    public final static int GS_QUICK_GAME_END = 2;
    public final static int GS_TIME_ATTACK_PLAY = 3;
    public final static int GS_TIME_ATTACK_END = 4;
    
    /**
     * The district states form one run of numbers up to the grass tutorial. logicUpdate forwards
     * map animations for every state from the intro through GS_TUTORIAL_DISTRICT_MAP_GRASS, and
     * doDraw tests the ratio meter states by range, so new states must keep this order.
     */
    public final static int GS_DISTRICT_FIRST_TIME_TEXT_BOX = 5;
    public final static int GS_DISTRICT_FIRST_TIME_INTRO = 6;
    public final static int GS_DISTRICT_GRID_SELECTION = 7;
    public final static int GS_DISTRICT_BLOCK_PLACEMENT = 8;
    public final static int GS_DISTRICT_ROADS_FLASH_CONNECTED = 9;
    public final static int GS_DISTRICT_ROADS_FLASH_DISCONNECTED = 10;
    public final static int GS_DISTRICT_MULTIPLIER_PLACE_BLOCK = 11;
    public final static int GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK = 12;
    public final static int GS_DISTRICT_BLOCK_SLOT_SELECTION = 13;
    public final static int GS_DISTRICT_BLOCK_NEW_UI = 14;
    public final static int GS_DISTRICT_BLOCK_OLD_UI = 15;
    public final static int GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION = 16;
    public final static int GS_DISTRICT_TOWER_INFO_BLINK = 17;
    public final static int GS_DISTRICT_SLOT_FILL = 18;
    public final static int GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION = 19;
    public final static int GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION = 20;
    public final static int GS_DISTRICT_DEMOLISH_BLOCK = 21;
    public final static int GS_DISTRICT_DEMOLISH_TOWER_CHOICE = 22;
    public final static int GS_DISTRICT_DEMOLISH_TOWER_FORCED = 23;
    public final static int GS_DISTRICT_TURN_END_SCORES = 24;
    public final static int GS_DISTRICT_TURN_END = 25;
    /**
     * The six ratio meter states run in sequence: move inside, blue fill or red/green fill, icon
     * change, finished, move outside. logicUpdate advances them when MapScreen.logicUpdate reports
     * 2, and input reaches the map during them even while a text box is open.
     */
    public final static int GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX = 26;
    public final static int GS_DISTRICT_RATIO_METER_BLUE_FILL = 27;
    public final static int GS_DISTRICT_RATIO_METER_RED_GREEN_FILL = 28;
    public final static int GS_DISTRICT_RATIO_METER_ICON_CHANGE = 29;
    public final static int GS_DISTRICT_RATIO_METER_FINISHED = 30;
    public final static int GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX = 31;
    public final static int GS_DISTRICT_CONNECTIONS_READY = 32;
    public final static int GS_DISTRICT_MILESTONE_VALUE = 33;
    public final static int GS_DISTRICT_MILESTONE_POPULATION = 34;
    public final static int GS_DISTRICT_SPOTLIGHT_DARKEN = 35;
    public final static int GS_DISTRICT_SPOTLIGHT_BRIGHTEN = 36;
    public final static int GS_DISTRICT_PIPELINE_CHANGE = 37;
    public final static int GS_TUTORIAL_DISTRICT_MAP_SCREEN = 38;
    public final static int GS_TUTORIAL_DISTRICT_MAP_METRO = 39;
    public final static int GS_TUTORIAL_DISTRICT_MAP_DIRT = 40;
    public final static int GS_TUTORIAL_DISTRICT_MAP_GRASS = 41;
    public final static int GS_DISTRICT_BUILD_MODE = 42;
    public final static int GS_SCORECARD_PAUSE = 43;
    public final static int GS_SCORECARD = 44;
    public final static int GS_TUTORIAL_DISTRICT_BUILD = 45;
    public final static int GS_TUTORIAL_QUICK_GAME = 46;
    public final static int GS_TUTORIAL_TIME_ATTACK = 47;
    
    /**
     * Time in ms for a text box to grow to full size. doDraw scales the box by mTextBoxTimer over
     * this value, and the box only gets soft keys, key events and its own updates once the timer
     * equals it.
     */
    private final static int TEXT_BOX_APPEAR_DURATION = 333;
    private final static int PORTRAIT_MARGIN_Y = 5;
    private final static int TEXT_BOX_BORDER_N = 0;
    private final static int TEXT_BOX_BORDER_S = 1;
    private final static int TEXT_BOX_BORDER_W = 2;
    private final static int TEXT_BOX_BORDER_E = 3;
    private final static int TEXT_BOX_BORDER_NW = 4;
    private final static int TEXT_BOX_BORDER_NE = 5;
    private final static int TEXT_BOX_BORDER_SW = 6;
    private final static int TEXT_BOX_BORDER_SE = 7;
    /**
     * Eight entries, one for each TEXT_BOX_BORDER index from 0 to 7.
     */
    private final static int[] ANM_TEXTBOX_BORDERS = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private final static int[] ANM_TEXTBOX_BORDERS_DISAPPEAR = { -1, -1, -1, -1, -1, -1, -1, -1 };
    
    /**
     * Static, so the mode chosen through setGameType before loading is what the loaders, HUD, key
     * handling and soft key setup of any instance see.
     */
    private static int smGameType;
    private static int smTowerType;
    /**
     * Number of group 2 resource steps, stored by getMapScreenLoadingCount so that loadMapScreen
     * can tell resource steps from its own extra steps.
     */
    private int mMapResourceSteps;
    /**
     * Number of group 3 resource steps, stored by getBuildGameLoadingCount for the same split in
     * loadBuildGame.
     */
    private int mBuildResourceSteps;
    /**
     * When true, getBuildGameLoadingCount prepares the build game at once and reports zero loading
     * steps.
     */
    private boolean mBuildGameCaching;
    /**
     * Set by the last map loading step. When MapScreen is fully caching, it lets
     * getMapScreenLoadingCount report zero steps on the next visit.
     */
    private boolean mMapScreenLoaded;
    /**
     * True from the turn-end score state until the next grid selection. While it is set, the blue
     * fill ratio state lets input through and draws the meter, and blue fill leads on to the icon
     * change or finish instead of back to the new-tile slider.
     */
    public boolean smMapDebriefing;
    
    // build game text
    private String mPopulationText;
    private String mTowerHeightText;
    private String mCheckpointReachedText;
    private String mRatingText;
    private String mBuildFailedText;
    
    // map screen text
    private String mDistrictFirstTimeText;
    private String mDistrictBlockDemolitionText;
    private String mDistrictTowerRebuildText;
    private String mDistrictDebriefingText;
    private String mDistrictDebriefingScoreText;
    private String mDistrictDebriefingPopulationText;
    private String mDistrictConnectionsReadyText;
    private String mQuickGameTutorialText;
    private String mTimeAttackTutorialText;
    /**
     * Event that updateTextBoxDisappear returns once the box is gone; resetTextBoxValues sets it
     * back to EVENT_NONE when the next box is created.
     */
    private int mEventAfterTextBox;
    private int mGameState;
    /**
     * Pending state, GS_NONE when nothing is queued. changeGameState only writes here, so when
     * several calls happen in one frame the last one wins.
     */
    private int mNextGameState;
    private int[] mStatistics;
    /**
     * State queued by updateTextBoxDisappear once the answered text box has closed.
     */
    private int mStateAfterTextBox;
    /**
     * Return and routing memory for the district flow. Confirmation boxes go back to it on cancel,
     * and slot fill, tower info blink and spotlight darkening read it to choose what comes next,
     * often after it has been rewritten to the state the blink should lead to.
     */
    private int mPreviousMapState;
    private MapScreen mMapScreen;
    /**
     * Set by the replay answer on a quick or time attack scorecard, so that closing the box
     * restarts the build game.
     */
    private boolean mResetGameAfterTextBox;
    /**
     * Marks that the next entry into grid selection should request a save through
     * Game.smSaveGameProgress; cleared once used.
     */
    private boolean mSaveMapProgress;
    
    /**
     * Pending press flags, true from a press until updateKeys handles it. A release clears the
     * matching mKeys bit only when this flag is already false, so a tap whose release comes before
     * the next logic update is still handled once.
     */
    private boolean mUpKey;
    private boolean mDownKey;
    private boolean mLeftKey;
    private boolean mRightKey;
    private boolean mActionKey;
    /**
     * Set when the action key or a pointer tap should act like a press of the soft key now in slot
     * 1; logicUpdate turns it into that soft key code.
     */
    private boolean mActionButton;
    /**
     * Set together with mActionButton in grid selection; after the map has updated, logicUpdate
     * uses it to check whether a metro, dirt or grass tutorial is due.
     */
    private boolean mActionButtonMapTutorial;
    /**
     * Bit set of held keys built from the KEY_*_MASK values.
     */
    private int mKeys;
    
    private boolean mUpdateSoftKeys;
    /**
     * Code of the last soft key event, or -1 when none. Pointer presses only drop blocks or reach
     * the map while this is -1.
     */
    private int mPressedSK = -1;
    
    // Pointer
    private boolean mPointerPressed;
    private int mPointerX;
    private int mPointerY;
    
    private SpriteObject mHudTowerBarTop;
    private SpriteObject mHudTowerBarMiddle;
    private SpriteObject mHudTowerBarBottom;
    private SpriteObject mHudTowerBar;
    private SpriteObject mHudTowerBarNoMeter;
    private SpriteObject mHudLives;
    private SpriteObject mHudPopulation;
    private SpriteObject mHudHeight;
    private SpriteObject mHudTimeBar;
    
    /**
     * Frame time collected between the minimum and maximum update limits.
     */
    private int mUpdateTimer;
    private TowerLogic mTowerLogic;
    /**
     * Milliseconds spent in GS_SCORECARD_PAUSE while the tower keeps animating; the next step
     * begins once it reaches Tuner.PAUSE_BEFORE_RESULTS.
     */
    private int mResultsPauseTimer;
    private final int mResultsPauseMax = Tuner.PAUSE_BEFORE_RESULTS;
    private Game mGameInstance;
    /**
     * One shared buffer for turning numbers into text. Every user empties it right after reading
     * it, so it must be empty when the next user starts.
     */
    private StringBuffer mStringBuffer;
    
    // static fonts and drawing texts
    private static ImageFont smMenusImageFont;
    private static ImageFont smHudSmallImageFont;
    private String mZeroText;
    private String mPlusText;
    
    private static SpriteObject smTitleBackground;
    
    // text box
    private MenuObject mTextBox;
    /**
     * Top-left corner of the open box. mTextBox and mTextBox2 share this position and the appear
     * timer below.
     */
    private int mTextBoxX;
    private int mTextBoxY;
    private int mTextBoxTimer;
    /**
     * Set when the open box has been answered. The next update then goes through
     * updateTextBoxDisappear, which closes the box and queues mStateAfterTextBox.
     */
    private boolean mTextBoxDisappear;
    /**
     * Set when the ratio meter box should be removed during the move outside state;
     * updateTextBoxHide destroys it there and clears the flag.
     */
    private boolean mTextBoxHide;
    private boolean mShowPortraitArchitect;
    private SpriteObject mAnimPortraitArchitect;
    private SpriteObject mTextBoxFill;
    private SpriteObject[] mTextBoxBorders;
    private SpriteObject[] mTextBoxBordersDisappear;
    private SpriteObject mTextBoxFillDisappear;
    
    /**
     * Per-line font indices given to setTextLineFonts; each array's length matches the item count
     * of the box it is used with.
     */
    private int[] mMapFirstTimeLineFonts;
    private int[] mMapBuildResultsLineFonts;
    private int[] mQuickGameResultsLineFonts;
    private int[] mTimeAttackResultsLineFonts;
    private int[] mMapDebriefingLineFonts;
    /**
     * Second box, used for the district debriefing. While it exists, mTextBox is neither updated
     * nor drawn, and this box takes the key and pointer input in the turn-end states.
     */
    private MenuObject mTextBox2;
    /**
     * True when the six-line debriefing box fits without scrolling. doDraw then paints the score
     * and population numbers over its empty lines; otherwise the numbers become items of a
     * seven-line box.
     */
    private boolean mDebriefingTextCount;
    /**
     * Tells updateTextBoxDisappear to close the debriefing box and the ratio box together.
     */
    private boolean mDestroyBothBoxes;
    /**
     * Asks for the one-time fit test at the end of map loading. Only the graphical font setup sets
     * it, so without that font mDebriefingTextCount stays false.
     */
    private boolean mCheckDebriefingTextCount;
    /**
     * Set by playGame so that the next logicUpdate drops input that arrived after playGame ran.
     */
    private boolean mForceResetKeys;
    
    /**
     * Constructor
     * @param gi The Game instance.
     */
    public GameEngine(Game gi, ImageFont titleImageFont, ImageFont headerImageFont, ImageFont optionsImageFont, ImageFont menusImageFont, ImageFont hudSmallImageFont)
    {
        mGameInstance = gi;
        // Fonts go into statics shared by every instance and by the static menu background
        // helpers.
        smMenusImageFont = menusImageFont;
        smHudSmallImageFont = hudSmallImageFont;
        
        // string for drawing
        mStringBuffer = new StringBuffer(5);
        // Fixed strings for doDraw: a plus sign before positive changes, and the zero shown
        // outside the turn-end score state.
        mZeroText = "0";
        mPlusText = "+";
        
        // statistics
        initStatistics();
        
        // The map screen is created once here and kept for the life of the engine; freeMapScreen
        // and freeResources only release its resources.
        mMapScreen = new MapScreen(this, menusImageFont, hudSmallImageFont);
        
        // Line font tables exist only with the graphical font, and every setTextLineFonts call is
        // under the same check. In the results tables even items are labels and odd items are
        // numbers, which is why the entries alternate between 1 and 3.
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTimeAttackResultsLineFonts = new int[4];
            mTimeAttackResultsLineFonts[0] = 1;
            mTimeAttackResultsLineFonts[1] = 3;
            mTimeAttackResultsLineFonts[2] = 1;
            mTimeAttackResultsLineFonts[3] = 3;
            
            mQuickGameResultsLineFonts = new int[6];
            mQuickGameResultsLineFonts[0] = 1;
            mQuickGameResultsLineFonts[1] = 3;
            mQuickGameResultsLineFonts[2] = 1;
            mQuickGameResultsLineFonts[3] = 3;
            mQuickGameResultsLineFonts[4] = 1;
            mQuickGameResultsLineFonts[5] = 3;
            
            // Schedules the debriefing fit test for the final map loading step.
            mCheckDebriefingTextCount = true;
            
            mMapFirstTimeLineFonts = new int[1];
            mMapFirstTimeLineFonts[0] = 3;
            
            mMapBuildResultsLineFonts = new int[4];
            mMapBuildResultsLineFonts[0] = 1;
            mMapBuildResultsLineFonts[1] = 3;
            mMapBuildResultsLineFonts[2] = 1;
            mMapBuildResultsLineFonts[3] = 3;
            
            // Seven entries cover the largest debriefing layout, the scrolling box with seven
            // items; the six-item and ratio boxes use the same array.
            mMapDebriefingLineFonts = new int[7];
            mMapDebriefingLineFonts[0] = 1;
            mMapDebriefingLineFonts[1] = 3;
            mMapDebriefingLineFonts[2] = 3;
            mMapDebriefingLineFonts[3] = 3;
            mMapDebriefingLineFonts[4] = 3;
            mMapDebriefingLineFonts[5] = 3;
            mMapDebriefingLineFonts[6] = 3;
        }
    }
    
    public int getGameState()
    {
        return mGameState;
    }
    
    public void disableSaveMapProgress()
    {
        mSaveMapProgress = false;
    }
    
    public MapScreen getMapScreenInstance()
    {
        return mMapScreen;
    }
    
    public TowerLogic getTowerLogicInstance()
    {
        return mTowerLogic;
    }
    
    public void resetMapScreenLoaded()
    {
        mMapScreenLoaded = false;
    }
    
    public void resetBuildGameCaching()
    {
        mBuildGameCaching = false;
    }
    
    public boolean isBuildGameCaching()
    {
        return mBuildGameCaching;
    }
    
    
    // Map screen  ==================================================================================================
    
    public int getMapScreenLoadingCount()
    {
        // The total is the group 2 resource steps, five engine steps and the map screen's own
        // steps, and loadMapScreen expects each index from zero to the total minus one. Example
        // with 3 resource and 4 map steps: 12 in all; steps 0-2 load resources, 3 resets the small
        // tutorials, 4-6 set up tutorials, 7-10 load the map and 11 loads texts and finishes.
        int loadingCount;
        
        // With full caching, an already loaded map needs no steps; otherwise the resource count is
        // refreshed so loadMapScreen splits steps using current numbers.
        if(mMapScreen.isFullCaching())
        {
            if(mMapScreenLoaded)
            {
                loadingCount = 0;
            }
            else
            {
                mMapResourceSteps = ResourceManager.getLoadingCount(2);
                loadingCount = mMapResourceSteps + 5 + mMapScreen.getLoadingCount();
            }
        }
        else
        {
            mMapResourceSteps = ResourceManager.getLoadingCount(2);
            loadingCount = mMapResourceSteps + 5 + mMapScreen.getLoadingCount();
        }
        
        return loadingCount;
    }

    /**
     * Runs one map loading step. Its bounds come from the mMapResourceSteps value stored by
     * getMapScreenLoadingCount, so that method must run first, and the steps must run in order
     * because the last one depends on resources loaded earlier.
     */
    public void loadMapScreen(int step)
    {
        if(step <= (mMapResourceSteps - 1))
        {
            ResourceManager.doLoadingStep(2, step);
        }
        else if(step == mMapResourceSteps)
        {
            // Resets the metro, dirt and grass counters on every map load, so those small
            // tutorials can appear again on each visit.
            enableSmallTutorials();
        }
        else if(step == (mMapResourceSteps + 1))
        {
            // The map and build tutorial steps are only prepared while the matching tutorial
            // counter is still zero.
            if(mStatistics[Tuner.STATISTICS_MAP_SCREEN_TUTORIAL] == 0)
            {
                mMapScreen.setMapTutorialSteps();
            }
        }
        else if(step == (mMapResourceSteps + 2))
        {
            if(mStatistics[Tuner.STATISTICS_DISTRICT_BUILD_TUTORIAL] == 0)
            {
                mMapScreen.setBuildTutorialSteps();
            }
        }
        else if(step == (mMapResourceSteps + 3))
        {
            if(mStatistics[Tuner.STATISTICS_DISTRICT_BUILD_TUTORIAL] == 0)
            {
                mMapScreen.setBuildTutorialSteps();
            }
        }
        else if((step >= (mMapResourceSteps + 4)) && (step <= ((mMapResourceSteps + 4) + mMapScreen.getLoadingCount() - 1)))
        {
            // Passes the index of the first map step with the current step, so MapScreen can work
            // out its own step number from the difference.
            mMapScreen.load((mMapResourceSteps + 4), step);
        }
        else if(step == ((mMapResourceSteps + 4) + mMapScreen.getLoadingCount()))
        {
            // Texts load first because the fit test below puts the debriefing text into its
            // measurement box.
            setMapTexts();
            
            if(mCheckDebriefingTextCount)
            {
                mCheckDebriefingTextCount = false;
                
                simulateMapDebriefingTextBox();
            }
            
            mMapScreenLoaded = true;
        }
    }

    
    // Build game  ==================================================================================================
    
    public int getBuildGameLoadingCount()
    {
        int loadingCount;
        
        // With caching the build game is prepared right away and zero steps are reported;
        // otherwise the count is the group 3 resource steps plus one step for prepareBuildGame.
        // Example: 6 resource steps give 7, with step 6 preparing the game.
        if(mBuildGameCaching)
        {
            prepareBuildGame();
            
            loadingCount = 0;
        }
        else
        {
            mBuildResourceSteps = ResourceManager.getLoadingCount(3);
            loadingCount = mBuildResourceSteps + 1;
        }
        
        return loadingCount;
    }

    /**
     * Runs one build loading step; the step after the last resource step prepares the game.
     */
    public void loadBuildGame(int step)
    {
        if(step <= (mBuildResourceSteps - 1))
        {
            ResourceManager.doLoadingStep(3, step);
        }
        else if(step == mBuildResourceSteps)
        {
            prepareBuildGame();
        }
    }
    
    /**
     * Closes any leftover box, reads texts for the current mode, fetches the HUD sprites and
     * builds a new TowerLogic from the static game and tower type, so setGameType and, in city
     * mode, setTowerType must be called before this runs.
     */
    private void prepareBuildGame()
    {
        destroyTextBox();
        
        setBuildTexts();
        
        loadHud();
        
        mTowerLogic = new TowerLogic(this);
        mTowerLogic.init(smGameType, smTowerType);
        resetBuildGame(); // also resets the tower logic
    }

    /**
     * Also used to replay from a quick or time attack scorecard. It rewinds the time bar animation
     * and the tower logic and asks the next update to rebuild the soft keys.
     */
    public void resetBuildGame()
    {
        resetHud();
        
        mTowerLogic.reset();

        mUpdateSoftKeys = true;
    }
    
    /**
     * City towers take the weather from the map screen; the other modes let the tower logic pick
     * its own.
     */
    public void setBuildGameWeather()
    {
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            if(mTowerLogic != null)
            {
                mTowerLogic.setWeather(mMapScreen.getWeatherState());
            }
        }
        else
        {
            mTowerLogic.initWeather();
        }
    }

    /**
     * Drops the build texts and unloads the tower logic; getTowerLogicInstance returns null
     * afterwards until the next prepareBuildGame.
     */
    public void unloadBuildGame()
    {
        mPopulationText = null;
        mTowerHeightText = null;
        mCheckpointReachedText = null;
        mMapScreen.freeBuildText();
        mRatingText = null;
        mBuildFailedText = null;
        
        mTowerLogic.unload();
        mTowerLogic = null;
    }
    
    /**
     * Writes 0 into progression slot 0 and asks for the progress to be saved.
     */
    public void resetQuitGame()
    {
        GameProgression.getInstance().setValue(0, 0);
        
        Game.smSaveGameProgress = true;    
    }
    
    /**
     * Texts are only fetched when they can be shown: the first-time text only on a first play, and
     * the connections text only while that message has not yet been counted.
     */
    public void setMapTexts()
    {
        // district
        if(mGameInstance.isFirstPlayTime())
        {
            mDistrictFirstTimeText = Toolkit.getText(69);
        }
        
        mDistrictBlockDemolitionText = Toolkit.getText(70);
        mDistrictTowerRebuildText = Toolkit.getText(71);
        mDistrictDebriefingText = Toolkit.getText(72);
        mDistrictDebriefingScoreText = Toolkit.getText(74);
        mDistrictDebriefingPopulationText = Toolkit.getText(73);
        
        if(mStatistics[Tuner.STATISTICS_DISTRICT_CONNECTIONS_DONE] == 0)
        {
            mDistrictConnectionsReadyText = Toolkit.getText(80);
        }
        
        mMapScreen.setMapTexts();
    }
    
    /**
     * Loads the texts the current mode's HUD, results box and first-run tutorial need; the
     * tutorial texts are only loaded while their counters are zero.
     */
    public void setBuildTexts()
    {
        mPopulationText = Toolkit.getText(86);
        
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            mRatingText = Toolkit.getText(85);
            mBuildFailedText = Toolkit.getText(89);
            
            mMapScreen.setBuildTexts();
        }
        else if(smGameType == TowerLogic.GAME_MODE_QUICK)
        {
            if(getStatistic(Tuner.STATISTICS_QUICK_GAME_TUTORIAL) == 0)
            {
                mQuickGameTutorialText = Toolkit.getText(101);
            }
            
            mTowerHeightText = Toolkit.getText(87);
            mCheckpointReachedText = Toolkit.getText(88);
        }
        else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            if(getStatistic(Tuner.STATISTICS_TIME_ATTACK_TUTORIAL) == 0)
            {
                mTimeAttackTutorialText = Toolkit.getText(102);
            }
            
            mTowerHeightText = Toolkit.getText(87);
            mCheckpointReachedText = Toolkit.getText(88);
        }
    }
    
    // Game logic  ==================================================================================================
    

    private void changeGameState(int newGameState)
    {
        // Only queues the change. The state takes effect at the start of the next logicUpdate,
        // which then returns without handling input, so code after this call still runs with the
        // old mGameState.
        mNextGameState = newGameState;
    }
    
    /**
     * Applies the queued state and runs its entry work, such as building the text box the state
     * shows. createTextBox reads mGameState for its layout, so it runs here after the assignment.
     * The method ends by clearing all input and rebuilding soft keys, so a key held over a
     * transition is dropped.
     */
    private void updateGameState()
    {
        // apply next state
        mGameState = mNextGameState;
        
        // reset next state
        mNextGameState = GS_NONE;
        
        if(mGameState == GS_DISTRICT_FIRST_TIME_TEXT_BOX)
        {
            createFirstTimeTextBox();
            
            mMapScreen.setFirstTimeValues();
        }
        else if(mGameState == GS_DISTRICT_FIRST_TIME_INTRO)
        {
            mMapScreen.initIntro();
        }
        else if(mGameState == GS_DISTRICT_GRID_SELECTION)
        {
            // Back at grid selection the debriefing flag ends, and a save requested earlier is
            // passed on once.
            smMapDebriefing = false;
            
            if(mSaveMapProgress)
            {
                mSaveMapProgress = false;
                
                Game.smSaveGameProgress = true;
            }
            
            mMapScreen.setSliderInit();
            
            mMapScreen.updateCursorTileConnected();
        }
        else if((mGameState == GS_DISTRICT_MULTIPLIER_PLACE_BLOCK) || (mGameState == GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK))
        {
            mMapScreen.resetScoreMultiplierTimer();
        }
        else if((mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION) || (mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION))
        {
            mMapScreen.initTowerInfoHud();
        }
        else if(mGameState == GS_DISTRICT_BLOCK_NEW_UI)
        {
            // The slider is only set up again when MapScreen asks for it.
            if(mMapScreen.isSliderInit())
            {
                mMapScreen.initNewTileSlider();
            }
        }
        else if(mGameState == GS_DISTRICT_BLOCK_OLD_UI)
        {
            if(mMapScreen.isSliderInit())
            {
                mMapScreen.initOldTileSlider();
            }
        }
        else if(mGameState == GS_DISTRICT_TOWER_INFO_BLINK)
        {
            mMapScreen.initTowerInfoHud();
            mMapScreen.enableTowerInfoStarsBlink();
            
            if(mMapScreen.isInitBrightStars())
            {
                mMapScreen.initTowerInfoBrightStars();
            }
        }
        else if(mGameState == GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION)
        {
            // Confirmation boxes answer with soft key 2 or 7, the two soft keys updateSoftKeys
            // gives them; logicUpdate maps these to going ahead or returning to mPreviousMapState.
            createTextBox(mDistrictBlockDemolitionText, false);
        }
        else if(mGameState == GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION)
        {
            createTextBox(mDistrictTowerRebuildText, false);
        }
        else if(mGameState == GS_DISTRICT_DEMOLISH_BLOCK)
        {
            mMapScreen.initEffects(GS_DISTRICT_DEMOLISH_BLOCK);
            
            mMapScreen.setOldRatioValues();
        }
        else if(mGameState == GS_DISTRICT_DEMOLISH_TOWER_CHOICE)
        {
            mMapScreen.initEffects(GS_DISTRICT_DEMOLISH_TOWER_CHOICE);
        }
        else if(mGameState == GS_DISTRICT_TURN_END_SCORES)
        {
            // Order matters here: turn values are updated before the debriefing box reads the
            // score and population changes, and the ratio box is built after the debriefing box so
            // it uses the position that box stored in mTextBoxX and mTextBoxY.
            smMapDebriefing = true;
            
            mMapScreen.updateTurnValues();
            
            createMapDebriefingTextBox();
            
            createMapDebriefingRatioTextBox();
        }
        else if(mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX)
        {
            mMapScreen.resetRatioPositionOffset(true);
        }
        else if(mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE)
        {
            mMapScreen.setRatioIconChangeAnimations();
        }
        else if(mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)
        {
            mMapScreen.resetRatioPositionOffset(false);
        }
        else if(mGameState == GS_DISTRICT_CONNECTIONS_READY)
        {
            createTextBox(mDistrictConnectionsReadyText, false);
        }
        else if(mGameState == GS_DISTRICT_MILESTONE_VALUE)
        {
            createTextBox(mMapScreen.getValueMilestoneText(), false);
        }
        else if(mGameState == GS_DISTRICT_MILESTONE_POPULATION)
        {
            createTextBox(mMapScreen.getPopulationMilestoneText(), false);
        }
        else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN)
        {
            // The tutorial step advances before createTextBox, because its layout depends on the
            // step number.
            mMapScreen.setNextMapTutorial();
            
            createTextBox(mMapScreen.getMapTutorialText(), true);
        }
        else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_METRO)
        {
            createTextBox(mMapScreen.getTileTutorialText(GS_TUTORIAL_DISTRICT_MAP_METRO), true);
        }
        else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_DIRT)
        {
            createTextBox(mMapScreen.getTileTutorialText(GS_TUTORIAL_DISTRICT_MAP_DIRT), true);
            
            mMapScreen.resetShowTutorialHudElement();
        }
        else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_GRASS)
        {
            createTextBox(mMapScreen.getTileTutorialText(GS_TUTORIAL_DISTRICT_MAP_GRASS), true);
        }
        else if(mGameState == GS_DISTRICT_BUILD_MODE)
        {
            mActionButtonMapTutorial = false;
        }
        else if(mGameState == GS_SCORECARD_PAUSE)
        {
            // Restarts the pause count used before the results appear.
            mResultsPauseTimer = 0;
        }
        else if(mGameState == GS_SCORECARD)
        {
            initScoreCard();
        }
        else if(mGameState == GS_TUTORIAL_DISTRICT_BUILD)
        {
            mMapScreen.setNextBuildTutorial();
            
            createTextBox(mMapScreen.getBuildTutorialText(), true);
        }
        else if(mGameState == GS_TUTORIAL_QUICK_GAME)
        {
            createTextBox(mQuickGameTutorialText, true);
        }
        else if(mGameState == GS_TUTORIAL_TIME_ATTACK)
        {
            createTextBox(mTimeAttackTutorialText, true);
        }
        
        resetKeys();
        
        updateSoftKeys();
    }
    
    /**
     * Called once per frame with the elapsed ms. A queued state is applied and nothing else
     * happens that frame. Otherwise input, tower logic, HUD and soft keys run on the raw time, and
     * the rest waits for MIN_UPDATE_TIME to build up: map animations, cheats, the district state
     * chain driven by MapScreen.logicUpdate returning 2, then the text boxes, whose answers queue
     * states and close through updateTextBoxDisappear.
     */
    public int logicUpdate(int deltaTime, IHighScore score)
    {
        int event;
        
        // Drops input that arrived between playGame and this update.
        if(mForceResetKeys)
        {
            mForceResetKeys = false;
            
            resetKeys();
        }
        
        // Input and logic are skipped in the frame a state change lands, so updateGameState's
        // entry work is done before any key or pointer reaches the new state.
        if(mNextGameState != GS_NONE)
        {
            updateGameState();
            
            event = EVENT_NONE;
        }
        else
        {
            // Pointer first, then keys: both can set mActionButton, which the soft key step below
            // uses in the same update.
            updatePointer();
            
            updateKeys();
            
            if(smGameType == TowerLogic.GAME_MODE_QUICK)
            {
                if(mGameState == GS_QUICK_GAME_PLAY)
                {
                    // The tower logic runs on raw frame time outside the accumulator below, in the
                    // play, pause and scorecard states, so the tower keeps animating behind the
                    // results box.
                    int towerEvent = mTowerLogic.logicUpdate(deltaTime);
                    
                    if(towerEvent == TowerLogic.EVENT_GAME_OVER)
                    {
                        changeGameState(GS_SCORECARD_PAUSE);
                        
                        return EVENT_NONE;
                    }
                }
                else if(mGameState == GS_SCORECARD_PAUSE)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                    
                    // Example: if the pause limit were 1000 ms, 16 ms frames would reach 1008 on
                    // the 63rd frame and queue the end state.
                    mResultsPauseTimer += deltaTime;
                    
                    if(mResultsPauseTimer >= mResultsPauseMax)
                    {
                        changeGameState(GS_QUICK_GAME_END);
                        
                        return EVENT_NONE;
                    }
                }
                else if(mGameState == GS_SCORECARD)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                }
            }
            else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
            {
                if(mGameState == GS_TIME_ATTACK_PLAY)
                {
                    int towerEvent = mTowerLogic.logicUpdate(deltaTime);
                    
                    if(towerEvent == TowerLogic.EVENT_GAME_OVER)
                    {
                        changeGameState(GS_SCORECARD_PAUSE);
                        
                        return EVENT_NONE;
                    }
                }
                else if(mGameState == GS_SCORECARD_PAUSE)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                    
                    mResultsPauseTimer += deltaTime;
                    
                    if(mResultsPauseTimer >= mResultsPauseMax)
                    {
                        changeGameState(GS_TIME_ATTACK_END);
                        
                        return EVENT_NONE;
                    }
                }
                else if(mGameState == GS_SCORECARD)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                }
            }
            else if(smGameType == TowerLogic.GAME_MODE_CITY)
            {
                if(mGameState == GS_DISTRICT_BUILD_MODE)
                {
                    if(mGameState == GS_DISTRICT_BUILD_MODE)
                    {
                        int towerEvent = mTowerLogic.logicUpdate(deltaTime);
                        
                        if(towerEvent == TowerLogic.EVENT_GAME_OVER)
                        {
                            changeGameState(GS_SCORECARD_PAUSE);
                            
                            return EVENT_NONE;
                        }
                    }
                }
                else if(mGameState == GS_SCORECARD_PAUSE)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                    
                    mResultsPauseTimer += deltaTime;
                    
                    if(mResultsPauseTimer >= mResultsPauseMax)
                    {
                        // City mode skips the end state and its score saving and goes straight to
                        // the scorecard.
                        changeGameState(GS_SCORECARD);
                        
                        return EVENT_NONE;
                    }
                }
                else if(mGameState == GS_SCORECARD)
                {
                    mTowerLogic.logicUpdate(deltaTime);
                }
            }
            
            updateHud(deltaTime);
            
            // Soft keys are rebuilt once when a caller asked for it through mUpdateSoftKeys.
            if(mUpdateSoftKeys)
            {
                updateSoftKeys();
                
                mUpdateSoftKeys = false;
            }
            
            // Handle softkeys
            if((mPressedSK != -1) || mActionButton)
            {
                // A pending action button takes priority over a real soft key press and stands in
                // for whichever code sits in soft key slot 1.
                int sk;
                
                if(mActionButton) // simulate a softkey press when the action key or pointer was used
                {
                    mActionButton = false;
                    sk = Toolkit.getSoftKey(1);
                }
                else
                {
                    sk = mPressedSK;
                }
                
                // All input is cleared before acting, so the same press cannot fire again next
                // update.
                resetKeys();
                
                // Soft key 9 pauses in every mode and state, before any mode-specific handling.
                if(sk == 9)
                {
                    event = EVENT_PAUSED;
                    
                    return event; // end
                }
                
                if(smGameType == TowerLogic.GAME_MODE_CITY)
                {
                    // Soft key 14 only acts during the first-time intro, where it skips to the map
                    // tutorial.
                    if(sk == 14)
                    {
                        if(mGameState == GS_DISTRICT_FIRST_TIME_INTRO)
                        {
                            mMapScreen.skipIntro();
                            
                            changeGameState(GS_TUTORIAL_DISTRICT_MAP_SCREEN);
                            
                            return EVENT_NONE;
                        }
                    }
                    else if(sk == 0)
                    {
                        // Soft key 0 confirms the slider choice. The selected slider button
                        // decides between slot selection and the demolish confirmation, and
                        // mPreviousMapState records which slider to return to if the demolition is
                        // turned down.
                        if(mGameState == GS_DISTRICT_BLOCK_NEW_UI)
                        {
                            switch(mMapScreen.getSliderButton())
                            {
                                case MapScreen.SLIDER_BUTTON_BUILD_SELECTED:
                                case MapScreen.SLIDER_BUTTON_REBUILD_SELECTED:
                                    mMapScreen.initSlotCursorPos();
                                    changeGameState(GS_DISTRICT_BLOCK_SLOT_SELECTION);
                                    return EVENT_NONE;
                                    
                                // confirmation of demolishing block
                                case MapScreen.SLIDER_BUTTON_DEMOLISH_AREA_SELECTED:
                                    mPreviousMapState = GS_DISTRICT_BLOCK_NEW_UI;
                                    changeGameState(GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION);
                                    return EVENT_NONE;
                            }
                        }
                        else if(mGameState == GS_DISTRICT_BLOCK_OLD_UI)
                        {
                            switch(mMapScreen.getSliderButton())
                            {
                                case MapScreen.SLIDER_BUTTON_UPGRADE_SELECTED:
                                case MapScreen.SLIDER_BUTTON_REBUILD_SELECTED:
                                    mMapScreen.initSlotCursorPos();
                                    changeGameState(GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION);
                                    return EVENT_NONE;
                                    
                                // confirmation of demolishing block
                                case MapScreen.SLIDER_BUTTON_DEMOLISH_AREA_SELECTED:
                                    mPreviousMapState = GS_DISTRICT_BLOCK_OLD_UI;
                                    changeGameState(GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION);
                                    return EVENT_NONE;
                                    
                                case MapScreen.SLIDER_BUTTON_BACK_SELECTED:
                                    changeGameState(GS_DISTRICT_GRID_SELECTION);
                                    return EVENT_NONE;
                            }
                        }
                    }
                    else if(sk == 42)
                    {
                        // Soft key 42 enters block placement from grid selection when the selected
                        // grid can be built on.
                        if((mGameState == GS_DISTRICT_GRID_SELECTION) && mMapScreen.isBuildGridSelected())
                        {
                            changeGameState(GS_DISTRICT_BLOCK_PLACEMENT);
                            
                            return EVENT_NONE;
                        }
                        
                        // Building a new tower: the type is always residential, and the build game
                        // is entered through its tutorial until that tutorial has been counted
                        // once. EVENT_BUILD_GAME tells the caller to switch to the build game
                        // while the queued state waits to be applied.
                        if(mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION)
                        {
                            setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                            
                            mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                            
                            mPreviousMapState = GS_DISTRICT_BLOCK_SLOT_SELECTION;
                            
                            if(mStatistics[Tuner.STATISTICS_DISTRICT_BUILD_TUTORIAL] == 0)
                            {
                                changeGameState(GS_TUTORIAL_DISTRICT_BUILD);
                            }
                            else
                            {
                                changeGameState(GS_DISTRICT_BUILD_MODE);
                            }
                            
                            return EVENT_BUILD_GAME;
                        }
                    }
                    else if(sk == 43)
                    {
                        if((mGameState == GS_DISTRICT_GRID_SELECTION) && mMapScreen.isEditGridSelected())
                        {
                            changeGameState(GS_DISTRICT_BLOCK_OLD_UI);
                            
                            return EVENT_NONE;
                        }
                    }
                    else if(sk == 44)
                    {
                        // Upgrading picks commercial when the red ratio shows and skyscraper when
                        // the green one shows; if neither shows, the previous static tower type is
                        // kept.
                        if(mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
                        {
                            if(mMapScreen.isShowRedRatio())
                            {
                                setTowerType(Tuner.TOWER_TYPE_COMMERCIAL);
                                
                                mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_COMMERCIAL);
                            }
                            else if(mMapScreen.isShowGreenRatio())
                            {
                                setTowerType(Tuner.TOWER_TYPE_SKYSCRAPER);
                                
                                mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_SKYSCRAPER);
                            }
                            
                            mPreviousMapState = GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION;
                            
                            changeGameState(GS_DISTRICT_BUILD_MODE);
                            
                            return EVENT_BUILD_GAME;
                        }
                    }
                    else if(sk == 45)
                    {
                        // Soft key 45 asks for confirmation before a tower is torn down for
                        // rebuilding; the matching slider state is stored so a refusal returns
                        // there.
                        if(mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION)
                        {
                            mPreviousMapState = GS_DISTRICT_BLOCK_NEW_UI;
                            
                            // confirmation of demolishing the tower to rebuild another one
                            changeGameState(GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION);
                            
                            return EVENT_NONE;
                        }
                        
                        if(mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
                        {
                            mPreviousMapState = GS_DISTRICT_BLOCK_OLD_UI;
                            
                            // confirmation of demolishing the tower to rebuild another one
                            changeGameState(GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION);
                            
                            return EVENT_NONE;
                        }
                    }
                    else if((sk == 5) && (mGameState == GS_DISTRICT_BLOCK_OLD_UI))
                    {
                        // Soft key 5 in the old-tile slider only acts when the back button is
                        // selected.
                        switch(mMapScreen.getSliderButton())
                        {
                            case MapScreen.SLIDER_BUTTON_BACK_SELECTED:
                                changeGameState(GS_DISTRICT_GRID_SELECTION);
                                return EVENT_NONE;
                        }
                    }
                }
            }
            
            // Example with 10 ms frames: the first frame leaves 10 and returns; the second reaches
            // 20 and runs the rest with a 20 ms step, then the timer starts again from zero.
            mUpdateTimer += deltaTime;
            
            if(mUpdateTimer < MIN_UPDATE_TIME)
            {
                event = EVENT_NONE;
                
                return event;
            }
            
            // A long stall is cut down to MAX_UPDATE_TIME so animations don't jump too far in one
            // step.
            if(mUpdateTimer > MAX_UPDATE_TIME)
            {
                mUpdateTimer = MAX_UPDATE_TIME;
            }
            
            deltaTime = mUpdateTimer;
            mUpdateTimer = 0;
            
            // During the build tutorial the map screen times how long each HUD element is shown.
            if(mGameState == GS_TUTORIAL_DISTRICT_BUILD)
            {
                mMapScreen.updateHudElementShowTime(deltaTime);
            }
            
            // Map animations run for every district state from the intro through the grass
            // tutorial, which relies on those constants being contiguous.
            if((smGameType == TowerLogic.GAME_MODE_CITY) && (mGameState >= GS_DISTRICT_FIRST_TIME_INTRO) && (mGameState <= GS_TUTORIAL_DISTRICT_MAP_GRASS))
            {
                mMapScreen.updateAnimations(mGameState, deltaTime);
            }
            
            // finish hiding or removing text boxes
            if(mTextBoxHide)
            {
                updateTextBoxHide(deltaTime);
            }
            else if(mTextBoxDisappear)
            {
                // A pending disappear ends the update here: the box closes, the next state is
                // queued and any post-box event is returned.
                return updateTextBoxDisappear(deltaTime);
            }
            
            // The dirt tutorial keeps the map updating while its box is open; the gate below holds
            // map logic back in that state.
            if(mGameState == GS_TUTORIAL_DISTRICT_MAP_DIRT)
            {
                mMapScreen.logicUpdate(deltaTime);
            }
            
            // input only allowed if there is no text box or text box is the tutorial or is the ratio indicator change
            if((mTextBox == null) || ((mTextBox != null) && ((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) ||
                        (mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) || (smMapDebriefing && (mGameState == GS_DISTRICT_RATIO_METER_BLUE_FILL)) ||
                        (mGameState == GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) || (mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE) ||
                        (mGameState == GS_DISTRICT_RATIO_METER_FINISHED) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX))))
            {
                // Scores for quick game/time attack
                if(smGameType == TowerLogic.GAME_MODE_QUICK)
                {
                    // Reached one update after the pause ends: the score goes into the high score
                    // tables and the tower logic saves before the scorecard is queued.
                    if(mGameState == GS_QUICK_GAME_END)
                    {
                        // Save score
                        saveScore(score);
                        
                        mTowerLogic.saveGame(true);
                        
                        changeGameState(GS_SCORECARD);
                    }
                }
                else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
                {
                    if(mGameState == GS_TIME_ATTACK_END)
                    {
                        // Save score
                        saveScore(score);
                        
                        mTowerLogic.saveGame(true);
                        
                        changeGameState(GS_SCORECARD);
                    }
                }
                else if(smGameType == TowerLogic.GAME_MODE_CITY)
                {
                    // cheats
                    if(Game.smCheatsEnabled)
                    {
                        // A cheat picked by a number key in keyEventOccurred is applied on the
                        // next update and then switched off.
                        if(mMapScreen.isCheatEnabled())
                        {
                            mMapScreen.setCheatEnabled(false);
                            
                            int selectedCheat = mMapScreen.getSelectedCheat();
                            
                            if(selectedCheat == MapScreen.CHEAT_PIPELINE)
                            {
                                mMapScreen.updatePipelineValues(true);
                                
                                mMapScreen.updateCursorTileConnected();
                                
                                return EVENT_NONE;
                            }
                            
                            if((selectedCheat == MapScreen.CHEAT_AUTO_TILE_1) || (selectedCheat == MapScreen.CHEAT_AUTO_TILE_2) || (selectedCheat == MapScreen.CHEAT_AUTO_TILE_3))
                            {
                                // Auto-fill only works when the selected grid type is 5; otherwise
                                // the cheat is dropped and the map update below runs as normal.
                                if(mMapScreen.getSelectedGridType() == 5)
                                {
                                    mMapScreen.updateBlockPlacement(); // first do this to update and free values
                                    
                                    if(selectedCheat == MapScreen.CHEAT_AUTO_TILE_1)
                                    {
                                        mMapScreen.autoTileFill(1);
                                    }
                                    else if(selectedCheat == MapScreen.CHEAT_AUTO_TILE_2)
                                    {
                                        mMapScreen.autoTileFill(2);
                                    }
                                    else if(selectedCheat == MapScreen.CHEAT_AUTO_TILE_3)
                                    {
                                        mMapScreen.autoTileFill(3);
                                    }
                                    
                                    // An auto-filled block skips straight to the turn-end scores.
                                    changeGameState(GS_DISTRICT_TURN_END_SCORES);
                                    
                                    return EVENT_NONE;
                                }
                            }
                            else if((selectedCheat == MapScreen.CHEAT_AUTO_SLOT_1) || (selectedCheat == MapScreen.CHEAT_AUTO_SLOT_2) || (selectedCheat == MapScreen.CHEAT_AUTO_SLOT_3))
                            {
                                // Sets the tower type the same way the matching soft keys do, then
                                // reads the cheat again: cheat ids 3, 4 and 5 select auto-tower
                                // levels 1, 2 and 3.
                                switch(mMapScreen.getSliderButton())
                                {
                                    case MapScreen.SLIDER_BUTTON_BUILD_SELECTED:
                                        setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                                        
                                        mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                                        break;
                                        
                                    case MapScreen.SLIDER_BUTTON_UPGRADE_SELECTED:
                                        if(mMapScreen.isShowRedRatio())
                                        {
                                            setTowerType(Tuner.TOWER_TYPE_COMMERCIAL);
                                            
                                            mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_COMMERCIAL);
                                        }
                                        else if(mMapScreen.isShowGreenRatio())
                                        {
                                            setTowerType(Tuner.TOWER_TYPE_SKYSCRAPER);
                                            
                                            mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_SKYSCRAPER);
                                        }
                                        break;
                                        
                                    case MapScreen.SLIDER_BUTTON_REBUILD_SELECTED:
                                        setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                                        
                                        mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                                        
                                        mMapScreen.deleteSlot();
                                        break;
                                }
                                
                                // autofill with selected tower
                                switch(mMapScreen.getSelectedCheat())
                                {
                                    case 3:
                                        mMapScreen.setAutoTowerCheat(1);
                                        break;
                                        
                                    case 4:
                                        mMapScreen.setAutoTowerCheat(2);
                                        break;
                                        
                                    case 5:
                                        mMapScreen.setAutoTowerCheat(3);
                                        break;
                                }
                                
                                // The tower counts as fully built, so slot fill skips the forced
                                // demolition path.
                                mMapScreen.setTowerMaxHeight(true);
                                
                                // autofill the tower
                                mPreviousMapState = mGameState;
                                
                                // The current slot state becomes the value slot fill routes on
                                // when it finishes.
                                changeGameState(GS_DISTRICT_SLOT_FILL);
                                
                                return EVENT_NONE;
                            }
                        }
                    }
                    
                    // MapScreen reports 2 when the current map animation or step has finished; the
                    // chain below only advances on that value.
                    event = mMapScreen.logicUpdate(deltaTime);
                    
                    if(mGameState == GS_DISTRICT_FIRST_TIME_INTRO)
                    {
                        if(mMapScreen.isIntroCompleted())
                        {
                            changeGameState(GS_TUTORIAL_DISTRICT_MAP_SCREEN);
                        }
                    }
                    else if((mGameState == GS_DISTRICT_GRID_SELECTION) && mActionButtonMapTutorial)
                    {
                        // Checked only after an action in grid selection. At most one small
                        // tutorial is chosen, with metro before dirt before grass.
                        mActionButtonMapTutorial = false;
                        
                        if(mMapScreen.isMetroStationTutorial())
                        {
                            changeGameState(GS_TUTORIAL_DISTRICT_MAP_METRO);
                        }
                        else if(mMapScreen.isDirtTileTutorial())
                        {
                            changeGameState(GS_TUTORIAL_DISTRICT_MAP_DIRT);
                        }
                        else if(mMapScreen.isGrassTileTutorial())
                        {
                            changeGameState(GS_TUTORIAL_DISTRICT_MAP_GRASS);
                        }
                    }
                    else if((mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) && mMapScreen.isEnableRatioDebriefingTextBox())
                    {
                        // Once the ratio meter wants its own box, the debriefing box is dropped so
                        // mTextBox takes over updating and drawing.
                        destroyTextBox2();
                    }
                    else if((mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX) && (!mTextBoxHide) && (mTextBox != null) && mMapScreen.isDisableRatioDebriefingTextBox())
                    {
                        // stop updating textbox of ratio meter
                        mTextBoxHide = true;
                        
                        // The hide flag is set first, so this branch does not run again on later
                        // updates.
                        updateTextBoxHide(deltaTime);
                    }
                    
                    if(event == 2)
                    {
                        if(mGameState == GS_DISTRICT_BLOCK_PLACEMENT)
                        {
                            // Placing a block goes through the score multiplier, then the pipeline
                            // slot change, then the new-tile slider.
                            changeGameState(GS_DISTRICT_MULTIPLIER_PLACE_BLOCK);
                        }
                        else if(mGameState == GS_DISTRICT_MULTIPLIER_PLACE_BLOCK)
                        {
                            mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_SLOT_DISAPPEAR);
                            
                            changeGameState(GS_DISTRICT_PIPELINE_CHANGE);
                        }
                        else if(mGameState == GS_DISTRICT_SLOT_FILL)
                        {
                            // A tower that did not reach full height after a build from slot
                            // selection, edit, a chosen demolition or a forced demolition is torn
                            // down through the forced demolition, which leads back into the build
                            // game.
                            if(((mPreviousMapState == GS_DISTRICT_BLOCK_SLOT_SELECTION) || (mPreviousMapState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION) ||
                                (mPreviousMapState == GS_DISTRICT_DEMOLISH_TOWER_CHOICE) || (mPreviousMapState == GS_DISTRICT_DEMOLISH_TOWER_FORCED)) &&
                                !mMapScreen.isTowerMaxHeight())
                            {
                                mMapScreen.initEffects(GS_DISTRICT_DEMOLISH_TOWER_FORCED);
                                
                                changeGameState(GS_DISTRICT_DEMOLISH_TOWER_FORCED);
                                
                                return EVENT_NONE;
                            }
                            
                            // Otherwise the tower info blink follows, and mPreviousMapState is
                            // rewritten to where the blink should lead: slot selection after a new
                            // block, turn-end scores after an edit or chosen rebuild, and for a
                            // forced rebuild turn-end scores only when every slot is filled.
                            if(mPreviousMapState == GS_DISTRICT_BLOCK_SLOT_SELECTION)
                            {
                                changeGameState(GS_DISTRICT_TOWER_INFO_BLINK);
                            }
                            else if(mPreviousMapState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
                            {
                                mPreviousMapState = GS_DISTRICT_TURN_END_SCORES;
                                
                                changeGameState(GS_DISTRICT_TOWER_INFO_BLINK);
                            }
                            else if(mPreviousMapState == GS_DISTRICT_DEMOLISH_TOWER_CHOICE)
                            {
                                mPreviousMapState = GS_DISTRICT_TURN_END_SCORES;
                                
                                changeGameState(GS_DISTRICT_TOWER_INFO_BLINK);
                            }
                            else if(mPreviousMapState == GS_DISTRICT_DEMOLISH_TOWER_FORCED)
                            {
                                if(mMapScreen.mAllTileSlotsFilled)
                                {
                                    mPreviousMapState = GS_DISTRICT_TURN_END_SCORES;
                                }
                                else
                                {
                                    mPreviousMapState = GS_DISTRICT_BLOCK_SLOT_SELECTION;
                                }
                                
                                changeGameState(GS_DISTRICT_TOWER_INFO_BLINK);
                            }
                        }
                        else if((mGameState == GS_DISTRICT_DEMOLISH_TOWER_CHOICE) || (mGameState == GS_DISTRICT_DEMOLISH_TOWER_FORCED))
                        {
                            // Demolition finished: remember where building started so slot fill
                            // can route afterwards, then start a residential build. A chosen
                            // demolition from the new-tile slider returns to slot selection; from
                            // elsewhere the demolition choice itself becomes the marker.
                            if(mGameState == GS_DISTRICT_DEMOLISH_TOWER_CHOICE)
                            {
                                if(mPreviousMapState == GS_DISTRICT_BLOCK_NEW_UI)
                                {
                                    mPreviousMapState = GS_DISTRICT_BLOCK_SLOT_SELECTION;
                                }
                                else
                                {
                                    mPreviousMapState = GS_DISTRICT_DEMOLISH_TOWER_CHOICE;
                                }
                            }
                            
                            if(mGameState == GS_DISTRICT_DEMOLISH_TOWER_FORCED)
                            {
                                mPreviousMapState = GS_DISTRICT_DEMOLISH_TOWER_FORCED;
                            }
                            
                            setTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                            
                            mMapScreen.setLatestTowerType(Tuner.TOWER_TYPE_RESIDENTIAL);
                            
                            changeGameState(GS_DISTRICT_BUILD_MODE);
                            
                            return EVENT_BUILD_GAME;
                        }
                        else if(mGameState == GS_DISTRICT_TOWER_INFO_BLINK)
                        {
                            // When the blue ratio shows, a full set of slots ends the turn;
                            // otherwise the blue meter fills first. Without it the blink goes to
                            // the stored return state.
                            if(mMapScreen.isShowBlueRatio())
                            {
                                if(mMapScreen.mAllTileSlotsFilled)
                                {
                                    changeGameState(GS_DISTRICT_TURN_END_SCORES);
                                }
                                else
                                {
                                    mMapScreen.checkSliderInitAfterBuild();
                                    
                                    mMapScreen.initRatioMeterFill();
                                    changeGameState(GS_DISTRICT_RATIO_METER_BLUE_FILL);
                                }
                            }
                            else
                            {
                                changeGameState(mPreviousMapState);
                            }
                        }
                        else if(mGameState == GS_DISTRICT_DEMOLISH_BLOCK)
                        {
                            changeGameState(GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK);
                        }
                        else if(mGameState == GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK)
                        {
                            changeGameState(GS_DISTRICT_TURN_END_SCORES);
                        }
                        else if(mGameState == GS_DISTRICT_PIPELINE_CHANGE)
                        {
                            // The pipeline change ends either by handing over to the new-tile
                            // slider or, after the slot reappears, by the one-time messages and
                            // back to grid selection.
                            if(mMapScreen.isPipelineChangeOver())
                            {
                                switch(mMapScreen.getPipelineState())
                                {
                                    case MapScreen.PIPELINE_STATE_SLOT_DISAPPEAR:
                                        changeGameState(GS_DISTRICT_BLOCK_NEW_UI);
                                        mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_SLOT_WAIT_TO_MOVE);
                                        break; 
                                        
                                    case MapScreen.PIPELINE_STATE_SLOT_APPEAR:
                                        mMapScreen.mShowOldRatio = false;
                                        mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_NORMAL);
                                        
                                        // display the messages before heading back to map
                                        if((mStatistics[Tuner.STATISTICS_DISTRICT_CONNECTIONS_DONE] == 0) && mMapScreen.isSidesConnected())
                                        {
                                            changeGameState(GS_DISTRICT_CONNECTIONS_READY);
                                        }
                                        else if(mMapScreen.isValueMilestone())
                                        {
                                            changeGameState(GS_DISTRICT_MILESTONE_VALUE);
                                        }
                                        else if(mMapScreen.isPopulationMilestone())
                                        {
                                            changeGameState(GS_DISTRICT_MILESTONE_POPULATION);
                                        }
                                        else
                                        {
                                            changeGameState(GS_DISTRICT_GRID_SELECTION);
                                        }
                                        break;
                                }
                            }
                        }
                        else if((mGameState == GS_DISTRICT_SPOTLIGHT_DARKEN) || (mGameState == GS_DISTRICT_SPOTLIGHT_BRIGHTEN))
                        {
                            // Darkening returns to the stored state; brightening shows any pending
                            // connection or milestone message before grid selection.
                            if(mGameState == GS_DISTRICT_SPOTLIGHT_DARKEN)
                            {
                                changeGameState(mPreviousMapState);
                            }
                            else if(mGameState == GS_DISTRICT_SPOTLIGHT_BRIGHTEN)
                            {   
                                // display the messages before heading back to map
                                if((mStatistics[Tuner.STATISTICS_DISTRICT_CONNECTIONS_DONE] == 0) && mMapScreen.isSidesConnected())
                                {
                                    changeGameState(GS_DISTRICT_CONNECTIONS_READY);
                                }
                                else if(mMapScreen.isValueMilestone())
                                {
                                    changeGameState(GS_DISTRICT_MILESTONE_VALUE);
                                }
                                else if(mMapScreen.isPopulationMilestone())
                                {
                                    changeGameState(GS_DISTRICT_MILESTONE_POPULATION);
                                }
                                else
                                {
                                    if(mMapScreen.isShowBlueRatio())
                                    {
                                        mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_NORMAL);
                                    }
                                    
                                    changeGameState(GS_DISTRICT_GRID_SELECTION);
                                }
                            }
                            
                            // Records the state being left, not the queued one, because mGameState
                            // still holds the spotlight state until the next update.
                            mPreviousMapState = mGameState;
                        }
                        else if(mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX)
                        {
                            mMapScreen.initRatioMeterFill();
                            
                            if(mMapScreen.isShowBlueRatio())
                            {
                                changeGameState(GS_DISTRICT_RATIO_METER_BLUE_FILL);
                            }
                            else
                            {
                                changeGameState(GS_DISTRICT_RATIO_METER_RED_GREEN_FILL);
                            }
                        }
                        else if(mGameState == GS_DISTRICT_RATIO_METER_BLUE_FILL)
                        {
                            // In the debriefing, blue fill moves on to the icon change while a red
                            // or green ratio still shows. Outside it, blue fill followed a build
                            // and returns to the new-tile slider with spotlight darkening as the
                            // next return target.
                            if(smMapDebriefing)
                            {
                                mMapScreen.updateActiveRatioMeter();
                                
                                mMapScreen.mShowOldRatio = false;
                                
                                if(!mMapScreen.isShowRedRatio() && !mMapScreen.isShowGreenRatio())
                                {
                                    changeGameState(GS_DISTRICT_RATIO_METER_FINISHED);
                                }
                                else
                                {
                                    changeGameState(GS_DISTRICT_RATIO_METER_ICON_CHANGE);
                                }
                            }
                            else
                            {
                                mPreviousMapState = GS_DISTRICT_SPOTLIGHT_DARKEN;
                                
                                changeGameState(GS_DISTRICT_BLOCK_NEW_UI);
                            }
                        }
                        else if(mGameState == GS_DISTRICT_RATIO_METER_RED_GREEN_FILL)
                        {
                            // Ratio visibility is read before the meter updates, so an icon change
                            // is shown only when the red or green ratio disappears in this update.
                            boolean wasShowRedRatio = mMapScreen.isShowRedRatio();
                            boolean wasShowGreenRatio = mMapScreen.isShowGreenRatio();
                            
                            mMapScreen.updateActiveRatioMeter();
                            
                            mMapScreen.mShowOldRatio = false;
                            
                            if(wasShowRedRatio && !mMapScreen.isShowRedRatio())
                            {
                                changeGameState(GS_DISTRICT_RATIO_METER_ICON_CHANGE);
                            }
                            else if(wasShowGreenRatio && !mMapScreen.isShowGreenRatio())
                            {
                                changeGameState(GS_DISTRICT_RATIO_METER_ICON_CHANGE);
                            }
                            else
                            {
                                changeGameState(GS_DISTRICT_RATIO_METER_FINISHED);
                            }
                        }
                        else if(mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE)
                        {
                            changeGameState(GS_DISTRICT_RATIO_METER_FINISHED);
                        }
                        else if(mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)
                        {
                            // Waits until updateTextBoxHide has destroyed the ratio box before
                            // leaving the meter.
                            if(mTextBox == null)
                            {
                                if(mMapScreen.isShowBlueRatio())
                                {
                                    // A demolished block skips the pipeline move and goes straight
                                    // back to grid selection; the flag is cleared so the next turn
                                    // starts without it.
                                    if(mMapScreen.mBlockDemolished)
                                    {
                                        mMapScreen.mBlockDemolished = false;
                                        mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_NORMAL);
                                        
                                        changeGameState(GS_DISTRICT_GRID_SELECTION);
                                    }
                                    else
                                    {
                                        mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_MOVE_UP);
                                        changeGameState(GS_DISTRICT_PIPELINE_CHANGE);
                                    }
                                }
                                else
                                {
                                    mMapScreen.mShowOldRatio = false;
                                    
                                    // display the message before heading back to map
                                    if((mStatistics[Tuner.STATISTICS_DISTRICT_CONNECTIONS_DONE] == 0) && mMapScreen.isSidesConnected())
                                    {
                                        changeGameState(GS_DISTRICT_CONNECTIONS_READY);
                                    }
                                    else
                                    {
                                        changeGameState(GS_DISTRICT_GRID_SELECTION);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // The main box only updates while no debriefing box exists. With 16 ms steps it grows
            // over about 21 updates (333 / 16), and an action press makes it full at once.
            if(mTextBox != null && mTextBox2 == null)
            {
                int prevTimer = mTextBoxTimer;
                
                mTextBoxTimer += deltaTime;
                
                if((mKeys & KEY_ACTION_MASK) != 0)
                {
                    mTextBoxTimer = TEXT_BOX_APPEAR_DURATION;
                }
                
                if(mTextBoxTimer >= TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBoxTimer = TEXT_BOX_APPEAR_DURATION;
                    
                    if(prevTimer < TEXT_BOX_APPEAR_DURATION) // update softkeys just once
                    {
                        updateSoftKeys();
                    }
                    
                    // The box only gets time once fully open; a non-null result means it produced
                    // an event this update.
                    int[] textBoxEvents = mTextBox.logicUpdate(deltaTime);
                    
                    if(textBoxEvents != null)
                    {
                        // The box reports through a two-int array. Only a first entry of 0 is
                        // handled, and the second entry is the soft key code compared below; code
                        // 9 is left to the pause handling earlier in this method.
                        if((textBoxEvents[0] == 0) && (textBoxEvents[1] != 9))
                        {
                            if(mGameState == GS_DISTRICT_FIRST_TIME_TEXT_BOX)
                            {
                                mStateAfterTextBox = GS_DISTRICT_FIRST_TIME_INTRO;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN)
                            {
                                // Only the last map tutorial page completes the tutorial; earlier
                                // pages queue the tutorial state again, which advances to the next
                                // page on entry.
                                if(mMapScreen.isLastMapTutorial())
                                {
                                    mSaveMapProgress = true;
                                    
                                    // Except in license mode 4, the first-play flag is cleared, so
                                    // the first-time box and intro are not shown again.
                                    if(Toolkit.getLicenseManager().getLicenseMode() != 4)
                                    {
                                        mGameInstance.setFirstPlayTime(false);
                                    }
                                    
                                    addStatistic(Tuner.STATISTICS_MAP_SCREEN_TUTORIAL);
                                    
                                    mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                }
                                else
                                {
                                    mStateAfterTextBox = GS_TUTORIAL_DISTRICT_MAP_SCREEN;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_METRO)
                            {
                                addStatistic(Tuner.STATISTICS_MAP_SCREEN_METRO_TUTORIAL);
                                
                                mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_DIRT)
                            {
                                addStatistic(Tuner.STATISTICS_MAP_SCREEN_DIRT_TUTORIAL);
                                
                                mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_DISTRICT_MAP_GRASS)
                            {
                                addStatistic(Tuner.STATISTICS_MAP_SCREEN_GRASS_TUTORIAL);
                                
                                mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_DISTRICT_BUILD)
                            {
                                // Finishing the last build tutorial page resets the rating star
                                // types and starts the build; earlier pages reshow the tutorial.
                                if(mMapScreen.isLastBuildTutorial())
                                {
                                    mTowerLogic.resetRatingStarTypes();
                                    
                                    addStatistic(Tuner.STATISTICS_DISTRICT_BUILD_TUTORIAL);
                                    
                                    mStateAfterTextBox = GS_DISTRICT_BUILD_MODE;
                                }
                                else
                                {
                                    mStateAfterTextBox = GS_TUTORIAL_DISTRICT_BUILD;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_QUICK_GAME)
                            {
                                // Completing a mode tutorial is counted and a save is requested,
                                // so the counter that keeps it from showing again is stored.
                                addStatistic(Tuner.STATISTICS_QUICK_GAME_TUTORIAL);
                                
                                mStateAfterTextBox = GS_QUICK_GAME_PLAY;
                                
                                Game.smSaveGameProgress = true;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_TUTORIAL_TIME_ATTACK)
                            {
                                addStatistic(Tuner.STATISTICS_TIME_ATTACK_TUTORIAL);
                                
                                mStateAfterTextBox = GS_TIME_ATTACK_PLAY;
                                
                                Game.smSaveGameProgress = true;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_DISTRICT_CONNECTIONS_READY)
                            {
                                // The connections message is counted so it shows once, then any
                                // value and population milestones follow before grid selection.
                                addStatistic(Tuner.STATISTICS_DISTRICT_CONNECTIONS_DONE);
                                
                                if(mMapScreen.isValueMilestone())
                                {
                                    mStateAfterTextBox = GS_DISTRICT_MILESTONE_VALUE;
                                }
                                else if(mMapScreen.isPopulationMilestone())
                                {
                                    mStateAfterTextBox = GS_DISTRICT_MILESTONE_POPULATION;
                                }
                                else
                                {
                                    mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_DISTRICT_MILESTONE_VALUE)
                            {
                                if(mMapScreen.isPopulationMilestone())
                                {
                                    mStateAfterTextBox = GS_DISTRICT_MILESTONE_POPULATION;
                                }
                                else 
                                {
                                    mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_DISTRICT_MILESTONE_POPULATION)
                            {
                                mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_DISTRICT_RATIO_METER_FINISHED)
                            {
                                // Closing the finished ratio box moves the meter out; the box
                                // itself is hidden and destroyed during that state.
                                changeGameState(GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX);
                            }
                            else if(mGameState == GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION)
                            {
                                // Soft key 2 leads on to the block demolition and 7 back to the
                                // stored slider state; these are the two soft keys updateSoftKeys
                                // gives confirmation boxes.
                                if(textBoxEvents[1] == 2)
                                {
                                    mStateAfterTextBox = GS_DISTRICT_DEMOLISH_BLOCK;
                                }
                                else if(textBoxEvents[1] == 7)
                                {
                                    mStateAfterTextBox = mPreviousMapState;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION)
                            {
                                if(textBoxEvents[1] == 2)
                                {
                                    // Unless the rebuild started from the new-tile slider, edit
                                    // slot selection is stored, so the later demolition routes
                                    // back as an edit.
                                    if(mPreviousMapState != GS_DISTRICT_BLOCK_NEW_UI)
                                    {
                                        mPreviousMapState = GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION;
                                    }
                                    
                                    mStateAfterTextBox = GS_DISTRICT_DEMOLISH_TOWER_CHOICE;
                                }
                                else if(textBoxEvents[1] == 7)
                                {
                                    mStateAfterTextBox = mPreviousMapState;
                                }
                                
                                mTextBoxDisappear = true;
                                
                                return updateTextBoxDisappear(deltaTime);
                            }
                            else if(mGameState == GS_SCORECARD)
                            {
                                // Code 23 replays and 13 leaves, matching the soft keys
                                // updateSoftKeys puts on these scorecards; other codes leave the
                                // box open.
                                if((smGameType == TowerLogic.GAME_MODE_QUICK) || (smGameType == TowerLogic.GAME_MODE_TIME_ATTACK))
                                {
                                    if(textBoxEvents[1] == 23)
                                    {
                                        mResetGameAfterTextBox = true;
                                        
                                        mTextBoxDisappear = true;
                                        
                                        return updateTextBoxDisappear(deltaTime);
                                    }
                                    else if(textBoxEvents[1] == 13)
                                    {
                                        mEventAfterTextBox = EVENT_COMPLETED;
                                        
                                        mTextBoxDisappear = true;
                                        
                                        return updateTextBoxDisappear(deltaTime);
                                    }
                                }
                                else if(smGameType == TowerLogic.GAME_MODE_CITY)
                                {
                                    // The result is handed to the map before leaving: only a
                                    // full-height tower records its population and rating, and
                                    // slot fill then uses the max-height flag to decide whether to
                                    // demolish it again.
                                    if(mTowerLogic.isMaxHeight())
                                    {
                                        mMapScreen.setTowerMaxHeight(true);
                                        
                                        mMapScreen.setLatestTowerPopulation(TowerLogic.getPopulation());
                                        
                                        mMapScreen.setLatestTowerRating(mTowerLogic.getTowerRating());
                                    }
                                    else
                                    {
                                        mMapScreen.setTowerMaxHeight(false);
                                    }                                    
                                    
                                    mEventAfterTextBox = EVENT_MAP_SCREEN;
                                    
                                    mStateAfterTextBox = GS_DISTRICT_SLOT_FILL;
                                    
                                    mTextBoxDisappear = true;
                                    
                                    return updateTextBoxDisappear(deltaTime);
                                }
                            }
                        }
                    }
                }
            }
            
            // The debriefing box follows the same timer and appear rules as the main box, sharing
            // mTextBoxTimer.
            if(mTextBox2 != null)
            {
                int prevTimer = mTextBoxTimer;
                
                mTextBoxTimer += deltaTime;
                
                if((mKeys & KEY_ACTION_MASK) != 0)
                {
                    mTextBoxTimer = TEXT_BOX_APPEAR_DURATION;
                }
                
                if(mTextBoxTimer >= TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBoxTimer = TEXT_BOX_APPEAR_DURATION;
                    
                    if(prevTimer < TEXT_BOX_APPEAR_DURATION) // update softkeys just once
                    {
                        updateSoftKeys();
                    }
                    
                    int[] textBoxEvents = mTextBox2.logicUpdate(deltaTime);
                    
                    if(textBoxEvents != null)
                    {
                        if(textBoxEvents[0] == 0)
                        {
                            // Confirming the scores applies them to the district and stores
                            // GS_DISTRICT_TURN_END as the post-box state; the switch to that state
                            // itself comes from the check at the end of this method when
                            // MapScreen.logicUpdate reports 2.
                            if(mGameState == GS_DISTRICT_TURN_END_SCORES)
                            {
                                mMapScreen.updateDistrictValues();
                                
                                mStateAfterTextBox = GS_DISTRICT_TURN_END;
                            }
                            else if(mGameState == GS_DISTRICT_TURN_END)
                            {
                                mSaveMapProgress = true;
                                // If the ratio meter has anything to animate, the debriefing box
                                // stays for the meter's move inside; otherwise both boxes close
                                // together and the pipeline change or grid selection follows.
                                mMapScreen.initRatioMeterFill();
                                
                                if(mMapScreen.isRatioMeterFill() || mMapScreen.isRatioMeterIconChange())
                                {
                                    changeGameState(GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX);
                                }
                                else
                                {
                                    mTextBoxDisappear = true;
                                    
                                    mDestroyBothBoxes = true;
                                    
                                    mMapScreen.mShowOldRatio = false;
                                    
                                    // With a blue ratio maximum of 3 or less, ratio drawing on the
                                    // slots is switched off.
                                    if(mMapScreen.getBlueRatioMax() <= 3)
                                    {
                                        mMapScreen.setSlotsRatioDrawing(false);
                                    }
                                    
                                    if(mMapScreen.isShowBlueRatio())
                                    {
                                        if(mMapScreen.mBlockDemolished)
                                        {
                                            mMapScreen.mBlockDemolished = false; // reset variable again
                                            
                                            mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_NORMAL);
                                            
                                            mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                        }
                                        else
                                        {
                                            mMapScreen.setPipelineState(MapScreen.PIPELINE_STATE_MOVE_UP);
                                            
                                            mStateAfterTextBox = GS_DISTRICT_PIPELINE_CHANGE;
                                        }
                                    }
                                    else
                                    {
                                        mMapScreen.mShowOldRatio = false;
                                        
                                        mStateAfterTextBox = GS_DISTRICT_GRID_SELECTION;
                                    }
                                    
                                    return updateTextBoxDisappear(deltaTime);
                                }
                            }
                        }
                    }
                }
            }            
            
            // In the score state the map updates only once the box is fully open; its 2 result
            // moves on to turn end.
            if((mGameState == GS_DISTRICT_TURN_END_SCORES) && (mTextBoxTimer >= TEXT_BOX_APPEAR_DURATION))
            {
                if(mMapScreen.logicUpdate(deltaTime) == 2)
                {
                    changeGameState(GS_DISTRICT_TURN_END);
                }
            }
        }
        
        return EVENT_NONE;
    }
    
    /**
     * Finishes removing the ratio meter box. The hide animation counts as finished at once, and
     * only the move outside state destroys the box and clears the flag.
     */
    private void updateTextBoxHide(int deltaTime)
    {
        boolean animFinished;
        
        animFinished = true;
        
        if(animFinished)
        {
            // at this state if anim is finished then text box was fully deleted
            if(mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)
            {
                destroyTextBox();
                
                mTextBoxHide = false;
            }
        }
    }
    
    /**
     * Closes the answered box, or both boxes, queues mStateAfterTextBox and returns the stored
     * post-box event. With a replay pending, resetBuildGame and playGame run after the queue call,
     * so playGame's tutorial or play state overwrites the queued one.
     */
    private int updateTextBoxDisappear(int deltaTime)
    {
        int event = EVENT_NONE;
        boolean animFinished;
        
        animFinished = true;
        
        if(animFinished)
        {
            mTextBoxDisappear = false;
            
            if(mDestroyBothBoxes)
            {
                mDestroyBothBoxes = false;
                
                destroyTextBox();
                destroyTextBox2();
            }
            else
            {
                destroyTextBox();
            }
            
            changeGameState(mStateAfterTextBox);
            
            if(mResetGameAfterTextBox)
            {
                resetBuildGame();
                playGame();
            }
            
            if(mEventAfterTextBox != EVENT_NONE)
            {
                event = mEventAfterTextBox;
            }
        }
        
        return event;
    }
    
    /**
     * Called by the box builders so flags left by the previous box don't carry over to the new
     * one.
     */
    private void resetTextBoxValues()
    {
        mTextBoxHide = false;
        mTextBoxDisappear = false;
        mResetGameAfterTextBox = false;
        mEventAfterTextBox = EVENT_NONE;
    }

    private void updateTextBoxAnimations(int deltaTime)
    {

    }
    
    private void setTextBoxAnimationsToFinish()
    {

    }
    

    /**
     * Turns held key bits into actions for the current state. In play states only the action key
     * matters and drops a block. In district cursor and slider states at most one key acts per
     * update, and only while the cursor or slider is not already moving. Each handled key clears
     * its bit when its pending flag is set, so one press gives one step.
     */
    private void updateKeys()
    {
        if(((smGameType == TowerLogic.GAME_MODE_QUICK) && (mGameState == GS_QUICK_GAME_PLAY)) ||     // in game
           ((smGameType == TowerLogic.GAME_MODE_TIME_ATTACK) && (mGameState == GS_TIME_ATTACK_PLAY)) ||          // in game
           ((smGameType == TowerLogic.GAME_MODE_CITY) && (mGameState == GS_DISTRICT_BUILD_MODE)))                // in game
        {            
            if((mKeys & KEY_ACTION_MASK) != 0)
            {
                mTowerLogic.dropBlock();
                
                if(mActionKey)
                {
                    mActionKey = false;
                    mKeys &= ~KEY_ACTION_MASK;
                }
            }
        }
        else if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            if((mGameState == GS_DISTRICT_GRID_SELECTION) ||
               (mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION) ||
               (mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION))
            {
                // Directions 1 to 4 are up, down, left and right; they go to the grid cursor in
                // grid selection and to the slot cursor in the slot states.
                if(mMapScreen.getCursorDirection() == 0)
                {
                    if((mKeys & KEY_UP_MASK) != 0)
                    {
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mMapScreen.setGridCursorDirection(1);
                        }
                        else
                        {
                            mMapScreen.setSlotCursorDirection(1);
                        }
                        
                        if(mUpKey)
                        {
                            mUpKey = false;
                            mKeys &= ~KEY_UP_MASK;
                        }
                    }
                    else if((mKeys & KEY_DOWN_MASK) != 0)
                    {
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mMapScreen.setGridCursorDirection(2);
                        }
                        else
                        {
                            mMapScreen.setSlotCursorDirection(2);
                        }
                        
                        if(mDownKey)
                        {
                            mDownKey = false;
                            mKeys &= ~KEY_DOWN_MASK;
                        }
                    }
                    else if((mKeys & KEY_LEFT_MASK) != 0)
                    {
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mMapScreen.setGridCursorDirection(3);
                        }
                        else
                        {
                            mMapScreen.setSlotCursorDirection(3);
                        }
                        
                        if(mLeftKey)
                        {
                            mLeftKey = false;
                            mKeys &= ~KEY_LEFT_MASK;
                        }
                    }
                    else if((mKeys & KEY_RIGHT_MASK) != 0)
                    {
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mMapScreen.setGridCursorDirection(4);
                        }
                        else
                        {
                            mMapScreen.setSlotCursorDirection(4);
                        }
                        
                        if(mRightKey)
                        {
                            mRightKey = false;
                            mKeys &= ~KEY_RIGHT_MASK;
                        }
                    }
                    else if((mKeys & KEY_ACTION_MASK) != 0)
                    {
                        mActionButton = true;
                        
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mActionButtonMapTutorial = true;
                        }
                        
                        if(mActionKey)
                        {
                            mActionKey = false;
                            mKeys &= ~KEY_ACTION_MASK;
                        }
                    }
                }
            }
            else if(mGameState == GS_DISTRICT_BLOCK_NEW_UI)
            {
                if(mMapScreen.getSliderDirection() == 0)
                {
                    // Up and down are swallowed in the slider so their bits don't stay set.
                    if((mKeys & KEY_UP_MASK) != 0)
                    {
                        if(mUpKey)
                        {
                            mUpKey = false;
                            mKeys &= ~KEY_UP_MASK;
                        }
                    }
                    else if((mKeys & KEY_DOWN_MASK) != 0)
                    {
                        if(mDownKey)
                        {
                            mDownKey = false;
                            mKeys &= ~KEY_DOWN_MASK;
                        }
                    }
                    else if((mKeys & KEY_LEFT_MASK) != 0)
                    {
                        mMapScreen.setNewTileSliderDirection(3);
                        
                        if(mLeftKey)
                        {
                            mLeftKey = false;
                            mKeys &= ~KEY_LEFT_MASK;
                        }
                    }
                    else if((mKeys & KEY_RIGHT_MASK) != 0)
                    {
                        mMapScreen.setNewTileSliderDirection(4);
                        
                        if(mRightKey)
                        {
                            mRightKey = false;
                            mKeys &= ~KEY_RIGHT_MASK;
                        }
                    }
                    else if((mKeys & KEY_ACTION_MASK) != 0)
                    {
                        mActionButton = true;
                        
                        if(mActionKey)
                        {
                            mActionKey = false;
                            mKeys &= ~KEY_ACTION_MASK;
                        }
                    }
                }
            }
            else if(mGameState == GS_DISTRICT_BLOCK_OLD_UI)
            {
                if(mMapScreen.getSliderDirection() == 0)
                {
                    if((mKeys & KEY_UP_MASK) != 0)
                    {
                        if(mUpKey)
                        {
                            mUpKey = false;
                            mKeys &= ~KEY_UP_MASK;
                        }
                    }
                    else if((mKeys & KEY_DOWN_MASK) != 0)
                    {
                        if(mDownKey)
                        {
                            mDownKey = false;
                            mKeys &= ~KEY_DOWN_MASK;
                        }
                    }
                    else if((mKeys & KEY_LEFT_MASK) != 0)
                    {
                        mMapScreen.setOldTileSliderDirection(3);
                        
                        if(mLeftKey)
                        {
                            mLeftKey = false;
                            mKeys &= ~KEY_LEFT_MASK;
                        }
                    }
                    else if((mKeys & KEY_RIGHT_MASK) != 0)
                    {
                        mMapScreen.setOldTileSliderDirection(4);
                        
                        if(mRightKey)
                        {
                            mRightKey = false;
                            mKeys &= ~KEY_RIGHT_MASK;
                        }
                    }
                    else if((mKeys & KEY_ACTION_MASK) != 0)
                    {
                        mActionButton = true;
                        
                        if(mActionKey)
                        {
                            mActionKey = false;
                            mKeys &= ~KEY_ACTION_MASK;
                        }
                    }
                }
            }
            else if(mGameState == GS_DISTRICT_FIRST_TIME_INTRO)
            {
                // In the intro, the scorecard and the mode scorecards, the action key only counts
                // when soft key slot 1 holds the code that state expects.
                if((mKeys & KEY_ACTION_MASK) != 0)
                {
                    // only this softkey activates the action by key code
                    if(Toolkit.getSoftKey(1) == 14)
                    {
                        mActionButton = true;
                    }
                    
                    if(mActionKey)
                    {
                        mActionKey = false;
                        mKeys &= ~KEY_ACTION_MASK;
                    }
                }
            }
            else if(mGameState == GS_SCORECARD)
            {
                if((mKeys & KEY_ACTION_MASK) != 0)
                {
                    // only this softkey activates the action by key code
                    if(Toolkit.getSoftKey(1) == 1)
                    {
                        mActionButton = true;
                    }
                    
                    if(mActionKey)
                    {
                        mActionKey = false;
                        mKeys &= ~KEY_ACTION_MASK;
                    }
                }
            }
        }
        else if(((smGameType == TowerLogic.GAME_MODE_QUICK) || (smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)))
        {
            if(mGameState == GS_SCORECARD)
            {
                if((mKeys & KEY_ACTION_MASK) != 0)
                {
                    // only this softkey activates the action by key code
                    if(Toolkit.getSoftKey(1) == 23)
                    {
                        mActionButton = true;
                    }
                    
                    if(mActionKey)
                    {
                        mActionKey = false;
                        mKeys &= ~KEY_ACTION_MASK;
                    }
                }
            }
        }        
    }
    
    // Title background
    public void loadMenuAnimations()
    {
        // Kept in a static, so updateMenuBackground and drawMenuBackground work without an engine
        // instance once it is loaded.
        smTitleBackground = new SpriteObject(DavinciUtilities.loadAnimation(327684, true));
        smTitleBackground.setAnimation(0, -1, false);
    }
    
    public static void updateMenuBackground(int deltaTime)
    {
        if(smTitleBackground != null)
        {
            smTitleBackground.logicUpdate(deltaTime);
        }
    }
    
    /**
     * Returns true only when the background was drawn, centred on screen, for example at 120, 160
     * on a 240 by 320 screen.
     */
    public static boolean drawMenuBackground(Graphics g)
    {
        boolean transparent;
        
        if(smTitleBackground != null)
        {
            smTitleBackground.draw(g, (Toolkit.getScreenWidth() >> 1), (Toolkit.getScreenHeight() >> 1));
            
            transparent = true;
        }
        else
        {
            transparent = false;
        }
        
        return transparent;
    }
    
    /**
     * In play states a press drops a block unless a soft key arrived in the same frame, and the
     * press is always cleared. In the map selection states the tap goes to MapScreen, which says
     * whether it should act like the action key; the press is only cleared once it has been used.
     */
    private void updatePointer()
    {
        if(((smGameType == TowerLogic.GAME_MODE_QUICK) && (mGameState == GS_QUICK_GAME_PLAY)) ||     // in game
           ((smGameType == TowerLogic.GAME_MODE_TIME_ATTACK) && (mGameState == GS_TIME_ATTACK_PLAY)) ||    // in game
           ((smGameType == TowerLogic.GAME_MODE_CITY) && (mGameState == GS_DISTRICT_BUILD_MODE)))   // in game
        {
            if(mPointerPressed)
            {
                if(mPressedSK == -1) // this ensures the softkey has not been pressed
                {
                    mTowerLogic.dropBlock();
                }
            }
            
            // Always reset pointer data
            resetPointer();
        }
        else if(((mGameState == GS_DISTRICT_GRID_SELECTION) || (mGameState == GS_DISTRICT_BLOCK_NEW_UI) || 
                (mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION) || (mGameState == GS_DISTRICT_BLOCK_OLD_UI) ||
                (mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)))
        {
            if(mPointerPressed)
            {
                if(mPressedSK == -1) // this ensures the softkey has not been pressed
                {
                    // transmit coordinates to map screen
                    boolean action = mMapScreen.pointerEvent(mPointerX, mPointerY);
                    
                    resetPointer();
                    
                    if(action)
                    {
                        mActionButton = true;
                        
                        if(mGameState == GS_DISTRICT_GRID_SELECTION)
                        {
                            mActionButtonMapTutorial = true;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Clears to white, then draws either the tower build game with its HUD or the map screen,
     * followed by the text boxes, the debriefing numbers and the ratio meter on top. The box
     * background grows with mTextBoxTimer and the text only appears once the box is fully grown
     * and not closing.
     */
    public void doDraw(Graphics g)
    {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        int SCREEN_HEIGHT = Toolkit.getScreenHeight();
        IRenderingPlatform renderPlatform = Toolkit.getRenderingPlatform();
        
        renderPlatform.setFiltering(2, false);
        
        renderPlatform.setColor(0xFFFFFF);
        renderPlatform.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        
        if(smGameType == TowerLogic.GAME_MODE_CITY) // note the use of overlapping hud and dialogs 
        {
            // During the build tutorial only the HUD part for the current step is drawn, and only
            // while MapScreen says that element is showing: rating, height, lives, then
            // population.
            if(mGameState == GS_TUTORIAL_DISTRICT_BUILD)
            {
                mTowerLogic.doDraw(g);
                
                switch(mMapScreen.getBuildTutorialStep())
                {
                    case 0:
                        if(mMapScreen.isShowHudElement())
                        {
                            mTowerLogic.drawRatingHud(g);
                        }
                        break;
                        
                    case 1:
                        if(mMapScreen.isShowHudElement())
                        {
                            drawTowerHeightHud(g);
                        }
                        
                        break;
                        
                    case 2:
                        if(mMapScreen.isShowHudElement())
                        {
                            drawLivesHud(g);
                        }
                        
                        break;
                        
                    case 3:
                        if(mMapScreen.isShowHudElement())
                        {
                            drawPopulationHud(g);
                        }
                        break;
                }
            }
            else if((mGameState == GS_DISTRICT_BUILD_MODE) || (mGameState == GS_SCORECARD_PAUSE) || (mGameState == GS_SCORECARD))
            {
                mTowerLogic.doDraw(g);
                
                // Draw own HUD
                drawHud(g);
                
                mTowerLogic.drawComboHud(g);
            }
            else
            {
                mMapScreen.doDraw(g);
            }
        }
        else    // quick game and time attack
        {
            mTowerLogic.doDraw(g);
            
            // Draw own HUD
            drawHud(g);
            
            mTowerLogic.drawComboHud(g);
            
        }
        
        if((smGameType == TowerLogic.GAME_MODE_CITY) && ((mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) || (smMapDebriefing && (mGameState == GS_DISTRICT_RATIO_METER_BLUE_FILL)) || (mGameState == GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) ||
                (mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE) || (mGameState == GS_DISTRICT_RATIO_METER_FINISHED) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)))
        {
            mMapScreen.drawRatioIconBase(g); // this is here to be drawn after build game
        }
        
        int x;
        int y;
        
        // NOTE: Upcoming lines are used to draw dialogs on top of builder game

        // Draw text box (core code)
        if(mTextBox != null && mTextBox2 == null)
        {
            int boxWidth = mTextBox.getWidth();
            int boxHeight = mTextBox.getHeight();
            // Example: a 200 by 100 box with the timer at 111 draws a 66 by 33 background, centred
            // in the final box by drawTextBoxBackground.
            int width = (mTextBox.getWidth() * mTextBoxTimer) / TEXT_BOX_APPEAR_DURATION;
            int height = (mTextBox.getHeight() * mTextBoxTimer) / TEXT_BOX_APPEAR_DURATION;
            
            x = mTextBoxX;
            y = mTextBoxY;
            
            if((mGameState == GS_DISTRICT_RATIO_METER_FINISHED) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) || (mGameState == GS_DISTRICT_RATIO_METER_BLUE_FILL) || (mGameState == GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) ||
                    (mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX))
            {
                height += 0;
                
                drawTextBoxBackground(g, boxWidth, boxHeight, width, height);
            }
            else
            {
                drawTextBoxBackground(g, boxWidth, boxHeight, width, height);
            }
            
            if(mTextBoxTimer >= TEXT_BOX_APPEAR_DURATION && !mTextBoxDisappear)
            {
                if((mGameState >= GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) && (mGameState <= GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX))
                {
                    if(mMapScreen.isEnableRatioDebriefingTextBox()) // only draw the correct text box in ratio meter animation
                    {
                        mTextBox.doDraw(g, x, y);
                    }
                }
                else
                {
                    mTextBox.doDraw(g, x, y);
                }
            }
        }
        
        if(mTextBox2 != null)
        {
            int boxWidth = mTextBox2.getWidth();
            // The gradient is laid out for a box 40 px shorter than the menu, and the visible part
            // grows to the menu height less 70; for a 200 px tall box that is 130 px visible,
            // starting 15 px below mTextBoxY.
            int boxHeight = mTextBox2.getHeight() - 40;
            int width = ((mTextBox2.getWidth() * mTextBoxTimer) / TEXT_BOX_APPEAR_DURATION) + 0;
            int height = (mTextBox2.getHeight() * mTextBoxTimer) / TEXT_BOX_APPEAR_DURATION - 70;
            
            drawTextBoxBackground(g, boxWidth, boxHeight, width, height);
            
            if(mTextBoxTimer >= TEXT_BOX_APPEAR_DURATION && !mTextBoxDisappear)
            {
                mTextBox2.doDraw(g, mTextBoxX, mTextBoxY);
            }
        }
        
        // NOTE: Upcoming function only draws on top of map layer (and the ratio meter show up/down animation)
        
        if(mDebriefingTextCount)
        {
            // Only for the non-scrolling debriefing box once fully open; the numbers are painted
            // over its empty item lines.
            if(((mGameState == GS_DISTRICT_TURN_END_SCORES) || (mGameState == GS_DISTRICT_TURN_END) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX)) && (mTextBox2 != null) && (mTextBoxTimer == TEXT_BOX_APPEAR_DURATION))
            {
                int scoreChange = 0;
                int populationChange = 0;
                
                if(mGameState == GS_DISTRICT_TURN_END_SCORES)
                {
                    scoreChange = mMapScreen.getScoreChange();
                    populationChange = mMapScreen.getPopulationChange();
                }
                
                x = mTextBoxX + (mTextBox2.getWidth() >> 1);
                // Example with the item area ending at 300 and a 12 px font: 300 - 30 = 270, four
                // steps of 20 px reach 190, plus 24 gives 214 for the score label; its value goes
                // at 226, the population label at 238 and its value at 250.
                y = (mTextBox2.getY() + mTextBox2.getItemAreaY() + mTextBox2.getItemAreaHeight()) - 30;
                
                int fontHeight = smHudSmallImageFont.getHeight();
                int linePadding = 8;
                
                y -= (fontHeight + linePadding);
                y -= (fontHeight + linePadding);
                y -= (fontHeight + linePadding);
                y -= (fontHeight + linePadding);
                y += 24;
                
                smHudSmallImageFont.drawString(g, mDistrictDebriefingScoreText, x, y, (Graphics.HCENTER | Graphics.TOP));
                y += fontHeight;
                
                if(mGameState == GS_DISTRICT_TURN_END_SCORES)
                {
                    // Positive changes get a plus sign and zero or negatives print as they are, so
                    // 15 becomes +15 and -3 stays -3.
                    if(scoreChange > 0)
                    {
                        mStringBuffer.append(mPlusText);
                        mStringBuffer.append(scoreChange);
                    }
                    else
                    {
                        mStringBuffer.append(scoreChange);
                    }
                    
                    smHudSmallImageFont.drawString(g, mStringBuffer.toString(), x, y, (Graphics.HCENTER | Graphics.TOP));
                    mStringBuffer.delete(0, mStringBuffer.length());
                }
                else
                {
                    // Outside the score state both values print as zero.
                    smHudSmallImageFont.drawString(g, mZeroText, x, y, (Graphics.HCENTER | Graphics.TOP));
                }
                
                y += fontHeight;
                smHudSmallImageFont.drawString(g, mDistrictDebriefingPopulationText, x, y, (Graphics.HCENTER | Graphics.TOP));
                y += fontHeight;
                
                if(mGameState == GS_DISTRICT_TURN_END_SCORES)
                {
                    if(populationChange > 0)
                    {
                        mStringBuffer.append(mPlusText);
                        mStringBuffer.append(populationChange);
                    }
                    else
                    {
                        mStringBuffer.append(populationChange);
                    }
                    
                    smHudSmallImageFont.drawString(g, mStringBuffer.toString(), x, y, (Graphics.HCENTER | Graphics.TOP));
                    mStringBuffer.delete(0, mStringBuffer.length());
                }
                else
                {
                    smHudSmallImageFont.drawString(g, mZeroText, x, y, (Graphics.HCENTER | Graphics.TOP));
                }
            }
        }
        
        if((smGameType == TowerLogic.GAME_MODE_CITY) && ((mGameState == GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX) || smMapDebriefing && (mGameState == GS_DISTRICT_RATIO_METER_BLUE_FILL) || (mGameState == GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) ||
                (mGameState == GS_DISTRICT_RATIO_METER_ICON_CHANGE) || (mGameState == GS_DISTRICT_RATIO_METER_FINISHED) || (mGameState == GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)))
        {
            mMapScreen.drawRatioMeter(g, mGameState); // this is the actual ratio meter drawing
        }
    }
    
    /**
     * Builds the results box for the current mode unless one is already open: city shows rating
     * and population, time attack height and checkpoint, and quick game height, population and
     * checkpoint.
     */
    public void initScoreCard()
    {
        if(mTextBox == null)
        {
            if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_CITY)
            {
                System.out.println("Dana check population 4444");
                createMapBuildResultsTextBox(mTowerLogic.getTowerRating(), TowerLogic.getPopulation());
            }
            else if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK)
            {
                createTimeAttackResultsTextBox(mTowerLogic.getTowerHeight(), mTowerLogic.getCheckpoint());
            }
            else
            {
                createQuickGameResultsTextBox(mTowerLogic.getTowerHeight(), TowerLogic.getPopulation(), mTowerLogic.getCheckpoint());
            }
        }
    }
    
    /**
     * Four items alternate label and number. The box is 90% of screen width, sized to its
     * preferred height within 80% of the height above the soft keys, then centred on the full
     * screen height. Example: 240 by 320 with a 20 px soft key area gives a 216 px wide box at x
     * 12, limited to 240 px high.
     */
    private void createTimeAttackResultsTextBox(int towerHeight, int checkpoint)
    {
        // Create Text Box
        destroyTextBox();
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        mTextBox.setScreen(1, 4, 3);
        mTextBox.setStyle(2);
        
        mTextBox.setItemDvc(0, 1, mTowerHeightText, null, 0);
        
        mStringBuffer.append(towerHeight);
        mTextBox.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        mTextBox.setItemDvc(2, 1, mCheckpointReachedText, null, 0);
        
        mStringBuffer.append(checkpoint);
        mTextBox.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox.setTextLineFonts(mTimeAttackResultsLineFonts);
        }
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        int height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
        
        mTextBox.setSize(maxWidth, height);
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    /**
     * Same layout as the time attack box with population added as a third label and number pair,
     * six items in all.
     */
    private void createQuickGameResultsTextBox(int towerHeight, int population, int checkpoint)
    {
        // Create Text Box
        destroyTextBox();
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        mTextBox.setScreen(1, 6, 3);
        mTextBox.setStyle(2);
        
        mTextBox.setItemDvc(0, 1, mTowerHeightText, null, 0);
        
        mStringBuffer.append(towerHeight);
        mTextBox.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        mTextBox.setItemDvc(2, 1, mPopulationText, null, 0);
        
        mStringBuffer.append(population);
        mTextBox.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        mTextBox.setItemDvc(4, 1, mCheckpointReachedText, null, 0);
        
        mStringBuffer.append(checkpoint);
        mTextBox.setItemDvc(5, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox.setTextLineFonts(mQuickGameResultsLineFonts);
        }
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        int height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
        
        mTextBox.setSize(maxWidth, height);
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    /**
     * A full-height tower shows rating and population as two label and number pairs; otherwise a
     * single failure line is shown without per-line fonts.
     */
    private void createMapBuildResultsTextBox(int rating, int population)
    {
        // Create Text Box
        destroyTextBox();
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        
        if(mTowerLogic.isMaxHeight())
        {
            mTextBox.setScreen(1, 4, 3);
            mTextBox.setStyle(2);
            
            mTextBox.setItemDvc(0, 1, mRatingText, null, 0);
            
            mStringBuffer.append(rating);
            mTextBox.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
            mStringBuffer.delete(0, mStringBuffer.length());
            
            mTextBox.setItemDvc(2, 1, mPopulationText, null, 0);
            
            mStringBuffer.append(population);
            mTextBox.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
            mStringBuffer.delete(0, mStringBuffer.length());
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                mTextBox.setTextLineFonts(mMapBuildResultsLineFonts);
            }
        }
        else
        {
            mTextBox.setScreen(1, 1, 3);
            mTextBox.setStyle(2);
            
            mTextBox.setItemDvc(0, 1, mBuildFailedText, null, 0);
        }
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        int height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
        
        mTextBox.setSize(maxWidth, height);
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // Textbox method for first time map dialog
    private void createFirstTimeTextBox()
    {
        // Create Text Box
        destroyTextBox();
        // Same sizing as the results boxes, but one pixel is kept for the border and the preferred
        // height is clamped to the limit.
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        mTextBox.setScreen(1, 1, 3);
        mTextBox.setStyle(2);
        
        mTextBox.setItemDvc(0, 1, mDistrictFirstTimeText, null, 0);
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox.setTextLineFonts(mMapFirstTimeLineFonts);
        }
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int borderHeight = 1;
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        
        maxHeight -= borderHeight;
        
        int height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
        
        if(height > maxHeight)
        {
            height = maxHeight;
        }
        
        mTextBox.setSize(maxWidth, height);
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // this is to simulate a textbox and check whether the debriefing textbox would need scrolling
    private void simulateMapDebriefingTextBox()
    {
        // Create Text Box
        mTextBox2 = new MenuObject();
        // Builds the six-item debriefing layout with empty value lines only to measure it at the
        // size the real box would get, records whether it needs scrolling and throws it away. Runs
        // once, at the end of map loading.
        mTextBox2.setScreen(1, 6, 3);
        mTextBox2.setStyle(2);
        
        mTextBox2.setItemDvc(0, 1, mDistrictDebriefingText, null, 0);
        
        mStringBuffer.append("");
        mTextBox2.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
        mTextBox2.setItemDvc(2, 1, mStringBuffer.toString(), null, 0);
        mTextBox2.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
        mTextBox2.setItemDvc(4, 1, mStringBuffer.toString(), null, 0);
        mTextBox2.setItemDvc(5, 1, mStringBuffer.toString(), null, 0);
        mStringBuffer.delete(0, mStringBuffer.length());
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox2.setTextLineFonts(mMapDebriefingLineFonts);
        }
        
        int cutScreenHeight = Toolkit.getScreenHeight();
        
        int marginFromTop = mMapScreen.getPopulationHudHeightFromTop();
        
        cutScreenHeight -= marginFromTop;
        
        int borderHeight = 2;
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = cutScreenHeight;
        
        maxHeight -= borderHeight;
        
        int height = mTextBox2.getPreferredHeight(maxWidth, maxHeight);
        
        if(height > maxHeight)
        {
            height = maxHeight;
        }
        
        mTextBox2.setSize(maxWidth, height);
        
        // A box that fits keeps six items and has its numbers drawn by doDraw; a scrolling one
        // must carry the numbers as items, which createMapDebriefingTextBox does with seven.
        if(mTextBox2.isScrollableTextBox())
        {
            mDebriefingTextCount = false;
        }
        else
        {
            mDebriefingTextCount = true;
        }
        
        destroyTextBox2();
    }
    
    // Textbox method for map debriefing
    private void createMapDebriefingTextBox()
    {
        // Create Text Box
        destroyTextBox2();
        // Height is limited to the screen below the population HUD less two border pixels, and the
        // box sits against the bottom edge, raised by the soft key area only in the non-scrolling
        // layout. Example: a 320 px screen, HUD at 60 and preferred height 200 put it at y 120, or
        // 100 with a 20 px soft key area.
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox2 = new MenuObject();
        
        if(mDebriefingTextCount)
        {
            mTextBox2.setScreen(1, 6, 3);
        }
        else
        {
            mTextBox2.setScreen(1, 7, 3);
        }
        
        mTextBox2.setStyle(2);
        
        mTextBox2.setItemDvc(0, 1, mDistrictDebriefingText, null, 0);
        
        mStringBuffer.append("");
        mTextBox2.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
        
        if(mDebriefingTextCount)
        {
            mTextBox2.setItemDvc(2, 1, mStringBuffer.toString(), null, 0);
            mTextBox2.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
            mTextBox2.setItemDvc(4, 1, mStringBuffer.toString(), null, 0);
            mTextBox2.setItemDvc(5, 1, mStringBuffer.toString(), null, 0);
        }
        
        mStringBuffer.delete(0, mStringBuffer.length());
        
        // Scrolling layout: item 2 is the score label, 3 the signed score change, 4 a blank line,
        // 5 the population label and 6 the signed population change.
        if(!mDebriefingTextCount)
        {
            int scoreChange = mMapScreen.getScoreChange();
            int populationChange = mMapScreen.getPopulationChange();
            
            mTextBox2.setItemDvc(2, 1, mDistrictDebriefingScoreText, null, 0);
            
            if(scoreChange > 0)
            {
                mStringBuffer.append(mPlusText);
                mStringBuffer.append(scoreChange);
                mTextBox2.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
                mStringBuffer.delete(0, mStringBuffer.length());
            }
            else
            {
                mStringBuffer.append(scoreChange);
                mTextBox2.setItemDvc(3, 1, mStringBuffer.toString(), null, 0);
                mStringBuffer.delete(0, mStringBuffer.length());
            }
            
            mStringBuffer.append("");
            mTextBox2.setItemDvc(4, 1, mStringBuffer.toString(), null, 0);
            mStringBuffer.delete(0, mStringBuffer.length());
            
            mTextBox2.setItemDvc(5, 1, mDistrictDebriefingPopulationText, null, 0);
            
            if(populationChange > 0)
            {
                mStringBuffer.append(mPlusText);
                mStringBuffer.append(populationChange);
                mTextBox2.setItemDvc(6, 1, mStringBuffer.toString(), null, 0);
                mStringBuffer.delete(0, mStringBuffer.length());
            }
            else
            {
                mStringBuffer.append(populationChange);
                mTextBox2.setItemDvc(6, 1, mStringBuffer.toString(), null, 0);
                mStringBuffer.delete(0, mStringBuffer.length());
            }
        }
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox2.setTextLineFonts(mMapDebriefingLineFonts);
        }
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        
        int cutScreenHeight = screenHeight;
        
        int marginFromTop = mMapScreen.getPopulationHudHeightFromTop();
        
        cutScreenHeight -= marginFromTop;
        
        int borderHeight = 2;
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = cutScreenHeight;
        
        maxHeight -= borderHeight;
        
        int height = mTextBox2.getPreferredHeight(maxWidth, maxHeight);
        
        if(height > maxHeight)
        {
            height = maxHeight;
        }
        
        mTextBox2.setSize(maxWidth, height);
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        mTextBoxY = screenHeight - height;
        
        if(mDebriefingTextCount)
        {
            mTextBoxY -= Toolkit.getSoftKeyAreaHeight();
        }
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // Textbox method for map debriefing ratio meter
    private void createMapDebriefingRatioTextBox()
    {
        // Create Text Box
        destroyTextBox();
        // This box keeps the text box flags and the mTextBoxX and mTextBoxY set by
        // createMapDebriefingTextBox, so it must be built after that box; MapScreen gets that
        // position to centre the meter.
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        
        int ratioHeight = Math.abs(mMapScreen.getDebriefingBuildIconOffsetY() << 1);
        int textRows = 0;
        int fontHeight = smHudSmallImageFont.getHeight();
        
        // Counts the font lines needed to cover twice the icon offset, rounding up. Example: an
        // offset of -25 gives 50 px; with a 12 px font that is 5 rows, so the box gets 7 items:
        // the text, then six empty lines.
        while(ratioHeight > 0)
        {
            ratioHeight -= fontHeight;
            textRows++;
        }
        
        mTextBox.setScreen(1, (textRows + 2), 3);
        mTextBox.setStyle(2);
        
        mTextBox.setItemDvc(0, 1, mDistrictDebriefingText, null, 0);
        
        mStringBuffer.append("");
        mTextBox.setItemDvc(1, 1, mStringBuffer.toString(), null, 0);
        
        for(int i = 2; i <= ((textRows - 1) + 2); i++)
        {
            mTextBox.setItemDvc(i, 1, mStringBuffer.toString(), null, 0);
        }
        
        mStringBuffer.delete(0, mStringBuffer.length());
        
        if(DCDistrict.USE_GRAPHICAL_FONT)
        {
            mTextBox.setTextLineFonts(mMapDebriefingLineFonts);
        }
        
        // Height is limited to 90% of the screen less two soft key heights.
        int screenHeight = Toolkit.getScreenHeight() - (Toolkit.getSoftKeyAreaHeight() << 1);
        
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 9) / 10;
        int height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
        
        mTextBox.setSize(maxWidth, height);
        mTextBox.setVisible();
        mMapScreen.setRatioMeterDebriefingCenterPosition(mTextBoxX, mTextBoxY, maxWidth, height, fontHeight);
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // Textbox method for map messages and tutorials
    private void createTextBox(String textBoxText, boolean mapScreenTextBox)
    {
        // Create Text Box
        destroyTextBox();
        // Builds a one-item message box and places it around the HUD the current tutorial step
        // points at. It reads mGameState, so it must run after updateGameState has applied the new
        // state.
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        mTextBox.setScreen(1, 1, 3);
        mTextBox.setStyle(2);
        
        mTextBox.setItemDvc(0, 1, textBoxText, null, 0);
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        int height;
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int borderWidth = 1;
        int borderHeight = 1;
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        
        maxHeight -= borderHeight;
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        
        // Map tutorial step 0 loses the ratio meter base height from its limit and is centred on
        // the full screen.
        if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 0))
        {
            int topBorder = mMapScreen.getRatioMeterBaseHeightFromTop();
            
            maxHeight -= topBorder;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 2))
        {
            // Fits between the population HUD and a bottom limit two soft key heights above the
            // screen bottom, since screenHeight already lost one; a clamped box sits just below
            // the HUD, and a smaller one is centred in the space.
            int topBorder = mMapScreen.getPopulationHudHeightFromTop();
            
            maxHeight = (screenHeight - Toolkit.getSoftKeyAreaHeight()) - topBorder - borderHeight;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            if(height == maxHeight)
            {
                mTextBoxY = topBorder + borderHeight;
            }
            else
            {
                mTextBoxY = ((maxHeight - height) >> 1) + topBorder;
            }
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 3))
        {
            // Narrowed by the pipeline margin and 4 px and right-aligned 3 px from the edge.
            // Example: a 240 px screen with a 60 px margin gives width 176 at x 61.
            maxWidth = (Toolkit.getScreenWidth() - mMapScreen.getPipelineMargin()) - (2 << 1);
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            mTextBoxX = (Toolkit.getScreenWidth() - 2) - maxWidth;
            mTextBoxX -= borderWidth;
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 0))
        {
            // Space starts at twice the rating star height; the box is centred in what remains
            // above the soft keys, or pinned to the top of it when clamped.
            int topBorder = mTowerLogic.getRatingStarHeight();
            
            maxHeight = screenHeight - (topBorder << 1);
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            if(height == maxHeight)
            {
                mTextBoxY = topBorder << 1;
            }
            else
            {
                mTextBoxY = (topBorder << 1) + ((maxHeight - height) >> 1);
            }
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 1))
        {
            // Narrowed by the tower bar width and shifted right by the same amount, so the box
            // sits beside the bar.
            maxWidth -= mHudTowerBar.getWidth();
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            mTextBoxX = ((screenWidth >> 1) - (maxWidth >> 1)) + mHudTowerBar.getWidth();
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if(mGameState == GS_TUTORIAL_QUICK_GAME)
        {
            // Fits between the bottom of the lives HUD and the top of the population HUD less 6
            // px, then is centred in that gap.
            int livesHudY = Math.abs(mHudLives.getPivotY()) + mHudLives.getHeight();
            int populationHudY = Toolkit.getScreenHeight() - mHudPopulation.getPivotY();
            int margin = 6;
            
            maxHeight = (populationHudY - livesHudY) - margin;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            margin = ((populationHudY - livesHudY) - height) / 2;
            mTextBoxY = livesHudY + margin;
        }
        else
        {
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
            
            // Pushed up to end 2 px above the population HUD. Example: a 320 px screen and a pivot
            // of 40 give a limit of 280; a 190 px box at 100 ends at 291, so it moves up 13 to 87.
            if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 3))
            {
                int bottomBorder = Toolkit.getScreenHeight() - mHudPopulation.getPivotY();
                
                if((mTextBoxY + height + borderHeight) > bottomBorder)
                {
                    mTextBoxY -= (mTextBoxY + height + borderHeight) - bottomBorder + 2;
                }
            }
        }
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // Textbox method with two menu items and a title bar
    private void createYesNoTextBox(String textBoxText, boolean mapScreenTextBox)
    {
        // Create Text Box
        destroyTextBox();
        // Same placement rules as createTextBox, but the box holds two selectable items with texts
        // 10 and 11 under a title bar that carries the message.
        resetTextBoxValues();
        mTextBoxTimer = 0;
        mTextBox = new MenuObject();
        mTextBox.setScreen(0, 2, 3);
        mTextBox.setStyle(3);
        
        mTextBox.setItemDvc(0, 0, Toolkit.getText(10), null, 0);
        mTextBox.setItemDvc(1, 0, Toolkit.getText(11), null, 0);
        mTextBox.setTitleBar(textBoxText, null, 1);
        
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        int height;
        
        screenHeight -= Toolkit.getSoftKeyAreaHeight();
        
        int borderWidth = 1;
        int borderHeight = 1;
        int maxWidth = (Toolkit.getScreenWidth() * 9) / 10;
        int maxHeight = (screenHeight * 8) / 10;
        
        maxHeight -= borderHeight;
        
        mTextBoxX = (screenWidth >> 1) - (maxWidth >> 1);
        
        if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 0))
        {
            int topBorder = mMapScreen.getRatioMeterBaseHeightFromTop();
            
            maxHeight -= topBorder;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 2))
        {
            int topBorder = mMapScreen.getPopulationHudHeightFromTop();
            
            maxHeight = (screenHeight - Toolkit.getSoftKeyAreaHeight()) - topBorder - borderHeight;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            if(height == maxHeight)
            {
                mTextBoxY = topBorder + borderHeight;
            }
            else
            {
                mTextBoxY = ((maxHeight - height) >> 1) + topBorder;
            }
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_MAP_SCREEN) && (mMapScreen.getMapTutorialStep() == 3))
        {
            maxWidth = (Toolkit.getScreenWidth() - mMapScreen.getPipelineMargin()) - (2 << 1);
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            mTextBoxX = (Toolkit.getScreenWidth() - 2) - maxWidth;
            mTextBoxX -= borderWidth;
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 0))
        {
            int topBorder = mTowerLogic.getRatingStarHeight();
            
            maxHeight = screenHeight - (topBorder << 1);
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            if(height == maxHeight)
            {
                mTextBoxY = topBorder << 1;
            }
            else
            {
                mTextBoxY = (topBorder << 1) + ((maxHeight - height) >> 1);
            }
        }
        else if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 1))
        {
            maxWidth -= mHudTowerBar.getWidth();
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            
            mTextBoxX = ((screenWidth >> 1) - (maxWidth >> 1)) + mHudTowerBar.getWidth();
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
        }
        else if(mGameState == GS_TUTORIAL_QUICK_GAME)
        {
            int livesHudY = Math.abs(mHudLives.getPivotY()) + mHudLives.getHeight();
            int populationHudY = Toolkit.getScreenHeight() - mHudPopulation.getPivotY();
            int margin = 6;
            
            maxHeight = (populationHudY - livesHudY) - margin;
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            margin = ((populationHudY - livesHudY) - height) / 2;
            mTextBoxY = livesHudY + margin;
        }
        else
        {
            height = mTextBox.getPreferredHeight(maxWidth, maxHeight);
            
            if(height > maxHeight)
            {
                height = maxHeight;
            }
            
            mTextBox.setSize(maxWidth, height);
            mTextBoxY = (Toolkit.getScreenHeight() >> 1) - (height >> 1);
            
            if((mGameState == GS_TUTORIAL_DISTRICT_BUILD) && (mMapScreen.getBuildTutorialStep() == 3))
            {
                int bottomBorder = Toolkit.getScreenHeight() - mHudPopulation.getPivotY();
                
                if((mTextBoxY + height + borderHeight) > bottomBorder)
                {
                    mTextBoxY -= (mTextBoxY + height + borderHeight) - bottomBorder + 2;
                }
            }
        }
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    /**
     * Releases the menu screen before dropping the reference; does nothing when no box is open.
     */
    private void destroyTextBox()
    {
        if(mTextBox != null)
        {
            mTextBox.releaseScreen();
            mTextBox = null;
        }
    }
    
    private void destroyTextBox2()
    {
        if(mTextBox2 != null)
        {
            mTextBox2.releaseScreen();
            mTextBox2 = null;
        }
    }
    
    /**
     * Paints the full-size gradient once but clips it to the growing rectangle centred in the box,
     * so growth uncovers a fixed background rather than stretching it. The clip is restored before
     * the outline is drawn one pixel outside the uncovered area.
     */
    private void drawTextBoxBackground(Graphics g, int boxWidth, int boxHeight, int width, int height)
    {
        int cX = g.getClipX();
        int cY = g.getClipY();
        int cW = g.getClipWidth();
        int cH = g.getClipHeight();
        
        int x = mTextBoxX + (boxWidth >> 1) - (width >> 1);
        int y = mTextBoxY + (boxHeight >> 1) - (height >> 1);
        
        // Draw cut background image
        g.setClip(x, y, width, height);
        
        MenuObject.drawGradientRect(g, mTextBoxX + 0, mTextBoxY, (boxWidth - (0 << 1)), boxHeight, 0xB3C3D1, 0xD0E1EF, 2);
        
        g.setClip(cX, cY, cW, cH);
        
        g.setColor(0x3A4491);
        g.drawRect(x - 1, y - 1, width + 1, height + 1);
    }
    
    /**
     * Portrait height less the PORTRAIT_MARGIN_Y overlap of 5 px.
     */
    private int getPortraitArchitectHeightWithMargin()
    {
        return mAnimPortraitArchitect.getHeight() - PORTRAIT_MARGIN_Y;
    }
    
    // HUD ===========================================================================================================
    
    private void loadHud()
    {
        // Every HUD sprite comes from resource group 3, the group loadBuildGame loads. City mode
        // picks the meter bar for the static tower type and other modes use the bar without a
        // meter, so drawTowerHeight's branch has to match the mode.
        mHudTowerBarTop = ResourceManager.getAnimation(3, 262286);
        mHudTowerBarMiddle = ResourceManager.getAnimation(3, 262283);
        mHudTowerBarBottom = ResourceManager.getAnimation(3, 262282);
        
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            if(smTowerType == Tuner.TOWER_TYPE_RESIDENTIAL)
            {
                mHudTowerBar = ResourceManager.getAnimation(3, 262284);
            }
            else if(smTowerType == Tuner.TOWER_TYPE_COMMERCIAL)
            {
                mHudTowerBar = ResourceManager.getAnimation(3, 262281);
            }
            else if(smTowerType == Tuner.TOWER_TYPE_SKYSCRAPER)
            {
                mHudTowerBar = ResourceManager.getAnimation(3, 262285);
            }
        }
        else
        {
            mHudTowerBarNoMeter = ResourceManager.getAnimation(3, 262280);
        }
        
        mHudLives = ResourceManager.getAnimation(3, 262279);
        mHudPopulation = ResourceManager.getAnimation(3, 262278);
        mHudHeight = ResourceManager.getAnimation(3, 262287);
        mHudTimeBar = ResourceManager.getAnimation(3, 262277);
    }
    
    /**
     * Height, lives, population and timer each decide for themselves whether to draw in this mode;
     * the rating HUD is city-only.
     */
    private void drawHud(Graphics g)
    {
        drawTowerHeightHud(g);
        
        drawLivesHud(g);

        drawPopulationHud(g);

        drawTimerHud(g);
        
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            mTowerLogic.drawRatingHud(g);
        }
    }
    
    /**
     * Only in time attack: the time bar is drawn 40 px from the right edge and again 35 px further
     * right, with the time text placed by the bar's first collision box, centred on it for the
     * graphical font and 5 px above its top otherwise.
     */
    private void drawTimerHud(Graphics g)
    {
        int timeBarX = Toolkit.getScreenWidth() - 40;
        int x;
        int y;
        
        if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            CollisionBox box = mHudTimeBar.getCollisionBox(0);
            
            x = timeBarX + box.getX();
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                y = box.getY() + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1);
            }
            else
            {
                y = box.getY() - 5;
            }
            
            mHudTimeBar.draw(g, timeBarX + 35, 0);
            
            mHudTimeBar.draw(g, timeBarX, 0);
            smMenusImageFont.drawString(g, mTowerLogic.getTimerText(), x, y, (Graphics.LEFT|Graphics.TOP));
        }
    }
    
    /**
     * City towers get the meter for their type; the other modes pass -1 to draw the bar without a
     * meter.
     */
    private void drawTowerHeightHud(Graphics g)
    {
        int towerType = mTowerLogic.getTowerType();
        int towerHeight = mTowerLogic.getTowerHeight();
        
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            drawTowerHeight(g, towerType, towerHeight);
        }
        else if(smGameType == TowerLogic.GAME_MODE_QUICK)
        {
            drawTowerHeight(g, -1, towerHeight);
        }
        else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            drawTowerHeight(g, -1, towerHeight);
        }
    }
    
    /**
     * Draws the meter frame bottom-up, one middle piece per five floors less one, then the filled
     * floors upward from the bottom collision box. Example: with 20 floors for the type the frame
     * has 3 middle pieces, and a full tower draws frame 0 for the first floor, frame 2 for floor
     * 19 and frame 1 between.
     */
    private void drawTowerHeight(Graphics g, int towerType, int towerHeight)
    {
        int x = 0;
        int screenHeight = Toolkit.getScreenHeight() + 0;
        int y;
        int th;
        int max;
        
        if(towerType != -1)
        {
            screenHeight += 0;
            
            mHudTowerBarBottom.draw(g, x, screenHeight);
            
            y = screenHeight - mHudTowerBarBottom.getPivotY();
            
            max = (Tuner.TOWER_HEIGHTS[towerType] / 5) - 1;
            
            for(int i = max; i > 0; i--)
            {
                mHudTowerBarMiddle.draw(g, x, y);
                y -= mHudTowerBarMiddle.getHeight();
            }
            
            mHudTowerBarTop.draw(g, x, y);
            
            y = screenHeight + mHudTowerBarBottom.getCollisionBox(0).getY();
            
            int singleHeight = mHudTowerBar.getCollisionBox(0).getHeight();
            
            for(th = 0; th < towerHeight; th++)
            {
                if(th == 0)
                {
                    mHudTowerBar.setAnimationFrame(0); // bottom part
                }
                else if(th == (Tuner.TOWER_HEIGHTS[towerType] - 1))
                {
                    mHudTowerBar.setAnimationFrame(2); // top part
                }
                else
                {
                    mHudTowerBar.setAnimationFrame(1); // middle part
                }
                
                mHudTowerBar.draw(g, x, y);
                
                y -= singleHeight;
            }
        }
        else
        {
            screenHeight += 0;
            
            mHudTowerBarNoMeter.draw(g, x, screenHeight);
        }
        
        // Quick and time attack place the height text by the height sprite's first box and city
        // mode by its second; the text is right-aligned to the box's right edge.
        if((smGameType == TowerLogic.GAME_MODE_QUICK) || (smGameType == TowerLogic.GAME_MODE_TIME_ATTACK))
        {
            CollisionBox box = mHudHeight.getCollisionBox(0);
            
            x = box.getX() + box.getWidth();
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                y = box.getY() + screenHeight + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1);
            }
            else
            {
                y = (box.getY() + screenHeight) - 5;
            }
        }
        else
        {
            CollisionBox box = mHudHeight.getCollisionBox(1);
            
            x = box.getX() + box.getWidth();
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                y = box.getY() + screenHeight + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1);
            }
            else
            {
                y = (box.getY() + screenHeight) - 5;
            }
        }
        
        mHudHeight.draw(g, 0, screenHeight);
        smMenusImageFont.drawString(g,  mTowerLogic.getHeightText(), x, y, (Graphics.RIGHT|Graphics.TOP));
    }
    
    /**
     * Hidden in time attack; otherwise anchored at the top right corner, with the lives text
     * left-aligned at the collision box offset from that corner.
     */
    private void drawLivesHud(Graphics g)
    {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        int x;
        int y;
        
        boolean drawLives = true;

        if (mTowerLogic.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            drawLives = false;
        }
        
        if((drawLives) && (mHudLives != null))
        {
            CollisionBox box = mHudLives.getCollisionBox(0);
            
            x = SCREEN_WIDTH + box.getX();
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                y = box.getY() + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1);
            }
            else
            {
                y = box.getY() - 5;
            }
            
            mHudLives.draw(g, SCREEN_WIDTH, 0);
            smMenusImageFont.drawString(g, mTowerLogic.getLivesText(), x, y, (Graphics.LEFT|Graphics.TOP));
        }
    }
    
    /**
     * Hidden in time attack; otherwise anchored at the bottom right corner, with the text placed
     * by the first collision box the same way as the lives HUD.
     */
    private void drawPopulationHud(Graphics g)
    {
        int SCREEN_WIDTH = Toolkit.getScreenWidth();
        int SCREEN_HEIGHT = Toolkit.getScreenHeight() + 0;
        int x;
        int y;
        boolean drawPopulation = true;        

        if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            drawPopulation = false;
        }
        
        if((drawPopulation) && (mHudPopulation != null))
        {
            CollisionBox box = mHudPopulation.getCollisionBox(0);
            
            x = SCREEN_WIDTH + box.getX();
            
            if(DCDistrict.USE_GRAPHICAL_FONT)
            {
                y = box.getY() + SCREEN_HEIGHT + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1);
            }
            else
            {
                y = (box.getY() + SCREEN_HEIGHT) - 5;
            }
            
            mHudPopulation.draw(g, SCREEN_WIDTH, SCREEN_HEIGHT);
            smMenusImageFont.drawString(g, mTowerLogic.getPopulationText(), x, y, (Graphics.LEFT|Graphics.TOP));
        }
    }
    
    /**
     * The time bar animates only in the play states while time left is below
     * Tuner.TIME_ATTACK_WARNING_TIME_LEFT; otherwise it is held on frame 0.
     */
    private void updateHud(int deltaTime)
    {
        if(deltaTime > 0)
        {
            if((mGameState == GS_QUICK_GAME_PLAY) || (mGameState == GS_TIME_ATTACK_PLAY) || (mGameState == GS_DISTRICT_BUILD_MODE))
            {
                if(mTowerLogic.getTimeLeft() < Tuner.TIME_ATTACK_WARNING_TIME_LEFT)
                {
                    mHudTimeBar.logicUpdate(deltaTime);
                }
                else
                {
                    mHudTimeBar.setAnimationFrame(0);
                }
            }
        }
    }

    /**
     * Restarts the time bar animation from frame 0 for a new build game.
     */
    private void resetHud()
    {
        mHudTimeBar.setAnimation(0, -1, true);
    }

    public void keyEventOccurred(int keyCode, int gameAction, int eventType, char[] chars)
    {
    
    }
    
    
    // Key, pointer and resize methods ===============================================================================
    
    public static void setGameType(int type)
    {
        // Any mode other than city forces the residential tower type, which the HUD and tower
        // logic then read.
        smGameType = type;
        
        if(type != TowerLogic.GAME_MODE_CITY)
        {
            smTowerType = Tuner.TOWER_TYPE_RESIDENTIAL;
        }
    }
    
    public static int getGameType()
    {
        return smGameType;
    }
    
    /**
     * Static, so the choice made on the map carries into the TowerLogic built by prepareBuildGame.
     */
    public static void setTowerType(int towerType)
    {
        smTowerType = towerType;
    }
    
    public static int getTowerType()
    {
        return smTowerType;
    }
    
    /**
     * Process key events.
     * @param keyCode The Toolkit key code.
     * @param eventType Dispatcher event.
     */
    public void keyEventOccurred(int keyCode, int eventType)
    {
        // Event type 3 records the soft key code whatever happens to the key afterwards.
        if(eventType == 3)
        {
            mPressedSK = keyCode;
        }
        
        // Keys go to the main box once it has fully opened, except in the turn-end states where
        // the debriefing box takes them; before a box is fully open, keys fall through to the game
        // handling below.
        if(mTextBox != null && (mGameState != GS_DISTRICT_TURN_END_SCORES && mGameState != GS_DISTRICT_TURN_END) && mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
        {
            mTextBox.keyEventOccurred(keyCode, eventType);
        }
        else if(mTextBox2 != null && mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
        {
            mTextBox2.keyEventOccurred(keyCode, eventType);
        }
        else
        {
            // Game actions 12, 9, 15, 13 and 11 set the action, up, down, right and left bits on
            // press (event type 0) and clear them on release (event type 1).
            int gameAction = Toolkit.getToolkitGameAction(keyCode);
            
            if(eventType == 1)
            {
                // on release only clear keys whose press was already consumed
                switch(gameAction)
                {
                    case 12:
                        if(!mActionKey)
                        {
                            mKeys &= ~KEY_ACTION_MASK;
                        }
                        break;
                        
                    case 9:
                        if(!mUpKey)
                        {
                            mKeys &= ~KEY_UP_MASK;
                        }
                        break;
                        
                    case 15:
                        if(!mDownKey)
                        {
                            mKeys &= ~KEY_DOWN_MASK;
                        }
                        break;
                        
                    case 13:
                        if(!mRightKey)
                        {
                            mKeys &= ~KEY_RIGHT_MASK;
                        }
                        break;
                        
                    case 11:
                        if(!mLeftKey)
                        {
                            mKeys &= ~KEY_LEFT_MASK;
                        }
                        break;
                }
            }
            else if(eventType == 0)
            {
                switch(gameAction)
                {
                    case 12:
                        mKeys |= KEY_ACTION_MASK;
                        mActionKey = true;
                        break;
                        
                    case 9:
                        mKeys |= KEY_UP_MASK;
                        mUpKey = true;
                        break;
                        
                    case 15:
                        mKeys |= KEY_DOWN_MASK;
                        mDownKey = true;
                        break;
                        
                    case 13:
                        mKeys |= KEY_RIGHT_MASK;
                        mRightKey = true;
                        break;
                        
                    case 11:
                        mKeys |= KEY_LEFT_MASK;
                        mLeftKey = true;
                        break;
                }
                
                // With cheats on, raw key codes 7, 8, 14 and 16 pick map cheats in grid selection
                // and 7, 14 and 16 pick slot cheats in the slot states; logicUpdate applies them.
                // In play, key 7 adds height whenever the tower logic reports a non-zero event.
                if (Game.smCheatsEnabled)
                {
                    if (mGameState == GS_DISTRICT_GRID_SELECTION)
                    {
                        switch (keyCode)
                        {
                            case 7:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_TILE_2);
                                    break;

                            case 8:
                                    mMapScreen.setCheat(MapScreen.CHEAT_PIPELINE);
                                    break;

                            case 14:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_TILE_1);
                                    break;

                            case 16:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_TILE_3);
                                    break;
                        }
                    }
                    else if (mGameState == GS_DISTRICT_BLOCK_SLOT_SELECTION || mGameState == GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
                    {
                        switch (keyCode)
                        {
                            case 7:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_SLOT_2);
                                    break;
                                    
                            case 14:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_SLOT_1);
                                    break;

                            case 16:
                                    mMapScreen.setCheat(MapScreen.CHEAT_AUTO_SLOT_3);
                                    break;
                        }
                    }
                    else if((mGameState == GS_QUICK_GAME_PLAY) || (mGameState == GS_TIME_ATTACK_PLAY) || (mGameState == GS_DISTRICT_BUILD_MODE))
                    {
                        switch (keyCode)
                        {
                            case 7:
                                if (mTowerLogic.getEvent() != 0)
                                {
                                    mTowerLogic.addHeight();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Process pointer events.
     * @param x The pointer x position.
     * @param y The pointer y position.
     * @param eventType Dispatcher event.
     */
    public void pointerEventOccurred(int x, int y, int eventType)
    {
        // Pointer events go to an open box whatever its appear timer, with the same turn-end
        // exception as keys. Otherwise only presses above the soft key area are kept, as the
        // latest position until updatePointer uses it.
        if(mTextBox != null && (mGameState != GS_DISTRICT_TURN_END_SCORES && mGameState != GS_DISTRICT_TURN_END))
        {
            mTextBox.pointerEventOccurred(x, y, eventType);
        }
        else if(mTextBox2 != null)
        {
            mTextBox2.pointerEventOccurred(x, y, eventType);
        }
        else
        {
            int SCREEN_HEIGHT = Toolkit.getScreenHeight();
            int softKeyAreaHeight = Toolkit.getSoftKeyAreaHeight();
            
            if(y < (SCREEN_HEIGHT - softKeyAreaHeight) && (eventType == 0))
            {
                mPointerPressed = true;
                mPointerX = x;
                mPointerY = y;
            }
        }
    }
    
    /**
     * Touch events are ignored.
     */
    public void touchEventOccurred(int[][] touches, int[] gestures)
    {
       
    }
    
    /**
     * Process size changed event.
     */
    public void screenSizeChanged()
    {
        // Only the main box is resized, to 90% of both screen sizes; its position is left as it
        // was.
        if(mTextBox != null)
        {
            int width = (Toolkit.getScreenWidth() * 9) / 10;
            int height = (Toolkit.getScreenHeight() * 9) / 10;
            
            mTextBox.setSize(width, height);
        }
    }
    
    /**
     * Continue game.
     */
    public void continueGame()
    {
        // Clears input and the pending map tutorial check, and asks for soft keys to be rebuilt
        // before restarting the MIDlet timer.
        resetKeys();
        mActionButtonMapTutorial = false;
        
        mUpdateSoftKeys = true;
        
        DChocMIDlet.getInstance().resetTimer();
    }
    
    // Play game ====================================================================================================
    
    /**
     * Play game.
     */
    public void playGame()
    {
        // Clears input now and again at the start of the next update, closes both boxes and queues
        // the starting state: a mode tutorial until it has been counted once, the first-time box
        // on a first district play, else play or grid selection.
        mSaveMapProgress = false;
        mActionButtonMapTutorial = false;
        
        mUpdateSoftKeys = true;
        
        resetKeys();
        
        mForceResetKeys = true;
        
        destroyTextBox();
        destroyTextBox2();
        
        if(smGameType == TowerLogic.GAME_MODE_QUICK)
        {
            if(mStatistics[Tuner.STATISTICS_QUICK_GAME_TUTORIAL] == 0)
            {
                changeGameState(GS_TUTORIAL_QUICK_GAME);
            }
            else
            {
                changeGameState(GS_QUICK_GAME_PLAY);
            }
        }
        else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            if(mStatistics[Tuner.STATISTICS_TIME_ATTACK_TUTORIAL] == 0)
            {
                changeGameState(GS_TUTORIAL_TIME_ATTACK);
            }
            else
            {
                changeGameState(GS_TIME_ATTACK_PLAY);
            }
        }
        else if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            // Map resources are freed before the district starts, and the map's starting values
            // are set after the state is queued.
            mMapScreen.freeResources();
            
            if(mGameInstance.isFirstPlayTime())
            {
                changeGameState(GS_DISTRICT_FIRST_TIME_TEXT_BOX);
            }
            else
            {
                changeGameState(GS_DISTRICT_GRID_SELECTION);
            }
            
            mMapScreen.setInitVariables();
        }
    }
    
    /**
     * Save game score.
     */
    public void saveScore(IHighScore gs)
    {
        // Quick game writes the height and population tables, time attack the height table only,
        // and city mode writes nothing here.
        if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_QUICK)
        { 
            if(mTowerLogic.getLives() == 0)
            {
                // When the challenge flag is set and the game ended with no lives left, the
                // population goes to the challenge activity instead of the local tables. The
                // challenge fields and flag are cleared afterwards, so the next game over takes
                // the high score path.
                if(DCDistrict.isPA)
                {
                    // hand the score over to the challenge activity
                    Intent challengeIntent = new Intent(DChocMIDlet.getInstance(), PAMainActivity.class);
                    challengeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    challengeIntent.putExtra("Challengetype", ((DCDistrict)DCDistrict.getInstance()).challengeType);
                    challengeIntent.putExtra("Oppoappuserno", ((DCDistrict)DCDistrict.getInstance()).oppoappuserno);
                    challengeIntent.putExtra("Challengeid", ((DCDistrict)DCDistrict.getInstance()).challengeId);
                    challengeIntent.putExtra("Gamescore", (long) TowerLogic.getPopulation());
                    DChocMIDlet.getInstance().startActivityForResult(challengeIntent, 100);
                    ((DCDistrict)DCDistrict.getInstance()).challengeType = -1;
                    ((DCDistrict)DCDistrict.getInstance()).oppoappuserno = "";
                    ((DCDistrict)DCDistrict.getInstance()).challengeId = "";
                    FlowProcessor.isMainMenu = true;
                    DCDistrict.isPA = false;
                }
                else
                {
                    gs.insertScore(ReferenceHighScore.HIGH_SCORE_TABLE_QUICK_HEIGHT, new int[]{ mTowerLogic.getTowerHeight() }, null);
                    gs.insertScore(ReferenceHighScore.HIGH_SCORE_TABLE_QUICK_TOONIES, new int[]{ TowerLogic.getPopulation() }, null);
                }
            }
            else
            {
                gs.insertScore(ReferenceHighScore.HIGH_SCORE_TABLE_QUICK_HEIGHT, new int[] { mTowerLogic.getTowerHeight() }, null);
                gs.insertScore(ReferenceHighScore.HIGH_SCORE_TABLE_QUICK_TOONIES, new int[] { TowerLogic.getPopulation() }, null);
            }
        }
        else if(mTowerLogic.getGameType() == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            gs.insertScore(ReferenceHighScore.HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT, new int[]{ mTowerLogic.getTowerHeight() }, null);
        }
    }
    
    /**
     * Clears every input source at once, including the soft key code and a pending pointer press.
     */
    private void resetKeys()
    {
        mPressedSK = -1;
        mKeys = 0;
        mUpKey = mDownKey = false;
        mLeftKey = mRightKey = false;
        mActionKey = mActionButton = false;
        
        resetPointer();
    }
    
    private void resetPointer()
    {
        mPointerPressed = false;
    }
    
    /**
     * Rebuilds soft keys from scratch for the current state. Boxes still growing only get soft key
     * 9 on the toolkit; once open, the box gets its own soft keys, whose codes are the answers
     * logicUpdate compares against. The turn-end box saves and restores its scroll position around
     * setVisible.
     */
    private void updateSoftKeys()
    {
        Toolkit.removeAllSoftKeys();
        
        if(smGameType == TowerLogic.GAME_MODE_CITY)
        {
            switch(mGameState)
            {
                case GS_DISTRICT_FIRST_TIME_TEXT_BOX:
                case GS_DISTRICT_CONNECTIONS_READY:
                case GS_DISTRICT_MILESTONE_VALUE:
                case GS_DISTRICT_MILESTONE_POPULATION:
                case GS_TUTORIAL_DISTRICT_MAP_SCREEN:
                case GS_TUTORIAL_DISTRICT_MAP_METRO:
                case GS_TUTORIAL_DISTRICT_MAP_DIRT:
                case GS_TUTORIAL_DISTRICT_MAP_GRASS:
                case GS_SCORECARD:
                case GS_TUTORIAL_DISTRICT_BUILD:
                    if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                    {
                        mTextBox.setSoftkey(1, 0);                        
                        mTextBox.setSoftkey(9, 1);                        
                        mTextBox.setVisible();
                    }
                    else
                    {
                        Toolkit.setSoftKey(9, 0);
                    }
                    break;
                    
                case GS_DISTRICT_FIRST_TIME_INTRO:
                    Toolkit.setSoftKey(14, 0);
                    Toolkit.setSoftKey(9, 0);
                    break;
                
                case GS_DISTRICT_GRID_SELECTION:
                case GS_DISTRICT_BLOCK_SLOT_SELECTION:
                case GS_DISTRICT_BLOCK_NEW_UI:
                case GS_DISTRICT_BLOCK_OLD_UI:
                case GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION:
                    mMapScreen.updateSoftKeys();
                    break;
                    
                case GS_DISTRICT_DEMOLISH_BLOCK_CONFIRMATION:
                case GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION:
                    if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                    {
                        mTextBox.setSoftkey(2, 0);                        
                        mTextBox.setSoftkey(7, 1);                        
                        mTextBox.setVisible();
                    }
                    else
                    {
                        Toolkit.setSoftKey(9, 0);
                    }
                    break;
                    
                case GS_DISTRICT_TURN_END_SCORES:
                    if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                    {
                        mTextBox2.setSoftkey(14, 0);
                        mTextBox2.setVisible();
                    }
                    break;
                    
                case GS_DISTRICT_TURN_END:
                    if((!mMapScreen.isRatioMeterFill()) && (!mMapScreen.isRatioMeterIconChange()))
                    {
                        mTextBox2.setSoftkey(1, 0);                    
                    }
                    else
                    {
                        mTextBox2.setSoftkey(12, 0);
                    }
                    
                    mTextBox2.saveVerticalScrollingOffset();
                    mTextBox2.setVisible();
                    mTextBox2.loadVerticalScrollingOffset();
                    break;
                    
                case GS_DISTRICT_RATIO_METER_FINISHED:
                    mTextBox.setSoftkey(1, 0);
                    mTextBox.setVisible();
                    break;
                    
                case GS_DISTRICT_BUILD_MODE:
                    Toolkit.setSoftKey(9, 0);
                    break;
            }
        }
        else if(smGameType == TowerLogic.GAME_MODE_QUICK)
        {
            if(mGameState == GS_TUTORIAL_QUICK_GAME)
            {
                if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBox.setSoftkey(1, 0);              
                    mTextBox.setSoftkey(9, 1);                        
                    mTextBox.setVisible();
                }
                else
                {
                    Toolkit.setSoftKey(9, 0);
                }
            }
            else if(mGameState == GS_SCORECARD)
            {
                if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBox.setSoftkey(23, 0);
                    mTextBox.setSoftkey(13, 1);
                    mTextBox.setVisible();
                }
                else
                {
                    Toolkit.setSoftKey(9, 0);
                }
            }
            else
            {
                Toolkit.setSoftKey(9, 0);
            }
        }
        else if(smGameType == TowerLogic.GAME_MODE_TIME_ATTACK)
        {
            if(mGameState == GS_TUTORIAL_TIME_ATTACK)
            {
                if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBox.setSoftkey(1, 0);               
                    mTextBox.setSoftkey(9, 1);                        
                    mTextBox.setVisible();
                }
                else
                {
                    Toolkit.setSoftKey(9, 0);
                }
            }
            else if(mGameState == GS_SCORECARD)
            {
                if(mTextBoxTimer == TEXT_BOX_APPEAR_DURATION)
                {
                    mTextBox.setSoftkey(23, 0);
                    mTextBox.setSoftkey(13, 1);
                    mTextBox.setVisible();
                }
                else
                {
                    Toolkit.setSoftKey(9, 0);
                }
            }
            else
            {
                Toolkit.setSoftKey(9, 0);
            }
        }
    }
    
    /**
     * Drops the map texts and the map screen's resources, and marks the map as not loaded so the
     * next visit loads it in full.
     */
    public void freeMapScreen()
    {
        mDistrictFirstTimeText = null;
        mDistrictBlockDemolitionText = null;
        mDistrictTowerRebuildText = null;
        mDistrictDebriefingText = null;
        mDistrictDebriefingScoreText = null;
        mDistrictDebriefingPopulationText = null;
        mDistrictConnectionsReadyText = null;
        
        mMapScreen.freeResources();
        
        mMapScreenLoaded = false;
    }
    
    /**
     * Drops all texts, the tower logic and the HUD sprite references, then frees resource groups 2
     * and 3, the groups the map and build loaders use.
     */
    public void freeResources()
    {
        mPopulationText = null;
        mTowerHeightText = null;
        mCheckpointReachedText = null;
        mRatingText = null;
        mBuildFailedText = null;
        
        mDistrictFirstTimeText = null;
        mDistrictBlockDemolitionText = null;
        mDistrictTowerRebuildText = null;
        mDistrictDebriefingText = null;
        mDistrictDebriefingScoreText = null;
        mDistrictDebriefingPopulationText = null;
        
        mQuickGameTutorialText = null;
        mTimeAttackTutorialText = null;
        
        if(mMapScreen != null)
        {
            mMapScreen.freeBuildText();
            mMapScreen.freeResources();
        }
        
        if(mTowerLogic != null)
        {
            mTowerLogic.unload();
            mTowerLogic = null;
        }
        
        // Free game logic images
        
        if(mHudTowerBarTop != null)
        {
            mHudTowerBarTop = null;
        }
        
        if(mHudTowerBarMiddle != null)
        {
            mHudTowerBarMiddle = null;
        }
        
        if(mHudTowerBarBottom != null)
        {
            mHudTowerBarBottom = null;
        }        
        
        if(mHudTowerBarNoMeter != null)
        {
            mHudTowerBarNoMeter = null;
        }
        
        if(mHudTowerBar != null)
        {
            mHudTowerBar = null;
        }
        
        if(mHudLives != null)
        {
            mHudLives = null;
        }
        
        if(mHudPopulation != null)
        {
            mHudPopulation = null;
        }
        
        if(mHudHeight != null)
        {
            mHudHeight = null;
        }
        
        if(mHudTimeBar != null)
        {
            mHudTimeBar = null;
        }
        
        ResourceManager.freeResources(2);
        ResourceManager.freeResources(3);
    }
    
    // Statistics ====================================================================================================
    
    private void initStatistics()
    {
        // Allocates the counters only once; a second call keeps the values already stored.
        if(mStatistics == null)
        {
            mStatistics = new int[NUMBER_OF_STATISTICS];
            
            for(int i = 0; i < NUMBER_OF_STATISTICS; i++)
            {
                mStatistics[i] = 0;
            }
        }
    }
    
    /**
     * Counts one more occurrence, for example a tutorial completed; the tutorial checks only test
     * for zero.
     */
    public void addStatistic(int stats)
    {
        if(stats != NO_STATISTICS && stats < NUMBER_OF_STATISTICS)
        {
            mStatistics[stats] += 1;
        }
    }
    
    /**
     * Keeps the larger value: with 5 stored, setting 3 does nothing and setting 8 stores 8.
     */
    public void setMaxStatistic(int stats, int value)
    {
        if(stats != NO_STATISTICS && stats < NUMBER_OF_STATISTICS && value > mStatistics[stats])
        {
            mStatistics[stats] = value;
        }

    }

    /**
     * Resets only the three small map tutorials; the main map and build tutorial counters are
     * kept.
     */
    private void enableSmallTutorials()
    {
        mStatistics[Tuner.STATISTICS_MAP_SCREEN_METRO_TUTORIAL] = 0;
        mStatistics[Tuner.STATISTICS_MAP_SCREEN_DIRT_TUTORIAL] = 0;
        mStatistics[Tuner.STATISTICS_MAP_SCREEN_GRASS_TUTORIAL] = 0;
    }
    
    public int getStatistic(int stat)
    {
        return mStatistics[stat];
    }
    
    /**
     * Reads one int per counter in index order, mirroring saveStatistics; a short save stops with
     * EOFException.
     */
    private DChocByteArray loadStatistics(DChocByteArray saveData) throws EOFException
    {
        initStatistics();
        
        for(int i = 0; i < NUMBER_OF_STATISTICS; i++)
        {
            mStatistics[i] = saveData.readInt();
        }
        
        return saveData;
    }
    
    private DChocByteArray saveStatistics(DChocByteArray saveData)
    {
        for(int i = 0; i < NUMBER_OF_STATISTICS; i++)
        {
            saveData.writeInt(mStatistics[i]);
        }
        
        return saveData;
    }
    
    private void resetStatistics()
    {
        for(int i = 0; i < NUMBER_OF_STATISTICS; i++)
        {
            mStatistics[i] = 0;
        }
    }
    
    /**
     * Statistics come first, then map screen data; loadGame reads in the same order, so both must
     * change together.
     */
    public DChocByteArray saveGame(DChocByteArray saveData)
    {
        saveData = saveStatistics(saveData);
        saveData = mMapScreen.saveGame(saveData);
        
        return saveData;
    }
    
    /**
     * Reads statistics, then map screen data, in the order saveGame wrote them.
     */
    public DChocByteArray loadGame(DChocByteArray saveData) throws EOFException
    {
        saveData = loadStatistics(saveData);
        saveData = mMapScreen.loadGame(saveData);
        
        return saveData;
    }
    
    /**
     * Zeroes every counter, so all tutorials and one-time messages show again, and resets the map
     * screen.
     */
    public void resetGame()
    {
        resetStatistics();        
        mMapScreen.resetGame();
    }
}
