package com.talriro.androiddistrict;

public class MapScreen
{		
	/* __ Tile Animation IDs: __ */
	private static final int[] ANIM_TILE_ANIMATION						= 	{ 0x50019, 0x50015, 0x50018, 0x5001B, 0x50016, 0x5001C, 0x5001A, 0x50017,
																			  0x50020, 0x5001D, 0x5001E, 0x5001F, 0x50021, 0x50022,
																			  0x40047, };
	
	/* __ TileBase IDs __ */
	private static final int[] ANIM_BASE_TILES							= 	{ 0x40032, 0x4002B, 0x500B0, 0x40052, 0x40049, 0x400D0  };

	/* __ TileOverlay IDs __ */
	private static final int[] ANIM_ROADS								= 	{ 0x40013, 0x40015, 0x40014, 0x4001E, 0x40023, 0x40026,
																			  0x40025, 0x40012, 0x4001C, 0x40022, 0x4000D, 0x40024,
																			  0x4000F, 0x4000C, 0x4001F, 0x500C5,		 };
	/* __ Slum RoadPipelineDecos IDs __ */
	private static final int[] ANIM_SLUM_ROADS							= 	{ 0x400AA, 0x400A8, 0x400BA, 0x400AE, 0x400AC, 0x400B8, 0x400B4, 0x400B6, 0x400B9, 0x400A9, 0x400AB, 0x400AD, 0x400B1, 0x400B0, 0x400B3, -1   };
	
	/* __ Red RoadPipelineDecos IDs __ */
	private static final int[] ANIM_RED_ROADS							= 	{ 0x400C6, 0x400C8, 0x400C5, 0x400BB, 0x400C2, 0x400C7, 0x400BE, 0x400BF, 0x400BD, 0x400C4, 0x400C0, 0x400BC, 0x400C3, 0x400C1, 0x400CA, -1  };
	
	/* __ Road Railing IDs: __ */
	private static final int[] ANIM_ROAD_RAILINGS						= 	{  0x400AF, 0x400B2, 0x400B7, 0x400B5   };
	
	/* __ Dirt Border IDs: __ */
	private static final int[] ANIM_DIRT_BORDRES						= 	{ 0x400D9, 0x400D6, 0x400CE, 0x50000, 0x400D8, 0x400D4, 0x400D2, 0x400D3, 0x400D1, 0x400CF, 0x400D5, 0x400D7   };
	
	/* __ District IDs: __ */
	private static final int[] ANIM_DISTRICTS							= 	{ 0x40021, 0x40037, -1, -1, 0x4004E, 0x40051, 0x4003F, 0x40043, 0x40038, 0x40044, 0x4004C, 0x4004A   };
	
	/* __ District Tower IDs: __ */
	private static final int[] ANIM_TOWERS_SLUM							= 	{  0x50006, 0x50009, -1, 0x5000B, 0x50008, -1, 0x50007, 0x5000A, -1  };
	/**
	 * The three tower tables each have nine entries and are loaded in steps 10 to 12.
	 */
	private static final int[] ANIM_TOWERS_MIDDLE_CLASS					= 	{  0x4003D, 0x40031, 0x40034, 0x40036, 0x4002F, 0x40042, 0x40046, 0x40048, 0x40039   };
	private static final int[] ANIM_TOWERS_WEALTHY						= 	{  0x50013, 0x5000D, 0x5000E, 0x50012, 0x5000C, 0x50011, 0x50014, 0x50010, 0x5000F   };

	/* __ Slot decoration IDs: __ */
	private static final int[] ANIM_SLOT_DECOS_SLUM						= 	{ -1, -1, 0x4004E, -1, -1, -1, -1   };
	private static final int[] ANIM_SLOT_DECOS_MIDDLE_CLASS				= 	{ -1, -1, 0x40051, -1, -1, -1, -1   };
	private static final int[] ANIM_SLOT_DECOS_WEALTHY					= 	{ -1, -1, 0x4003F, -1, -1, -1, -1   };
	
	/* __ Effect IDs: __ */
	private static final int[] ANIM_EFFECTS								= 	{ 0x400C9   };
	
