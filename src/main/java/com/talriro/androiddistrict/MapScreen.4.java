package com.talriro.androiddistrict;

public class MapScreen {
	
	private SpriteObject mAnimRatioDebriefingPos;
	private SpriteObject mAnimRatioMeterBase;
	private SpriteObject mAnimRatioMeterFillFlash;
	private SpriteObject[] mAnimSliderButtons;
	private SpriteObject mAnimSpotlightAppear;
	private SpriteObject mAnimSpotlightDisappear;
	
	private int mBlueRatio;
	private int mBlueRatioGoal;
	private int mBuildIconHeight;
	private int mGreenRatio;
	private int mLatestBuildTower;
	
	private int mOldRatio;
	private int mOldRatioMax;
	
	// Ratio Debriefing Center Values
	private int mRatioDebriefingCenterX;
	private int mRatioDebriefingCenterY;
	
	// Ratio Debriefing Icon Margins
	private int mRatioIconDebriefingMarginX;
	private int mRatioIconDebriefingMarginY;
	// Ratio Debriefing Icon Offset Values
	private int mRatioIconDebriefingOffsetX;
	private int mRatioIconDebriefingOffsetY;
	
	private int mRatioMeterBaseHeight;
	
	// Ratio Debriefing Meter Margins
	private int mRatioMeterDebriefingMarginX;
	private int mRatioMeterDebriefingMarginY;
	// Ratio Debriefing Meter Offset Values
	private int mRatioMeterDebriefingOffsetX;
	private int mRatioMeterDebriefingOffsetY;
	
	private boolean mRatioMeterFillDescending;
	private int mRatioMeterFillMax;
	private int mRatioMeterFillMaxWidth;
	private int mRatioMeterFillOffsetTimer;
	private int mRatioMeterFillValue;
	
	// The Debriefing Position Offset Clock
	private int mRatioPositionOffsetClock;
	
	private int mRedRatio;
	private boolean mShowBlueRatio;
	private boolean mShowGreenRatio;
	public boolean mShowOldRatio;
	private boolean mShowPreviousRatio;
	private boolean mShowRedRatio;
	
	private int mSliderButton;
	private int mSliderButtonWidth;
	private int[] mSliderButtons;
	private int mSliderClock;
	private int mSliderDirection;
	private boolean mSliderInit;
	private boolean mSliderLeftArrowClicked;
	private int mSliderOffset;
	private boolean mSliderRightArrowClicked;
	private boolean mSliderSkip;
	
	private boolean mSlotsRatioDrawing;
	private int mSpotlightState;
	private boolean mTowerMaxHeight;
	private int mSliderSpeed;
	private int mBlueRatioMax;
	private int mRedRatioMax;
	private int mGreenRatioMax;
	private int mRatioPositionOffsetSpeed;
	
	/**
	 * States 1 and 3 restart the appear and disappear animations; other states are only stored.
	 */
	public void setSpotlightState(int state) {
		
		switch(state) {
		case 1:
			mAnimSpotlightAppear.setAnimationFrame(0);
			break;
		case 2:
			// Jump to the end of the appear animation
			mAnimSpotlightAppear.setElapsedTime(mAnimSpotlightAppear.getAnimationLength());
			break;
		case 3:
			mAnimSpotlightDisappear.setAnimationFrame(0);
			break;
		default:
			break;
		}
		
		mSpotlightState = state;
	}
	
	public boolean isSliderInit() {
		
		return(mSliderInit);
	}
	
	/**
	 * Only while blue is shown; init is set when any slot holds 11 and tower slots exist.
	 */
	public void checkSliderInitAfterBuild() {
		
		if (!mShowBlueRatio)
			return;
		
		for (int i=0;i<mSliderButtons.length;i++)
			if (mSliderButtons[i] == 11 &&
					isTowerSlots())
				mSliderInit = true;
	}
	
	public void setSliderInit() {
		
		mSliderInit = true;
	}
	
	public int getSliderDirection() {
		
		return(mSliderDirection);
	}
	
	public int getSliderButton()  {
		
		return(mSliderButton);
	}
	
