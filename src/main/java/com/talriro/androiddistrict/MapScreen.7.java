package com.talriro.androiddistrict;

public class MapScreen {
	//components that makes up map
	private int[] areaCursorPos;
	
	//buildable areas/tiles
	public class District {
		/**
		 * New tiles start as type 4, the type that can become a crane tile (5).
		 */
		int type = 4;
		int roadType = -1;
		int tileRating = 0;
		int tilePopulation = 0;
		int trafficPlan = 0;
		int trafficVehicle = -1;
		int trafficTimer = 0;
		boolean connected = false; //is the tile connected to the road
		boolean connectedOld = false;

		/**
		 * -1 is the value used for a cleared slot everywhere in this class.
		 */
		int[] slots = new int[9]; //top left to bottom right
		int[] population = new int[9]; //top left to bottom right
		int[] rating = new int[9]; //top left to bottom right

		int tileAnimationType; // index
		int tileAnimationTime;
		SpriteObject tileAnimation;

		public District(){
			int i;
			for(i = 0 ; i < slots.length ; i++){
				slots[i] = -1;
			}
			for(i = 0 ; i < population.length ; i++){
				population[i] = 0;
			}
			for(i = 0 ; i < rating.length ; i++){
				rating[i] = 0;
			}
			tileAnimationType = -1;
			tileAnimationTime = 0;

			if(tileAnimation != null){
				tileAnimation.freeResources();
			}
			tileAnimation = null;
		}
	}

	private District[][] playArea;
	private boolean[][] playAreaAvailability;				//cranes placing
	private District[][] nonPlayableAreaN;
	private District[][] nonPlayableAreaS;
	private District[][] nonPlayableAreaW;
	private District[][] nonPlayableAreaE;

	private SpriteObject[] mAnimTileAnimation;
	private int mCraneDecoLengthMax;
	private int x=0; 
	private int y=0; 
	private int[] mTempSlots;


	//true if any neighbouring tile is neither type 4 nor type 5
	private boolean isTilePlayArea(int x, int y){
		// All indexes assume a 9x9 grid, with x and y in 0..8. The bounds tests stop edge tiles
		// from reading outside the array. The tile at x, y itself is never tested.
		return  (y > 0              				&& (playArea[x][y-1].type != 4 && playArea[x][y-1].type != 5))|| 
				(y > 0              	&& x > 0 	&& (playArea[x-1][y-1].type != 4 && playArea[x-1][y-1].type != 5)) || 
				(y > 0              	&& x < 8 	&& (playArea[x+1][y-1].type != 4 && playArea[x+1][y-1].type != 5)) || 
				(y < 8 	&&                		 	(playArea[x][y+1].type != 4 && playArea[x][y+1].type != 5)) || 
				(y < 8 	&& x > 0              	&& (playArea[x-1][y+1].type != 4 && playArea[x-1][y+1].type != 5)) || 
				(y < 8 	&& x < 8	&& (playArea[x+1][y+1].type != 4 && playArea[x+1][y+1].type != 5)) || 
				(                      			x > 0 	&& (playArea[x-1][y].type != 4 && playArea[x-1][y].type != 5)) || 
				(                      			x < 8		&& (playArea[x+1][y].type != 4 && playArea[x+1][y].type != 5));

	}

	private void createCranes(int x, int y) {
		// Neighbours outside the grid are dropped by the bounds check in generateCraneField, so a
		// cursor on the edge is fine. The cursor tile itself is not changed.
		generateCraneField(x-1, y-1);
		generateCraneField(x, y-1);
		generateCraneField(x+1, y-1);
		generateCraneField(x-1, y);
		generateCraneField(x+1, y);
		generateCraneField(x-1, y+1);
		generateCraneField(x, y+1);
		generateCraneField(x+1, y+1);
	}

	private void updateCraneField() {
		for(int x=0 ; x < 9 ; x++){
			for(int y=0 ; y < 9 ; y++){
				if(playArea[x][y].type == 4 || playArea[x][y].type == 5){

					// Types 4 and 5 count alike as open ground, so turning a tile into 5 during
					// this pass never changes the result for tiles scanned later, and cranes do
					// not spread tile by tile.
					if(isTilePlayArea(x, y)){
						playAreaAvailability[x][y] = true;
						//we create crane fields
						if( playArea[x][y].type == 4){
							generateCraneField(x, y);
						}
					} else{
						playAreaAvailability[x][y] = false;
						//we delete crane fields
						if( playArea[x][y].type == 5){
							deleteCraneField(x, y);
						}
					}

				} else {
					//no play area at this point
					playAreaAvailability[x][y] = false;
				}
			}
		}
	}