	/* __ Pipeline Effect IDs __ */
	private static final int[] ANIM_PIPELINE_EFFECTS					= 	{ 0x50043, -1, -1, 0x50049, 0x5004B   };
	
	
	/* __ Pipeline IDs __ */
	private static final int[] ANIM_PIPELINE_ROADS						= 	{ 0x40029, 0x40028, 0x40027, 0x4002A, 0x4001A, 0x4000E, 0x40019, 0x40011, 0x4001B, 0x4000B, 0x40010, 0x40020, 0x40017, 0x4000A, 0x40016,
																		  0x50031, 0x5003A, 0x50036, 0x50035, 0x50033, 0x50037, 0x5003F, 0x5003E, 0x50032, 0x5003C, 0x50039, 0x5003B, 0x5003D, 0x50034, 0x50038   };
	
	/* __ Slider_Button IDs __ */
	private static final int[] ANIM_SLIDER_BUTTONS 						=   { 0x5002B, 0x40083, 0x50029, 0x50027, 0x5002F, 0x5002D, 0x50030, 0x5002A, 0x5002C, 0x50024, 0x50023, 0x5002E, 0x40084, 0x40082, 0x400A5, 0x400A6 };
	
	
	/* __ MapScreen animations: __ */
	private SpriteObject mAnimPipelineRoads[];
	private SpriteObject mAnimSlumRoads[];
	private SpriteObject mAnimRedRoads[];
	private SpriteObject mAnimPipelineEffects[];
	private SpriteObject mAnimBaseTiles[];
	private SpriteObject mAnimEffects[];
	private SpriteObject mAnimRoadRailings[];
	private SpriteObject mAnimDirtBorders[];
	private SpriteObject mAnimDistrictSlots[];
	private SpriteObject mAnimPipelineSlotDark;
	private SpriteObject mAnimPipelineSlotActive;
	private SpriteObject mAnimRoads[];
	private SpriteObject mAnimMultiplierNumbers;
	private SpriteObject mAnimHudGradient;
	private SpriteObject mAnimHudScoreBase;
	private SpriteObject mAnimHudPopulationBase;
	private SpriteObject mAnimBuildIconBase;
	private SpriteObject mAnimBuildIconBlue;
	private SpriteObject mAnimBuildIconRed;
	private SpriteObject mAnimBuildIconGreen;
	private SpriteObject mAnimRatioMeterBase;
	private SpriteObject mAnimRatioMeterFill;
	private SpriteObject mAnimRatioMeterFillFlash;
	private SpriteObject mAnimRatioDebriefingPos;
	private SpriteObject mAnimSlotDecosSlum[];
	private SpriteObject mAnimSlotDecosMiddleClass[];
	private SpriteObject mAnimSlotDecosWealthy[];
	private SpriteObject mAnimTowerInfoStarBright;
	private SpriteObject mAnimTowerInfoPopulation;
	private SpriteObject mAnimTowerInfoPos;
	private SpriteObject mAnimTileAnimation[];
	private SpriteObject mAnimSliderButtons[];
	
	/* __ District Structure IDs: __ */
	private int g[]; 
	private int gg;
	private int a;
	private int b;
	
    private int[] mActivePipelineRoadShapes;