	// Direction 3 is left, direction 4 is right
	public void setNewTileSliderDirection(int direction) {

		mSliderDirection = direction;
		
		if (mSliderDirection == 3)
			mSliderLeftArrowClicked = true;
		else if (mSliderDirection == 4)
			mSliderRightArrowClicked = true;

		if (direction == 3 ||
				direction == 4) {
			
			// Button 11 is skipped over
			if (direction == 4 &&
					mSliderButtons[3] == 11)
				mSliderSkip = true;
			else if (direction == 3 &&
					mSliderButtons[1] == 11)
				mSliderSkip = true;
			else
				mSliderSkip = false;
			
			// Switches the centre from its selected id (7, 8) to its plain id (2, 3) before it
			// slides away.
			switch(mSliderButtons[2]) {
			case 7:
				mSliderButtons[2] = 2;
				break;
			case 8:
				mSliderButtons[2] = 3;
				break;
			default:
				break;
			}
		}
		
		updateSoftKeys();
	}
	
	public void initNewTileSlider() {
		
		mSliderInit = false;
		mSliderClock = 0;
		mSliderOffset = 0;
		initNewTileSliderButtons();
	}
	
	/**
	 * Five slots with the selection in slot 2; mSliderButton mirrors that slot.
	 */
	private void initNewTileSliderButtons() {
		
		if (isTowerSlots())
			mSliderButtons[0] = 2;
		else
			mSliderButtons[0] = 11;
		
		mSliderButtons[1] = 3;
		mSliderButtons[2] = 5;
		
		if (isTowerSlots())
			mSliderButtons[3] = 2;
		else
			mSliderButtons[3] = 11;
		
		mSliderButtons[4] = 3;
		mSliderButton = mSliderButtons[2];
	}
	
	/**
	 * Rebuilds all five slots around mSliderButton; slot 2 is the centre. An id with no case
	 * leaves the slots as they are, yet mSliderButton is still reloaded from slot 2.
	 */
	public void setNewTileSliderButtons() {
		
		switch(mSliderButton) {
		case 5:
			if (isTowerSlots())
				mSliderButtons[0] = 2;
			else
				mSliderButtons[0] = 11;
			
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 5;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
			break;
		// Without tower slots the centre becomes 11 even when 7 was asked for.
		case 7:
		case 11:
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 0;
			
			if (isTowerSlots())
				mSliderButtons[2] = 7;
			else
				mSliderButtons[2] = 11;
			
			mSliderButtons[3] = 3;
			mSliderButtons[4] = 0;
			
			break;
		case 8:
			mSliderButtons[0] = 0;
			
			if (isTowerSlots())
				mSliderButtons[1] = 2;
			else
				mSliderButtons[1] = 11;
			
			mSliderButtons[2] = 8;
			mSliderButtons[3] = 0;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
			
			break;
		default:
			break;
		}
		
		mSliderButton = mSliderButtons[2];
	}

	private void updateNewTileSlider() {
		
		// With direction neither 3 nor 4, buttonId stays 0 and the selection falls back to 5.
		int buttonId = 0;
		
		if (mSliderDirection == 4)
			buttonId = mSliderButtons[3];
		else if (mSliderDirection == 3)
			buttonId = mSliderButtons[1];
		
		// Maps the neighbour id in the slide direction to the id the new centre shows: 0 to 5, 2
		// to 7, 3 to 8, 11 to 11; other ids leave mSliderButton unchanged.
		switch(buttonId) {
		case 0:
			mSliderButton = 5;
			break;
		case 2:
			mSliderButton = 7;
			break;
		case 3:
			mSliderButton = 8;
			break;
		case 11:
			mSliderButton = 11;
			break;
		default:
			break;
		}
		
		// The slots must be rebuilt before the skip check below re-reads slots 1 and 3.
		setNewTileSliderButtons();
		mSliderClock = 0;
		mSliderOffset = 0;
		// A skip re-runs the direction setter after the slots were rebuilt, so it judges the new
		// neighbour and slides one more step; without a skip the cleared direction stops the
		// slide.
		if (mSliderSkip)
			setNewTileSliderDirection(mSliderDirection);
		else {
			mSliderDirection = 0;
			updateSoftKeys();
		}
		
		// Cleared last, so both arrow flags end false even when the skip branch set one again.
		mSliderLeftArrowClicked = false;
		mSliderRightArrowClicked = false;
		
		mAnimSliderButtons[14].setAnimation(0, 1, false);
		mAnimSliderButtons[15].setAnimation(0, 1, false);
	}

