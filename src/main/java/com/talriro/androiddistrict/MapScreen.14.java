package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class MapScreen {

	private static ImageFont smMenusImageFont;

	private String[] mTextParameters;
	private int mSelectedCheat;
	private boolean mCheatEnabled;
	private StringBuffer mStringBuffer;

	// Tutorial Texts
	private String mIconBuildText;
	private String mIconUpgradeText;
	private String mIconRebuildText;
	private String mIconDemolishAreaText;
	private String mIconBackText;
	private String mMapTutorialRatioText;
	private String mMapTutorialScoreText;
	private String mMapTutorialPopulationText;
	private String mMapTutorialPipelineText;
	private String mMapTutorialMetroText;
	private String mMapTutorialDirtText;
	private String mMapTutorialGrassText;
	private String mDistrictScoreText;
	private String mDistrictPopulationText;

	private int mWeatherState;

	private String[] mValueMilestoneText;
	private String[] mPopulationMilestoneText;

	public boolean mAllTileSlotsFilled;
	private boolean mShowPreviousRatio;

	// Latest built tower values
	private int mLatestTowerRating;
	private int mLatestTowerPopulation;
	private int mLatestTowerType;
	private int mLatestBuildTower;

	// Build tutorial texts
	private String mBuildTutorialRating;
	private String mBuildTutorialHeight;
	private String mBuildTutorialLives;
	private String mBuildTutorialPopulation;

	// SpriteObjects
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

	// Pipeline transition vars
	private SpriteObject[] mAnimPipelineRoads;
	private SpriteObject mAnimPipelineSlotDark;
	private SpriteObject mAnimPipelineSlotActive;
	private SpriteObject[] mAnimPipelineEffects;
	private SpriteObject[] mAnimSliderButtons;

	// TowerInfo sprites
	private SpriteObject[] mAnimTowerInfoStarsBright;
	private SpriteObject mAnimTowerInfoStarBright;
	private SpriteObject mAnimTowerInfoStarDark;
	private SpriteObject mAnimTowerInfoPopulation;
	private SpriteObject mAnimTowerInfoPos;

	private SpriteObject[] mAnimTileAnimation;

	private SpriteObject[] mAnimBaseTiles;
	private SpriteObject[] mAnimRoads;
	private SpriteObject[] mAnimSlumRoads;
	private SpriteObject[] mAnimRedRoads;
	private SpriteObject[] mAnimRoadRailings;
	private SpriteObject[] mAnimEffects;

	private SpriteObject[] mAnimDirtBorders;

	private SpriteObject[] mAnimDistrictSlots;
	private SpriteObject[] mAnimTowersSlum;
	private SpriteObject[] mAnimTowersMiddleClass;
	private SpriteObject[] mAnimTowersWealthy;
	private SpriteObject mAnimMultiplierNumbers;

	private SpriteObject[] mAnimWeatherEffect;

	private SpriteObject[] mAnimSlotDecosSlum;
	private SpriteObject[] mAnimSlotDecosMiddleClass;
	private SpriteObject[] mAnimSlotDecosWealthy;

	private int[] areaCursorPos;

	private int[] mTempSlots;
	private int[] mPipelineRoadTypesPool;
	private int[] mActivePipelineRoadShapes;
	private int[][] mPlayAreaMap;
	private int[] mFlagBuffer;
	private int[] mTileBuffer;

	private District[][] playArea;
	private District[][] nonPlayableAreaN;
	private District[][] nonPlayableAreaS;
	private District[][] nonPlayableAreaW;
	private District[][] nonPlayableAreaE;

	private void drawDistrictPopulation(Graphics g) {
		int screenWidth = Toolkit.getScreenWidth();
		// The base is drawn at the right screen edge, so the collision box offsets are added to
		// screenWidth, not to 0.
		int x = screenWidth;
		int y = 0;
		mAnimHudPopulationBase.draw(g, x, y);

		// center the text vertically inside the collision box of the base
		CollisionBox box = mAnimHudPopulationBase.getCollisionBox(0);
		x = screenWidth + box.getX();
		// Centers the font inside the box: box y 4, height 20 and font height 10 give 4 + 10 - 5 =
		// 9.
		y = box.getY() + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1) + 0;
		// Anchor 20 matches Graphics.TOP | Graphics.LEFT (16 + 4).
		smMenusImageFont.drawString(g, mDistrictPopulationText, x, y, 20);
	}

	private void drawWeatherEffect(Graphics g) {
		// A weather state of -1 means no effect and must be checked before it is used as an index;
		// a null entry is also skipped.
		if (mWeatherState != -1 && mAnimWeatherEffect[mWeatherState] != null) {
			mAnimWeatherEffect[mWeatherState].draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
		}
	}

	public boolean isCheatEnabled() {
		return mCheatEnabled;
	}

	public void setCheatEnabled(boolean enabled) {
		mCheatEnabled = enabled;
	}

	public int getSelectedCheat() {
		return mSelectedCheat;
	}

	/**
	 * Selecting a cheat also enables it, so callers need no separate setCheatEnabled(true).
	 */
	public void setCheat(int cheat) {
		mSelectedCheat = cheat;
		mCheatEnabled = true;
	}

	/**
	 * mLatestTowerType must already hold a valid index into Tuner.TOWER_HEIGHTS.
	 */
	public void setAutoTowerCheat(int towerRating) {
		mLatestTowerRating = towerRating;
		// Population scales TOWER_HEIGHTS[mLatestTowerType] by 2, 3 or 6 for ratings 1, 2 and 3; a
		// height of 5 at rating 3 gives 30. Any other rating still stores the rating but leaves
		// the population unchanged.
		switch (towerRating) {
		case 1:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 2;
			break;
		case 2:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 3;
			break;
		case 3:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 6;
			break;
		default:
			break;
		}
	}

	// ========================================================
	// BUILD TOWER utilities
	// ========================================================

	public int getSelectedGridType() {
		// Requires playArea and areaCursorPos to be set up; index 0 of the cursor picks the outer
		// array and index 1 the inner one.
		return playArea[areaCursorPos[0]][areaCursorPos[1]].type;
	}

	public void autoTileFill(int towerRating) {
		
		int slotID;

		// Visits the even slots 0, 2, 4, 6 and 8 only; odd slots are never filled here.
		for (int i = 0; i <= 8; i += 2) {

			slotID = i;
			// Reset on every pass so that an occupied slot skips the ratio, population and rating
			// update below.
			mLatestBuildTower = 0;

			int slotState = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotID];
			int towerType;
			switch (slotState) {
			case 0: // free slot
				// Ratings 1 and 2 give types 12 and 13; any other rating, including 0 or out of
				// range, gives 14.
				if (towerRating == 1) towerType = 12;
				else if (towerRating == 2) towerType = 13;
				else towerType = 14;
				
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotID] = towerType;
				mLatestBuildTower = towerType;
				break;
			default:
				break;
			}

			// ------------------------

			if (mLatestBuildTower >= 12
					&& mLatestBuildTower <= 14) {

				increaseRatio(); // increase ratio

				// set population and rating
				int masterBuildingHeight = 0;
				// Population always uses TOWER_HEIGHTS[0], not the placed tower type, scaled by 2,
				// 3 or 6 for ratings 1, 2 or anything else.
				if (towerRating == 1)
					masterBuildingHeight = Tuner.TOWER_HEIGHTS[0] * 2;
				else if (towerRating == 2)
					masterBuildingHeight = Tuner.TOWER_HEIGHTS[0] * 3;
				else
					masterBuildingHeight = Tuner.TOWER_HEIGHTS[0] * 6;

				playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotID] = masterBuildingHeight;
				playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotID] = towerRating;
			}
		}
		
		mAllTileSlotsFilled = true;
		// Only the corner slots 0, 2, 6 and 8 are tested; slot 4 does not affect the filled flag.
		if ((playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0)) {
			mAllTileSlotsFilled = false;
		}

		// Runs after every slot, population and rating write above so the tile totals include the
		// new towers.
		updateTileValues();

		mShowPreviousRatio = true;

	}// end auto fill tile

	/**
	 * Clears only the build tutorial strings; the other texts stay until freeResources.
	 */
	public void freeBuildText() {

		mBuildTutorialRating = null;
		mBuildTutorialHeight = null;
		mBuildTutorialLives = null;
		mBuildTutorialPopulation = null;
	}

	/**
	 * Drops references to text, buffers and sprites. Every step checks for null, so calling it
	 * twice is harmless, but drawing afterwards dereferences null fields. The static font is kept.
	 */
	public void freeResources() {

		if (mStringBuffer != null) {

			// Clears the buffer contents before dropping the reference.
			mStringBuffer.delete(0, mStringBuffer.length());
			mStringBuffer = null;
		}

		mTextParameters = null;
		mIconBuildText = null;
		mIconUpgradeText = null;
		mIconRebuildText = null;
		mIconDemolishAreaText = null;
		mIconBackText = null;
		mMapTutorialRatioText = null;
		mMapTutorialScoreText = null;
		mMapTutorialPopulationText = null;
		mMapTutorialPipelineText = null;
		mMapTutorialMetroText = null;
		mMapTutorialDirtText = null;
		mMapTutorialGrassText = null;
		mDistrictScoreText = null;
		mDistrictPopulationText = null;

		int i;

		if (mPopulationMilestoneText != null) {

			for (i = 0; i < mPopulationMilestoneText.length; i++) {
				mPopulationMilestoneText[i] = null;
			}
			mPopulationMilestoneText = null;
		}

		if (mValueMilestoneText != null) {
			for (i = 0; i < mValueMilestoneText.length; i++) {
				mValueMilestoneText[i] = null;
			}
			mValueMilestoneText = null;
		}

		if (mTempSlots != null)
			mTempSlots = null;
		if (mPipelineRoadTypesPool != null)
			mPipelineRoadTypesPool = null;
		if (mActivePipelineRoadShapes != null)
			mActivePipelineRoadShapes = null;

		// Tile animations are released through the District grids before the grids' map is
		// dropped.
		freeNonPlayableArea();
		freePlayArea();
		if (mPlayAreaMap != null)
			mPlayAreaMap = null;

		if (mFlagBuffer != null)
			mFlagBuffer = null;
		if (mTileBuffer != null)
			mTileBuffer = null;

		if (mAnimBaseTiles != null) {
			for (i = 0; i < mAnimBaseTiles.length; i++) {
				if (mAnimBaseTiles[i] != null)
					mAnimBaseTiles[i] = null;
			}
			mAnimBaseTiles = null;
		}

		if (mAnimRoads != null) {
			for (i = 0; i < mAnimRoads.length; i++) {
				if (mAnimRoads[i] != null)
					mAnimRoads[i] = null;
			}
			mAnimRoads = null;
		}

		if (mAnimSlumRoads != null) {
			for (i = 0; i < mAnimSlumRoads.length; i++) {
				if (mAnimSlumRoads[i] != null)
					mAnimSlumRoads[i] = null;
			}
			mAnimSlumRoads = null;
		}

		if (mAnimRedRoads != null) {
			for (i = 0; i < mAnimRedRoads.length; i++) {
				if (mAnimRedRoads[i] != null)
					mAnimRedRoads[i] = null;
			}
			mAnimRedRoads = null;
		}

		if (mAnimRoadRailings != null) {
			for (i = 0; i < mAnimRoadRailings.length; i++) {
				if (mAnimRoadRailings[i] != null)
					mAnimRoadRailings[i] = null;
			}
			mAnimRoadRailings = null;
		}

		if (mAnimTileAnimation != null) {
			for (i = 0; i < mAnimTileAnimation.length; i++) {
				if (mAnimTileAnimation[i] != null)
					mAnimTileAnimation[i] = null;
			}
			mAnimTileAnimation = null;
		}

		if (mAnimDirtBorders != null) {
			for (i = 0; i < mAnimDirtBorders.length; i++) {
				if (mAnimDirtBorders[i] != null)
					mAnimDirtBorders[i] = null;
			}
			mAnimDirtBorders = null;
		}

		if (mAnimTowersSlum != null) {
			for (i = 0; i < mAnimTowersSlum.length; i++) {
				if (mAnimTowersSlum[i] != null)
					mAnimTowersSlum[i] = null;
			}
			mAnimTowersSlum = null;
		}

		if (mAnimTowersMiddleClass != null) {
			for (i = 0; i < mAnimTowersMiddleClass.length; i++) {
				if (mAnimTowersMiddleClass[i] != null)
					mAnimTowersMiddleClass[i] = null;
			}
			mAnimTowersMiddleClass = null;
		}

		if (mAnimTowersWealthy != null) {
			for (i = 0; i < mAnimTowersWealthy.length; i++) {
				if (mAnimTowersWealthy[i] != null)
					mAnimTowersWealthy[i] = null;
			}
			mAnimTowersWealthy = null;
		}

		if (mAnimDistrictSlots != null) {
			for (i = 0; i < mAnimDistrictSlots.length; i++) {
				if (mAnimDistrictSlots[i] != null)
					mAnimDistrictSlots[i] = null;
			}
			mAnimDistrictSlots = null;
		}

		if (mAnimSlotDecosSlum != null) {
			for (i = 0; i < mAnimSlotDecosSlum.length; i++) {
				if (mAnimSlotDecosSlum[i] != null)
					mAnimSlotDecosSlum[i] = null;
			}
			mAnimSlotDecosSlum = null;
		}

		if (mAnimSlotDecosMiddleClass != null) {
			for (i = 0; i < mAnimSlotDecosMiddleClass.length; i++) {
				if (mAnimSlotDecosMiddleClass[i] != null)
					mAnimSlotDecosMiddleClass[i] = null;
			}
			mAnimSlotDecosMiddleClass = null;
		}

		if (mAnimSlotDecosWealthy != null) {
			for (i = 0; i < mAnimSlotDecosWealthy.length; i++) {
				if (mAnimSlotDecosWealthy[i] != null)
					mAnimSlotDecosWealthy[i] = null;
			}
			mAnimSlotDecosWealthy = null;
		}

		if (mAnimHudGradient != null)
			mAnimHudGradient = null;
		if (mAnimHudScoreBase != null)
			mAnimHudScoreBase = null;
		if (mAnimHudPopulationBase != null)
			mAnimHudPopulationBase = null;
		if (mAnimBuildIconBase != null)
			mAnimBuildIconBase = null;
		if (mAnimBuildIconBlue != null)
			mAnimBuildIconBlue = null;
		if (mAnimBuildIconRed != null)
			mAnimBuildIconRed = null;
		if (mAnimBuildIconGreen != null)
			mAnimBuildIconGreen = null;
		if (mAnimRatioMeterBase != null)
			mAnimRatioMeterBase = null;
		if (mAnimRatioMeterFill != null)
			mAnimRatioMeterFill = null;
		if (mAnimRatioMeterFillFlash != null)
			mAnimRatioMeterFillFlash = null;
		if (mAnimRatioDebriefingPos != null)
			mAnimRatioDebriefingPos = null;

		if (mAnimPipelineRoads != null) {
			for (i = 0; i < mAnimPipelineRoads.length; i++) {
				if (mAnimPipelineRoads[i] != null)
					mAnimPipelineRoads[i] = null;
			}
			mAnimPipelineRoads = null;
		}

		if (mAnimPipelineSlotDark != null)
			mAnimPipelineSlotDark = null;
		if (mAnimPipelineSlotActive != null)
			mAnimPipelineSlotActive = null;

		if (mAnimPipelineEffects != null) {
			for (i = 0; i < mAnimPipelineEffects.length; i++) {
				if (mAnimPipelineEffects[i] != null)
					mAnimPipelineEffects[i] = null;
			}
			mAnimPipelineEffects = null;
		}

		if (mAnimSliderButtons != null) {
			for (i = 0; i < mAnimSliderButtons.length; i++) {
				if (mAnimSliderButtons[i] != null)
					mAnimSliderButtons[i] = null;
			}
			mAnimSliderButtons = null;
		}

		if (mAnimTowerInfoStarsBright != null) {
			for (i = 0; i < mAnimTowerInfoStarsBright.length; i++) {
				if (mAnimTowerInfoStarsBright[i] != null) {
					// Of the sprite arrays, only the bright star sprites get freeResources(); the
					// others are only dereferenced.
					mAnimTowerInfoStarsBright[i].freeResources();
					mAnimTowerInfoStarsBright[i] = null;
				}
			}
			mAnimTowerInfoStarsBright = null;
		}

		if (mAnimTowerInfoStarBright != null)
			mAnimTowerInfoStarBright = null;
		if (mAnimTowerInfoStarDark != null)
			mAnimTowerInfoStarDark = null;
		if (mAnimTowerInfoPopulation != null)
			mAnimTowerInfoPopulation = null;
		if (mAnimTowerInfoPos != null)
			mAnimTowerInfoPos = null;

		if (mAnimEffects != null) {
			for (i = 0; i < mAnimEffects.length; i++) {
				if (mAnimEffects[i] != null)
					mAnimEffects[i] = null;
			}
			mAnimEffects = null;
		}

		if (mAnimMultiplierNumbers != null)
			mAnimMultiplierNumbers = null;
	}// end free resources

	/**
	 * Releases each District's tileAnimation but keeps the playArea grid and its District objects.
	 * Null rows and cells are skipped.
	 */
	private void freePlayArea() {

		if (playArea != null) {
			for (int i = 0; i < playArea.length; i++) {
				if (playArea[i] != null) {

					for (int j = 0; j < playArea[i].length; j++) {

						if (playArea[i][j] != null && playArea[i][j].tileAnimation != null) {
							playArea[i][j].tileAnimation.freeResources();
							playArea[i][j].tileAnimation = null;
						}
					}
				}
			}
		}

	}// end free play area

	/**
	 * Same release as freePlayArea for the four border grids N, S, W and E; any grid still null is
	 * skipped.
	 */
	private void freeNonPlayableArea() {

			if (nonPlayableAreaN != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaN.length; i++) {

					if (nonPlayableAreaN[i] != null) {
						for (int j = 0; j < nonPlayableAreaN[i].length; j++) {
							if (nonPlayableAreaN[i][j] != null
									&& nonPlayableAreaN[i][j].tileAnimation != null) {
								nonPlayableAreaN[i][j].tileAnimation.freeResources();
								nonPlayableAreaN[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}// end if initialized

			if (nonPlayableAreaS != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaS.length; i++) {

					if (nonPlayableAreaS[i] != null) {
						for (int j = 0; j < nonPlayableAreaS[i].length; j++) {
							if (nonPlayableAreaS[i][j] != null
									&& nonPlayableAreaS[i][j].tileAnimation != null) {
								nonPlayableAreaS[i][j].tileAnimation.freeResources();
								nonPlayableAreaS[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}

			if (nonPlayableAreaW != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaW.length; i++) {

					if (nonPlayableAreaW[i] != null) {
						for (int j = 0; j < nonPlayableAreaW[i].length; j++) {
							if (nonPlayableAreaW[i][j] != null
									&& nonPlayableAreaW[i][j].tileAnimation != null) {
								nonPlayableAreaW[i][j].tileAnimation.freeResources();
								nonPlayableAreaW[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}

			if (nonPlayableAreaE != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaE.length; i++) {

					if (nonPlayableAreaE[i] != null) {
						for (int j = 0; j < nonPlayableAreaE[i].length; j++) {
							if (nonPlayableAreaE[i][j] != null
									&& nonPlayableAreaE[i][j].tileAnimation != null) {
								nonPlayableAreaE[i][j].tileAnimation.freeResources();
								nonPlayableAreaE[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}
	}

}