    /**
     * Runs one loading step per call, chosen by index - currentLoadingIndex from 0 to 30. Steps
     * 4-6, 13, 18-20 and 28-29 do nothing. The order matters: step 23 reads mAnimBuildIconBase
     * from step 22, and step 30 reads mAnimBaseTiles[0] from step 0.
     */
    public void load(int currentLoadingIndex, int index)
    {
		/* ___ __ Base tiles: ___ __ */
		if (index == currentLoadingIndex + 0)
		{
			mAnimBaseTiles = new SpriteObject[ANIM_BASE_TILES.length];
			for(int i = 0; i < ANIM_BASE_TILES.length; i++)
				mAnimBaseTiles[i] = ResourceManager.getAnimation(2, ANIM_BASE_TILES[i]);
			
			mAnimBaseTiles[0].setAnimation(0, 1, false);
		}
		/* ___ __ Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 1)
		{
			mAnimRoads = new SpriteObject[ANIM_ROADS.length];
			for(int i = 0; i < ANIM_ROADS.length; i++)
			{			
				mAnimRoads[i] = ResourceManager.getAnimation(2, ANIM_ROADS[i]);
			}
		} 
		/* ___ __ Slum Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 2)
		{
			mAnimSlumRoads = new SpriteObject[ANIM_SLUM_ROADS.length];
			for(int i = 0; i < ANIM_SLUM_ROADS.length; i++)
			{
				mAnimSlumRoads[i] = ResourceManager.getAnimation(2, ANIM_SLUM_ROADS[i]);
			}
		} 
		/* ___ __ Red Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 3)
		{
			mAnimRedRoads = new SpriteObject[ANIM_RED_ROADS.length];
			for(int i = 0; i < ANIM_RED_ROADS.length; i++)
			{
				mAnimRedRoads[i] = ResourceManager.getAnimation(2, ANIM_RED_ROADS[i]);
			}
		} 
		else if (index == currentLoadingIndex + 4
				|| index == currentLoadingIndex + 5
				|| index == currentLoadingIndex + 6)
		{            
		} 
		/* ___ __ Road Railing Animation: ___ __ */
		else if (index == currentLoadingIndex + 7)
		{
			mAnimRoadRailings = new SpriteObject[ANIM_ROAD_RAILINGS.length];
			for(int i = 0; i < ANIM_ROAD_RAILINGS.length; i++)
			{
				mAnimRoadRailings[i] = ResourceManager.getAnimation(2, ANIM_ROAD_RAILINGS[i]);
			}
		} 
		/* ___ __ Tile animations: ___ __ */
		else if (index == currentLoadingIndex + 8)
		{
			// CRANE HACK: get crane deco length max
			SpriteObject animCrane = new SpriteObject(DavinciUtilities.loadAnimation(-1, true));
			// Only the length is kept. The temporary sprite is freed straight away.
			mCraneDecoLengthMax = animCrane.getAnimationLength();
			animCrane.freeResources();
			
			mAnimTileAnimation = new SpriteObject[ANIM_TILE_ANIMATION.length];
			for(int i = 0; i < ANIM_TILE_ANIMATION.length; i++)
			{
				mAnimTileAnimation[i] = ResourceManager.getAnimation(2, ANIM_TILE_ANIMATION[i]);
				// Entries may come back null here. Only non-null sprites get the initial animation
				// set.
				if(mAnimTileAnimation[i] != null)
					mAnimTileAnimation[i].setAnimation(0, -1, false);
			}
			
			// add animations to the play area tiles
			for(int i = 0; i < playArea.length; i++)
			{
				for(int j = 0; j < playArea[i].length; j++)
				{
					if(playArea[i][j].type == 4)
					{
						if(playArea[i][j].tileAnimationType == -1)
						{
							// about half of the tiles without an animation get a random one
							if(Utils.rand(1, 1000) > 500)
							{
								// Uses indices 8 to 13, the second row of ANIM_TILE_ANIMATION. An
								// index outside the table would fail at copyTo below.
								int animType = Utils.rand(8, 13);
								playArea[i][j].tileAnimationType = animType;
								playArea[i][j].tileAnimationTime = 0;
								
								// Frees any sprite the tile already had before giving it a new
								// one, so the old resources are not left behind.
								if(playArea[i][j].tileAnimation != null)
								{
									playArea[i][j].tileAnimation.freeResources();
									playArea[i][j].tileAnimation = null;
								}
								
								playArea[i][j].tileAnimation = new SpriteObject();
								mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
								playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
							}
						}
						else
						{
							playArea[i][j].tileAnimation = new SpriteObject();
							mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
							playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
						}
					}
					else if(playArea[i][j].type == 5)
					{
						if(playArea[i][j].tileAnimationType != -1)
						{
							// Each type 5 tile starts at a random point between 0 and the crane
							// length, so these tiles do not all play in step.
							final int animTime = Utils.rand(0, mCraneDecoLengthMax);
							playArea[i][j].tileAnimationTime = animTime;							
							playArea[i][j].tileAnimation = new SpriteObject();
							mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
							playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
						}
					}
					else if(playArea[i][j].tileAnimationType == 14)
					{
						playArea[i][j].tileAnimation = new SpriteObject();
						mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
						playArea[i][j].tileAnimation.setAnimation(0, -1, false);
					}
				}
			}
		} 
		/* ___ __ Dirt Borders: ___ __ */
		else if (index == currentLoadingIndex + 9)
		{
			mAnimDirtBorders = new SpriteObject[ANIM_DIRT_BORDRES.length];
			for(int i = 0; i < ANIM_DIRT_BORDRES.length; i++)
			{
				mAnimDirtBorders[i] = ResourceManager.getAnimation(2, ANIM_DIRT_BORDRES[i]);
			}
		} 
		/* ___ __ Slum Towers: ___ __ */
		else if (index == currentLoadingIndex + 10)
		{
			mAnimTowersSlum = new SpriteObject[ANIM_TOWERS_SLUM.length];
			for(int i = 0; i < ANIM_TOWERS_SLUM.length; i++)
			{
				mAnimTowersSlum[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_SLUM[i]);
			}
		} 
		/* ___ __ Middle Class Towers: ___ __ */
		else if (index == currentLoadingIndex + 11)
		{
			mAnimTowersMiddleClass = new SpriteObject[ANIM_TOWERS_MIDDLE_CLASS.length];
			for(int i = 0; i < ANIM_TOWERS_MIDDLE_CLASS.length; i++)
			{
				mAnimTowersMiddleClass[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_MIDDLE_CLASS[i]);
			}
		} 
		/* ___ __ Wealthy Towers: ___ __ */
		else if (index == currentLoadingIndex + 12)
		{
			mAnimTowersWealthy = new SpriteObject[ANIM_TOWERS_WEALTHY.length];
			for(int i = 0; i < ANIM_TOWERS_WEALTHY.length; i++)
			{
				mAnimTowersWealthy[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_WEALTHY[i]);
			}
		} 
		else if (index == currentLoadingIndex + 13)
		{
			//nothing
		} 
		/* ___ __ District Tiles: ___ __ */
		else if (index == currentLoadingIndex + 14)
		{
			mAnimDistrictSlots = new SpriteObject[ANIM_DISTRICTS.length];
			for(int i = 0; i < ANIM_DISTRICTS.length; i++)
			{
				mAnimDistrictSlots[i] = ResourceManager.getAnimation(2, ANIM_DISTRICTS[i]);
			}
		} 		
		else if (index >= currentLoadingIndex + 15 && index <= currentLoadingIndex + 20){
			/* ___ __ Slum Decos: ___ __ */
			if (index == currentLoadingIndex + 15)
			{
				mAnimSlotDecosSlum = new SpriteObject[ANIM_SLOT_DECOS_SLUM.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_SLUM.length; i++)
				{
					mAnimSlotDecosSlum[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_SLUM[i]);
				}
			} 
			/* ___ __ Middle Class Decos: ___ __ */
			else if (index == currentLoadingIndex + 16)
			{
				mAnimSlotDecosMiddleClass = new SpriteObject[ANIM_SLOT_DECOS_MIDDLE_CLASS.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_MIDDLE_CLASS.length; i++)
				{
					mAnimSlotDecosMiddleClass[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_MIDDLE_CLASS[i]);
				}
			} 
			/* ___ __ Wealthy Decos: ___ __ */
			else if (index == currentLoadingIndex + 17)
			{
				mAnimSlotDecosWealthy = new SpriteObject[ANIM_SLOT_DECOS_WEALTHY.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_WEALTHY.length; i++)
				{
					mAnimSlotDecosWealthy[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_WEALTHY[i]);
				}
			} 	
		} 
		/* ___ __ HUD ___ __ */
		else if (index == currentLoadingIndex + 21)
		{
			// The gradient width is read only when the sprite loaded.
			mAnimHudGradient 		= ResourceManager.getAnimation(2, -1);	
			mAnimHudScoreBase	 	= ResourceManager.getAnimation(2, 0x50001);	
			mAnimHudPopulationBase 	= ResourceManager.getAnimation(2, 0x50002);	
			
			if(mAnimHudGradient != null){
				mHudGradientWidth = mAnimHudGradient.getWidth();
			}
		}		
		else if (index == currentLoadingIndex + 22){
			/* ___ __ Build Icons: ___ __ */
			mAnimBuildIconBase 		= ResourceManager.getAnimation(2, 0x400A2);
			mAnimBuildIconBlue 		= ResourceManager.getAnimation(2, 0x500B5);
			mAnimBuildIconRed 		= ResourceManager.getAnimation(2, 0x500B7);
			mAnimBuildIconGreen 	= ResourceManager.getAnimation(2, 0x500B9);
			
			/* ___ __ Ratio meter: ___ __ */			
			mAnimRatioMeterBase 	= ResourceManager.getAnimation(2, 0x400A4);
			mAnimRatioMeterFill 	= ResourceManager.getAnimation(2, 0x400A3);
			mAnimRatioMeterFillFlash= ResourceManager.getAnimation(2, 0x500B6);			
			mAnimRatioDebriefingPos	= ResourceManager.getAnimation(2, 0x500B8);						

			// These reads are not null-checked, unlike the gradient width in step 21, so the four
			// sprites loaded above must exist.
			mBuildIconHeight 		= mAnimBuildIconBlue.getHeight();
			mRatioMeterFillMaxWidth = mAnimRatioMeterFill.getWidth();
			mRatioMeterBaseHeight	= mAnimRatioMeterBase.getHeight();
			mRatioMeterMarginWidth	= mAnimRatioMeterFill.getCollisionBox(0).getWidth();
		} 
		/* ___ __ Pipeline animations: ___ __ */
		else if (index == currentLoadingIndex + 23)
		{
			mAnimPipelineRoads = new SpriteObject[ANIM_PIPELINE_ROADS.length];
			for(int i = 0; i < ANIM_PIPELINE_ROADS.length; i++)
			{
				mAnimPipelineRoads[i] = ResourceManager.getAnimation(2, ANIM_PIPELINE_ROADS[i]);
			}
			
			mAnimPipelineSlotDark 		= ResourceManager.getAnimation(2, 0x4001D);	
			mAnimPipelineSlotActive		= ResourceManager.getAnimation(2, 0x50003);		
			
			mAnimPipelineEffects = new SpriteObject[ANIM_PIPELINE_EFFECTS.length];
			for(int i = 0; i < ANIM_PIPELINE_EFFECTS.length; i++)
			{
				mAnimPipelineEffects[i] = ResourceManager.getAnimation(2, ANIM_PIPELINE_EFFECTS[i]);
			}
			
			// The slot positions are built only once. Later runs of this step keep the existing
			// arrays and mPipelineOffsetMax.
			if(mPipelineSlotX == null && mPipelineSlotY == null)
			{
				// PIPELINE SLOT REFERENCES
				mPipelineSlotX = new int[3];
				mPipelineSlotY = new int[3];
				final CollisionBox[] slotCBoxes = mAnimBuildIconBase.getCollisionBoxes();		

				// get slot positions in reversed order
				for(int i = 0; i < 3; i++)
				{
					// Boxes are read in reverse: slot 0 takes box 2, slot 1 box 1 and slot 2 box
					// 0. The build icon base therefore needs at least three collision boxes.
					mPipelineSlotX[i] 	= slotCBoxes[2 - i].getX(); 
					mPipelineSlotY[i] 	= slotCBoxes[2 - i].getY(); 
				}

				// calc max pipeline offset
				mPipelineOffsetMax = slotCBoxes[0].getY() - slotCBoxes[1].getY();
					
				// release the collision box references
				for(int i = 0; i < slotCBoxes.length; i++)
					slotCBoxes[i] = null;
			}
		} 
		/* ___ __ Slider ___ __ */
		else if (index == currentLoadingIndex + 24)
		{
			// Created once and kept across reloads, so the current button values survive.
			if(mSliderButtons == null)
				mSliderButtons = new int[5];  
			
			mAnimSliderButtons = new SpriteObject[ANIM_SLIDER_BUTTONS.length];
			for(int i = 0; i < ANIM_SLIDER_BUTTONS.length; i++)
			{
				mAnimSliderButtons[i] = ResourceManager.getAnimation(2, ANIM_SLIDER_BUTTONS[i]);
			}
			
			// Slider button size is taken from entry 6 of the table, so the table needs at least
			// seven entries.
			mSliderButtonWidth 		= mAnimSliderButtons[6].getWidth();
			mSliderButtonHeight 	= mAnimSliderButtons[6].getHeight();
		} 	
		/* ___ __ TowerInfo ___ __ */
		else if (index == currentLoadingIndex + 25)
		{
			mAnimTowerInfoStarBright 	= ResourceManager.getAnimation(2, 0x50056);
			mAnimTowerInfoStarDark		= ResourceManager.getAnimation(2, 0x50063);
			mAnimTowerInfoPopulation 	= ResourceManager.getAnimation(2, 0x50088);
			mAnimTowerInfoPos		 	= ResourceManager.getAnimation(2, 0x500AB);
		    
		    mAnimTowerInfoStarBright.setAnimation(0, 1, false);

		    mInitBrightStars = true;
		} 
		/* ___ __ Effects ___ __ */
		else if (index == currentLoadingIndex + 26)
		{
			mAnimEffects = new SpriteObject[ANIM_EFFECTS.length];
			for(int i = 0; i < ANIM_EFFECTS.length; i++)
				mAnimEffects[i] = ResourceManager.getAnimation(2, ANIM_EFFECTS[i]);		
			mAnimMultiplierNumbers = ResourceManager.getAnimation(2, 0x40081);
		}
		/* ___ __ Weather variations ___ __ */
		else if (index == currentLoadingIndex + 27)
		{
			// Same effect as assigning true.
			mInitWeatherAnimation |= true;
		}
		else if (index == currentLoadingIndex + 28
			|| index == currentLoadingIndex + 29)
		{

		}
		/* ___ __ Various variables and buffers ___ __ */
		else if (index == currentLoadingIndex + 30)
		{			
			/* __ Init MapScreen specific variables: __ */
			if(mInitVariables)
			{	
				// The flag is cleared first, so the resets below happen only on the first pass.
				// Later reloads keep the current values.
				mInitVariables	= false;
				// Half the screen height plus a quarter of the base tile height. With an 800 px
				// screen and a 120 px tile this gives 400 + 30 = 430.
				mPlayAreaDrawPositionY = (Toolkit.getScreenHeight() >> 1) + (mAnimBaseTiles[0].getHeight() >> 2) + 0;
				mSlantedGridWidth	= 147;
				mSlantedGridHeight = 122;
				initRatioMeterDebriefingMargins();
				mSliderInit = true;
				a 			= 0;
				b				= 0;
				x				= 0;
				y				= 0;
				ss				= 0;
				gg		= 0;
			}

			/* __ General strings: __ */
			if(mStringBuffer == null)
				mStringBuffer 	= new StringBuffer(6);
						
			/* ___ __ Create various variables and buffers ___ __ */		
			if(mTempSlots == null)
				mTempSlots 		= new int[4];
			if(mActivePipelineRoadShapes == null)
				mActivePipelineRoadShapes = new int[5];
			if(mPipelineRoadTypesPool == null)
				mPipelineRoadTypesPool = new int[15];
			if(mPlayAreaMap == null)
				mPlayAreaMap 	= new int[27][27];			
			if(s == null)
				s 			= new int[729];
			if(g == null)
				g 	= new int[729];	
		}
    } 
    