	// Direction 3 is left, direction 4 is right
	public void setOldTileSliderDirection(int direction) {
		
		mSliderDirection = direction;

		if (mSliderDirection == 3)
			mSliderLeftArrowClicked = true;
		else if (mSliderDirection == 4)
			mSliderRightArrowClicked = true;
		
		if (direction == 3 ||
				direction == 4) {
			
			// Buttons 10 and 11 are skipped over
			if (direction == 4 &&
							(mSliderButtons[3] == 10 ||
								mSliderButtons[3] == 11))
				mSliderSkip = true;
			else  if (direction == 3 &&
					(mSliderButtons[1] == 10 ||
						mSliderButtons[1] == 11))
				mSliderSkip = true;
			else
				mSliderSkip = false;
			
			// Same swap for the old-tile ids: 6 to 9 become 1 to 4.
			switch(mSliderButtons[2]) {
			case 6:
				mSliderButtons[2] = 1;
				break;
			case 7:
				mSliderButtons[2] = 2;
				break;
			case 8:
				mSliderButtons[2] = 3;
				break;
			case 9:
				mSliderButtons[2] = 4;
				break;
			default:
				break;
			}
		}
		
		updateSoftKeys();
	}
	
	public void initOldTileSlider() {
		
		mSliderInit = false;
		mSliderClock = 0;
		mSliderOffset = 0;
		initOldTileSliderButtons();
	}
	
	private void initOldTileSliderButtons() {
		
		if (isUpgradableSlots()) {
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 4;
			mSliderButtons[2] = 6;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
		} else {
			mSliderButtons[0] = 2;
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 9;
			
			if (isUpgradableSlots())
				mSliderButtons[3] = 1;
			else
				mSliderButtons[3] = 10;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
		}
		
		mSliderButton = mSliderButtons[2];
	}
	
	/**
	 * Rebuilds the five slots around mSliderButton; ids 10 and 11 take the places of 6 and 7 when
	 * the matching slot kind is absent.
	 */
	private void setOldTileSliderButtons() {
		
		switch(mSliderButton) {
		case 6:
		case 10:
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[2] = 6;
			else
				mSliderButtons[2] = 10;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
			
			break;
		case 7:
		case 11:
			mSliderButtons[0] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[1] = 1;
			else
				mSliderButtons[1] = 10;
			
			if (isTowerSlots())
				mSliderButtons[2] = 7;
			else
				mSliderButtons[2] = 11;
			
			mSliderButtons[3] = 3;
			mSliderButtons[4] = 4;
			
			break;
		case 8:
			if (isUpgradableSlots())
				mSliderButtons[0] = 1;
			else
				mSliderButtons[0] = 10;
			
			if (isTowerSlots())
				mSliderButtons[1] = 2;
			else
				mSliderButtons[1] = 11;
			
			mSliderButtons[2] = 8;
			mSliderButtons[3] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[4] = 1;
			else
				mSliderButtons[4] = 10;
			
			break;
		case 9:
			if (isTowerSlots())
				mSliderButtons[0] = 2;
			else
				mSliderButtons[0] = 11;
			
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 9;
			
			if (isUpgradableSlots())
				mSliderButtons[3] = 1;
			else
				mSliderButtons[3] = 10;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
			
			break;
		default:
			break;
		}
		
		mSliderButton = mSliderButtons[2];
	}
	
