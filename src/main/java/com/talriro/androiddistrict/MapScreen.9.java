package com.talriro.androiddistrict;

public class MapScreen {
	// path search state: columns and cell count of the string map
	private int x;
	private int y;

	// start and goal cells of the string map
	private int ss;
	private int gg;

	// per-cell link to the next queued cell and the direction it was reached from
	private int[] s;
	private int[] g;
	/**
	 * Head (a) and tail (b) of the search queue that is threaded through s.
	 */
	private int a;
	private int b;

	private int mLatestStringMapStartX;
	private int mLatestStringMapStartY;

	private boolean mWestSideConnection, mEastSideConnection;

	private boolean mNorthSideConnection, mSouthSideConnection;

	private int mCursorDirection;

	public boolean mBlockDemolished;

	private int mScoreMultiplier;
	private boolean mScoreMultiplierChanged;

	private int mDistrictBonusScore;

	private int[][] mPlayAreaMap;

	private int[] mPipelineRoadTypes;

	private int mRedRatio, mGreenRatio, mBlueRatio;

	private District[][] playArea;

	private int[] areaCursorPos;

	private int mMapOffset;
	private int mMapGridClock;
	private int mMapGridAngleOffset;

	private int mRedRatioMax, mGreenRatioMax, mBlueRatioMax;

	private boolean mMoveCursor;

