package com.talriro.androiddistrict;

public class MapScreen
{

   /**
    * This is an inner class, not a static one. Each District keeps a reference to its MapScreen
    * and can only be created through an instance of it.
    */
   public class District {
      
      int type;
      
         int roadType;
         
         int tileRating;
         
         int tilePopulation;

         int trafficPlan;
         int trafficVehicle;
         int trafficTimer;

         boolean connected;
         boolean connectedOld;
      
         int[] slots;
         
         int[] population;
         
         int[] rating;

         int tileAnimationType;
         int tileAnimationTime;
         
         SpriteObject tileAnimation;
      
      public District() {
         type = 4;
         // -1 marks a value that is not set, as with the neighbor slots below.
         roadType = -1;
         tileRating = 0;
         tilePopulation = 0;
         trafficPlan = 0;
         trafficVehicle = -1;         
         trafficTimer = 0;
         connected = false;
         connectedOld = false;
         
         
         // instantiate memory for each neighbor slot
         slots = new int[9];
         
         // set neighbor slot values to "not set" at startup
         for (int i = 0; i < slots.length; i++)
            slots[i] = -1;
         
         
         // instantiate memory for each neighbor slot
         population = new int[9];
         
         for (int i = 0; i < population.length; i++)
            population[i] = 0;                  
         
         
         // instantiate memory for each neighbor slot
         rating = new int[9];
         
         for (int i = 0; i < rating.length; i++)
            rating[i] = 0;
         
         tileAnimationType = -1;
         tileAnimationTime = 0;
         
         if (tileAnimation != null)
            tileAnimation.freeResources();
         tileAnimation = null;
      }
         
   }
   
	private int[] s;
	private int ss;
	private String[] mTextParameters;
	private int x,y;
	private int mPopulationChange;
	private int mScoreChange;
	private StringBuffer mStringBuffer;
	
	// spot light screen effect
	private int mSpotlightState;

	// slider variables.
	private boolean mSliderInit;
	private int mSliderOffset;
	private int mSliderClock;
	private int mSliderSpeed = 210;
	private int mSliderDirection;

	// Slot identifiers.
	private final int SLOT_0 = 0;
	/**
	 * The values run 0 to 3 and do not follow the digit in each name.
	 */
	private final int SLOT_2 = 1;
	private final int SLOT_6 = 2;
	private final int SLOT_8 = 3;

	private int mDebriefingStepTime = 8;

	// populations milestones	
	private int mPopulationMilestoneIndex; // Used to decide which string to use from the next array
	private String[] mPopulationMilestoneText;
	
	// Value milestones
	private int mValueMilestoneIndex; // Used to decide which string to use from the next array
	private String[] mValueMilestoneText;

	private boolean mMoveCursor;
	private final int MULTIPLIER_FULL_TIME = 1500;
	private final int MULTIPLIER_ZOOM_TIME = 500;
	private int mScoreMultiplierTimer;
	private int mScoreMultiplier;
	private boolean mScoreMultiplierChanged;

	private int mMapGridClock;
	private int mMapGridSpeed = 250;
	private int mMapGridAngleX = 62;
	private int mMapGridAngleY = 37;
	private int mMapGridAngleOffset;
	private int mSlantedGridWidth;
	private int mSlantedGridHeight;
	
	// Road shapes
	private final int ROAD_SHAPE_DEADEND = 0;
	private final int ROAD_SHAPE_STRAIGHT = 1;
	private final int ROAD_SHAPE_L = 2;
	private final int ROAD_SHAPE_T = 3;
	private final int ROAD_SHAPE_CROSSROAD = 4;
	/**
	 * One past the last shape, so it serves as the number of shapes.
	 */
	private final int ROAD_SHAPE_MAX = 5;
	
	// Used for tutorial navigation
	private String mMapTutorialRatioText;
	private String mMapTutorialPipelineText;
	private String mMapTutorialScoreText;
	private String mMapTutorialPopulationText;
	private String mMapTutorialDirtText;
	private String mMapTutorialGrassText;
	private String mMapTutorialMetroText;
	
	// Used for tutorial navigation
	private int[] mMapTutorialSteps;
	private int mMapTutorialStep;
	
	private String mBuildTutorialRating;
	private String mBuildTutorialHeight;
	private String mBuildTutorialLives;
	private String mBuildTutorialPopulation;
	
