package com.talriro.androiddistrict;

import java.io.EOFException;

// Map screen state: saving and loading the game state to a byte array, and
// resetting the play area and counters.
public class MapScreen
{
	/**
	 * One tile of the map grid. Slot, population and rating arrays are indexed in parallel, one
	 * entry per slot.
	 */
	public class District
	{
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

		/**
		 * Defaults for a new tile: type 4, no road (-1), no vehicle (-1), no animation (-1), all
		 * nine slots empty. loadGame relies on these for the fields it does not read.
		 */
		public District()
		{
			type = 4;
			roadType = -1;
			tileRating = 0;
			tilePopulation = 0;
			trafficPlan = 0;
			trafficVehicle = -1;
			trafficTimer = 0;
			connected = false;
			connectedOld = false;
			slots = new int[9];  // Up to 9 slots on a tile
			population = new int[9];
			rating = new int[9];
			for (int i = 0; i < slots.length; i++)
			{
				slots[i] = -1;  // Empty slot
			}
			for (int i = 0; i < population.length; i++)
			{
				population[i] = 0;
			}
			for (int i = 0; i < rating.length; i++)
			{
				rating[i] = 0;
			}
			tileAnimationType = -1;
			tileAnimationTime = 0;
			if (tileAnimation != null)
			{
				tileAnimation.freeResources();
			}
			tileAnimation = null;
		}
	}

	private int[] areaCursorPos;
	private int[] slotCursorPos;
	private int mCursorDirection;
	private boolean mMoveCursor;
	private District[][] playArea;
	private boolean[][] playAreaAvailability;
	private District[][] nonPlayableAreaN;
	private District[][] nonPlayableAreaS;
	private District[][] nonPlayableAreaW;
	private District[][] nonPlayableAreaE;
	private int mScoreMultiplier;
	private boolean mTowerMaxHeight;
	private boolean cursorTileConnected;
	private int mBlueRatio;
	private int mRedRatio;
	private int mGreenRatio;
	private int mBlueRatioMax;
	private int mRedRatioMax;
	private int mGreenRatioMax;
	private int mBlueRatioGoal;
	private boolean mShowBlueRatio;
	private boolean mShowRedRatio;
	private boolean mShowGreenRatio;
	private boolean mShowPreviousRatio;
	public boolean mShowOldRatio;
	private boolean mSlotsRatioDrawing;
	private int mSliderDirection;
	private int mDistrictScore;
	private int mDistrictBonusScore;
	private int mDistrictPopulation;
	private int mTurnScore;
	private int mTurnPopulation;
	private int mScoreChange;
	private int mPopulationChange;
	private boolean mNorthSideConnection;
	private boolean mSouthSideConnection;
	private boolean mWestSideConnection;
	private boolean mEastSideConnection;
	private int mSpotlightState;
	private int mWeatherState;
	private boolean mUpdatePipeline;
	private int[] mPipelineRoadTypes;
	private int mPipelineState;
	private int[] mTempSlots;
	private int x;
	private int y;