	// each road tile becomes a 3x3 block of the string map: 0 blocked, 1 road, 3 goal at the center tile
	private void createStringMap() {
		for (int y = 0; y < playArea.length; y++) {
			for (int l = 0; l < 3; l++) {
				// Tile row y covers map rows 3y to 3y+2, and tile column x covers columns 3x to
				// 3x+2. For example, tile (2,1) with l=1 writes row 4, columns 6 to 8.
				int scn = 3*y + l;
				int i = 0;
				for (int x = 0; x < playArea[y].length; x++) {
					// The grid is read as playArea[x][y] while the loop bounds use playArea.length
					// and playArea[y].length, so rows and columns must be the same length.
					switch (playArea[x][y].roadType) {
					case -1:
						mPlayAreaMap[scn][i++] = 0;
						mPlayAreaMap[scn][i++] = 0;
						mPlayAreaMap[scn][i++] = 0;
						break;
					case 0:
						if (l == 2) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 1:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 2:
						if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 3:
						if (l == 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 4:
						mPlayAreaMap[scn][i++] = 0;
						mPlayAreaMap[scn][i++] = 1;
						mPlayAreaMap[scn][i++] = 0;
						break;
					case 5:
						if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 6:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 7:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 8:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 9:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 10:
						if (l != 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						break;
					case 11:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 12:
						if (l != 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 13:
						if (l == 0) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 0;
						}
						break;
					case 14:
					case 15:
						if (l != 1) {
							mPlayAreaMap[scn][i++] = 0;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 0;
						}
						else if (x == 4 && y == 4) {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 3;
							mPlayAreaMap[scn][i++] = 1;
						}
						else {
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
							mPlayAreaMap[scn][i++] = 1;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	private void setStringMapStartPoint(int x, int y) {
		mLatestStringMapStartX = x;
		mLatestStringMapStartY = y;

		int scn = 3*y + 1;
		//set start map point

		for (int i = 0; i < playArea[y].length; i++) {
			int d = 3*i;
			if (i == x) {
				// Marks the center cell of tile (x,y), at row 3y+1 and column 3x+1, as the start
				// (2). The position is remembered so the mark can be undone.
				mPlayAreaMap[scn][d+1] = 2;
			}
		}
	}

	private void removeStringMapStartPoint() {
		//remove start point from map

		int x = mLatestStringMapStartX;
		int y = mLatestStringMapStartY;
		int scn = 3*y + 1;
		for (int i = 0; i < playArea[y].length; i++) {
			int d = 3*i;
			if (i == x) {
				// Writes back 1, the center value every road type gets on its middle row.
				mPlayAreaMap[scn][d+1] = 1;
			}
		}
	}
	

	/**
	 * A step of +1 gives 4, -1 gives 3, any other positive step gives 2, and 0 or any other
	 * negative step gives 1.
	 */
	private int sv(int dir) {
		int ret = 1;
		if (dir > 0) {
			if (dir == 1) {
				ret = 4;
			}
			else {
				ret = 2;
			}
		}
		else if (dir == -1) {
			ret = 3;
		}

		return ret;
	}

	// queues the neighbour cell if it is inside the map and not visited or blocked
	private void add(int cell, int offset) {
		// The bounds test is on the flat index only. A cell is queued only while its s entry is
		// still -1, so walls (-2) and cells already linked are skipped. g keeps the negated step,
		// which points back toward the cell it was reached from.
		if ((cell + offset >= 0 && cell + offset < s.length) && s[cell + offset] == -1) {
			s[b] = cell + offset;
			b = cell + offset;
			g[cell + offset] =  -offset;
		}
	}

	// searches from the goal cell until the start cell is reached
	private boolean checkStringMapConnected(boolean selected) {
		boolean mapConnected = false;

		x = mPlayAreaMap[0].length;
		y = mPlayAreaMap.length*x;

		for (int i = 0; i < y; i++) {
			s[i] = -1;
			g[i] = -1;

			// A flat index maps to row i/x and column i%x. With 9 tiles per row, x is 27, so cell
			// 30 is row 1, column 3.
			int map = mPlayAreaMap[i/x][i%x];
			if (map == 0) { //wall
				s[i] = -2;
			}
			else if (map == 2) { //start
				ss = i;
			}
			else if (map == 3) { //goal
				gg = i;
			}
		}

		// The search starts at the goal and succeeds once the start cell is dequeued.
		a = gg;

		b = gg;
		int saveState = 0;
		int limit = s.length;

		// Each pass dequeues the cell after a. When the queue runs dry, a becomes -1 and stays
		// there, so only the pass count ends the loop.
		while (a != ss) {
			add(a, +1);
			add(a, -1);
			add(a, +x);
			add(a, -x);

			if (a >= 0 && a < s.length) {
				a = s[a];
			}
			// Caps the passes at the cell count, so an unreachable start returns false instead of
			// looping forever.
			if (++saveState == limit) {
				return mapConnected;
			}
		}

		mapConnected = true;

		return mapConnected;
	}

	/**
	 * Rebuilds the map once, then runs one search for each type 0 tile, from that tile's center to
	 * the goal.
	 */
	private void updateRoadConnections() {
		createStringMap();

		for (int x = 0; x < playArea.length; x++) {
			for (int y = 0; y < playArea[x].length; y++) {
				if (playArea[x][y].type == 0) {
					setStringMapStartPoint(x, y);

					// Keeps the previous result before it is overwritten, so callers can see which
					// tiles changed.
					playArea[x][y].connectedOld = playArea[x][y].connected;
					if (x == areaCursorPos[0] && y == areaCursorPos[1]) {
						playArea[x][y].connected = checkStringMapConnected(true);
					}
					else {
						playArea[x][y].connected = checkStringMapConnected(false);
					}
					// Only one start cell may be on the map at a time. The scan keeps the last 2
					// it meets as the start, so this must run before the next tile is marked.
					removeStringMapStartPoint();
				}
			}
		}
	}

	private boolean isPipelineRoadConnection(int x, int y) {
		boolean ret = false;

		int mType = mPipelineRoadTypes[0];

		//check N,S,E,W side
		if (x >= 0 && y >= 0 && x < 9 && y < 9 && playArea[x][y].type != 4) {
			if (y > 0 && playArea[x][y-1].type != 4 && playArea[x][y-1].type != 5 && playArea[x][y-1].connected) {
				if (isNorthRoadType(mType) && isSouthRoadType(playArea[x][y-1].roadType)) {
					ret = true;
				}								
			}
			if (y < 8 && playArea[x][y+1].type != 4 && playArea[x][y+1].type != 5 && playArea[x][y+1].connected) {
				if (isSouthRoadType(mType) && isNorthRoadType(playArea[x][y+1].roadType)) {
					ret = true;
				}
			}
			if (x > 0 && playArea[x-1][y].type != 4 && playArea[x-1][y].type != 5 && playArea[x-1][y].connected) {
				if (isWestRoadType(mType) && isEastRoadType(playArea[x-1][y].roadType)) {
					ret = true;
				}
			}
			if (x < 8 && playArea[x+1][y].type != 4 && playArea[x+1][y].type != 5 && playArea[x+1][y].connected) {
				if (isEastRoadType(mType) && isWestRoadType(playArea[x+1][y].roadType)) {
					ret = true; 
				}
			}
		}

		return ret;
	}

	/**
	 * These four lists must match createStringMap. Each one names the types whose 3x3 block has
	 * road in the middle cell of that side.
	 */
	private boolean isNorthRoadType(int city_type) {
		return (city_type == 0 || city_type == 4 || city_type == 6 ||
				city_type == 9 || city_type == 10 || city_type == 12 ||
				city_type == 13 || city_type == 14 || city_type == 15 ? true : false);
	}

	private boolean isSouthRoadType(int city_type) {
		return (city_type == 1 || city_type == 4 ||  city_type == 7 ||
				city_type == 8 || city_type == 10 ||  city_type == 11 ||
				city_type == 12 ||  city_type == 14 ||  city_type == 15 ? true : false);
	}

	private boolean isWestRoadType(int city_type) {
		return (city_type == 2 || city_type == 5 || city_type == 8 || city_type == 9 ||
				city_type == 11 || city_type == 12 || city_type == 13 ||
				city_type == 14 || city_type == 15 ? true : false);
	}

	private boolean isEastRoadType(int city_type) {
		return (city_type == 3 || city_type == 5 || city_type == 6 || city_type == 7 ||
				city_type == 10 || city_type == 11 || city_type == 13 ||
				city_type == 14 || city_type == 15 ? true : false);
	}

	private void deleteBlock() {
		mBlockDemolished = true;

		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 5;
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = -1;

		// The tile is cleared before the road update runs. Road type -1 turns into an all-blocked
		// block, so the search no longer passes through it.
		playArea[areaCursorPos[0]][areaCursorPos[1]].connected = false;

		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;

		if (playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation != null) {
			// Resources are freed once, and the reference is dropped so they are not freed again.
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation.freeResources();
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation = null;
		}

		updateRoadConnections();
		// Runs after the connection flags are refreshed, because it reads them.
		updateBonusMultiplier();
		updateCraneField();

		for (int i = 0; i < 9; i++) {
			switch (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i]) {
			case 12:
			case 13:
			case 14:
				if (mBlueRatio > 0) {
					mBlueRatio--;

					// Losing a blue slot also shrinks the maximums, down to floors of 3 for blue,
					// 2 for red and 1 for green. Red and green are clamped to their new maximums.
					// For example, blue max 5, red max 4 and red 4 become blue max 4, red max 3
					// and red 3.
					if (mBlueRatioMax > 3) {
						mBlueRatioMax--;
						if (mRedRatioMax > 2) {
							mRedRatioMax--;
							if (mRedRatio > mRedRatioMax) {
								mRedRatio = mRedRatioMax;
							}
						}
						if (mGreenRatioMax > 1) {
							mGreenRatioMax--;
							if (mGreenRatio > mGreenRatioMax) {
								mGreenRatio = mGreenRatioMax;
							}
						}
					}
				}
				break;
			case 15:
			case 16:
			case 17:
				if (mRedRatio > 0) {
					mRedRatio--;
				}
				break;
			case 18:
			case 19:
			case 20:
				if (mGreenRatio > 0) {
					mGreenRatio--;
				}
				break;
			}

			// Every one of the 9 slots is emptied, whatever it held.
			playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i] = -1;
		}
		for (int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].population.length; i++) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].population[i] = 0;
		}
	}

	/**
	 * The multiplier is 1 plus the number of edge-middle tiles that are connected and have road
	 * facing the map edge, so it ranges from 1 to 5. For example, linking the north and east edges
	 * gives 3.
	 */
	private void updateBonusMultiplier() {
		int select = 1;

		boolean mOldNorthSideConnection = mNorthSideConnection;
		boolean mOldSouthSideConnection = mSouthSideConnection;
		boolean mOldWestSideConnection = mWestSideConnection;
		boolean mOldEastSideConnection = mEastSideConnection;

		mNorthSideConnection = false;
		mSouthSideConnection = false;
		mWestSideConnection = false;
		mEastSideConnection = false;

		if (playArea[4][0].type == 0 && playArea[4][0].connected) {
			int city_type = playArea[4][0].roadType;
			if (isNorthRoadType(city_type)) {
				mNorthSideConnection = true;
				select++;
			}
		}

		if (playArea[4][8].type == 0 && playArea[4][8].connected) {
			int city_type = playArea[4][8].roadType;
			if (isSouthRoadType(city_type)) {
				mSouthSideConnection = true;
				select++;
			}
		}

		if (playArea[0][4].type == 0 && playArea[0][4].connected) {
			int city_type = playArea[0][4].roadType;
			if (isWestRoadType(city_type)) {
				mWestSideConnection = true;
				select++;
			}
		}

		if (playArea[8][4].type == 0 && playArea[8][4].connected) {
			int city_type = playArea[8][4].roadType;
			if (isEastRoadType(city_type)) {
				mEastSideConnection = true;
				select++;
			}
		}

		if (select != mScoreMultiplier) {
			mScoreMultiplier = select;

			// Set only when the value actually changes.
			mScoreMultiplierChanged = true;

			if (mScoreMultiplier == 1) {
				//reset the district bonus score
				mDistrictBonusScore = 0;
			}
		}

	}

	public int getCursorDirection() {
		return mCursorDirection;
	}
	
	// 0 stops the cursor; 1..4 move it along -y, +y, -x, +x while it stays on the grid
	public void setGridCursorDirection(int code) {
		// Every call resets the movement animation, even one that is rejected.
		mMapOffset = 0;
		mMapGridAngleOffset = 0;
		mMapGridClock = 0;

		if (code == 0) {
			mMoveCursor = false;
			mCursorDirection = 0;
		}
		else if (areaCursorPos[0] > 0 && code == 3 ||
				areaCursorPos[0] < 8 && code == 4 ||
				areaCursorPos[1] > 0 && code == 1 ||
				areaCursorPos[1] < 8 && code == 2) {
			mMoveCursor = true;
			mCursorDirection = code;
			updateSoftKeys();
		}
		else {
			// A move off the 9x9 grid stops the cursor instead of keeping the old direction.
			mMoveCursor = false;
			mCursorDirection = 0;
		}
	}

}