	// Used for tutorial navigation
	private int[] mBuildTutorialSteps;
	private int mBuildTutorialStep;
	
	// Used by the tutorial to signalize the users to pay attention to the given hud elements
	private boolean mShowTutorialHudElement;
	private int mTutorialHudElementTime;
	
	// Value used to forward the score change
	private int mTurnScore;
	// Value used to forward the population change
	private int mTurnPopulation;
	
	private int mDistrictPopulation;
	private int mDistrictScore;
	private int mDistrictBonusScore;

	// Weather state
	private int mWeatherState;
	private boolean mNewWeather;
	private boolean mInitWeatherAnimation;
	private boolean mInitBrightStars;
	private static ImageFont smMenusImageFont;
	private static ImageFont smHudSmallImageFont;

	private boolean mInitVariables;
	// local handle to all districts
	private District[][] playArea;
	
	private District[][] nonPlayableAreaS;
	private District[][] nonPlayableAreaE;
	private District[][] nonPlayableAreaN;
	private District[][] nonPlayableAreaW;

	private boolean[][] playAreaAvailability;

	private int[][] mTrafficPlansNew;
	private int[][] mTrafficVehiclesNew;

	private int mTowerInfoX;
	private int mTowerInfoY;
	private int mMapOffset;

	// red ratio.
	private int mRedRatio;
	private boolean mShowRedRatio;
	private int mRedRatioMax = 2;

	// green ratio.
	private int mGreenRatio;
	private boolean mShowGreenRatio;
	private int mGreenRatioMax = 1;

	// blue tower information ratio.
	private boolean mShowBlueRatio;
	private int mBlueRatioMax = 3;
	public boolean mShowOldRatio;
	private boolean mShowPreviousRatio;
	
	private boolean mShowTowerInfo;
	
	private String mTowerInfoPopulationText;
	
	// Path flash effect
	private boolean mShowFlashingPath;
	private boolean mFlashNeighbourNorth;
	private boolean mFlashNeighbourSouth;
	private boolean mFlashNeighbourWest;
	private boolean mFlashNeighbourEast;
	private int mFlashTime;
	private int mFlashTimeMax;
	
	private boolean mFlashDisconnectedRoads;
	private int[] mFlashDisconnectedRoadTypes;
	
	private boolean mFlashDisconnectedSlumRoads;
	private int[] mFlashDisconnectedSlumRoadTypes;
	
	private boolean mFlashPathRoads;
	private int[] mFlashPathRoadTypes;
	
	private boolean mFlashPathSlumRoads;
	private int[] mFlashPathSlumRoadTypes;
	
	private boolean mFlashConnectedSlumRoads;
	
	private int[] mFlashPathTilesX;
	private int[] mFlashPathTilesY;	
	
	private boolean mUpdatePipeline;
	
	// Pipeline styles and resources.
	private int mPipelineState = -1;
	private int mPipelineSteps;
	private int mPipelineSpeed = 500;
	private int mPipelineClock;
	private int mPipelineOffset;
	private int mPipelineOffsetMax;
	
	private int[] mPipelineRoadTypesPool;
	private int[] mPipelineRoadTypes;
	
	// Slider style and resources.
	private boolean mSliderRightArrowClicked;
	private boolean mSliderLeftArrowClicked;
	private int mSliderButton;
	private int mSliderButtonMargin = 5;
	private int mSliderButtonWidth;
	private int mSliderButtonHeight;
	private int[] mSliderButtons;
	private boolean mSliderSkip;
	
	private boolean mFullCaching;

	private int mHudGradientWidth;

	// Icon texts
	private String mIconBackText;
	private String mIconBuildText;
	private String mIconDemolishAreaText;
	private String mIconRebuildText;
	private String mIconUpgradeText;

	// The area map;
	private int[][] mPlayAreaMap;
	private final int PLAY_AREA_MAP_WALL = 0;
	private final int PLAY_AREA_MAP_PATH = 1;	               
	private final int PLAY_AREA_MAP_START = 2;
	private final int PLAY_AREA_MAP_END = 3;
	
	private boolean mSouthSideConnection;
	private boolean mNorthSideConnection;
	private boolean mEastSideConnection;
	private boolean mWestSideConnection;
	
	private int mPipelineSlotX[];
	private int mPipelineSlotY[];
	