    /**
     * Must run after load step 30, because the helpers below append to mStringBuffer. Each
     * tutorial text is fetched only while its statistic is still 0; otherwise the field keeps
     * whatever it held before.
     */
    public void setMapTexts()
    {
    // Array for holding parameters for string formatting
    	if(mTextParameters == null)
    		mTextParameters = new String[1];
    	
    	mIconBuildText     = Toolkit.getText(75);
    	mIconUpgradeText   = Toolkit.getText(76);
    	mIconRebuildText   = Toolkit.getText(77);
    	mIconDemolishAreaText = Toolkit.getText(78);
    	mIconBackText      = Toolkit.getText(79);
    	
    	if(mGameEngineInstance.getStatistic(7) == 0){
    		mMapTutorialRatioText 		= Toolkit.getText(90);
    		mMapTutorialScoreText 		= Toolkit.getText(91);  		    		
    		mMapTutorialPopulationText 	= Toolkit.getText(92);      	
    		mMapTutorialPipelineText 	= Toolkit.getText(93);
    	}
    	
    	if(mGameEngineInstance.getStatistic(8) == 0)
    		mMapTutorialMetroText 		= Toolkit.getText(94);
    	
    	if(mGameEngineInstance.getStatistic(9) == 0)
    		mMapTutorialDirtText 		= Toolkit.getText(95);

    	if(mGameEngineInstance.getStatistic(10) == 0)
    		mMapTutorialGrassText 		= Toolkit.getText(96);
    	
    	setPopulationMilestoneTexts();
    	setValueMilestoneTexts();
    	setDistrictScoreText();
    	setDistrictPopulationText();
    }
    
