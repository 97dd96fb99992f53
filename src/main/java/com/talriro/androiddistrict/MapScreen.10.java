package com.talriro.androiddistrict;

public class MapScreen {
	private District[][] playArea;

	private SpriteObject[] mAnimSliderButtons;
	private SpriteObject[] mAnimEffects;
	private SpriteObject[] mAnimPipelineEffects;
	private SpriteObject mAnimBuildIconRed;
	private SpriteObject mAnimBuildIconBlue;
	private SpriteObject mAnimBuildIconGreen;
	private SpriteObject[] mAnimTowerInfoStarsBright;

	private int[] slotCursorPos;
	private int[] areaCursorPos;

	private int mTurnScore;
	private int mTurnPopulation;
	
	public boolean mAllTileSlotsFilled;

	private int mDistrictScore;
	private int mDistrictPopulation;
	private int mDistrictBonusScore;

	private boolean mScoreMultiplierChanged;
	private int mScoreMultiplier;
	private int mScoreMultiplierTimer;

	private int mScoreChange;
	private int mPopulationChange;

	private int mLatestTowerRating; 
	private int mLatestTowerType; 
	private int mLatestTowerPopulation;

	private int mLatestBuildTower;

	// scrolling map
  private int mMapOffset;
  private int mMapGridClock;
  private int mMapGridAngleOffset;
  private int mMapGridAngleX;
  private int mMapGridAngleY;
  private int mSlantedGridWidth;
  private int mSlantedGridHeight;
  private int mMapTutorialStep;
  private boolean mMoveCursor;
  private int mCursorDirection;

	// creating slider
	private int mSliderDirection;
	private int mSliderClock;
  private boolean mSliderLeftArrowClicked;
  private boolean mSliderRightArrowClicked;

	// creating blocks
	private boolean mTowerMaxHeight;
  private boolean mDeleteSlot;
  private boolean mDrawBlockDemolishSlots;
  private boolean mSlotsRatioDrawing;

	// tower info HUD element
	private int mBlinkingTowerInfoStar;
	private boolean mBlinkTowerInfoStars;
	private boolean mInitBrightStars;

	// intro animation
	private int mIntroPhase;
	private int mIntroTimer;
  private boolean mIntroPause;
  private int mIntroPauseTimer;

	// debriefing animation
	private int mDebriefingStepTime;
	private int mDebriefingTimer;

	// ratio meter animation
	private int mRatioMeterFillValue;
	private int mRatioMeterFillMax;

	public boolean mShowOldRatio;
	private boolean mShowPreviousRatio;
  private boolean mShowRedRatio;
  private boolean mShowGreenRatio;
  private boolean mShowBlueRatio;

	private int mRatioPositionOffsetSpeed;
	private int mRatioPositionOffsetClock;

	private int mSliderSpeed;

	private int mPipelineSpeed;
	private int mPipelineState;
	private int mPipelineClock;

	private int mMapGridSpeed;

	private int mBlueRatio;
	private int mRedRatio;
	private int mGreenRatio;
	private int mBlueRatioGoal;

	private int mBlueRatioMax;
	private int mRedRatioMax;
	private int mGreenRatioMax;

    GameEngine mGameEngineInstance;	
	
	// animate slot selection
	public void setSlotCursorDirection(int direction)
	{
        // Every move or stop starts the scroll from zero, so a new direction never continues an
        // old offset.
        mMapOffset = 0;
        mMapGridAngleOffset = 0;
        mMapGridClock = 0;
        
		if (direction == 0)
		{
			mMoveCursor = false;
			mCursorDirection = 0;
		}
		else
		{
			mMoveCursor = true;
			mCursorDirection = direction;

			// Soft keys are refreshed only when a move starts, not when it stops.
			updateSoftKeys();
		}
	}

	private void updateMapOffset()
	{
	    if (mCursorDirection == 3 || mCursorDirection == 4)
	    {
	        // Linear interpolation over mMapGridSpeed ms, which must not be 0. For example, a
	        // width of 40 with clock 150 of speed 300 gives 20. The clamp is needed because the
	        // last delta can push the clock past the speed. The angle offset is not clamped.
	        mMapOffset = mSlantedGridWidth * mMapGridClock / mMapGridSpeed;
	        mMapGridAngleOffset = mMapGridAngleY * mMapGridClock / mMapGridSpeed;
	        
	        if (mMapOffset > mSlantedGridWidth)
	        {
	            mMapOffset = mSlantedGridWidth;
	        }
	    }
	    else if (mCursorDirection == 1 || mCursorDirection == 2)
	    {
	        mMapOffset = mSlantedGridHeight * mMapGridClock / mMapGridSpeed;
            mMapGridAngleOffset = mMapGridAngleX * mMapGridClock / mMapGridSpeed;
	        
	        if (mMapOffset > mSlantedGridHeight)
	        {
	            mMapOffset = mSlantedGridHeight;
	        }
	    }
	}