	private int mPlayAreaDrawPositionY;

	private int mLatestStringMapStartX;
	private int mLatestStringMapStartY;

    private int mSelectedCheat;
    
	private int[] mTempSlots;
	
	private int mOldRatio;
	
	private int mOldRatioMax;
	
	private boolean mIntroPause;
	private int mIntroPauseTimer;
	
	private final int HORIZONTAL_GRIDS = 5;
	private final int VERTICAL_GRIDS = 5;
	
	private int[] slotCursorPos;
	private int[] areaCursorPos;
	
	private int mIntroPhase;
	private int mIntroPhaseTimer;
	private int mIntroTimer;
	
	private boolean mTowerMaxHeight;
	private boolean mSlotsRatioDrawing;
	
	private int mRatioDebriefingCenterX;
	private int mRatioDebriefingCenterY;

	private int mRatioIconDebriefingOffsetX;
	private int mRatioIconDebriefingOffsetY;
	private int mRatioIconDebriefingMarginX;
	private int mRatioIconDebriefingMarginY;

	private int mRatioMeterBaseHeight;

	private int mRatioMeterDebriefingOffsetX;
	private int mRatioMeterDebriefingOffsetY;
	private int mRatioMeterDebriefingMarginX;
	private int mRatioMeterDebriefingMarginY;
	
	private int mRatioMeterFillValue;
	private int mRatioMeterFillOffsetTimer;
	private int mRatioMeterFillMaxWidth;
	private int mRatioMeterFillMax;
	private int mRatioMeterMarginWidth;
	private boolean mRatioMeterFillDescending;
	
	private int mRatioPositionOffsetClock;
	private int mRatioPositionOffsetSpeed = 650;
	
	private int mLatestTowerType;
	private int mLatestTowerPopulation; 
	private int mLatestTowerRating;
	private int mLatestBuildTower;

	GameEngine mGameEngineInstance;
	private String mEmptyString;

	
	/**
	 * isIntroCompleted reports done once this timer reaches 0 or less.
	 */
	public void initIntro() {
		mIntroTimer = 8000;
		mIntroPhase = 0;
		mIntroPause = false;
	}
	
	/**
	 * Moves the area cursor to the last cell, index 4 on both axes of the 5x5 grid. areaCursorPos
	 * needs at least two entries.
	 */
	public void skipIntro() {
		areaCursorPos[0] = HORIZONTAL_GRIDS - 1;
		areaCursorPos[1] = VERTICAL_GRIDS - 1;
	}
	
	/**
	 * Before initIntro has run the timer is 0, so the intro already reports completed.
	 */
	public boolean isIntroCompleted() {
		return (mIntroTimer <= 0);
	}

	/**
	 * The fonts are kept in static fields, so constructing another MapScreen replaces them for
	 * every instance.
	 */
	public MapScreen(GameEngine context, ImageFont smMenusImageFont, ImageFont smHudSmallImageFont)
	{
		mGameEngineInstance = context;
		MapScreen.smMenusImageFont = smMenusImageFont;
		MapScreen.smHudSmallImageFont = smHudSmallImageFont;
		
		mEmptyString = " ";
	}
    
    /**
     * Starts the blink in the visible phase with a full 400 period, the same reset
     * setNextMapTutorial performs.
     */
    public void resetShowTutorialHudElement() {
    	mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
    }
    
    public boolean isShowHudElement() {
		return mShowTutorialHudElement;
	}
    
	/**
	 * Visibility toggles each time 400 units of pDeltaTime have accumulated. A delta larger than
	 * the remainder still toggles only once and the overshoot is dropped. For example, 150 left
	 * and a delta of 500 restart the count at a full 400.
	 */
	public void updateHudElementShowTime (int pDeltaTime) {
	    mTutorialHudElementTime = mTutorialHudElementTime - pDeltaTime;
	    
	    if (mTutorialHudElementTime <= 0) {
	    	mTutorialHudElementTime = 400;
		    mShowTutorialHudElement = !mShowTutorialHudElement; // makes highlighted hud element blink
	    }
	}
	
	/**
	 * mMapTutorialStep is -1 after setMapTutorialSteps, so setNextMapTutorial must run first.
	 * Otherwise the index is -1 and this throws ArrayIndexOutOfBoundsException.
	 */
	public int getMapTutorialStep() {
		return mMapTutorialSteps[mMapTutorialStep];
	}
	