	private void updateOldTileSlider() {
		
		// With no direction set, buttonId stays 0, matches no case and keeps the current
		// selection.
		int buttonId = 0;
		
		if (mSliderDirection == 4)
			buttonId = mSliderButtons[3];
		else if (mSliderDirection == 3)
			buttonId = mSliderButtons[1];
		
		// Neighbour id to centre id: 1 to 6, 2 to 7, 3 to 8, 4 to 9; 10 and 11 map to themselves.
		switch(buttonId) {
		case 1:
			mSliderButton = 6;
			break;
		case 2:
			mSliderButton = 7;
			break;
		case 3:
			mSliderButton = 8;
			break;
		case 4:
			mSliderButton = 9;
			break;
		case 10:
			mSliderButton = 10;
			break;
		case 11:
			mSliderButton = 11;
			break;
		default:
			break;
		}
		
		// Rebuilt before the skip check below, which reads the new slots 1 and 3.
		setOldTileSliderButtons();
		mSliderClock = 0;
		mSliderOffset = 0;
		if (mSliderSkip)
			setOldTileSliderDirection(mSliderDirection);
		else {
			mSliderDirection = 0;
			updateSoftKeys();
		}
		
		mSliderLeftArrowClicked = false;
		mSliderRightArrowClicked = false;
		
		mAnimSliderButtons[14].setAnimation(0, 1, false);
		mAnimSliderButtons[15].setAnimation(0, 1, false);
	}
	
	private void updateSliderOffset() {
		
		if (mSliderDirection == 3 ||
				mSliderDirection == 4) {
			
			// Linear in the clock, capped at one button width. Example: width 40, speed 200, clock
			// 100 gives 20. mSliderSpeed must be nonzero.
			mSliderOffset = (mSliderButtonWidth * mSliderClock) / mSliderSpeed;
			if (mSliderOffset > mSliderButtonWidth)
				mSliderOffset = mSliderButtonWidth;
		}
	}

	public int getRatioMeterBaseHeight() {
		
		return(mAnimRatioMeterBase.getHeight());
	}

	public int getBuildIconHeight() {

		return(mBuildIconHeight);
	}
	
	public int getRatioMeterBaseHeightFromTop() {
		
		// The pivot Y is taken as a magnitude, so its sign does not matter.
		return(Math.abs(mAnimRatioMeterBase.getPivotY()) +
				mRatioMeterBaseHeight);
	}

	public int getDebriefingBuildIconOffsetY() {
		
		return(mAnimRatioDebriefingPos.getCollisionBox(1).getY());
	}
	
	public int getDebriefingRatioMeterOffsetY() {

		return(mAnimRatioDebriefingPos.getCollisionBox(0).getY());
	}
	
	/**
	 * At exactly half the duration both this and isDisableRatioDebriefingTextBox return true.
	 */
	public boolean isEnableRatioDebriefingTextBox() {
		
		return(mRatioPositionOffsetClock >= (mRatioPositionOffsetSpeed / 2));
	}

	public boolean isDisableRatioDebriefingTextBox() {

		return(mRatioPositionOffsetClock <= (mRatioPositionOffsetSpeed / 2));
	}

	/**
	 * Snapshots the shown meter; with none shown the old values stay, but the old-ratio flag is
	 * still set.
	 */
	public void setOldRatioValues() {
		
		if (mShowBlueRatio) {
			mOldRatio = mBlueRatio;
			
			if (mSlotsRatioDrawing)
				mOldRatioMax = mBlueRatioGoal;
			else
				mOldRatioMax = mBlueRatioMax;
		} else if (mShowRedRatio) {
			mOldRatio = mRedRatio;
			mOldRatioMax = mRedRatioMax;
		} else if (mShowGreenRatio) {
			mOldRatio = mGreenRatio;
			mOldRatioMax = mGreenRatioMax;
		}
		
		mShowOldRatio = true;
	}

	public boolean isRatioMeterFill() {
		
		return(mRatioMeterFillValue != mRatioMeterFillMax);
	}
	