	private void generateCraneField(int x, int y){
		if(x < 0 || x >= 9 || y < 0 || y >= 9 ){
			return;			
		}

		boolean createCranes = true;

		// Only type 4 becomes a crane, so an existing type 5 keeps its animation on repeated
		// calls.
		if(playArea[x][y].type != 4){
			createCranes = false;
		}

		//crane on top
		if(createCranes){
			playArea[x][y].type = 5;
			for(int i=0; i < playArea[x][y].slots.length; i++){
				playArea[x][y].slots[i] = -1;
			}

			playArea[x][y].tileAnimationTime = 0;
			playArea[x][y].tileAnimationType = -1;
			// A draw above 300 out of 1..1000 gives roughly a 70% chance of getting an animation.
			if(Utils.rand(1, 1000) > 300){
				playArea[x][y].tileAnimationType = Utils.rand(0, 7);	//pick random animation
				// Animations 0 to 4 start from the beginning. Animations 5 to 7 start at a random
				// point up to mCraneDecoLengthMax, so tiles showing the same animation are out of
				// step.
				if(playArea[x][y].tileAnimationType <= 4){
					playArea[x][y].tileAnimationTime = 0;
				} else {
					playArea[x][y].tileAnimationTime = Utils.rand(0, mCraneDecoLengthMax);
				}
				// Free the previous sprite before replacing it, so a tile never holds two.
				if(playArea[x][y].tileAnimation != null){
					playArea[x][y].tileAnimation.freeResources();
					playArea[x][y].tileAnimation = null;
				}
				playArea[x][y].tileAnimation = new SpriteObject();
				// The animation index runs from 0 to 7, so mAnimTileAnimation needs at least 8
				// entries.
				mAnimTileAnimation[playArea[x][y].tileAnimationType].copyTo(playArea[x][y].tileAnimation);
				playArea[x][y].tileAnimation.setElapsedTime(playArea[x][y].tileAnimationTime);					
			}
		}
	}

	private void deleteCraneField(int x, int y){
		if(x < 0 || x >= 9 || y < 0 || y >= 9 ){
			return;			
		}
		// Unlike generateCraneField, this does not check the current type. Any tile in range is
		// reset to 4, with empty slots and no animation.
		playArea[x][y].type = 4;
		for(int i=0; i < playArea[x][y].slots.length; i++){
			playArea[x][y].slots[i] = -1;
		}

		playArea[x][y].tileAnimationTime = 0;
		playArea[x][y].tileAnimationType = -1;
		if(playArea[x][y].tileAnimation != null){
			playArea[x][y].tileAnimation.freeResources();
			playArea[x][y].tileAnimation = null;
		}
	}

	public boolean isBuildGridSelected() {
		// areaCursorPos must hold two values in 0..8, or this throws.
		return playAreaAvailability[areaCursorPos[0]][areaCursorPos[1]];
	}

	public boolean isEditGridSelected() {
		return playArea[areaCursorPos[0]][areaCursorPos[1]].type  == 0;
	}

	public boolean isUpgradableSlot() {
		boolean result = false;
		// getSelectedSlotPos must return 0..8. Slots 12 to 14 count only while the red ratio is
		// shown, and 15 to 17 only while the green one is.
		int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
		//buildings
		if (slot == 12
			||
			slot == 13
			||
			slot == 14
			||
			slot == 15
			||
			slot == 16
			||
			slot == 17
		) {
			
			if (slot == 12 
				|| 
				slot == 13 
				|| 
				slot == 14
			)
			{
				if (isShowRedRatio()) {
					result = true;
				}
			} else if (slot == 15
						||
					   slot == 16
					   ||
					   slot == 17
			) {
				if (isShowGreenRatio()) {
					result = true;
				}
			}
			
		}
		return result;
	}
	