	/**
	 * Builds the step order 0, 1, 2, 3. getMapTutorialStep and getMapTutorialText map each
	 * position through this array, so changing its entries reorders the tutorial.
	 */
	public void setMapTutorialSteps() {
		mMapTutorialStep = -1;
		
		mMapTutorialSteps = new int[4];
		
		for (int i = 0; i < 4; i++) {
			switch(i) {
				case 0 : {
					mMapTutorialSteps[i] = 0;
					break;
				}
				
				case 1: {
					mMapTutorialSteps[i] = 1;
					break;
				}
				
				case 2: {
					mMapTutorialSteps[i] = 2;
					break;
				}
				
				case 3: {
					mMapTutorialSteps[i] = 3;
					break;
				}
			}
		}
	}
	
	/**
	 * There is no upper bound here. Advancing past step 3 makes the next lookup go out of range,
	 * so check isLastMapTutorial before advancing.
	 */
	public void setNextMapTutorial() {
		mMapTutorialStep++;
		
		// Reset the blinking in order to have the cue shown right away
		mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
	}
	
	public boolean isLastMapTutorial() {
		return (mMapTutorialStep == 3);
	}
	
	/**
	 * Step values 0 to 3 give the ratio, score, population and pipeline texts, and any other value
	 * returns null. This has the same -1 precondition as getMapTutorialStep.
	 */
	public String getMapTutorialText() {
		String currentTutorialString = null;
		
		switch(mMapTutorialSteps[mMapTutorialStep]) {
			case 0: {
				currentTutorialString = mMapTutorialRatioText;
				break;
			}
			
			case 1: {
				currentTutorialString = mMapTutorialScoreText;
				break;
			}
			
			case 2: {
				currentTutorialString = mMapTutorialPopulationText;
				break;
			}
			
			case 3: {
				currentTutorialString = mMapTutorialPipelineText;
				break;
			}
		}
		
		return currentTutorialString;
	}
	
	/**
	 * This returns the raw position, not the entry of mBuildTutorialSteps. The two match only
	 * while that array holds 0 to 3 in order, and the value is -1 before the first
	 * setNextBuildTutorial.
	 */
	public int getBuildTutorialStep() {
		return mBuildTutorialStep;
	}
	
	public void setBuildTutorialSteps() {
		mBuildTutorialStep = -1;
		
		mBuildTutorialSteps = new int[4];
		
		for (int i = 0; i < 4; i++) {
			switch(i) {
				case 0 : {
					mBuildTutorialSteps[i] = 0;
					break;
				}
				
				case 1: {
					mBuildTutorialSteps[i] = 1;
					break;
				}
				
				case 2: {
					mBuildTutorialSteps[i] = 2;
					break;
				}
				
				case 3: {
					mBuildTutorialSteps[i] = 3;
					break;
				}
			}
		}
	}
	
	/**
	 * There is no upper bound here. Check isLastBuildTutorial before advancing past step 3.
	 */
	public void setNextBuildTutorial() {
		mBuildTutorialStep++;
		
		// Reset the blinking in order to have the cue shown right away
		mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
	}
	
	public boolean isLastBuildTutorial() {
		return (mBuildTutorialStep == 3);
	}
	