    public void setBuildTexts()
    {
    	// The four build tutorial texts are fetched only while statistic 11 is 0.
    	if(mGameEngineInstance.getStatistic(11) == 0)
    	{
    		mBuildTutorialRating		= Toolkit.getText(97);
    		mBuildTutorialHeight		= Toolkit.getText(98);
    		mBuildTutorialLives			= Toolkit.getText(99);
    		mBuildTutorialPopulation	= Toolkit.getText(100);
    	}
    }
    
    private void setDistrictScoreText()
    {
    	// The shown number is the sum of base and bonus score, e.g. 250 + 40 gives "290".
    	int nextValue = mDistrictScore + mDistrictBonusScore;
    	mStringBuffer.append(nextValue);
		mDistrictScoreText = mStringBuffer.toString();
		// The buffer is shared, so it is emptied after each use. Every helper relies on it being
		// empty on entry.
		mStringBuffer.delete(0, mStringBuffer.length());
    }
    
    private void setDistrictPopulationText()
    {
    	mStringBuffer.append(mDistrictPopulation);
		mDistrictPopulationText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
    }
    
    private void setTowerInfoPopulationText()
    {
    	// Reads the population of the selected slot on the tile under the cursor. Both indices
    	// must be inside playArea and the slot array.
    	int nextValue = playArea[areaCursorPos[0]][areaCursorPos[1]].population[getSelectedSlotPos()];
		// The number is written after mEmptyString in the same buffer.
		mStringBuffer.append(mEmptyString);
		mStringBuffer.append(nextValue);
		mTowerInfoPopulationText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
    }
 