	/**
	 * The fill animates from the old snapshot, or from one unit below the current ratio, to the
	 * current ratio. Example: width 60, blue 2, max 3 gives value 40 / 3 = 13 and target 120 / 3 =
	 * 40. All divisors must be nonzero.
	 */
	public void initRatioMeterFill() {
		
		if (mShowBlueRatio) {
			if (mSlotsRatioDrawing) {
				if (mShowOldRatio)
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
				else
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mBlueRatio - 1)) / mBlueRatioGoal;
					
				mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mBlueRatio) / mBlueRatioGoal;
			} else {
				if (mShowOldRatio)
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
				else
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mBlueRatio - 1)) / mBlueRatioMax;
				
				mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mBlueRatio) / mBlueRatioMax;
			}
		} else if (mShowRedRatio) {
			if (mShowOldRatio)
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
			else
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mRedRatio - 1)) / mRedRatioMax;
			
			mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mRedRatio) / mRedRatioMax;
		} else if (mShowGreenRatio) {
			if (mShowOldRatio)
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
			else
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mGreenRatio - 1)) / mGreenRatioMax;
			
			mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mGreenRatio) / mGreenRatioMax;
		}
		
		// Equal values count as descending; isRatioMeterFill is then already false.
		if (mRatioMeterFillValue < mRatioMeterFillMax)
			mRatioMeterFillDescending = false;
		else
			mRatioMeterFillDescending = true;
		
		mRatioMeterFillOffsetTimer = 0;
		mAnimRatioMeterFillFlash.setAnimation(0, -1, false);
	}
	
	private void updateRatioMeterFillOffset(int deltaTimeInMilliSecs) {
		
		// One fill step every 25 ms
		mRatioMeterFillOffsetTimer += deltaTimeInMilliSecs;
		// Strictly greater, so a 25 ms remainder waits a frame. Example: 60 ms gives two steps and
		// keeps 10.
		while (mRatioMeterFillOffsetTimer > 25) {
			mRatioMeterFillOffsetTimer -= 25;

			if (mRatioMeterFillDescending)
				mRatioMeterFillValue--;
			else
				mRatioMeterFillValue++;
		}

		// Clamped to the target so a large time step never overshoots.
		if (mRatioMeterFillDescending) {
			if (mRatioMeterFillValue <= mRatioMeterFillMax)
				mRatioMeterFillValue = mRatioMeterFillMax;
		} else {
			if (mRatioMeterFillValue >= mRatioMeterFillMax)
				mRatioMeterFillValue = mRatioMeterFillMax;
		}
	}
	
	/**
	 * True puts the slide at its start, with zero offsets; false at its end, with the full centre
	 * plus margin offsets.
	 */
	public void resetRatioPositionOffset(boolean clock) {
		
		if (clock) {
			mRatioPositionOffsetClock = 0;
			
			mRatioIconDebriefingOffsetX = 0;
			mRatioIconDebriefingOffsetY = 0;
			
			mRatioMeterDebriefingOffsetX = 0;
			mRatioMeterDebriefingOffsetY = 0;
		} else {
			mRatioPositionOffsetClock = mRatioPositionOffsetSpeed;
			
			mRatioIconDebriefingOffsetX = (mRatioDebriefingCenterX + mRatioIconDebriefingMarginX);
			mRatioIconDebriefingOffsetY = (mRatioDebriefingCenterY + mRatioIconDebriefingMarginY);
			
			mRatioMeterDebriefingOffsetX = (mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX);
			mRatioMeterDebriefingOffsetY = (mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY);
		}
	}
	
	private void updateRatioPositionOffset(boolean countUp, int deltaTimeInMilliSecs) {
		
		// The clock stays within 0 to mRatioPositionOffsetSpeed, so offsets never pass their end
		// values.
		if (countUp) {
			mRatioPositionOffsetClock += deltaTimeInMilliSecs;
			if (mRatioPositionOffsetClock > mRatioPositionOffsetSpeed)
				mRatioPositionOffsetClock = mRatioPositionOffsetSpeed;
		} else {
			mRatioPositionOffsetClock -= deltaTimeInMilliSecs;
			if (mRatioPositionOffsetClock < 0)
				mRatioPositionOffsetClock = 0;
		}
		
		// Offsets scale linearly from 0 to centre plus margin. Example: 100 with clock 150 of 300
		// gives 50.
		mRatioIconDebriefingOffsetX = ((mRatioDebriefingCenterX + mRatioIconDebriefingMarginX) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		mRatioIconDebriefingOffsetY = ((mRatioDebriefingCenterY + mRatioIconDebriefingMarginY) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		
		mRatioMeterDebriefingOffsetX = ((mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		mRatioMeterDebriefingOffsetY = ((mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
	}
	
	/**
	 * Collision box 1 positions the icon, box 0 the meter.
	 */
	private void initRatioMeterDebriefingMargins() {
		
		mRatioIconDebriefingMarginX = mAnimRatioDebriefingPos.getCollisionBox(1).getX();
		mRatioIconDebriefingMarginY = mAnimRatioDebriefingPos.getCollisionBox(1).getY();
		
		mRatioMeterDebriefingMarginX = mAnimRatioDebriefingPos.getCollisionBox(0).getX();
		mRatioMeterDebriefingMarginY = mAnimRatioDebriefingPos.getCollisionBox(0).getY();
	}

	/**
	 * Centre of the given rectangle, moved down by the meter base height and the correction.
	 * Example: x 10, w 100 gives 60.
	 */
	public void setRatioMeterDebriefingCenterPosition(int x, int y, int w, int h, int azTextHeightCorrection) {
		
		mRatioDebriefingCenterX = x + (w >> 1);
		mRatioDebriefingCenterY = y + (h >> 1) + mRatioMeterBaseHeight;
		mRatioDebriefingCenterY += azTextHeightCorrection;
	}

	private void increaseRatio() {
		
		if (mLatestBuildTower == 12 ||
				mLatestBuildTower == 13 ||
				mLatestBuildTower == 14) {
			// Blue has no cap here: going past its max raises all three maxes by one.
			mBlueRatio++;
			if (mTowerMaxHeight)
				mShowPreviousRatio = true;
			
			if (mBlueRatio > mBlueRatioMax) {
				mBlueRatioMax++;
				mRedRatioMax++;
				mGreenRatioMax++;
			}
		} else if (mLatestBuildTower == 15 ||
				mLatestBuildTower == 16 ||
					mLatestBuildTower == 17) {
			// Red and green rise only below their max, so mShowPreviousRatio is set only when the
			// value really grew.
			if (mRedRatio < mRedRatioMax) {
				mRedRatio++;
				if (mTowerMaxHeight)
					mShowPreviousRatio = true;
			}
			
			if (mBlueRatio > 0) {
				mBlueRatio--;
				if (mBlueRatioMax > 3) {
					mBlueRatioMax--;
					if (mRedRatioMax > 2) {
						mRedRatioMax--;
						if (mRedRatio > mRedRatioMax)
							mRedRatio = mRedRatioMax;
					}
					if (mGreenRatioMax > 1) {
						mGreenRatioMax--;
						if (mGreenRatio > mGreenRatioMax)
							mGreenRatio = mGreenRatioMax;
					}
				}
			}
			
			if (mBlueRatioMax <= 3)
				mSlotsRatioDrawing = false;
			
		} else if (mLatestBuildTower == 18 ||
				mLatestBuildTower == 19 ||
					mLatestBuildTower == 20) {
			if (mGreenRatio < mGreenRatioMax) {
				mGreenRatio++;
				if (mTowerMaxHeight)
					mShowPreviousRatio = true;
			}
			
			// A green build costs one red; no max changes.
			if (mRedRatio > 0) {
				mRedRatio--;
			}
		}
	}
	
	/**
	 * Shows the first meter not yet full, in the order blue, red, green.
	 */
	public void updateActiveRatioMeter() {
		
		if (mBlueRatio < mBlueRatioMax) {
			mShowBlueRatio = true;
			mShowRedRatio = false;
			mShowGreenRatio = false;
		} else if (mRedRatio < mRedRatioMax) {
			mShowBlueRatio = false;
			mShowRedRatio = true;
			mShowGreenRatio = false;
		} else if (mGreenRatio < mGreenRatioMax) {
			mShowBlueRatio = false;
			mShowRedRatio = false;
			mShowGreenRatio = true;
		} else {
			// All meters full: start over
			mBlueRatio = 0;
			mRedRatio = 0;
			mGreenRatio = 0;
			mBlueRatioMax = 3;
			mRedRatioMax = 2;
			mGreenRatioMax = 1;
			
			mShowBlueRatio = true;
			mShowRedRatio = false;
			mShowGreenRatio = false;
			mSlotsRatioDrawing = false;
		}
	}
}