	private int getSelectedSlotPos()
	{
		// Maps the 2x2 cursor to the corner slots 0, 2, 6 and 8 of a 3x3 row-major block. Any
		// non-zero coordinate counts as 1.
		int slot = 0;

		if (slotCursorPos[1] == 0)
		{
			if (slotCursorPos[0] == 0)
			{
				slot = 0;
			}
			else
			{
				slot = 2;
			}
		}
		else
		{
			if (slotCursorPos[0] == 0)
			{
				slot = 6;
			}
			else
			{
				slot = 8;
			}
		}

		return slot;
	}

	public int getSelectedSlotType()
	{
		// playArea is indexed [areaCursorPos[0]][areaCursorPos[1]].
		return playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
	}

	public void initEffects(int gameState)
	{
		// init
		switch (gameState)
		{
		// States 21 to 23 restart the one-shot effect animation that logicUpdate watches for these
		// states.
		case 21:
		case 22:
		case 23:
			mAnimEffects[0].setAnimation(0, 1, false);
			break;
		default:
			break;
		}

		switch (gameState)
		{
		case 21:
			mDrawBlockDemolishSlots = true;
			break;
		default:
			break;
		}
		
		switch (gameState)
		{
		case 22:
		case 23:
		    // Arms the one-time slot deletion that fires partway through the effect.
		    mDeleteSlot = true;
		    break;
        default:
            break;
		}
	}

	// main logic update; returns 2 when the current state's step is done, 0 otherwise
  public int logicUpdate(int mDelta) {
        // The bright stars are set up at the start of the next update rather than at the moment
        // they are requested.
        if (mInitBrightStars)
        {
            mInitBrightStars = false;
            initTowerInfoBrightStars();
        }

        int state = mGameEngineInstance.getGameState();

        switch (state) {
        case 6:
        {
            if (mIntroPause)
            {
                mIntroPauseTimer -= mDelta;

                if (mIntroPauseTimer <= 0)
                {
                    mIntroPhase++;
                    mIntroPause = false;
                }
            }
            else
            {
                mIntroTimer -= mDelta;
            }
            break;
        }
        case 7:
        {
            if (mMoveCursor)
            {
                mMapGridClock += mDelta;
                updateMapOffset();

                // The move is committed only after the whole scroll time has passed. Direction 3/4
                // changes index 0 and direction 1/2 changes index 1.
                if (mMapGridClock >= mMapGridSpeed)
                {
                    // save new cursor position
                    if (mCursorDirection == 3)
                    {
                        areaCursorPos[0]--;
                    }

                    if (mCursorDirection == 4)
                    {
                        areaCursorPos[0]++;
                    }

                    if (mCursorDirection == 1)
                    {
                        areaCursorPos[1]--;
                    }

                    if (mCursorDirection == 2)
                    {
                        areaCursorPos[1]++;
                    }

                    setGridCursorDirection(0);
                    updateCursorTileConnected();
                    updateSoftKeys();
                }
            }
            break;
        }
        case 8:
        {
            updateBlockPlacement();
            return 2;
        }
        case 9:
        case 10:
        {
            return 2;
        }
        case 11:
        case 12:
        {
            if (mScoreMultiplierChanged)
            {
                mScoreMultiplierTimer += mDelta;

                // The changed multiplier stays on screen for 1500 ms. The timer is not reset here.
                if (mScoreMultiplierTimer >= 1500)
                {
                    mScoreMultiplierChanged = false;
                    return 2;
                }
                break;
            }
            return 2;
        }
        case 13:
        case 16:
        {
            if (mMoveCursor)
            {
                int oldX = slotCursorPos[0];
                int oldY = slotCursorPos[1];
                int curSlot = getSelectedSlotPos();
                // Entry i tells whether corner 0, 2, 6 or 8 (in that order) can be reached. For
                // example, hasConnection[2] moves the cursor to slot 6.
                boolean hasConnection[] = checkSlotPositions();

                // Directions 1 and 2 both just flip the row, so up and down act the same here.
                if (mCursorDirection == 1 || mCursorDirection == 2)
                {
                    switch (curSlot) 
                    {
                    case 0:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    }
                }
                else if (mCursorDirection == 3)
                {
                    switch (curSlot)
                    {
                    case 0:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    }
                }
                else if (mCursorDirection == 4)
                {
                    switch (curSlot)
                    {
                    case 0:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                        }
                        break;
                    }
                    }
                }

                // The tower info HUD is rebuilt only when the cursor actually moved.
                if (oldX != slotCursorPos[0] || oldY != slotCursorPos[1])
                {
                     initTowerInfoHud();
                }

                setSlotCursorDirection(0);
                updateSoftKeys();

                break;
            }
            break;
        }
        case 14:
        case 15:
        {
            if (mSliderDirection == 3 || mSliderDirection == 4)
            {
                mSliderClock += mDelta;
                updateSliderOffset();

                // The clock goes back to 0 rather than carrying the overshoot. Each time it
                // elapses, the slider moves by exactly one tile.
                if (mSliderClock > mSliderSpeed)
                {
                    mSliderClock = 0;

                    if (state == 14)
                    {
                        updateNewTileSlider();
                    }
                    else
                    {
                        updateOldTileSlider();
                    }
                }
            }

            if (mSliderLeftArrowClicked)
            {
                mAnimSliderButtons[14].logicUpdate(mDelta);

            }

            if (mSliderRightArrowClicked)
            {
                mAnimSliderButtons[15].logicUpdate(mDelta);

            }
            break;
        }
        case 17:
        {
            // mBlinkingTowerInfoStar is 1-based and must be between 1 and the array length. Each
            // star is reset to frame 0 once its blink ends, and the step finishes after the last
            // star.
            mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].logicUpdate(mDelta);