	/**
	 * Step values 0 to 3 give the rating, height, lives and population texts, and any other value
	 * returns null. Calling this before setNextBuildTutorial indexes -1 and throws.
	 */
	public String getBuildTutorialText() {
		String currentTutorialString = null;
		
		switch(mBuildTutorialSteps[mBuildTutorialStep]) {
			case 0: {
				currentTutorialString = mBuildTutorialRating;
				break;
			}
			
			case 1: {
				currentTutorialString = mBuildTutorialHeight;
				break;
			}
			
			case 2: {
				currentTutorialString = mBuildTutorialLives;
				break;
			}
			
			case 3: {
				currentTutorialString = mBuildTutorialPopulation;
				break;
			}
		}
		
		return currentTutorialString;
	}
	
	
	/**
	 * Thresholds are checked from highest to lowest, so a score that jumps past several at once
	 * reports only the highest one. Every lower milestone not yet recorded is marked at the same
	 * time and will never fire later. Example: a sum going from 1000 to 9000 sets index 2 and
	 * records statistics 21, 20 and 19, and reaching 15000 afterwards sets index 3. Each milestone
	 * returns true only once, since its statistic is nonzero afterwards.
	 */
	public boolean isValueMilestone()
	{
		boolean reached = false;
		
		// Score milestones
		int scoreMilestone = (mDistrictScore + mDistrictBonusScore);
		if (scoreMilestone >= 15000 && mGameEngineInstance.getStatistic(22) == 0)
		{
			mValueMilestoneIndex = 3;
			mGameEngineInstance.addStatistic(22);
			if(mGameEngineInstance.getStatistic(21)==0)
				mGameEngineInstance.addStatistic(21);
			if(mGameEngineInstance.getStatistic(20)==0)
				mGameEngineInstance.addStatistic(20);
			if(mGameEngineInstance.getStatistic(19)==0)
				mGameEngineInstance.addStatistic(19);
			reached = true;
		}
		else if (scoreMilestone >= 8000 && mGameEngineInstance.getStatistic(21) == 0)
		{
			mValueMilestoneIndex = 2;
			mGameEngineInstance.addStatistic(21);
			if(mGameEngineInstance.getStatistic(20)==0)
				mGameEngineInstance.addStatistic(20);
			if(mGameEngineInstance.getStatistic(19)==0)
				mGameEngineInstance.addStatistic(19);
			
			reached = true;
		}
		else if(scoreMilestone >= 4000 && mGameEngineInstance.getStatistic(20) == 0)
		{
			mValueMilestoneIndex = 1;
			mGameEngineInstance.addStatistic(20);
			if(mGameEngineInstance.getStatistic(19)==0)
				mGameEngineInstance.addStatistic(19);
			reached = true;
		}
		else if(scoreMilestone >= 1500 && mGameEngineInstance.getStatistic(19) == 0)
		{
			mValueMilestoneIndex = 0;
			mGameEngineInstance.addStatistic(19);
			reached = true;
		}

		return reached;
	}
	
	/**
	 * Same scheme as isValueMilestone, applied to district population with thresholds 2000, 5000,
	 * 10000 and 20000 tied to statistics 15 to 18. A jump from 0 to 6000 sets index 1 and records
	 * statistics 16 and 15 together.
	 */
	public boolean isPopulationMilestone()
	{
		boolean reached = false;
		
		// Population milestones
		if(mDistrictPopulation >= 20000 && mGameEngineInstance.getStatistic(18) == 0)
		{
			mPopulationMilestoneIndex = 3;
			mGameEngineInstance.addStatistic(18);
			if(mGameEngineInstance.getStatistic(17)==0)
				mGameEngineInstance.addStatistic(17);
			if(mGameEngineInstance.getStatistic(16)==0)
				mGameEngineInstance.addStatistic(16);
			if(mGameEngineInstance.getStatistic(15)==0)
				mGameEngineInstance.addStatistic(15);
			reached = true;
		}
		else if (mDistrictPopulation >= 10000 && mGameEngineInstance.getStatistic(17) == 0)
		{
			mPopulationMilestoneIndex = 2;
			mGameEngineInstance.addStatistic(17);
			if(mGameEngineInstance.getStatistic(16)==0)
				mGameEngineInstance.addStatistic(16);
			if(mGameEngineInstance.getStatistic(15)==0)
				mGameEngineInstance.addStatistic(15);
			reached = true;
		}
		else if (mDistrictPopulation >= 5000 && mGameEngineInstance.getStatistic(16) == 0)
		{
			mPopulationMilestoneIndex = 1;
			mGameEngineInstance.addStatistic(16);
			if(mGameEngineInstance.getStatistic(15)==0)
				mGameEngineInstance.addStatistic(15);
			reached = true;
		}
		else if (mDistrictPopulation >= 2000 && mGameEngineInstance.getStatistic(15) == 0)
		{
			mPopulationMilestoneIndex = 0;
			mGameEngineInstance.addStatistic(15);
			reached = true;
		}
		
		return reached;
	}
	
	/**
	 * Only meaningful right after isValueMilestone returned true, since that is what sets the
	 * index. Entries whose statistic was already nonzero when the texts were built stay null.
	 */
	public String getValueMilestoneText()
	{
		return mValueMilestoneText[mValueMilestoneIndex];
	}
	/**
	 * Same rule as getValueMilestoneText, with the index set by isPopulationMilestone.
	 */
	public String getPopulationMilestoneText()
	{
		return mPopulationMilestoneText[mPopulationMilestoneIndex];
	}
	
