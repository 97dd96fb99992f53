package com.talriro.androiddistrict;

public class MapScreen {
	
	GameEngine   mGameEngineInstance;
	
	private int[]        areaCursorPos;
	private int          mSliderButton;
	private District[][] playArea;
	
	public class District {
		int   type  = 4;
		int   roadType = -1;
		int   tileRating = 0;
		int   tilePopulation = 0;
		int   trafficPlan = 0;
		int   trafficVehicle = -1;
		int   trafficTimer   = 0;
		boolean connected    = false;
		boolean connectedOld = false;
		/**
		 * Nine entries, one per cell of a 3x3 grid. Only the corners 0, 2, 6 and 8 are checked by
		 * checkSlotPositions.
		 */
		int[] slots = new int[9];
		int[] population = new int[9];
		int[] rating = new int[9];

		// tile animation
		int             tileAnimationType;
		int             tileAnimationTime;
		SpriteObject    tileAnimation;

		public District() {
			for (int i=0; i<slots.length; i++) {
				// The -1 start value fails every corner check, so a new District reports no
				// available slot.
				slots[i] = -1;
			}
			for (int i=0; i<population.length; i++) {
				population[i] = 0;
			}
			for (int i=0; i<rating.length; i++) {
				rating[i] = 0;
			}

			tileAnimationType = -1;
			tileAnimationTime = 0;

			if (tileAnimation != null) {
				tileAnimation.freeResources();
			}
			tileAnimation = null;
		}
	}

	// check available slot positions (corner slots 0, 2, 6 and 8 of the 3x3 grid)
	private boolean[] checkSlotPositions() {
		// Only entries 0 to 3 are ever set, for corner slots 0, 2, 6 and 8 in that order. Entries
		// 4 to 7 always stay false.
		boolean[] bSlotPositions = new boolean[8];

		// Callers must keep areaCursorPos inside playArea; every branch below indexes the cursor
		// district without a bounds check.
		int gameState = mGameEngineInstance.getGameState();
		if (gameState == 13 && mSliderButton == 5) {
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0) { bSlotPositions[0] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0) { bSlotPositions[1] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0) { bSlotPositions[2] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0) { bSlotPositions[3] = true; }
		}
		else
		if (gameState == 13 && mSliderButton == 7) {
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 20) { bSlotPositions[0] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 20) { bSlotPositions[1] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 20) { bSlotPositions[2] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 20) { bSlotPositions[3] = true; }
		}
		else
		if (gameState == 16 && mSliderButton == 6) {
			// If neither the red nor the green ratio is shown, all entries stay false. This case
			// does not fall through to the default rule at the bottom.
			if (isShowRedRatio() == true) {
				// A corner qualifies when it holds 0 or a value from 12 to 14.
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 14)
				   ) {
					bSlotPositions[0] = true;
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 14)
				   ) { 
					bSlotPositions[1] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 14)
				   ) { 
					bSlotPositions[2] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 14)
				   ) {
					bSlotPositions[3] = true; 
				}
			}
			else
			if (isShowGreenRatio() == true) {
				// A corner qualifies when it holds 0 or a value from 15 to 17. Both this range and
				// the red one lie within 12 to 20.
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 17)
				   ) {
					bSlotPositions[0] = true;
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 17)
				   ) { 
					bSlotPositions[1] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 17)
				   ) { 
					bSlotPositions[2] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 17)
				   ) {
					bSlotPositions[3] = true; 
				}
			}
		}
		else {
			// Any other state and slider pair, including state 13 or 16 with other slider values,
			// accepts 0 or 12 to 20.
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 20)
				   ) { bSlotPositions[0] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 20)
				   ) { bSlotPositions[1] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 20)
				   ) { bSlotPositions[2] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 20)
				   ) { bSlotPositions[3] = true; }
		}
		return bSlotPositions;
	}

}