	/*
	 * Checks whether the selected slot holds a removable building
	 */
	public boolean isRemovableSlot() {
		int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
		//buildings
		if (slot == 12
			||
			slot == 13
			||
			slot == 14
			||
			slot == 15
			||
			slot == 16
			||
			slot == 17
			||
			slot == 18
			||
			slot == 19
			||
			slot == 20
		) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTowerSlots() {
		// True as soon as any of the nine slots holds 12 to 20. False when all are empty (-1) or
		// hold other values.
		boolean result = true;
		for (int i=0; i < 9; i++) {
			int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i];
			//buildings
			if (slot == 12
				||
				slot == 13
				||
				slot == 14
				||
				slot == 15
				||
				slot == 16
				||	
				slot == 17
				||
				slot == 18
				||
				slot == 19
				||
				slot == 20
			) {
				return result;
			}
		}
		result = false;
		
		return result;
	}
	
	private boolean isUpgradableSlots() {
		boolean result = false;
		// Never true while the blue ratio is shown. Red is tested before green, so if both are
		// shown only 12 to 14 count.
		if (!isShowBlueRatio()) {
			for (int i=0; i < 9; i++) {
				int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i];
				if (isShowRedRatio()) {
					if (slot == 12 || slot == 13 || slot == 14) {
						return true;
					}
				} else if (isShowGreenRatio()) {
					if (slot == 15 || slot == 16 || slot == 17) {
						return true;
					}
				}
			}
		}
		return result;
	}
	
	public void setFirstTimeValues() {
		// Order matters: createCranes only turns the cursor's type 4 neighbours into 5 and sets no
		// availability. The scan then fills availability and turns back into 4 any crane tile with
		// no neighbour outside types 4 and 5.
		createCranes(areaCursorPos[0],areaCursorPos[1]);
		updateCraneField();

		setPipelineValues();
	}
	
	private void createNonPlayableArea() {
		int i; 
		
		// N and S are 19x5 and W and E are 5x9. Every tile is type 0, has rating 3 and is marked
		// as connected. mTempSlots must be allocated before this runs.
		nonPlayableAreaN = new District[19][5];
		nonPlayableAreaS = new District[19][5];
		nonPlayableAreaW = new District[5][9];
		nonPlayableAreaE = new District[5][9];
		
		for(int x=0 ; x < 19 ; x++){			//19 x 5
			for(int y=0 ; y < 5 ; y++){
				//north
				nonPlayableAreaN[x][y] = new District();
				nonPlayableAreaN[x][y].type = 0;
				nonPlayableAreaN[x][y].tileRating = 3;
				// The strip is 19 wide, which is 5 + 9 + 5, so it also covers the corners. Row 4
				// touches the grid, and its columns 5 to 13 lie over grid columns 0 to 8. For
				// example, column 9 lies over grid column 4, the middle one, where the crossing
				// road runs.
				if(y == 4) {
					if (x > 4 && x < 14) {
						if (x == 9){
							nonPlayableAreaN[x][y].roadType = 14; //crossing road
						} else {
							nonPlayableAreaN[x][y].roadType = 13;
						}
					} else {
						nonPlayableAreaN[x][y].roadType = 14;
					}
				} else {
					nonPlayableAreaN[x][y].roadType = 14;
				}
				nonPlayableAreaN[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaN[x][y].slots[i] = -1;
				}
				
				// Slots 0, 2, 6 and 8 are the four corners of the 3x3 slot grid. Two distinct
				// corners get 21 or 22 and the other two get 4 to 11. Only the crossing tile gets
				// 21 or 22 in all four.
				if(y != 4 || x != 9) { //the crossing road tile is excluded
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					// The rerolls below end as soon as an unused index comes up. They terminate
					// only if Utils.rand can return every value from 0 to 3.
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						// Every value written above is 4 or more, so a 0 left here always marks
						// the one corner no draw picked.
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaN[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaN[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaN[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaN[x][y].slots[8] = mTempSlots[3];
				} else { //crossing road
					nonPlayableAreaN[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}

				//south
				nonPlayableAreaS[x][y] = new District();
				nonPlayableAreaS[x][y].type = 0;
				nonPlayableAreaS[x][y].tileRating = 3;
				if(y == 0) {
					if (x > 4 && x < 14) {
						if (x == 9){
							nonPlayableAreaS[x][y].roadType = 14; //crossing road
						} else {
							nonPlayableAreaS[x][y].roadType = 11;
						}
					} else {
						nonPlayableAreaS[x][y].roadType = 14;
					}
				} else {
					nonPlayableAreaS[x][y].roadType = 14;
					
				}
				nonPlayableAreaS[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaS[x][y].slots[i] = -1;
				}
				if (y != 0 || x != 9) {
				//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaS[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaS[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaS[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaS[x][y].slots[8] = mTempSlots[3];
				} else { //crossing road
					nonPlayableAreaS[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}
			}
		}
		
		for(int x=0 ; x < 5 ; x++){			//5 x 9
			for(int y=0 ; y < 9 ; y++){
				//west
				nonPlayableAreaW[x][y] = new District();
				nonPlayableAreaW[x][y].type = 0;
				nonPlayableAreaW[x][y].tileRating = 3;
				// Column 4 touches the grid. Row 4 is the grid's middle row, so that tile lines up
				// with the crossing.
				if(x == 4) {
					if (y == 4) {
						nonPlayableAreaW[x][y].roadType = 14;
					} else {
						nonPlayableAreaW[x][y].roadType = 12; //ROAD
					}
				} else {
					nonPlayableAreaW[x][y].roadType = 14;
				}
				nonPlayableAreaW[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaW[x][y].slots[i] = -1;
				}
				if (x != 4 || y != 4) { //cross-road center
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaW[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaW[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaW[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaW[x][y].slots[8] = mTempSlots[3];
				} else { //center
					nonPlayableAreaW[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[8] = 21 + Utils.rand(0, 1);					
				}
				//east
				nonPlayableAreaE[x][y] = new District();
				nonPlayableAreaE[x][y].type = 0;
				nonPlayableAreaE[x][y].tileRating = 3;
				// Column 0 touches the grid. Row 4 is the crossing row, as on the west side.
				if(x == 0) {
					if (y == 4) {
						nonPlayableAreaE[x][y].roadType = 14;
					} else {
						nonPlayableAreaE[x][y].roadType = 10;
					}
				} else {
					nonPlayableAreaE[x][y].roadType = 14;
				}
				nonPlayableAreaE[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaE[x][y].slots[i] = -1;
				}
				if (x != 0 || y != 4) { //cross-road center
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaE[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaE[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaE[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaE[x][y].slots[8] = mTempSlots[3];
				} else { //center
					nonPlayableAreaE[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}
			}
		}

	}
	
	//picks a traffic plan for the road type, some road types choose randomly between plans
	private int createTrafficPlan(int roadType) {
		int plan = 0;

		// Both draws are taken for every road type, even where they go unused. Types 0 to 3 ignore
		// them. Types 4 to 9 take the first plan when rand1 is 2 or 3, which is half the time. A
		// road type not listed returns plan 0.
		int rand1 = Utils.rand(0, 3);
		int rand2 = Utils.rand(0, 3);

		switch(roadType) {
		
		case 0:
			plan = 4;
			break;
		case 1:
			plan = 12;
			break;
		case 2:
			plan = 16;
			break;
		case 3:
			plan = 8;
			break;
			
		case 4:
			if(rand1 > 1) {
				plan = 2;
			} else {
				plan = 9;
			}
			break;
		case 5:
			if(rand1 > 1) {
				plan = 14;
			} else {
				plan = 7;
			}
			break;
		case 6:
			if(rand1 > 1) {
				plan = 1;
			} else {
				plan = 5;
			}
			break;
		case 7:
			if(rand1 > 1) {
				plan = 10;
			} else {
				plan = 6;
			}
			break;
		case 8:
			if(rand1 > 1) {
				plan = 11;
			} else {
				plan = 15;
			}
			break;
		case 9:
			if(rand1 > 1) {
				plan = 3;
			} else {
				plan = 13;
			}
			break;
			
		case 10:
			// Bring both draws into 0..2 and make them differ. The reroll uses 0..2, so a rand2 of
			// 3 is always redrawn. This leaves six ordered pairs over three plans for each rand1.
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				// For rand1 0, this covers rand2 2.
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				default:
					plan = 6;
					break;
				}
				break;
			}
			break;
			
		case 11:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 11;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 15;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 6;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
			
		case 12:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				default:
					plan = 3;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				default:
					plan = 11;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				default:
					plan = 15;
					break;
				}
				break;
			}
			break;

		case 13:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 3;
					break;
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
		
		case 14:
			//rand2 must differ from rand1
			while(rand2 == rand1) {
				rand2 = Utils.rand(0, 3);
			}
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				case 2:
					plan = 3;
					break;
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				case 2:
					plan = 11;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				case 1:
					plan = 15;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 3:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				case 1:
					plan = 6;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
		}		
		return plan;		
	}
}
