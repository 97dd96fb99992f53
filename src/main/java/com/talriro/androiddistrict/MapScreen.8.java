package com.talriro.androiddistrict;

public class MapScreen {

	private int[] areaCursorPos;
	private int[] slotCursorPos;
	private int mSliderButton;
	
	private int[] mTempSlots;

	private int[] mPipelineRoadTypes;
	private boolean mUpdatePipeline;
	
	//Traffic
	private int[][] mTrafficVehiclesNew;
	private int[][] mTrafficPlansNew;
	
	private District[][] playArea;
	
	/**
	 * Maps a road type entered from the north to one of plans 1-4. Branching types pick an exit at
	 * random. Types without a case return 0. Both random values are drawn on every call, even when
	 * unused.
	 */
	private int createTrafficPlanFromNorth(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
				
		switch(roadType) {
			case 0: {
				// Plan 4 counts as leaving north, so a road-type-0 tile entered from the north
				// sends traffic back north.
				trafficPlan = 4;
				break;
			}
			case 4: {
				trafficPlan = 2;
				
				break;
			}
			case 6: {
				trafficPlan = 1;
				
				break;
			}
			case 9: {
				trafficPlan = 3;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 2;					
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 2;					
				} else {
					trafficPlan = 3;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 3;					
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 2;				
				} else if(rand3 == 2) {
					trafficPlan = 3;
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromSouth(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 1: {
				trafficPlan = 12;
				break;
			}
			case 4: {
				trafficPlan = 9;
				
				break;
			}
			case 7: {
				trafficPlan = 10;
				
				break;
			}
			case 8: {
				trafficPlan = 11;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 9;					
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 11;					
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 9;					
				} else {
					trafficPlan = 11;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 9;				
				} else if(rand3 == 2) {
					trafficPlan = 11;
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromWest(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 2: {
				trafficPlan = 16;
				break;
			}
			case 5: {
				trafficPlan = 14;
				
				break;
			}
			case 8: {
				trafficPlan = 15;
				
				break;
			}
			case 9: {
				trafficPlan = 13;
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 15;					
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 13;					
				} else {
					trafficPlan = 15;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 13;					
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 13;				
				} else if(rand3 == 2) {
					trafficPlan = 15;
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromEast(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 3: {
				trafficPlan = 8;
				break;
			}
			case 5: {
				trafficPlan = 7;
				
				break;
			}
			case 6: {
				trafficPlan = 5;
				
				break;
			}
			case 7: {
				trafficPlan = 6;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 5;					
				} else {
					trafficPlan = 6;
				}
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 6;					
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 5;					
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 5;				
				} else if(rand3 == 2) {
					trafficPlan = 6;
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficVehicle() {
		return Utils.rand(0, 1);
	}

	/**
	 * Only road tiles (type 0) are committed. Buffer entries for other tiles are ignored.
	 */
	private void setNewTraffic() {
		for(int i = 0; i < playArea.length; i++) {
			if(playArea[i] != null) {
				for(int j = 0; j < playArea[i].length; j++) {
					if(playArea[i][j] != null) {
						if(playArea[i][j].type == 0) {
							playArea[i][j].trafficPlan = mTrafficPlansNew[i][j];
							playArea[i][j].trafficVehicle = mTrafficVehiclesNew[i][j];
						}
					}
				}
			}
		}
	}

	/**
	 * Writes only into the New buffers while reading neighbours' current plans, so every road tile
	 * is planned from the previous step's state. setNewTraffic must run afterwards to commit.
	 * Committing inside this loop would make the result depend on the loop order.
	 */
	private void createNewTrafficPlans() {
		for(int i = 0; i < playArea.length; i++) {
			if(playArea[i] != null) {
				for(int j = 0; j < playArea[i].length; j++) {
					if(playArea[i][j] != null) {
						if(playArea[i][j].type == 0) {
							if(playArea[i][j].connected) {
								mTrafficPlansNew[i][j] = createTrafficPlanFromSurrounding(i, j);
							} else {
								mTrafficPlansNew[i][j] = 0;
								// A disconnected road tile gets plan 0 and vehicle -1, so it feeds
								// no neighbour in the next step.
								mTrafficVehiclesNew[i][j] = -1;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the vehicle to -1 first. An isTrafficFrom* check overwrites it only when it finds a
	 * neighbour feeding this tile. Sides are tried north, south, west, then east, and the first
	 * hit wins, so a tile fed from two sides takes the earlier side's plan and vehicle. Returns 0
	 * when nothing feeds it.
	 */
	private int createTrafficPlanFromSurrounding(int x, int y) {
		int newTrafficPlan = 0;
		
		mTrafficVehiclesNew[x][y] = -1;
		
		if(isTrafficFromNorth(x, y)) {
			newTrafficPlan = createTrafficPlanFromNorth(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromSouth(x, y)) {
			newTrafficPlan = createTrafficPlanFromSouth(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromWest(x, y)) {
			newTrafficPlan = createTrafficPlanFromWest(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromEast(x, y)) {
			newTrafficPlan = createTrafficPlanFromEast(
				playArea[x][y].roadType
			);
		}		
		
		return newTrafficPlan;
	}

	private boolean isTrafficFromNorth(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isNorthRoadType(roadType)) {			
			// Row 0 has no northern neighbour.
			if(y > 0) {
				//Neighbour to the north sends traffic south
				if(isTrafficToSouth(x, y - 1)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x][y - 1].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromSouth(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isSouthRoadType(roadType)) {
			// The last row index is 8, so a southern neighbour exists only for y < 8.
			if(y < 8) {
				//Neighbour to the south sends traffic north
				if(isTrafficToNorth(x, y + 1)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x][y + 1].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromWest(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isWestRoadType(roadType)) {
			if(x > 0) {
				//Neighbour to the west sends traffic east
				if(isTrafficToEast(x - 1, y)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x - 1][y].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromEast(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isEastRoadType(roadType)) {
			// The last column index is 8, so an eastern neighbour exists only for x < 8.
			if(x < 8) {
				//Neighbour to the east sends traffic west
				if(isTrafficToWest(x + 1, y)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x + 1][y].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	/**
	 * Plan numbers come in groups of four by entry side: 1-4 from north, 5-8 from east, 9-12 from
	 * south, 13-16 from west. Each group has exactly one plan leaving north (4, 5, 9, 13). Plan 0
	 * matches no direction, and non-road tiles never send traffic.
	 */
	private boolean isTrafficToNorth(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 4:
				case 5:
				case 9:
				case 13: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToSouth(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 2:
				case 6:
				case 12:
				case 15: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToWest(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 3:
				case 7:
				case 11:
				case 16: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToEast(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 1:
				case 8:
				case 10:
				case 14: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	/**
	 * Turns the cursor tile into a road of the type at the head of the pipeline, clears its stats
	 * and rolls new decorations. Animation resources are freed before the reference is dropped.
	 */
	private void createBlock() {
		mUpdatePipeline = true;
		
		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 0;			
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = mPipelineRoadTypes[0];
		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;			
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationTime = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationType = -1;
		
		if(playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation != null) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation.freeResources();
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation = null;
		}
		
		updateRoadConnections();
		updateBonusMultiplier();
		updateCraneField();
		
		// Slots form a 3x3 block: corners 0, 2, 6, 8, edges 1, 3, 5, 7, and centre 4. All start at
		// -1, and the centre is not refilled here.
		for(int j=0;j<9;j++) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].slots[j] = -1;
		}
		
		// Entries 0-3 stand for corners 0, 2, 6, 8. A 0 left there marks a free corner, which
		// initSlotCursorPos looks for.
		mTempSlots[0] = 0;
		mTempSlots[1] = 0;
		mTempSlots[2] = 0;
		mTempSlots[3] = 0;
		int emptySlots = 0;

		// Road types 0-3 leave four free corners, 4-9 leave three and 10-14 leave two. Any other
		// type leaves emptySlots at 0, so all four corners stay free.
		switch(playArea[areaCursorPos[0]][areaCursorPos[1]].roadType) {
			case 0: 
			case 1: 
			case 2: 
			case 3:
				emptySlots = 4;
				break;
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8:
			case 9:
				emptySlots = 3;
				break;
			case 10: 
			case 11: 
			case 12: 
			case 13:
			case 14: 
				emptySlots = 2;
				break;
		}
		
		// Corners that are not free get a decoration value from 21 upward. For two decorations the
		// second index is re-rolled until it differs from the first, so two distinct corners are
		// used.
		switch(emptySlots) {
			case 2: {
				int slot1_rnd = Utils.rand(0, 3);
				mTempSlots[slot1_rnd] = Utils.rand(0, 2) + 21;
				
				int slot2_rnd = Utils.rand(0, 3);
				while(slot2_rnd == slot1_rnd) {
					slot2_rnd = Utils.rand(0, 3);
				}
				mTempSlots[slot2_rnd] = Utils.rand(0, 2) + 21;
				
				break;
			}
			case 3: {
				int slot_rnd = Utils.rand(0, 3);
				mTempSlots[slot_rnd] = Utils.rand(0, 2) + 21;
				
				break;
			}
		}
		
		//Corner slots
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] = mTempSlots[0];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] = mTempSlots[1];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] = mTempSlots[2];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] = mTempSlots[3];
		
		//Edge slots, only on sides the road does not lead to
		mTempSlots[0] = Utils.rand(0, 1) + 26;
		mTempSlots[3] = Utils.rand(0, 1) + 26; 
		mTempSlots[1] = Utils.rand(0, 1) + 24;
		mTempSlots[2] = Utils.rand(0, 1) + 24;
		
		// Each edge is filled unless rand(1, 3) returns 1, and only when the road has no exit on
		// that side. Otherwise it stays -1.
		if(Utils.rand(1, 3) != 1) {
			if(!isNorthRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[1] = mTempSlots[0];
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isSouthRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[7] = mTempSlots[3];
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isWestRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[3] = mTempSlots[1]; 
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isEastRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[5] = mTempSlots[2];
			}
		}
	}

	/**
	 * Places the 2x2 slot cursor on the first corner, in the order 0, 2, 6, 8, that suits the
	 * active slider button. Those corners map to (0,0), (1,0), (0,1) and (1,1). If no corner
	 * suits, the cursor keeps its previous position.
	 */
	public void initSlotCursorPos() {
		// Button 5 accepts only a free corner (0).
		if(mSliderButton == 5) {
			if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}
		} else if(mSliderButton == 6) {
			// Red ratio accepts 12-14 or a free corner, and green accepts 15-17 or a free corner.
			// With neither shown, the cursor is not moved.
			if(isShowRedRatio()) {
				if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 0;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 0;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 1;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 1;
				}
			} else if(isShowGreenRatio()) {
				if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 0;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 0;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 1;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 1;
				}
			}
		} else if(mSliderButton == 7) {			
			// Button 7 accepts only a tower corner (12-20), never a free one.
			if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 20
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 20
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 20
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 20
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}			
		} else {
			// Any other button accepts a tower or a free corner.
			if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}
		}
	}


	/**
	 * Sums population and rating over tower slots (12-20) only, then turns the average rating into
	 * a band from 0 to 3.
	 */
	private void updateTileValues() {
		int towerCount = 0;
		int rating = 0;
		int population = 0;
		
		for(int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].slots.length; i++) {
			switch(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i]) {
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
					//Count only towers
					towerCount++;
					rating += playArea[areaCursorPos[0]][areaCursorPos[1]].rating[i];
					population += playArea[areaCursorPos[0]][areaCursorPos[1]].population[i];
					break;
			}
		}
		
		// Scaled before dividing so the integer average keeps three decimals. For ratings 1, 2, 2
		// on three towers, 5000 / 3 = 1666 gives band 2, where 5 / 3 = 1 would give band 1.
		rating = rating * 1000;
		
		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = population;
		
		int tileRating = 0;
		
		// With no towers the average stays 0, avoiding division by zero, and the band is 0.
		if(towerCount > 0) {
			tileRating = rating / towerCount;			
		}
		
		// Bands: below 1.0 gives 0, 1.0 to under 1.5 gives 1, 1.5 to under 2.5 gives 2, and 2.5 or
		// more gives 3.
		if(tileRating < 1000) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;
		} else if(tileRating >= 1000 && tileRating < 1500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 1;
		} else if(tileRating >= 1500 && tileRating < 2500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 2;
		} else if(tileRating >= 2500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 3;
		}
	}
}
