package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the district map and routes touch input and soft keys by game state; every method reads
 * the current state from the game engine instead of keeping its own copy.
 */
public class MapScreen
{
	private int mCursorDirection;							// cursor movement direction
	private int mSliderDirection;							// slider movement direction
	/**
	 * Cursor tile as x then y into playArea.
	 */
	private int[] areaCursorPos;							// area cursor position
	/**
	 * Each component is 0 or 1, one of four slots in the centre tile.
	 */
	private int[] slotCursorPos;							// slot position of area cursor inside the center tile

	private int mMapOffset;									// map pseudo scrolling offset
	private int mMapGridAngleOffset;						// map scrolling x offset
	private int mMapGridAngleX;								// slanted map grid angle x value
	private int mMapGridAngleY;								// slanted map grid angle y value
	private int mSlantedGridHeight;							// height for slanted tile grid
	private int mSlantedGridWidth;							// width for slanted tile grid
	
	private boolean mMoveCursor;							// flag indicating cursor movement
	private boolean mShowBlueRatio;							// flag indicating ratio distribution is in blue
	
	// map data
	private District[][] playArea;									// playarea matrix

	// sprite object arrays
	private int mMapTutorialStep;									// tutorial message step
	private boolean mShowTutorialHudElement;						// flag indicating animation has started for a hud element
	/**
	 * Shared by all instances; its height also sets the top edge of the slider touch zone.
	 */
	private static ImageFont smHudSmallImageFont;					// small image font used for score hud
	private SpriteObject[] mAnimTowersSlumOrange;					// slum animation holders
	private SpriteObject[] mAnimTowersSlumGreen;
	private SpriteObject[] mAnimTowersMiddleClassOrange;			// middle class animation holders
	private SpriteObject[] mAnimTowersMiddleClassGreen;
	private SpriteObject[] mAnimTowersWealthyOrange;				// wealthy animation holders
	private SpriteObject[] mAnimTowersWealthyGreen;
	private SpriteObject[] mAnimBaseTiles;							// district base tile (0-regular tile, 1-slot tile, 2-selection tile)
	private SpriteObject[] mAnimDistrictSlots;						// district slots shown when selecting district tile
	private SpriteObject[] mAnimSliderButtons;						// slider button animation
	private SpriteObject mAnimRatioMeterFill;						// ratio meter fill animation
	private SpriteObject mAnimRatioMeterFillFlash;					// ratio meter fill flash animation
	private SpriteObject mAnimRatioMeterBase;						// ratio meter base animation
	private SpriteObject mAnimHudScoreBase;							// hud score background
	private SpriteObject mAnimHudPopulationBase;					// hud population background
	private SpriteObject mAnimMultiplierNumbers;					// score multiplier animation
	private SpriteObject mAnimPipelineSlotActive;					// animation for unlocked pipeline slot

	private boolean mIntroPause;									// flag set while pause in between intro camera movements
	private int mIntroPauseTimer;									// timer used to pause in between intro camera movements
	private int mIntroTimer;										// timer used for animating the camera pan in the backgroud
	private int mIntroPhase;										// marks current phase of the camera scrolling (0-up, 1-left, 2-right, 3-down, 4-left corner)
	private int mIntroPhaseTimer;									// timer within the current camera scrolling phase
	
	// slider buttons data
	private int mSliderButton;										// current slider button focused
	private int mSliderButtonWidth;									// slider button width														
	private int mSliderButtonHeight;								// slider button height
	
	// ratio meter data
	private boolean[][] playAreaAvailability;						// playareas availability containing slum/middle class/wealthy nrs
	
	// score multiplier data
	private int mScoreMultiplier;									// score multiplier
	private boolean mScoreMultiplierChanged;						// flag used for showing new multiplier message
	