	/**
	 * Writes the whole map state into data and returns the same object. The layout is positional
	 * with no field tags, so loadGame depends on this exact order.
	 */
	public DChocByteArray saveGame(DChocByteArray data)
	{
		// Array lengths are written before their contents so a reader with no array yet can
		// allocate one of the right size.
		data.writeInt(areaCursorPos.length);
		for (int i = 0; i < areaCursorPos.length; i++)
		{
			data.writeInt(areaCursorPos[i]);
		}
		data.writeInt(slotCursorPos.length);
		for (int i = 0; i < slotCursorPos.length; i++)
		{
			data.writeInt(slotCursorPos[i]);
		}
		data.writeInt(mCursorDirection);
		data.writeBoolean(mMoveCursor);
		data.writeBoolean(cursorTileConnected);
		data.writeInt(mBlueRatioMax);
		data.writeInt(mRedRatioMax);
		data.writeInt(mGreenRatioMax);
		data.writeInt(mBlueRatio);
		data.writeInt(mRedRatio);
		data.writeInt(mGreenRatio);
		data.writeBoolean(mShowBlueRatio);
		data.writeBoolean(mShowRedRatio);
		data.writeBoolean(mShowGreenRatio);
		data.writeBoolean(mShowPreviousRatio);
		data.writeBoolean(mShowOldRatio);
		data.writeInt(mBlueRatioGoal);
		data.writeBoolean(mSlotsRatioDrawing);
		data.writeInt(mDistrictScore);
		data.writeInt(mDistrictBonusScore);
		data.writeInt(mDistrictPopulation);
		data.writeBoolean(mNorthSideConnection);
		data.writeBoolean(mSouthSideConnection);
		data.writeBoolean(mWestSideConnection);
		data.writeBoolean(mEastSideConnection);
		data.writeInt(mSpotlightState);
		data.writeInt(mWeatherState);
		data.writeInt(mScoreMultiplier);
		data.writeBoolean(mUpdatePipeline);
		data.writeInt(mPipelineRoadTypes.length);
		for (int i = 0; i < mPipelineRoadTypes.length; i++)
		{
			data.writeInt(mPipelineRoadTypes[i]);
		}
		data.writeInt(mPipelineState);
		// Every 2D grid is written as a row count, then per row its length and cells, so ragged
		// rows round-trip as long as the reader's rows are null or the same size.
		data.writeInt(playAreaAvailability.length);
		for (int i = 0; i < playAreaAvailability.length; i++)
		{
			data.writeInt(playAreaAvailability[i].length);
			for (int j = 0; j < playAreaAvailability[i].length; j++)
			{
				data.writeBoolean(playAreaAvailability[i][j]);
			}
		}
		data.writeInt(playArea.length);
		for (int i = 0; i < playArea.length; i++)
		{
			data.writeInt(playArea[i].length);
			for (int j = 0; j < playArea[i].length; j++)
			{
				// Each cell starts with a presence flag, so a null tile costs one boolean and the
				// reader knows whether tile fields follow.
				if (playArea[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (playArea[i][j] != null)
				{
					data.writeInt(playArea[i][j].type);
					data.writeInt(playArea[i][j].roadType);
					data.writeInt(playArea[i][j].tileRating);
					data.writeInt(playArea[i][j].tilePopulation);
					data.writeInt(playArea[i][j].trafficPlan);
					data.writeInt(playArea[i][j].trafficVehicle);
					data.writeBoolean(playArea[i][j].connected);
					data.writeBoolean(playArea[i][j].connectedOld);
					data.writeInt(playArea[i][j].slots.length);
					for (int k = 0; k < playArea[i][j].slots.length; k++)
					{
						data.writeInt(playArea[i][j].slots[k]);
					}
					data.writeInt(playArea[i][j].population.length);
					for (int k = 0; k < playArea[i][j].population.length; k++)
					{
						data.writeInt(playArea[i][j].population[k]);
					}
					data.writeInt(playArea[i][j].rating.length);
					for (int k = 0; k < playArea[i][j].rating.length; k++)
					{
						data.writeInt(playArea[i][j].rating[k]);
					}
					// trafficTimer, tileAnimationTime and the tileAnimation sprite are not
					// written, so after a load they keep whatever the tile object already held.
					data.writeInt(playArea[i][j].tileAnimationType);
				}
			}
		}
		// Border tiles store only type, roadType and slots. Their ratings, population and traffic
		// fields are not part of the save.
		data.writeInt(nonPlayableAreaN.length);
		for (int i = 0; i < nonPlayableAreaN.length; i++)
		{
			data.writeInt(nonPlayableAreaN[i].length);
			for (int j = 0; j < nonPlayableAreaN[i].length; j++)
			{
				if (nonPlayableAreaN[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaN[i][j] != null)
				{
					data.writeInt(nonPlayableAreaN[i][j].type);
					data.writeInt(nonPlayableAreaN[i][j].roadType);
					data.writeInt(nonPlayableAreaN[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaN[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaN[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaS.length);
		for (int i = 0; i < nonPlayableAreaS.length; i++)
		{
			data.writeInt(nonPlayableAreaS[i].length);
			for (int j = 0; j < nonPlayableAreaS[i].length; j++)
			{
				if (nonPlayableAreaS[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaS[i][j] != null)
				{
					data.writeInt(nonPlayableAreaS[i][j].type);
					data.writeInt(nonPlayableAreaS[i][j].roadType);
					data.writeInt(nonPlayableAreaS[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaS[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaS[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaW.length);
		for (int i = 0; i < nonPlayableAreaW.length; i++)
		{
			data.writeInt(nonPlayableAreaW[i].length);
			for (int j = 0; j < nonPlayableAreaW[i].length; j++)
			{
				if (nonPlayableAreaW[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaW[i][j] != null)
				{
					data.writeInt(nonPlayableAreaW[i][j].type);
					data.writeInt(nonPlayableAreaW[i][j].roadType);
					data.writeInt(nonPlayableAreaW[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaW[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaW[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaE.length);
		for (int i = 0; i < nonPlayableAreaE.length; i++)
		{
			data.writeInt(nonPlayableAreaE[i].length);
			for (int j = 0; j < nonPlayableAreaE[i].length; j++)
			{
				if (nonPlayableAreaE[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaE[i][j] != null)
				{
					data.writeInt(nonPlayableAreaE[i][j].type);
					data.writeInt(nonPlayableAreaE[i][j].roadType);
					data.writeInt(nonPlayableAreaE[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaE[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaE[i][j].slots[k]);
					}
				}
			}
		}
		return data;
	}

	/**
	 * Reads fields in exactly the order saveGame writes them, so any change to one method must be
	 * mirrored in the other. An existing array is reused and keeps its length, and the stored
	 * length is then read only to advance the stream. Saved and current sizes must therefore
	 * match, or every later value is read from the wrong position.
	 */
	public DChocByteArray loadGame(DChocByteArray data) throws EOFException
	{
		// Consumed even when areaCursorPos exists, because the stream position must move past it.
		int length = data.readInt();
		if (areaCursorPos == null)
		{
			areaCursorPos = new int[length];
		}
		for (int i = 0; i < areaCursorPos.length; i++)
		{
			areaCursorPos[i] = data.readInt();
		}
		length = data.readInt();
		if (slotCursorPos == null)
		{
			slotCursorPos = new int[length];
		}
		for (int i = 0; i < slotCursorPos.length; i++)
		{
			slotCursorPos[i] = data.readInt();
		}
		mCursorDirection = data.readInt();
		mMoveCursor = data.readBoolean();
		cursorTileConnected = data.readBoolean();
		mBlueRatioMax = data.readInt();
		mRedRatioMax = data.readInt();
		mGreenRatioMax = data.readInt();
		mBlueRatio = data.readInt();
		mRedRatio = data.readInt();
		mGreenRatio = data.readInt();
		mShowBlueRatio = data.readBoolean();
		mShowRedRatio = data.readBoolean();
		mShowGreenRatio = data.readBoolean();
		mShowPreviousRatio = data.readBoolean();
		mShowOldRatio = data.readBoolean();
		mBlueRatioGoal = data.readInt();
		mSlotsRatioDrawing = data.readBoolean();
		mDistrictScore = data.readInt();
		mDistrictBonusScore = data.readInt();
		mDistrictPopulation = data.readInt();
		mNorthSideConnection = data.readBoolean();
		mSouthSideConnection = data.readBoolean();
		mWestSideConnection = data.readBoolean();
		mEastSideConnection = data.readBoolean();
		mSpotlightState = data.readInt();
		mWeatherState = data.readInt();
		mScoreMultiplier = data.readInt();
		mUpdatePipeline = data.readBoolean();
		length = data.readInt();
		if (mPipelineRoadTypes == null)
		{
			mPipelineRoadTypes = new int[length];
		}
		for (int i = 0; i < mPipelineRoadTypes.length; i++)
		{
			mPipelineRoadTypes[i] = data.readInt();
		}
		mPipelineState = data.readInt();
		length = data.readInt();
		// The row count, then each row's length, is read before that row's flags, mirroring the
		// nested writes in saveGame.
		if (playAreaAvailability == null)
		{
			playAreaAvailability = new boolean[length][];
		}
		for (int i = 0; i < playAreaAvailability.length; i++)
		{
			length = data.readInt();
			if (playAreaAvailability[i] == null)
			{
				playAreaAvailability[i] = new boolean[length];
			}
			for (int j = 0; j < playAreaAvailability[i].length; j++)
			{
				playAreaAvailability[i][j] = data.readBoolean();
			}
		}
		length = data.readInt();
		if (playArea == null)
		{
			playArea = new District[length][];
		}
		for (int i = 0; i < playArea.length; i++)
		{
			length = data.readInt();
			if (playArea[i] == null)
			{
				playArea[i] = new District[length];
			}
			for (int j = 0; j < playArea[i].length; j++)
			{
				// A false flag skips the cell without touching it, so a tile already present there
				// stays as it was rather than becoming null.
				if (data.readBoolean() == true)
				{
					// A tile is created only when the cell is empty. A new one starts from the
					// constructor defaults for every field the stream does not carry.
					if (playArea[i][j] == null)
					{
						playArea[i][j] = new District();
					}
					playArea[i][j].type = data.readInt();
					playArea[i][j].roadType = data.readInt();
					playArea[i][j].tileRating = data.readInt();
					playArea[i][j].tilePopulation = data.readInt();
					playArea[i][j].trafficPlan = data.readInt();
					playArea[i][j].trafficVehicle = data.readInt();
					playArea[i][j].connected = data.readBoolean();
					playArea[i][j].connectedOld = data.readBoolean();
					// As with the outer arrays, this length only sizes a slots array that is null.
					// A tile from the constructor already has 9 slots, so 9 values are read
					// whatever was stored.
					length = data.readInt();
					if (playArea[i][j].slots == null)
					{
						playArea[i][j].slots = new int[length];
					}
					for (int k = 0; k < playArea[i][j].slots.length; k++)
					{
						playArea[i][j].slots[k] = data.readInt();
					}
					length = data.readInt();
					if (playArea[i][j].population == null)
					{
						playArea[i][j].population = new int[length];
					}
					for (int k = 0; k < playArea[i][j].population.length; k++)
					{
						playArea[i][j].population[k] = data.readInt();
					}
					length = data.readInt();
					if (playArea[i][j].rating == null)
					{
						playArea[i][j].rating = new int[length];
					}
					for (int k = 0; k < playArea[i][j].rating.length; k++)
					{
						playArea[i][j].rating[k] = data.readInt();
					}
					playArea[i][j].tileAnimationType = data.readInt();
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaN == null)
		{
			nonPlayableAreaN = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaN.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaN[i] == null)
			{
				nonPlayableAreaN[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaN[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaN[i][j] == null)
					{
						nonPlayableAreaN[i][j] = new District();
					}
					nonPlayableAreaN[i][j].type = data.readInt();
					nonPlayableAreaN[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaN[i][j].slots == null)
					{
						nonPlayableAreaN[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaN[i][j].slots.length; k++)
					{
						nonPlayableAreaN[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaS == null)
		{
			nonPlayableAreaS = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaS.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaS[i] == null)
			{
				nonPlayableAreaS[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaS[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaS[i][j] == null)
					{
						nonPlayableAreaS[i][j] = new District();
					}
					nonPlayableAreaS[i][j].type = data.readInt();
					nonPlayableAreaS[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaS[i][j].slots == null)
					{
						nonPlayableAreaS[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaS[i][j].slots.length; k++)
					{
						nonPlayableAreaS[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaW == null)
		{
			nonPlayableAreaW = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaW.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaW[i] == null)
			{
				nonPlayableAreaW[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaW[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaW[i][j] == null)
					{
						nonPlayableAreaW[i][j] = new District();
					}
					nonPlayableAreaW[i][j].type = data.readInt();
					nonPlayableAreaW[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaW[i][j].slots == null)
					{
						nonPlayableAreaW[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaW[i][j].slots.length; k++)
					{
						nonPlayableAreaW[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaE == null)
		{
			nonPlayableAreaE = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaE.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaE[i] == null)
			{
				nonPlayableAreaE[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaE[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaE[i][j] == null)
					{
						nonPlayableAreaE[i][j] = new District();
					}
					nonPlayableAreaE[i][j].type = data.readInt();
					nonPlayableAreaE[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaE[i][j].slots == null)
					{
						nonPlayableAreaE[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaE[i][j].slots.length; k++)
					{
						nonPlayableAreaE[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		return data;
	}

	/**
	 * Puts the map into a new-game state. Existing cursor, pipeline and availability arrays are
	 * reused rather than reallocated.
	 */
	public void resetGame()
	{
		mTempSlots = new int[4];
		mUpdatePipeline = false;
		if (mPipelineRoadTypes == null)
		{
			mPipelineRoadTypes = new int[3];
		}
		if (playAreaAvailability == null)
		{
			playAreaAvailability = new boolean[9][9];
		}
		if (areaCursorPos == null)
		{
			areaCursorPos = new int[2];
		}
		// Must be set before the grid is filled, because the starting tile below is indexed by
		// this cursor. In a 9x9 grid, index 4 is the centre cell.
		areaCursorPos[0] = 4;
		areaCursorPos[1] = 4;
		if (slotCursorPos == null)
		{
			slotCursorPos = new int[2];
		}
		slotCursorPos[0] = 0;
		slotCursorPos[1] = 0;

		// Sprites are freed before their tiles are dropped, so tile animation resources are
		// released on each reset.
		if (playArea != null)
		{
			for (int i = 0; i < playArea.length; i++)
			{
				for (int j = 0; j < playArea[i].length; j++)
				{
					if (playArea[i][j] != null)
					{
						if (playArea[i][j].tileAnimation != null)
						{
							playArea[i][j].tileAnimation.freeResources();
							playArea[i][j].tileAnimation = null;
						}
						playArea[i][j] = null;
					}
				}
				if (playArea[i] != null)
				{
					playArea[i] = null;
				}
			}
			playArea = null;
		}
		// Every cell gets a District, so after a reset no play-area cell is null and saveGame
		// writes full data for all 81 tiles.
		playArea = new District[9][9];
		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 9; j++)
			{
				playArea[i][j] = new District();
			}
		}
		// Starting tile in the middle of the play area
		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 6;
		// The only tile marked connected at the start; all others keep the constructor default of
		// false.
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = 15;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationType = 14;
		playArea[areaCursorPos[0]][areaCursorPos[1]].connected = true;

		createNonPlayableArea();

		mDistrictScore = 0;
		mDistrictBonusScore = 0;
		mDistrictPopulation = 0;
		mTurnScore = 0;
		mTurnPopulation = 0;
		mScoreChange = 0;
		mPopulationChange = 0;
		mPipelineState = -1;
		mSliderDirection = 0;
		mBlueRatio = 0;
		mRedRatio = 0;
		mGreenRatio = 0;
		mShowPreviousRatio = false;
		mShowOldRatio = false;
		// Blue, red and green maxima restart at 3, 2 and 1.
		mBlueRatioMax = 3;
		mRedRatioMax = 2;
		mGreenRatioMax = 1;
		cursorTileConnected = false;
		mNorthSideConnection = false;
		mSouthSideConnection = false;
		mWestSideConnection = false;
		mEastSideConnection = false;
		mSpotlightState = 0;
		// -1 is also the constructor's "none" value for roadType, trafficVehicle and
		// tileAnimationType.
		mWeatherState = -1;
		// Reset to 1, not 0, since this is a multiplier.
		mScoreMultiplier = 1;
		mTowerMaxHeight = false;
		// Only the blue ratio is shown at the start. Red and green start hidden.
		mShowBlueRatio = true;
		mShowRedRatio = false;
		mShowGreenRatio = false;
		mShowPreviousRatio = false;
		mShowOldRatio = false;
	}
}