    public boolean isMetroStationTutorial()
    {
    	// Uses the same statistic (8) that decides whether the metro text was fetched in
    	// setMapTexts.
    	return (mGameEngineInstance.getStatistic(8) == 0 && playArea[areaCursorPos[0]][areaCursorPos[1]].type == 6); 
    }
    
    public boolean isDirtTileTutorial()
    {
    	// Unlike the other tile tutorials, this one is also held back while the blue ratio is
    	// shown.
    	return 		(mGameEngineInstance.getStatistic(9) == 0 
				&& playArea[areaCursorPos[0]][areaCursorPos[1]].type == 5
				&& !isShowBlueRatio()); 
    }
    
    public boolean isGrassTileTutorial()
    {
    	return 		(mGameEngineInstance.getStatistic(10) == 0
    			&& playArea[areaCursorPos[0]][areaCursorPos[1]].type == 4); 
    }
    
    /**
	 * Returns PopUp Text for Tutorial Popup 
	 * @param currentGameState The current, active GameState
	 * @return The new PopUp Text
	 */
	public String getTileTutorialText(final int currentGameState)
	{
		String neueText; 

		// States 39, 40 and 41 map to the metro, dirt and grass texts. Any other state returns ""
		// rather than null. A listed state can still return null if setMapTexts skipped that text.
		switch(currentGameState)
		{
		case 39:
			neueText = mMapTutorialMetroText;
			break;
		case 40:
			neueText = mMapTutorialDirtText;
			break;
		case 41:
			neueText = mMapTutorialGrassText;
			break;
		default:
			neueText = "";
		}

		return neueText;
	}

}