            if (mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].isFinishedAnimation())
            {
                mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].setAnimationFrame(0);
                if (mBlinkingTowerInfoStar == mAnimTowerInfoStarsBright.length)
                {
                    mBlinkTowerInfoStars = false;
                    return 2;
                }
                else
                {
                    mBlinkingTowerInfoStar++;
                }
            }
            break;
        }
        case 18:
        {
            int slotPos = getSelectedSlotPos();
            // Slot code = 12 + 3 * type + step, where step is 0 for rating 0 or 1, 1 for rating 2,
            // and 2 for anything higher. For example, type 1 with rating 2 gives 16. deleteSlot
            // treats 12..14 as blue, 15..17 as red and 18..20 as green. Any other type leaves both
            // the slot and mLatestBuildTower unchanged.
            switch (mLatestTowerType)
            {
            case 0:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 12;
                    mLatestBuildTower = 12;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 13;
                    mLatestBuildTower = 13;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 14;
                    mLatestBuildTower = 14;
                }
                break;
            }
            case 1:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 15;
                    mLatestBuildTower = 15;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 16;
                    mLatestBuildTower = 16;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 17;
                    mLatestBuildTower = 17;
                }
                break;
            }
            case 2:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 18;
                    mLatestBuildTower = 18;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 19;
                    mLatestBuildTower = 19;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 20;
                    mLatestBuildTower = 20;
                }
                break;
            }
            }

            increaseRatio();

            // Population and rating are stored only once the tower is at full height.
            if (mTowerMaxHeight)
            {
                playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos] = mLatestTowerPopulation;
                playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos] = mLatestTowerRating;

                updateTileValues();
            }

            mAllTileSlotsFilled = true;

            // Only the four corner slots count toward "all filled"; slots 1, 3, 4, 5 and 7 are
            // ignored.
            if (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0 ||
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0 || 
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0 || 
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0)
            {
                mAllTileSlotsFilled = false;
            }

            return 2;
        }
        case 21:
        {
            mAnimEffects[0].logicUpdate(mDelta);

            // From frame 2 onward the demolish slots are hidden behind the effect. The block
            // itself is removed only when the animation ends.
            if (mAnimEffects[0].getCurrentFrameIndex() == 2)
            {
                mDrawBlockDemolishSlots = false;
            }

            if (mAnimEffects[0].isFinishedAnimation())
            {
                deleteBlock();
                return 2;
            }
            
            break;
        }
        case 22:
        case 23:
        {
            mAnimEffects[0].logicUpdate(mDelta);

            // Uses >= because a large delta can skip frame 2. mDeleteSlot makes sure the slot is
            // deleted exactly once per effect.
            if (mAnimEffects[0].getCurrentFrameIndex() >= 2 && mDeleteSlot)
            {
                mDeleteSlot = false;
                deleteSlot();
                setShowBlueRatio();
            }

            if (mAnimEffects[0].isFinishedAnimation())
            {
                return 2;
            }

            break;
        }
        case 24:
        {
            mDebriefingTimer += mDelta;

            // The loop catches up on several steps when one frame's delta spans more than one step
            // time, and the leftover carries to the next frame. mDebriefingStepTime must be
            // positive or this loop never ends. Even when nothing changes, the step only finishes
            // after one step time has passed.
            while (mDebriefingTimer >= mDebriefingStepTime)
            {
                mDebriefingTimer -= mDebriefingStepTime;
                updateDistrictValuesStep();

                if (mScoreChange == 0 && mPopulationChange == 0)
                {
                    return 2;
                }
            }

            break;
        }
        case 26:
        {
            updateRatioPositionOffset(true, mDelta);

            // Finishes only when the clock exactly equals the speed, so updateRatioPositionOffset
            // has to land on that value.
            if (mRatioPositionOffsetClock == mRatioPositionOffsetSpeed)
            {
                return 2;
            }

            break;
        }
        case 27:
        case 28:
        {
            updateRatioMeterFillOffset(mDelta);

            if (mRatioMeterFillValue == mRatioMeterFillMax)
            {
                mShowPreviousRatio = false;

                if (mShowOldRatio)
                {
                    setOldRatioValues();
                }

                return 2;
            }

            break;
        }
        case 29:
        {
            // animate ratio icon
            if (mShowBlueRatio)
            {
                mAnimBuildIconBlue.logicUpdate(mDelta);

                if (mAnimBuildIconBlue.isFinishedAnimation())
                {
                    return 2;
                }
            }
            else if (mShowRedRatio)
            {
                mAnimBuildIconRed.logicUpdate(mDelta);

                if (mAnimBuildIconRed.isFinishedAnimation())
                {
                    return 2;
                }
            }
            else if (mShowGreenRatio)
            {
                mAnimBuildIconGreen.logicUpdate(mDelta);

                if (mAnimBuildIconGreen.isFinishedAnimation())
                {
                    return 2;
                }
            }
            break;
        }
        case 31:
        {
            updateRatioPositionOffset(false, mDelta);

            // The reverse slide finishes only when the clock is exactly 0.
            if (mRatioPositionOffsetClock == 0)
            {
                return 2;
            }

            break;
        }
        case 37:
        {
            // State 2 is a timed slide. Every other state plays the effect with that index.
            if (mPipelineState == 2)
            {
                mPipelineClock += mDelta;

                updatePipelineOffset();
                if (mPipelineClock > mPipelineSpeed)
                {
                    return 2;
                }
            }
            else
            {
                mAnimPipelineEffects[mPipelineState].logicUpdate(mDelta);

                if (mAnimPipelineEffects[mPipelineState].isFinishedAnimation())
                {
                    // Pipeline values are committed after effect 3 only while the old ratio is not
                    // being shown.
                    if (mPipelineState == 3 && !mShowOldRatio)
                    {
                        updatePipelineValues(false);
                    }

                    return 2;
                }
            }

            break;
        }
        case 38:
        {
            // HUD show time runs only during tutorial steps 0 to 3.
            if (mMapTutorialStep == 0 ||
                mMapTutorialStep == 1 ||
                mMapTutorialStep == 2 ||
                mMapTutorialStep == 3)
            {
                updateHudElementShowTime(mDelta);
            }

            break;
        }
        case 40:
        {
            updateHudElementShowTime(mDelta);
        }
        default:
            break;
        }
        return 0;
    }

	public void setRatioIconChangeAnimations()
	{
		// animate ratio icon
		if (mShowBlueRatio)
		{
			mAnimBuildIconBlue.setAnimation(0, 1, false);
		}
		else if (mShowRedRatio)
		{
			mAnimBuildIconRed.setAnimation(0, 1, false);
		}
		else if (mShowGreenRatio)
		{
			mAnimBuildIconGreen.setAnimation(0, 1, false);
		}
	}

	public void updateBlockPlacement()
	{
		createBlock();

		// count empty slots
		int emptySlots = 0;
		for (int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].slots.length; i++)
		{
			if (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i] == 0)
				emptySlots++;
		}

		// empty slots exceed the blue ratio maximum -> draw slots ratio
		if (mBlueRatio + emptySlots > mBlueRatioMax)
		{
			mSlotsRatioDrawing = true;
			mBlueRatioGoal = mBlueRatio + emptySlots;
		}
		else
		{
			mSlotsRatioDrawing = false;
		}
	}

	public int getScoreChange()
	{
		return mScoreChange;
	}

	public int getPopulationChange()
	{
		return mPopulationChange;
	}

	public void updateTurnValues()
	{
		updateTurnScore();
		updateTurnPopulation();
		updateValueChanges();
	}

	private void updateTurnScore()
	{
		mTurnScore = 0;

		for (int y = 0; y < playArea.length; y++)
		{
			for (int x = 0; x < playArea[y].length; x++)
			{
				if (playArea[y][x].type == 0 
					&& playArea[y][x].connected)
				{
					// Only connected tiles of type 0 count, each worth 100 per rating point.
					// Ratings 3 and 1 give 400.
					mTurnScore += playArea[y][x].tileRating * 100;
				}
			}
		}
	}

	private void updateTurnPopulation()
	{
		mTurnPopulation = 0;

		for (int y = 0; y < playArea.length; y++)
		{
			for (int x = 0; x < playArea[y].length; x++)
			{
				if (playArea[y][x].type == 0 
					&& playArea[y][x].connected)
				{
					mTurnPopulation += playArea[y][x].tilePopulation;
				}
			}
		}
	}

	private void updateValueChanges()
	{
		// The change is measured against the displayed district values, which the debriefing then
		// moves toward the turn totals.
		mScoreChange = mTurnScore - mDistrictScore;
		mPopulationChange = mTurnPopulation - mDistrictPopulation;
	}

	private void updateDistrictValuesStep()
	{
		// Moves the score and the population one unit each toward their targets per step.
		if (mScoreChange > 0)
		{
			mDistrictScore++;
			mScoreChange--;

			// Each score point also adds multiplier - 1 to the bonus. For example, 10 points at a
			// multiplier of 3 add 20, and losing points takes the bonus back the same way.
			if (mScoreMultiplier > 1)
			{
				mDistrictBonusScore += mScoreMultiplier - 1;
			}

			setDistrictScoreText();
		}
		else if (mScoreChange < 0)
		{
			mDistrictScore--;
			mScoreChange++;

			if (mScoreMultiplier > 1)
			{
				mDistrictBonusScore -= mScoreMultiplier - 1;
			}

			setDistrictScoreText();
		}

		if (mPopulationChange > 0)
		{
			mDistrictPopulation++;
			mPopulationChange--;

			setDistrictPopulationText();
		}
		else if (mPopulationChange < 0)
		{
			mDistrictPopulation--;
			mPopulationChange++;

			setDistrictPopulationText();
		}
	}

	/**
	 * Jumps straight to the final values without the animation. The timer is reset so a later
	 * debriefing starts with no leftover time.
	 */
	public void updateDistrictValues()
	{
		while (mScoreChange != 0 || mPopulationChange != 0)
		{
			updateDistrictValuesStep();
		}

		mDebriefingTimer = 0;
	}

    public void deleteSlot()
    {
        int slotPos = getSelectedSlotPos();
        int slotType = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos];
        
        switch (slotType)
        {
     
          case 12:
          case 13:
          case 14:
            if (mBlueRatio > 0)
            {
                mBlueRatio--;
                if (mBlueRatioMax > 3)
                {
                    mBlueRatioMax--;
                    
                    if (mRedRatioMax > 2)
                    {
                        mRedRatioMax--;
                        if (mRedRatio > mRedRatioMax)
                        {
                            mRedRatio = mRedRatioMax;
                        }
                    }
                    
                    if (mGreenRatioMax > 1)
                    {
                        mGreenRatioMax--;
                        if (mGreenRatio > mGreenRatioMax)
                        {
                            mGreenRatio = mGreenRatioMax;
                        }
                    }
                }
            }
            break;
          case 15:
          case 16:
          case 17:
            if (mRedRatio > 0)
            {
                mRedRatio--;
            }
            break;
          case 18:
          case 19:
          case 20:
            if (mGreenRatio > 0)
            {
                mGreenRatio--;
            }
            break;
        }
        
        // The slot is emptied whatever it held, even a code outside 12..20, and its population and
        // rating are cleared too.
        playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 0;
        playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos] = 0;
        playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos] = 0;
    }
}