	GameEngine mGameEngineInstance;							// reference to game engine instance

	
	/**
	 * Resets the animations of the colored towers of the focused slider button.
	 */
	public void resetColoredBuildings()
	{
		// Slider button 6 restarts the green tower holders and 7 the orange ones. Any other value
		// changes nothing, and null holder entries are skipped.
		if (mSliderButton == 6)
		{
			for (int i = 0; i < mAnimTowersSlumGreen.length; i++)
			{
				if (mAnimTowersSlumGreen[i] != null)
					mAnimTowersSlumGreen[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersMiddleClassGreen.length; i++)
			{
				if (mAnimTowersMiddleClassGreen[i] != null)
					mAnimTowersMiddleClassGreen[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersWealthyGreen.length; i++)
			{
				if (mAnimTowersWealthyGreen[i] != null)
					mAnimTowersWealthyGreen[i].setAnimation(0, -1, false);
			}
		}
		else if (mSliderButton == 7)
		{
			for (int i = 0; i < mAnimTowersSlumOrange.length; i++)
			{
				if (mAnimTowersSlumOrange[i] != null)
					mAnimTowersSlumOrange[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersMiddleClassOrange.length; i++)
			{
				if (mAnimTowersMiddleClassOrange[i] != null)
					mAnimTowersMiddleClassOrange[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersWealthyOrange.length; i++)
			{
				if (mAnimTowersWealthyOrange[i] != null)
					mAnimTowersWealthyOrange[i].setAnimation(0, -1, false);
			}
		}		
	}

	/**
	 * Updates the map animations.
	 */	
	public void updateAnimations(int gameState, int deltaTime)								
	{	
		// update slot tile animation
		mAnimBaseTiles[1].logicUpdate(deltaTime);
		
		// update selection tile animation
		mAnimBaseTiles[2].logicUpdate(deltaTime);

		// update slot cursor animation
		mAnimDistrictSlots[1].logicUpdate(deltaTime);
		
		// The slot and selection tiles and slot cursor above are advanced without a null check, so
		// they must always exist.
		if (mAnimPipelineSlotActive != null)
			mAnimPipelineSlotActive.logicUpdate(deltaTime); 
		
		// update tower animations
		for (int i = 0; i < playArea.length; i++)
		{
			for (int j = 0; j < playArea[i].length; j++)
			{
				// Every playArea cell must be non-null. Only the non-error animations copy their
				// elapsed time back to tileAnimationTime.
				if (playArea[i][j].tileAnimationType != -1 && playArea[i][j].tileAnimation != null)
				{
					// error animation
					if (playArea[i][j].tileAnimationType == 14)
					{
						// update animation
						playArea[i][j].tileAnimation.logicUpdate(deltaTime);
					}
					else
					{
						// update animation
						playArea[i][j].tileAnimation.logicUpdate(deltaTime);
						
						// just set the elapsed time directly to the elapsed time of the animation
						playArea[i][j].tileAnimationTime = playArea[i][j].tileAnimation.getElapsedTime();
					}
				}
			}
		}
		
		// update ratio meter base animation
		if (mAnimRatioMeterBase != null)
			mAnimRatioMeterBase.logicUpdate(deltaTime);
		
		// update ratio meter fill animation
		if (mAnimRatioMeterFill != null)
			mAnimRatioMeterFill.logicUpdate(deltaTime);
		
		// update ratio meter fill flash animation
		if (gameState == 27 || gameState == 28)
			if (mAnimRatioMeterFillFlash != null)
				mAnimRatioMeterFillFlash.logicUpdate(deltaTime);
		
		// update hud score base animation
		if (mAnimHudScoreBase != null)
			mAnimHudScoreBase.logicUpdate(deltaTime);
		
		// update hud population base animation
		if (mAnimHudPopulationBase != null)
			mAnimHudPopulationBase.logicUpdate(deltaTime);
		
		// update slider buttons animation
		if (gameState == 14 || gameState == 15)
			if (mAnimSliderButtons != null)
			{
				for (int i = 0; i < mAnimSliderButtons.length; i++)
				{
					// Entries 14 and 15 are never advanced here; every other entry must be
					// non-null.
					if (i != 14 && i != 15)
						mAnimSliderButtons[i].logicUpdate(deltaTime);
				}
			}
	}
	
	/**
	 * Pointer event for input handling.
	 */
	public boolean pointerEvent(int x, int y)
	{				
		// get game state
		int gameState = mGameEngineInstance.getGameState();
		
		// get screen width and height
		int scrWidth = Toolkit.getScreenWidth();
		int scrHeight = Toolkit.getScreenHeight();
		
		// set input states
		switch (gameState)
		{
			// map state
			case 7:
			{
				// get squared vector length to touch position
				int vX = x - (scrWidth >> 1);
				int vY = y - (scrHeight >> 1);
				int vLen2 = (vX * vX + vY * vY);
				
				// get base tile actual dimensions
				CollisionBox baseX = mAnimBaseTiles[0].getCollisionBox(0);
				CollisionBox baseY = mAnimBaseTiles[0].getCollisionBox(1);
				int cX = (baseX.getWidth() >> 1) + (baseY.getWidth() >> 1);
				int cY = (baseX.getHeight() >> 1) + (baseY.getHeight() >> 1);
				// A touch counts as the centre tile when its squared distance from screen centre
				// is at most half of cLen2. Example: two 40x20 boxes give cX 40, cY 20, cLen2
				// 2000, so the radius is about 31 px.
				int cLen2 = (cX * cX + cY * cY);

				// if not touching center tile
				if (vLen2 > cLen2 / 2)
				{
					// The bands are each 64 units wide. Any angle outside the three listed bands
					// falls through to direction 2.
					int pAng = FP.toInt(Utils.getAngle(FP.toFP(vX), FP.toFP(vY), true, true));
					if (pAng >= 19 && pAng < 83)
					{
						setGridCursorDirection(4);
					}
					else if (pAng >= 83 && pAng < 147)
					{
						setGridCursorDirection(1);
					}
					else if (pAng >= 147 && pAng < 211)
					{
						setGridCursorDirection(3);
					}
					else
					{
						setGridCursorDirection(2);
					}
					return false;
				}
				else
				{					
					// Returns true only for a touch on the centre tile; outer touches only start a
					// cursor move and return false.
					return true;
				}			
			}		
			
			// ratio adjust slot selection states
			case 13:
			case 16:
			{
				// get squared vector length to touch position
				int vX = x - (scrWidth >> 1);
				int vY = y - (scrHeight >> 1);
				int vLen2 = (vX * vX + vY * vY);
				
				// get base tile actual dimensions
				CollisionBox baseX = mAnimBaseTiles[0].getCollisionBox(0);
				CollisionBox baseY = mAnimBaseTiles[0].getCollisionBox(1);
				int cX = (baseX.getWidth() >> 1) + (baseY.getWidth() >> 1);
				int cY = (baseX.getHeight() >> 1) + (baseY.getHeight() >> 1);
				// The test below uses a strict < while state 7 uses >. A touch exactly on the
				// threshold therefore selects the centre in state 7 but changes no slot here.
				int cLen2 = (cX * cX + cY * cY);
				
				// get which slots are available
				boolean[] slots = checkSlotPositions();
				
				// snapshot the active slot position
				int slotCursorPosX = slotCursorPos[0];
				int slotCursorPosY = slotCursorPos[1];
				
				// if touching center tile
				if (vLen2 < cLen2 / 2)
				{
					// determine new slot position depending on angle and if slot is available
					int pAng = FP.toInt(Utils.getAngle(FP.toFP(vX), FP.toFP(vY), true, true));
					// These bands start at 56 rather than 19. Slot flag index maps to x + 2*y, so
					// (1,1) uses slots[3]. An unavailable slot leaves the cursor where it was.
					if (pAng >= 56 && pAng < 120)
					{
						// right upper slot used to drop on
						if (slots[1])
						{
							slotCursorPos[0] = 1;
							slotCursorPos[1] = 0;
						}
					}
					else if (pAng >= 120 && pAng < 184)
					{
						// left upper slot used to drop on
						if (slots[0])
						{
							slotCursorPos[0] = 0;
							slotCursorPos[1] = 0;
						}
					}
					else if (pAng >= 184 && pAng < 248)
					{
						// left bottom slot used to drop on
						if (slots[2])
						{
							slotCursorPos[0] = 0;
							slotCursorPos[1] = 1;
						}
					}
					else
					{
						// right bottom slot used to drop on
						if (slots[3])
						{
							slotCursorPos[0] = 1;
							slotCursorPos[1] = 1;
						}
					}
				}
				
				// check if new slot position is different than the old one.
				if (slotCursorPosX != slotCursorPos[0] || slotCursorPosY != slotCursorPos[1])
				{
					// reinit the info hud
					initTowerInfoHud();
				}
				
				// set slot cursor to idle state
				setSlotCursorDirection(0);
				
				// update soft keys because ratio slot has changed
				updateSoftKeys();
				
				// Slot-selection states always report false, even after a slot change.
				return false;
			}
	
			// slider create mode
			case 14:	
				// test if touch is performed on the slider controll
				if (y > scrHeight - Toolkit.getSoftKeyAreaHeight() - mSliderButtonHeight - smHudSmallImageFont.getHeight() - 50)
				{
					// The slider zone starts above the soft keys, button height, small font height
					// and a 50 px margin. Example: 320 screen, 40 soft keys, 60 button, 12 font
					// puts its top at y 158. Touches higher up return false.
					if (x < (scrWidth >> 1) - (mSliderButtonWidth >> 1))
					{
						// slide left
						setNewTileSliderDirection(3);
						return false;
					}
					else if (x > (scrWidth >> 1) + (mSliderButtonWidth >> 1))
					{
						// slide right
						setNewTileSliderDirection(4);
						return false;
					}
					else
					{
						// True only for a touch on the centred slider button itself.
						return true;
					}
				}
				break;
				
			case 15:
				// test if touch is performed on the slider controll
				if (y > scrHeight - Toolkit.getSoftKeyAreaHeight() - mSliderButtonHeight - smHudSmallImageFont.getHeight() - 50)
				{
					if (x < (scrWidth >> 1) - (mSliderButtonWidth >> 1))
					{
						// slide left
						setOldTileSliderDirection(3);
						return false;
					}
					else if (x > (scrWidth >> 1) + (mSliderButtonWidth >> 1))
					{
						// slide right
						setOldTileSliderDirection(4);
						return false;
					}
					else
					{
						return true;
					}
				}
				break;
		}
		return false;
	}
	
	/**
	 * Set available soft keys depending on map state.
	 */
	public void updateSoftKeys()
	{		
		// remove all soft keys
		Toolkit.removeAllSoftKeys();
		
		// by default set the back soft key
		Toolkit.setSoftKey(9,0);
		
		// get current game state
		int gameState = mGameEngineInstance.getGameState();
		
		// update soft keys depending on game state
		if (gameState == 7)		
		{
			// While the cursor is moving, only the back key is offered.
			if (mMoveCursor)
				return;
			
			// if ratio meter is on blue display and selected slot is available(i.e. nr of tower types < 3)
			if (mShowBlueRatio && playAreaAvailability[areaCursorPos[0]][areaCursorPos[1]])
			{
				// show ratio adjust softkey
				Toolkit.setSoftKey(42, 0);
			}
			else
			{
				// if district is wasteland
				if (playArea[areaCursorPos[0]][areaCursorPos[1]].type == 0)
					Toolkit.setSoftKey(43, 0);
			}	
		}
		else if (gameState == 13 || gameState == 16)
		{
			// get touched slot type
			int slotType = getSelectedSlotType();
			
			// slot selection state
			if (gameState == 13)
			{
				// Wasteland slots and slot types 12 to 20 offer different keys for the same
				// focused slider button.
				if (slotType == 0)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 5:
							Toolkit.setSoftKey(42, 0);
							break;
		
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
				else if (slotType >= 12 && slotType <= 20)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
			}
			// individual ratio selected
			else
			{	
				if (gameState == 16 && slotType >= 12 && slotType <= 20)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 6:
							Toolkit.setSoftKey(44, 0);
							break;
				
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
			}
		}
		else if (gameState == 14 || gameState == 15)
		{
			// While the slider is moving, only the back key is offered; accept appears once it
			// stops.
			if (mSliderDirection != 0)
				return;
			
			// add accept softkey to accept new tile or tile transform
			Toolkit.setSoftKey(0, 0);
		}		
	}
	
	/**
	 * Draws the map screen.
	 */
	public void doDraw(Graphics g)								
	{	
		// get game state
		int gameState = mGameEngineInstance.getGameState();
		
		// clear background		
		g.setColor(11513772);
		// The whole screen is cleared every frame, because the layers below are drawn on top of it
		// without clearing.
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		
		// map tutorial state
		if (gameState == 38)
		{
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], 0, 0); 
			
			// draw tutorial overlay
			if (mMapTutorialStep == 0)
			{
				// Each tutorial step draws the gradient before its element. Step 3 (pipeline)
				// draws no gradient.
				drawHudGradient(g);
				
				// draw ratio distribution meter if flag is enabled
				if (mShowTutorialHudElement)
				{
					drawRatioIconBase(g);
					drawRatioMeter(g, gameState);
				}
			}
			else if (mMapTutorialStep == 1)
			{
				drawHudGradient(g);
				
				// draw score if flag is enabled
				if (mShowTutorialHudElement)
					drawDistrictScore(g);
			}
			else if (mMapTutorialStep == 2)
			{
				drawHudGradient(g);

				// draw population if flag is enabled
				if (mShowTutorialHudElement)
					drawDistrictPopulation(g);
			}
			else if (mMapTutorialStep == 3)
			{
				// draw pipeline if flag is enabled
				if (mShowTutorialHudElement)
					drawPipeline(g);
			}
		}
		
		// map intro state
		else if (gameState == 6)
		{
			int xSlot = areaCursorPos[0];
			int ySlot = areaCursorPos[1];
			
			// halting time for each direction
			final int phaseMaxTime = 1600;
			
			// While paused, the phase and both timers stay frozen here; the pause timer is not
			// counted down in this method.
			if (!mIntroPause)
			{
				// check previous phase
				int phase = mIntroPhase;
				
				// determine the phase of the scrolling
				if (mIntroTimer > phaseMaxTime * 4)
				{
					mIntroPhase = 0;
					// The intro timer is read as running from 8000 (five 1600 slices) down to 0,
					// so phases 0 to 4 follow in that order, and the phase timer is the time spent
					// inside the current slice. Example: mIntroTimer 5000 gives phase 1 with phase
					// timer 6400 - 5000 = 1400.
					mIntroPhaseTimer = 8000 - mIntroTimer;
				}
				else if (mIntroTimer > phaseMaxTime * 3)
				{
					mIntroPhase = 1;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime;
				}
				else if (mIntroTimer > phaseMaxTime * 2)
				{
					mIntroPhase = 2;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 2;
				}
				else if (mIntroTimer > phaseMaxTime)
				{
					mIntroPhase = 3;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 3;
				}
				else
				{
					mIntroPhase = 4;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 4;
				}
				
				// adjust the phase timer
				int val = Utils.sin(FP.toFP(mIntroPhaseTimer * 64 / phaseMaxTime));
				// The phase time is scaled to 0..64 before the sine and scaled back by 1600 after
				// it, so the camera moves along a sine curve instead of at a constant speed.
				// Example: 800 ms becomes sine input 32.
				mIntroPhaseTimer = FP.toInt(FP.mul(val, FP.toFP(phaseMaxTime)));
				
				// check if new phase was started
				if (phase != mIntroPhase && !mIntroPause)
				{
					// set a pause between direction scrolling
					mIntroPhase--;
					// Stepping back one phase and snapping the timers to that phase's end keeps
					// the finished pose on screen for the 1000 ms pause. Example: entering phase 1
					// sets phase 0, mIntroTimer 6400, phase timer 1600. A step down to -1 matches
					// no branch, so no offset is applied.
					mIntroPauseTimer = 1000;
					mIntroPause = true;
					
					// reset the phase timer
					if (mIntroPhase == 0)
					{
						mIntroTimer = phaseMaxTime * 4;
						mIntroPhaseTimer = 8000 - mIntroTimer;
					}
					else if (mIntroPhase == 1)
					{
						mIntroTimer = phaseMaxTime * 3;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime;
					}
					else if (mIntroPhase == 2)
					{
						mIntroTimer = phaseMaxTime * 2;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 2;
					}
					else if (mIntroPhase == 3)
					{
						mIntroTimer = phaseMaxTime;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 3;
					}
				}
			}
			
			// If no phase case matches, the map is drawn at the slot with no fine offset.
			int xOff = 0;
			int yOff = 0;
			
			// get current intro phase(directions are animated as follows, starting from center: up, left, right, down, center)
			switch (mIntroPhase)
			{
				// scroll up to top center
				case 0:
					{
						// steps is a divisor below, so the cursor row must not be 8.
						int steps = 8 - areaCursorPos[1];
						ySlot += mIntroPhaseTimer * steps / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTime = mIntroPhaseTimer * steps / phaseMaxTime;
						// Whole tiles go into the slot index and the remainder becomes a pixel
						// offset. Example: steps 4, phase timer 1000 gives 2 tiles, remainder 1000
						// - 800 = 200 of a 400 ms tile, so half of one grid step.
						stepTime = mIntroPhaseTimer - stepTime * phaseMaxTime / steps;
						xOff = mMapGridAngleX * stepTime / (phaseMaxTime / steps);
						yOff = -(mSlantedGridHeight * stepTime / (phaseMaxTime / steps));
					}
					break;
					
				case 1:
					{
						// The cursor column and row are divisors in phases 1 to 4, so neither may
						// be 0 while the intro runs.
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot -= mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot = 8 - mIntroPhaseTimer * stepsY / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX);
						yOff = mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX);
						xOff += -(mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY));
						yOff += mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY);					
					}
					break;
					
				case 2:
					{
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot = mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot -= mIntroPhaseTimer * stepsY / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = -(mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX));
						yOff = -(mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX));
						xOff += -(mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY));
						yOff += mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY);					
					}
					break;
					
				case 3:
					{
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot += mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot = mIntroPhaseTimer * stepsY / phaseMaxTime;

						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = -(mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX));
						yOff = -(mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX));
						xOff += mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY);
						yOff += -(mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY));					
					}
					break;
					
				case 4:
					{
						int stepsX = areaCursorPos[0];
						xSlot = 8 - mIntroPhaseTimer * stepsX / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						xOff = mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX);
						yOff = mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX);						
					}
					break;
			}
			
			// draw playing field
			drawPlayArea(g, xSlot, ySlot, xOff, yOff); 
		}
		
		// map overview state
		else if (gameState == 5)
		{
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], 0, 0); 
		}
		else
		{
			int offsetX = 0;
			int offsetY = 0;

			// if moving calculate playing field move offset
			if (mMoveCursor)
			{
				if (mCursorDirection == 1)
				{
					// Directions 1 and 2 are mirror images, as are 3 and 4. The two pairs swap
					// which axis uses the pseudo scroll offset and which uses the grid angle
					// offset.
					offsetX = -mMapGridAngleOffset;
					offsetY = mMapOffset;
				}
				else if (mCursorDirection == 2)
				{
					offsetX = mMapGridAngleOffset;
					offsetY = -mMapOffset;
				}
				else if (mCursorDirection == 3)
				{
					offsetX = mMapOffset;
					offsetY = mMapGridAngleOffset;
				}
				else if (mCursorDirection == 4)
				{
					offsetX = -mMapOffset;
					offsetY = -mMapGridAngleOffset;
				}		
			}
			
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], offsetX, offsetY); 
			
			if (gameState == 14 || gameState == 15)
			{
				// render slider controlls
				drawSlider(g);
			}			
			
			// draw pipeline hud
			drawPipeline(g);

			// draw gradient overlay for score and ratio icons
			drawHudGradient(g);
			
			// special case for ratio meter in tutorial mode
			if (gameState == 40)
			{	
				// draw ratio distribution meter
				if (mShowTutorialHudElement)
				{
					// State 40 shows the meter only once the tutorial flag is set. Other states
					// draw it unless they are 26 or 28 to 31, or 27 while map debriefing is set.
					drawRatioIconBase(g);
					drawRatioMeter(g, gameState);
				}
			}
			else if (gameState != 26 && (!mGameEngineInstance.smMapDebriefing && gameState == 27 || gameState != 27) && gameState != 28 && gameState != 29 && gameState != 30 && gameState != 31)
			{
				// redraw the ratio base and meter
				drawRatioIconBase(g);
				drawRatioMeter(g, gameState);
			}
			
			// draw score hud
			drawDistrictScore(g);
			
			// draw district population hud 
			drawDistrictPopulation(g);
			
			// draw tower selection info hud
			drawTowerInfoHud(g, gameState);
			
			// if score multiplier changed, draw the multiplier on center tile
			if ((gameState == 11 || gameState == 12) && mScoreMultiplierChanged)
				drawScoreMultiplier(g);
		}
	}
	
	/**
	 * Draw score multiplier
	 */
	private void drawScoreMultiplier(Graphics g)
	{
		// get center of screen
		int x = Toolkit.getScreenWidth() >> 1;
		int y = Toolkit.getScreenHeight() >> 1;
		
		// draw score
		Utils.drawNumber(g, mAnimMultiplierNumbers, mScoreMultiplier, -1, 'x', false, x, y, 0, 65);
	}
	
	/**
	 * Draw map area
	 */
	private void drawPlayArea(Graphics g, int centerTileX, int centerTileY, int offX, int offY)
	{
		// get current game state
		int gameState = mGameEngineInstance.getGameState();

		boolean drawCursorTile = false;
		boolean drawCursorBorder = false;
		
		// if selection is present, show selecton tile 
		if (gameState == 7 || gameState == 8)
		{
			// The filled cursor tile is drawn only with the blue ratio display; the border shows
			// in states 7 and 8.
			if (mShowBlueRatio)
				drawCursorTile = true;

			// show selection tile
			drawCursorBorder = true;
		}
		
		// set playing field grid size
		int horizontalGrids = 5;
		// The visible grid is 5 by 5 tiles around the centre tile.
		int verticalGrids = 5;
				
		// adjust grid size for intro
		if (gameState == 6)
		{
			// The intro pans with fine offsets, so one extra tile each way keeps the edges
			// covered.
			horizontalGrids += 1;
			verticalGrids += 1;
		}
		
		// adjust playing field grid size to match moving offset plus one tile in cursor directions
		if (mMoveCursor)
		{
			// One extra tile along the movement axis draws the row scrolling into view.
			if (mCursorDirection == 1 || mCursorDirection == 2)
			{
				verticalGrids += 1;
			}
			else if (mCursorDirection == 4 || mCursorDirection == 3)
			{
				horizontalGrids += 1;
			}		
		}
		
		// render basic tiles
		drawPlayAreaTileBase(g, horizontalGrids, verticalGrids, centerTileX, centerTileY, offX, offY, drawCursorTile);
		
		// draw cursors
		if (drawCursorBorder)
		{
			// draw grid cursor border
			drawGridCursorBorder(g);
		}
		else
		{
			// draw slot cursor
			drawSlotCursor();
		}
		
		// render slots + towers animations		
		drawPlayAreaTileSlots(g, horizontalGrids, verticalGrids, centerTileX, centerTileY, offX, offY);
	}

}