	/**
	 * mTextParameters must already hold at least one entry, because its first entry is overwritten
	 * with each threshold before substitution.
	 */
	private void setValueMilestoneTexts()
	{
		// First clear previous values
		if(mValueMilestoneText != null)
		{
			for (int i = 0; i < mValueMilestoneText.length; ++i) {
				mValueMilestoneText[i] = null;
			}
			mValueMilestoneText = null;
		}

		mValueMilestoneText = new String[4];

		// The numbers written as parameters must stay in step with the thresholds checked in
		// isValueMilestone.
		for (int i = 0; i < mValueMilestoneText.length; i++) {
			switch(i)
			{
			case 0:
				
				if (mGameEngineInstance.getStatistic(19) == 0)
				{
					mTextParameters[0] = "1500";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(129), mTextParameters);
				}
				break;
				
			case 1:
				
				if (mGameEngineInstance.getStatistic(20) == 0)
				{
					mTextParameters[0] = "4000";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(131), mTextParameters);
				}
				break;
				
			case 2:
				
				if (mGameEngineInstance.getStatistic(21) == 0)
				{
					mTextParameters[0] = "8000";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(133), mTextParameters);
				}
				break;
				
			case 3:
				
				if (mGameEngineInstance.getStatistic(22) == 0)
				{
					mTextParameters[0] = "15000";
					mValueMilestoneText[i] =Toolkit.replaceParameters(Toolkit.getText(135), mTextParameters);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private void setPopulationMilestoneTexts()
	{
		// First clear previous values
		if(mPopulationMilestoneText != null)
		{
			for (int i = 0; i < mPopulationMilestoneText.length; ++i) {
				mPopulationMilestoneText[i] = null;
			}
			mPopulationMilestoneText = null;
		}

		mPopulationMilestoneText = new String[4];

		// The numbers written as parameters must stay in step with the thresholds checked in
		// isPopulationMilestone.
		for (int i = 0; i < mPopulationMilestoneText.length; i++) {
			switch(i)
			{
			case 0:
				
				if (mGameEngineInstance.getStatistic(15) == 0)
				{
					mTextParameters[0] = "2000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(128), mTextParameters);
				}
				break;
				
			case 1:
				
				if (mGameEngineInstance.getStatistic(16) == 0)
				{
					mTextParameters[0] = "5000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(130), mTextParameters);
				}
				break;
				
			case 2:
				
				if (mGameEngineInstance.getStatistic(17) == 0)
				{
					mTextParameters[0] = "10000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(132), mTextParameters);
				}
				break;
				
			case 3:
				
				if (mGameEngineInstance.getStatistic(18) == 0)
				{
					mTextParameters[0] = "20000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(134), mTextParameters);
				}
				break;
			default:
				break;	
			}
		}
	}
	    
	public void resetScoreMultiplierTimer()
	{
		mScoreMultiplierTimer = 0;
	}


	/**
	 * True only when all four sides are connected. A single missing side gives false.
	 */
	public boolean isSidesConnected() {
		return mNorthSideConnection && mSouthSideConnection && mWestSideConnection && mEastSideConnection;
	}
	
	public void setTowerMaxHeight(boolean b) {
         mTowerMaxHeight = b;        
	}

	public boolean isTowerMaxHeight() {
       return mTowerMaxHeight;
	}
	
	public void setLatestTowerType(int pLatestTowerType) {
    	 mLatestTowerType = pLatestTowerType;
     }
	
	public void setLatestTowerPopulation(int pLatestTowerPopulation) {
   	 mLatestTowerPopulation = pLatestTowerPopulation;
    }
	
	public void setLatestTowerRating(int pLatestTowerRating) {
   	 mLatestTowerRating = pLatestTowerRating;
    }
	
	
	public void setSlotsRatioDrawing(boolean pSlotsRatioDrawing) {
		mSlotsRatioDrawing = pSlotsRatioDrawing;
	}

	public int getWeatherState() {
		return mWeatherState;
	}

	public void setWeatherState( int pWeatherState) {
		mWeatherState = pWeatherState;
	}
    
 	public void setNewWeather()	{
		mNewWeather = true;	      
	}

}
