/*
 * Runs one round of a block-stacking game. A block swings on a crane, drops along a fixed-point
 * parabola, and is tested against the top of the stack. It then joins the tower, knocks blocks
 * off, or costs a life. logicUpdate is the per-frame driver: it moves the camera, crane, falling
 * blocks, tower sway and layout, effects, combo, timers and power-up orb, then returns a one-shot
 * event that becomes EVENT_GAME_OVER when the round ends. World positions use fixed units where
 * one pixel is 256/25 units, and getScreenX/getScreenY map them back. init must run before reset,
 * and reset before the first logicUpdate.
 */
package com.talriro.androiddistrict;

import android.content.Intent;

import com.mbizglobal.pyxis.ui.PAMainActivity;

import javax.microedition.lcdui.Graphics;

/**
 * The block heights and mTowerPopulation are static, so all instances share them. That is also why
 * the static getPopulation can be read from the delayed runnable posted in decreaseLives.
 * initBlockHeight overwrites the heights on every reset.
 */
public class TowerLogic
{
	private GameEngine mGameEngineInstance;
	
	private int mScaledCameraX;	//Camera X after scaling (center of the screen)
	private int mScaledCameraY;	//Camera Y after scaling

	public static int mBlockHeight; //Actual block height of the respective tower
	/**
	 * mBlockHeightFixed minus the 51-unit collision inset. updateTowerBlocks uses it as the
	 * vertical step from one stacked block to the next, so blocks sit slightly closer than their
	 * full drawn height.
	 */
	private int mBlockWithCollisionHeightFixed; //Used for collision detection
	public static int mBaseBlockHeight;
	public static int mRoofBlockHeight;
	public static int mBaseBlockHeightFixed;
	public static int mBlockHeightFixed; //Used as regular block height
	public static int mRoofBlockHeightFixed;
	/**
	 * Sway amplitude recomputed by changeTowerHeight from the height and the accumulated offset.
	 * updateTower scales both mTowerAngle and mTowerX by it.
	 */
	private int mMaxTowerAngle;
	private int mTowerState;
	public static int mTowerPopulation;
	
	public static final int BLOCK_UNIT 							= 256;      //Times power of 2 (2^8). Used to convert decimals to integers
	public static final int UNIT_SHIFT 							= 8;        //How many times we shift (<<8 == *256, >>8 == /256) to convert decimals to integers 
	public static final int BLOCK_WIDTH							= 76;		//Width of all the blocks in pixels
	public static final int BLOCK_SIZE							= 25;		//Blocks size in pixels, the default size is 25
	private static final int BLOCK_MEM_SIZE						= 512;      //Used for memory allocation for blocks 
	/**
	 * 76 px becomes 76*256/25 = 19456/25 = 778 units after integer division. checkCollision treats
	 * two blocks as overlapping when their centres are closer than this full width.
	 */
	public static final int BLOCK_WIDTH_FIXED					= ( BLOCK_WIDTH * BLOCK_UNIT ) / BLOCK_SIZE;
	/**
	 * Half the width, 389 units. A landing whose centre is further than this from the top block's
	 * centre overhangs and makes the tower collapse.
	 */
	public static final int  BLOCK_MAX_COLLISION_RADIUS			= BLOCK_WIDTH_FIXED / 2;
	/**
	 * Inset subtracted from a tower block's Y to get the line the falling block is tested against.
	 * 51 units is about 5 pixels (51*25/256 is about 4.98).
	 */
	public static final int  BLOCK_HEIGHT_COLLISION_FIXED		= 51;
	/**
	 * Only the top five tower blocks are laid out, updated and drawn. Lower blocks survive only as
	 * horizontal offsets in mBlockTable.
	 */
	public static final int  MAX_BLOCKS_TOWER					= 5;
	/**
	 * Slot count of mBlocks. Slot 0 is the player's block; slots 1 to 4 carry blocks knocked off
	 * the tower during a collapse, with the slot index also choosing the collapse delay.
	 */
	private static final int MAX_BLOCKS							= 5;
	/**
	 * Block states passed to TowerBlock.setState. updateActiveBlocks advances the rising,
	 * unstable, falling and crashing states and leaves swinging and lowering to the crane.
	 */
	public static final int  BLOCK_SWINGING						= 1;
	public static final int  BLOCK_FALLING						= 2;
	public static final int  BLOCK_RISING						= 3;
	public static final int  BLOCK_RESPAWNING					= 4;
	public static final int  BLOCK_CRASHING						= 5;
	public static final int  BLOCK_LOWERING						= 6;
	public static final int  BLOCK_UNSTABLE						= 7;
	public static final int  BLOCK_CAMERA_RUN					= 8;
	
	private static final int MAX_TOONS							= 25;  
	/**
	 * Length of the ring buffers mBlockTable, mBlockTableType and mBlockPopulation. Entries are
	 * indexed by tower height modulo 20, so only the latest twenty floors are remembered.
	 */
	public static final int  MAX_BLOCKS_TO_REMEMBER				= 20;
	
	/**
	 * Persistent start index for checkCollision's downward scan of mBlocksTower. Each scan leaves
	 * it one below the last overlapping block. It is reset to min(4, height - 1) whenever a new
	 * block is handed to the crane.
	 */
	private int mCollisionBlock;	//Current block of the tower to collide with
	private int mLastAngle;			//Used for angle animations, those using system times
	
	/**********TOWER STATES**********/
	public static final int TOWER_STATE_BLOCK					= 0;
	public static final int TOWER_STATE_ROOF					= 1;
	public static final int TOWER_STATE_STRAIGHTEN				= 2;
	public static final int TOWER_STATE_NONE					= 3;
	public static final int TOWER_STATE_FOUNDATION 				= 4;
	
	/**
	 * Horizontal offset, in fixed units, that the top pair of blocks may have before an overhang
	 * collapse makes the upper one unstable. collapseTower doubles it for each lower pair: 50,
	 * 100, 200, 400.
	 */
	private static final int COLLAPSE_WIDTH 					= 50;
	/**
	 * Delay in ms, per mBlocks slot, before an unstable block is turned into a crashing one. Slot
	 * 1 goes after 150 ms and slot 4 after 750 ms, so the top of the tower peels off first.
	 */
	private static final int[] COLLAPSE_TIMES 					= { 0, 150, 350, 550, 750 };
	/**
	 * Angle value that updateActiveBlocks skips when easing a falling or crashing block toward its
	 * target angle.
	 */
	private static final int FOUNDATION_ANGLE					= 999;
	
	/**
	 * Distance bands, in fixed units, around the top block's X used by updateBlockRatings. Margin
	 * 3 is the band for a three-star drop and margin 2 the band for two stars.
	 */
	private int mBlockRatingMargin2; 
	private int mBlockRatingMargin3;
	private int mHitTimer;				//Hit timer used for angle animations
	private int mModeTime;				//Game mode time (used to update blocks)
	private int mAbsoluteOffset;		//Offset used for the tower sway
	private int mTowerRating;			//Current tower rating
	
	private int mNumberOfPerfectDropsInARow;	//Number of perfect drops in a row for combo indication
	
	//Events
	public static final int EVENT_GAME_OVER		= 0;
	public static final int EVENT_NONE			= -1;
	
	
	/**
	 * Set during a frame by game-over paths and cleared by logicUpdate once returned, so each
	 * event reaches the caller exactly once.
	 */
	private int mEvent; //Current event
	private boolean mStartWoobling;
	private int mGeneralBlockTimer;
	/**
	 * Per-slot delays copied from COLLAPSE_TIMES by collapseTower. updateActiveBlocks compares
	 * them against mGeneralBlockTimer.
	 */
	private int mCollapseTime[] = new int[ MAX_BLOCKS ];
	public short mBlockPosX[];
	public int mTowerHeight;
	/**
	 * Counts how often a block has been handed back to the crane after a drop. decreaseLives only
	 * raises isCheckEndGame once this is at least 1.
	 */
	public int mBlockCounter;
	/**
	 * Becomes 1 when a roof lands on the top block and 0 when a roof attempt misses and rises
	 * back.
	 */
	public int mRoofPlaced;
	/**
	 * Height index of the lowest visible floor, max(0, height - 5). mTowerEnd is the mBlocksTower
	 * index of the top floor, min(4, height - 1), which is -1 for an empty tower.
	 */
	private int mTowerStart;
	private int mTowerEnd;
	private int mTowerAngle;
	/**
	 * Target height in City mode, taken from Tuner.TOWER_HEIGHTS. When the tower is one floor
	 * below it, the next drop uses roof height and roof gravity.
	 */
	private int mMaxTowerHeight;
	/**
	 * Clock for the sway cosine, wrapping every 2560 ms.
	 */
	private int mTowerAngleTimer;
	public int mTimeLeft;
	/**
	 * Remaining ms of the freeze power-up. While positive, every visible block is drawn at angle 0
	 * and updateTower skips recomputing the sway.
	 */
	private int mTowerFreezeTimeLeft;
	public	int mLives;
	public  int mGameMode;
	private boolean mFirstBlockDropped;
	private int mCameraShakeTimer;
	/**
	 * X of the stack base before the lowest visible floor's offset is added. updateTowerBlocks
	 * starts its running X here and adds one mBlockTable entry per floor.
	 */
	private int mTowerBottom; 
	/**
	 * Sway displacement computed in updateTower. mTowerX shifts the whole visible stack sideways.
	 */
	private int mTowerX;
	private int mTowerY;
	/**
	 * Population added per landed block. A perfect drop raises it by one, up to the block type's
	 * BLOCKS_SPECS entry 4. Any other landing lowers it by one, down to entry 3.
	 */
	private int mTowerPopIncrement;
	public int mTowerType;
	private String mLivesText; 
	private String mPopulationText;
	private String mHeightText;
	private String mTimerText;
	private String mTimerTextDividerShort;
	private String mTimerTextDividerLong;
	private StringBuffer mStringBuffer;
	private TowerToon[] mToons;
	private TowerBlock[] mBlocks;
	private TowerBlock[] mBlocksTower;
	public TowerGhost mTowerGhost;
	
	TowerCombo mCombo;
	private TowerCheckPoint mCheckPoints;
	private TowerEffect mTowerEffects;
	TowerCrane mTowerCrane; 
	TowerBackground mTowerBackground; 

	/**
	 * Landing X of the player's block and X of the top visible block, both recorded at the end of
	 * each City frame. handleCollisions runs early in the next frame, so updateBlockRatings
	 * compares the block's position from the frame before it landed with the top as it stood
	 * before the new floor was added.
	 */
	private int mDroppedBlockX;
	private int mTopBlockX;
	/**
	 * Cosine value from updateTower. Its sign picks the lean direction in updateTowerBlocks. It is
	 * forced to 0 while the tower has at most four floors, which disables sway.
	 */
	private int mTowerWave;
	private int mToonIndex;  	//Toon Index used to generate a random toon
	private int mBlockPopulation[];	//Keeps the population for each block, used to remember it until the tower is destroyed
	private int mBlockPopulationIndex;
	/**
	 * Running sum of non-perfect landing offsets. Perfect drops add and subtract the same radius,
	 * so they leave it unchanged. It feeds mMaxTowerAngle.
	 */
	private int mTowerOffset;
	public int mPowerUpsCreated;
	public int mCpPrevTimeStamp;
	private int mPowerUpClockX;
	private int mPowerUpClockY;
	private int mPowerUpTileX;
	private int mPowerUpTileY;
	private int mPowerUpX;
	private int mPowerUpY;
	private int mPowerUpStartFocusY;
	/**
	 * Milliseconds per movement step of the orb along X and along Y. reset picks them per tower
	 * type in City mode and uses 500/800 in Quick mode.
	 */
	private int mPowerUpSpeedX;
	private int mPowerUpSpeedY;
	private int mPowerUpDirectionX;
	private int mPowerUpDirectionY;
	private int mPowerUpSymbol;
	private int mPowerUpSymbolTime;
	/**
	 * Step sizes: a full orb width on X and half the orb height on Y, set in init. The offset
	 * fields below hold how far into the current step the orb has moved.
	 */
	private int mPowerUpMarginX;
	private int mPowerUpMarginY;
	private int mPowerUpOffsetX;
	private int mPowerUpOffsetY;
	private int mPowerUpOrbWidth;
	private int mPowerUpOrbHeight;
	private boolean mPowerUpActive;
	/**
	 * Ring of horizontal offsets, each relative to the floor beneath, with 0 stored for perfect
	 * drops. mBlockTableType holds the matching block types so the visible floors can be redrawn.
	 */
	private int mBlockTable[];
	public  int mBlockTableType[];
	public  int mNextCheckpointHeight; //Next checkpoint height
	public int mPowerUpsMax;	//Maximum number of power ups allowed
	
	/**
	 * Heights at which City-mode orbs appear, sorted by setPowerUpAppearanceTiles. Unused slots
	 * keep TOWER_HEIGHTS[2] + 1.
	 */
	private int mPowerUpBlocks[];
	private int mPowerUpBlocksTemp[];
	/**
	 * Per-floor rating from 1 to 3, or -1 if not yet rated; City mode only.
	 */
	private int mRatings[];
	/**
	 * Which sprite each of the three HUD stars shows, and how long its animation has run.
	 */
	private int mRatingStarType[];
	private int mRatingStarTimer[];
	private int mRatingStarDarkMaxTime;
	private int mRatingStarBrightMaxTime;
	private SpriteObject mAnimPowerUpBase;
	private SpriteObject mAnimPowerUpSymbols;
	private SpriteObject mAnimRatingStarDark;
	private SpriteObject mAnimRatingStarBright;
	private SpriteObject mAnimRatingStarsPosition;
	/**
	 * World point at the camera centre. updateCamera glides mFocusY toward mFocusTargetY, timing
	 * the glide from mFocusMoveTimeStamp.
	 */
	public int mFocusY;
	public int mFocusX;
	private int mFocusTargetY;
	private int mFocusMoveTimeStamp;
	private SpriteObject mWeatherEffect;
	
	public static final int ROOF_NORMAL							= 1;
	public static final int ROOF_NONE							= 0;
	
	private static final int	POWERUP_SYMBOL_COMBO			= 0;
	private static final int	POWERUP_SYMBOL_FREEZE			= 1;
	private static final int	POWERUP_SYMBOL_LIFE				= 2;
	private static final int	POWERUP_SYMBOL_POPULATION		= 3;	
	private static final int	POWERUP_SYMBOL_MAX				= 4;	
	
	private static final int	POWERUP_DIRECTION_UP			= 1;
	private static final int	POWERUP_DIRECTION_DOWN			= 2;
	private static final int	POWERUP_DIRECTION_LEFT			= 3;
	private static final int	POWERUP_DIRECTION_RIGHT			= 4;	
	
	public static final int	BLUE_BLOCK_HEIGHT				= 78;		//Block pixel height for blue towers
	public static final int	GREEN_BLOCK_HEIGHT				= 76;		//Block pixel height for green towers
	public static final int	RED_BLOCK_HEIGHT				= 74;		//Block pixel height for red towers
	public static final int	BLUE_ROOF_BLOCK_HEIGHT			= 81;		//Roof block pixel height for blue towers
	public static final int	GREEN_ROOF_BLOCK_HEIGHT			= 71;		//Roof pixel height for green roof towers
	public static final int	RED_ROOF_BLOCK_HEIGHT			= 73;		//roof block pixel height for red roof towers
	public static final int	BLUE_BASE_BLOCK_HEIGHT			= 78;		//Base block pixel height for blue towers
	public static final int	GREEN_BASE_BLOCK_HEIGHT			= 79;		//Base block pixel height for green towers
	public static final int	RED_BASE_BLOCK_HEIGHT			= 76;		//BAse block pixel height for red towers
		
	private static final boolean ENABLE_TOONS				= false;
	
	/**********Game Modes**********/
	public static final int GAME_MODE_CITY = 0;
	public static final int GAME_MODE_QUICK = 1;	
	public static final int GAME_MODE_TIME_ATTACK = 2;
	public static final int GAME_MODE_CNT = 3;	//Total number of modes used
	public static final int GAME_MODE_INTRO = 4;
	
	/**
	 * Set when a falling block leaves the screen in this frame, so collapseTower does not take a
	 * second life in the same frame. Cleared at the start of updateActiveBlocks.
	 */
	private boolean mLifelost;
	
	private SpriteObject mBlockShadow;
	
	private final int RATING_STAR_DARK							= 0;
	private final int RATING_STAR_BRIGHT						= 1;
	
	/**
	 * Flags read by other classes. isStateBlock turns true while block 0 hangs on the crane.
	 * isCheckEndGame turns true when a life is lost after at least one block was handed out.
	 */
	public boolean isStateBlock = false;
	public boolean isCheckEndGame = false;
	boolean mFirstDraw = true;
	
	/**
	 * Picks pixel heights for tower type 0 (blue), 1 (red) or 2 (green) and converts them to fixed
	 * units. For blue, 78*256/25 = 19968/25 = 798, and the collision spacing is 798 - 51 = 747.
	 * Any other type leaves the previous static values.
	 */
	private void initBlockHeight()
	{
		switch( mTowerType ) 
		{
			case 0:
				mBlockHeight = BLUE_BLOCK_HEIGHT;
				mBaseBlockHeight = BLUE_BASE_BLOCK_HEIGHT;
				mRoofBlockHeight = BLUE_ROOF_BLOCK_HEIGHT;
				break;	
			case 1:
				mBlockHeight = RED_BLOCK_HEIGHT;
				mBaseBlockHeight = RED_BASE_BLOCK_HEIGHT;
				mRoofBlockHeight = RED_ROOF_BLOCK_HEIGHT;
				break;
			case 2:
				mBlockHeight = GREEN_BLOCK_HEIGHT;
				mBaseBlockHeight = GREEN_BASE_BLOCK_HEIGHT;
				mRoofBlockHeight = GREEN_ROOF_BLOCK_HEIGHT;
				break;
		}
		
		mBlockHeightFixed = ( mBlockHeight * BLOCK_UNIT ) / BLOCK_SIZE;
		mBaseBlockHeightFixed = ( mBaseBlockHeight * BLOCK_UNIT ) / BLOCK_SIZE;
		mRoofBlockHeightFixed = ( mRoofBlockHeight * BLOCK_UNIT ) / BLOCK_SIZE;
		mBlockWithCollisionHeightFixed = mBlockHeightFixed - BLOCK_HEIGHT_COLLISION_FIXED;
	}
	
	/**
	 * Only stores the engine and allocates the shared text buffer; init builds the game objects.
	 */
	TowerLogic( GameEngine a_gameEngineInstance )
	{
		this.mGameEngineInstance = a_gameEngineInstance;
		mStringBuffer = new StringBuffer(5);
	}
	
	public String getLivesText()
	{
		return mLivesText;
	}
	
	public String getPopulationText()
	{
		return mPopulationText;
	}
	
	public String getHeightText()
	{
		return mHeightText;
	}
	
	public String getTimerText()
	{
		return  mTimerText;
	}
	
	/**
	 * All four text setters share one StringBuffer and empty it after each use. The buffer
	 * therefore holds nothing between calls, and the calls must not interleave.
	 */
	private void setLivesText()
	{
		mStringBuffer.append(mLives);
		mLivesText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
	}
	
	private void setPopulationText()
	{
		mStringBuffer.append(mTowerPopulation);
		mPopulationText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());	
	}
	
	private void setHeightText()
	{
		mStringBuffer.append(mTowerHeight);
		mHeightText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
	}
	/**
	 * Formats mTimeLeft as minutes and seconds, inserting ":0" for seconds below 10. 65000 ms
	 * gives 1 and 5, so "1:05"; 30000 gives "0:30". The divider strings are only assigned by reset
	 * in time attack mode.
	 */
	private void setTimerText()
	{
		int firstValue = (mTimeLeft / 1000) / 60;
		int secondValue = (mTimeLeft / 1000) % 60;
		mStringBuffer.append(firstValue);
		if(secondValue < 10)
			mStringBuffer.append(mTimerTextDividerLong);
		else
			mStringBuffer.append(mTimerTextDividerShort);
		mStringBuffer.append(secondValue);
		mTimerText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
	}
	
	/**
	 * Allocates the block pools, combo and effects, and loads the sprites the mode needs. Time
	 * attack skips the power-up assets, and only City loads rating stars and margins. Must run
	 * before reset, which dereferences everything built here.
	 */
	public void init(int a_gameMode, int a_towerType )
	{
		mGameMode = a_gameMode;
		mTowerType = a_towerType;
				
		mTowerCrane = new TowerCrane();
		mTowerBackground = new TowerBackground();
		
		mBlocks = new TowerBlock[MAX_BLOCKS];
		
		for ( int i = 0; i < MAX_BLOCKS; ++i ) 
		{
			mBlocks[i] = new TowerBlock();
		}
		
		mBlocksTower = new TowerBlock[MAX_BLOCKS_TOWER];
		for ( int i = 0; i < MAX_BLOCKS_TOWER; ++i ) 
		{
			mBlocksTower[i] = new TowerBlock();
		}
		
		
	    mBlockPosX = new short[BLOCK_MEM_SIZE];

		mCombo = new TowerCombo();
		
			mTowerEffects = new TowerEffect();
		
		mBlockPopulation = new int[ MAX_BLOCKS_TO_REMEMBER ];
				
		if ( mGameMode != GAME_MODE_TIME_ATTACK ) 
		{
			mAnimPowerUpSymbols = ResourceManager.getAnimation( 3, 262289 );
			mAnimPowerUpBase = ResourceManager.getAnimation( 3, 262288 );
			mAnimPowerUpBase.setAnimation( 0, -1, false );
			mAnimPowerUpBase.setAnimationFrame(0);
			// The orb's collision box sets its step sizes: a full width per X step and half the
			// height per Y step.
			mPowerUpOrbWidth = mAnimPowerUpBase.getCollisionBox(0).getWidth();
			mPowerUpOrbHeight = mAnimPowerUpBase.getCollisionBox(0).getHeight();
			mPowerUpMarginX = mPowerUpOrbWidth;
			mPowerUpMarginY = mPowerUpOrbHeight >> 1;	
			mPowerUpBlocks = new int [3];
			
			mPowerUpBlocksTemp = new int [3];
		}
		
		if( mGameMode == GAME_MODE_CITY ) 
		{
			// Sized from the height of tower type 2, whichever tower type is being played.
			mRatings = new int [ Tuner.TOWER_HEIGHTS[2] ];
			
			mAnimRatingStarDark = ResourceManager.getAnimation( 3, 262291 );
			mAnimRatingStarBright = ResourceManager.getAnimation( 3, 262290 );
			mAnimRatingStarDark.setAnimation( 0, 1, false );
			mAnimRatingStarBright.setAnimation( 0, 1, false );
			mRatingStarDarkMaxTime = mAnimRatingStarDark.getAnimationLength();
			mRatingStarBrightMaxTime = mAnimRatingStarBright.getAnimationLength();
			mAnimRatingStarsPosition = ResourceManager.getAnimation( 3, 327752 );
		}

		if( mGameMode == GAME_MODE_CITY ) 
		{
			setBlockRatingMargins();
		}

	}
		
	/**
	 * Draws back to front: background, power-up orb, checkpoint underlay, visible tower floors
	 * with their per-floor effects, active blocks, overlay effects, then checkpoint overlay. The
	 * crane is drawn before the active blocks, except while block 0 is lowering, swinging or
	 * rising, when it goes on top of them.
	 */
	public void doDraw( Graphics g) 
	{
		// On the first drawn frame after a new instance, clears DCDistrict.sleepForNonFlash.
		if ( mFirstDraw )
		{
			DCDistrict.sleepForNonFlash = false;
			mFirstDraw = false;
		}

		mTowerBackground.doDraw( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY );
		
		drawPowerUp( g );
		
		if ( mCheckPoints != null ) 
		{
			mCheckPoints.drawBeforeTower( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, mGameMode, mTowerHeight, mTowerBackground.getGroundCollisionY()  );
		}
		
		//Draw the tower
		{
			
			// A tower shorter than five floors draws only its filled slots of mBlocksTower.
			int topBlock = Math.min( mTowerHeight, MAX_BLOCKS_TOWER );
			
			for ( int i = 0; i < topBlock; ++i ) 
			{
				mBlocksTower[i].doDraw( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, mTowerCrane, mTowerHeight, true );
				mTowerEffects.doDraw(g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, i);
			}
		}
		
		boolean halfHook = false;
	
		if( mBlocks[0].getState() == BLOCK_LOWERING || mBlocks[0].getState() == BLOCK_SWINGING || mBlocks[0].getState() == BLOCK_RISING ) 
		{

			halfHook = true;
		}
		
		if ( !halfHook ) 
		{
			mTowerCrane.doDraw( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, halfHook, mBlocks[0] );
		}
		
		for ( int i = 0; i < MAX_BLOCKS; ++i ) 
		{
			mBlocks[i].doDraw( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, mTowerCrane, mTowerHeight, false );
		}
		
		mTowerEffects.doDrawOnTopOfBlocks( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY );
		
		
		if ( halfHook ) 
		{
			mTowerCrane.doDraw( g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, halfHook, mBlocks[0] );
		}

		if ( mCheckPoints != null ) 
		{
			mCheckPoints.drawAfterTower(g, mScaledCameraX, mScaledCameraY, mFocusX, mFocusY, mGameMode, mTowerHeight, mTowerBackground.getGroundCollisionY() );
		}
	}
	
	public void drawComboHud( Graphics g )
	{
		mCombo.drawComboHud( g );
	}
	/**
	 * Returns EVENT_NONE without touching state when the delta is 0. Otherwise the order matters:
	 * crane before active blocks so rising and lowering blocks read this frame's rope, and sway
	 * before layout so updateTowerBlocks uses this frame's mTowerX. Collisions run before the
	 * ratings X is recorded. The returned event is read and cleared at the end.
	 */
	public int logicUpdate( int a_deltaTime )
	{
		if ( a_deltaTime != 0 ) 
		{
			final int SCREEN_WIDTH = Toolkit.getScreenWidth();
			
			final int CAM_OFFSET_X = 0;
			
			// Camera origin is the horizontal screen centre and a third of the block pixel height.
			mScaledCameraX = ( ( SCREEN_WIDTH ) >> 1 ) + CAM_OFFSET_X ;
			mScaledCameraY = mBlockHeight / 3;
			
			if ( mCameraShakeTimer > 0 ) 
			{
				// While mCameraShakeTimer is positive, each axis gets getRandom(4) - 2 added.
				// updateCamera counts the timer down after this jitter is applied.
				mScaledCameraX += Utils.getRandom( 4 ) - 2;
				mScaledCameraY += Utils.getRandom( 4 ) - 2;	
			} 


			mModeTime += a_deltaTime;
			updateCamera(a_deltaTime);
			mTowerBackground.logicUpdate( a_deltaTime );
			
			mTowerCrane.logicUpdate( mBlocks[ 0 ], a_deltaTime );
			
			updateActiveBlocks( a_deltaTime );
	
			updateTower( a_deltaTime );
			
			updateTowerBlocks();
			
			updateShadow( a_deltaTime );
	
			mTowerEffects.logicUpdate( a_deltaTime );
		
			mCombo.logicUpdate( a_deltaTime );
			
			// Population the combo releases is credited to the top floor with the power-up flag,
			// so changePopulation does not feed it back into the combo.
			final int addPop = mCombo.getPopulationToAdd();
			if ( addPop > 0 ) 
			{
				changePopulation( addPop, mTowerHeight-1, true );
			}
			
			if ( mCheckPoints != null ) 
			{
				mCheckPoints.logicUpdate(a_deltaTime);

			}

			int i;
			for( i = 0; i < MAX_BLOCKS; ++i )
			{
				mBlocks[i].logicUpdate( a_deltaTime, mTowerHeight, true );
			}


			for ( i = 0; i < Math.min( mTowerHeight, MAX_BLOCKS_TOWER );  ++i) 
			{
				mBlocksTower[i].logicUpdate( a_deltaTime, mTowerHeight, true );
			}
			
			
			if( mGameMode == GAME_MODE_CITY )
			{
				mDroppedBlockX = mBlocks[0].getX();
				
				if( mTowerHeight >= 1 )
				{
					int topBlock = Math.min( mTowerHeight, MAX_BLOCKS_TOWER );
					mTopBlockX = mBlocksTower[topBlock - 1].getX();
				}
			}
			
			if ( mGameMode == GAME_MODE_TIME_ATTACK ) 
			{
				// The time attack clock only runs after the first drop. It is clamped at 0, and
				// reaching 0 saves and raises game over.
				if ( mTimeLeft > 0 && mFirstBlockDropped ) 
				{
					mTimeLeft -= a_deltaTime;
					
					if ( mTimeLeft < 0 ) 
					{
						mTimeLeft = 0;
					}
					
					setTimerText();
					
					if ( mTimeLeft <= 0 ) 
					{
						saveGame( true );
						mEvent = EVENT_GAME_OVER;
					}
				}
			}
			

			updatePowerUp( a_deltaTime );
			
	
			if( mGameMode == GAME_MODE_CITY )
			{
				updateRatingAnimation( a_deltaTime );
			}
			
			
			
			// Copy, then clear, so the event is reported once. Game over parks block 0 and ends
			// any running combo.
			final int event = mEvent;
			mEvent = EVENT_NONE;
				
			if ( event == EVENT_GAME_OVER )
			{
				mBlocks[0].setState( TowerBlock.BLOCK_UNUSED );
				mCombo.endCombo();
			}
			
			return event;
		}
		
		return EVENT_NONE;
	}	
	
	/**
	 * Starts a round: block heights, cleared block pools, full lives, zeroed counters, fresh
	 * offset tables, camera and crane rope limit, then mode-specific setup. It ends by spawning a
	 * lowering block and running one 1 ms logicUpdate so positions are laid out before the first
	 * draw.
	 */
	public void reset()
	{
		initBlockHeight();
		mScaledCameraX = Toolkit.getScreenWidth() >> 1;
		mScaledCameraY = mBlockHeight / 3;

		Game.smUpdateMusic = true;	
			
		
		initShadow();
		
		{	
			for ( int i = 0; i < MAX_BLOCKS; ++i ) 
			{
				mBlocks[i].setState( TowerBlock.BLOCK_UNUSED );
			}
			
			for ( int i = 0; i < MAX_BLOCKS_TOWER; ++i ) 
			{
				mBlocksTower[i].setState( TowerBlock.BLOCK_UNUSED );
				mBlocksTower[i].resetPowerEffect();
			}
			
			mLives = Tuner.MAX_LIVES;

			mFirstBlockDropped = false;
			mModeTime = 0;
			// Placing the hit time 100 ms in the past keeps the first frames out of the 0 to 100
			// ms ramp of the top-floor wobble in updateTowerBlocks.
			mHitTimer = mModeTime - 100;

			mAbsoluteOffset = 0;
			mEvent = EVENT_NONE;
			
			mTowerState = TOWER_STATE_BLOCK;
			
			mTowerHeight = 0;
			setHeightText();
			mTowerBottom = 0;
			mTowerX = 0;
			mTowerY = 0;
			mTowerOffset = 0;
			mCollisionBlock = 1;
			mBlockCounter = 0;
			mTowerFreezeTimeLeft = 0;
			mTowerPopulation = 0;
			
			setPopulationText();
			mTowerPopIncrement = 1;
			mPowerUpsCreated = 0;
			
			mNumberOfPerfectDropsInARow = 0;
			// Reallocated each round, so every remembered offset starts at 0.
			mBlockTable = new int[ MAX_BLOCKS_TO_REMEMBER ];
			mBlockTableType = new int[ MAX_BLOCKS_TO_REMEMBER ];
			
			mTowerEffects.reset();

			
			ResetCamera();
			
			mTowerBackground.setBottomFocusY( mFocusY );
			
			updateCamera(0);
					
			// Rope limit: screen height in fixed units, minus the ground collision line and ground
			// box, plus half a base block, minus one block. It is floored at one block height. For
			// a 480 px screen the start is (480 << 8) / 25 = 4915.
			int towerTop = getFixedY( Toolkit.getScreenHeight() );
			towerTop -= mTowerBackground.getGroundCollisionYFixed();
			towerTop -= mTowerBackground.getGroundBoxHeightFixed();
			{
				towerTop += mBaseBlockHeightFixed >> 1;
			}
			towerTop -= mBlockHeightFixed;
			
			if ( towerTop < mBlockHeightFixed ) 
			{
				towerTop = mBlockHeightFixed;
			}
			
			mTowerCrane.setMaxRopeLength( towerTop );
			
			mTowerCrane.reset( mFocusY, mTowerType, mTowerHeight, mMaxTowerHeight );
			mCombo.reset();
			
			for ( int i = 0; i < mBlockPopulation.length; ++i ) 
			{
				mBlockPopulation[i] = 0;
			}
			
			mBlockPopulationIndex = 0;
			
			//Do the tower type specific reset
			switch ( mGameMode ) {
				case GAME_MODE_INTRO:
					break;
					
				case GAME_MODE_CITY:
				{
					mCheckPoints = null;
					
					mMaxTowerHeight = Tuner.TOWER_HEIGHTS[mTowerType];
					
					for ( int i = 0; i < mRatings.length; ++i ) 
					{
						mRatings[i] = -1;
					}
					
					mRatingStarType = new int [3];
					mRatingStarTimer = new int [3];
					
					// When the engine reports game state 45, the three stars start bright;
					// otherwise they start dark.
					if( mGameEngineInstance.getGameState() == 45 )
					{
						for ( int i = 0; i < mRatingStarType.length; ++i ) 
						{
							mRatingStarType[i] = RATING_STAR_BRIGHT;
						}						
					}
					else
					{
						for ( int i = 0; i < mRatingStarType.length; ++i ) 
						{
							mRatingStarType[i] = RATING_STAR_DARK;
						}
					}
					
					for ( int i = 0; i < mRatingStarType.length; ++i ) 
					{
						mRatingStarTimer[i] = 0;
					}					
					
					setPowerUpMax();
					setPowerUpAppearanceTiles();
					
					// Orb step intervals per tower type. Type 0 uses 500/800 ms, type 1 400/700,
					// type 2 300/600, so the orb steps more often on types 1 and 2.
					switch (mTowerType) 
					{
						case 0:
							mPowerUpSpeedX = 500;
							mPowerUpSpeedY = 800;				
							break;
						case 1:
							mPowerUpSpeedX = 400;
							mPowerUpSpeedY = 700;				
							break;
						case 2:
							mPowerUpSpeedX = 300;
							mPowerUpSpeedY = 600;				
							break;
					}
					
					break;
				}
				case GAME_MODE_QUICK:
				{
					mPowerUpSpeedX = 500;
					mPowerUpSpeedY = 800;

					// Quick mode resumes from the saved checkpoint. Slot 0 is the checkpoint
					// number, 1 the wave, 2 lives, 3 population, 4 offset, 5 bottom, and 6 onward
					// the offset table. The height is raised in two steps. The first leaves the
					// camera in place, because moveFocusY ignores rises while the height is at
					// most 1. The second moves the camera target up by the remaining floors.
					GameProgression gameProgression = GameProgression.getInstance();
					int checkPointReached = gameProgression.getValue( 0 );
					if( checkPointReached > 0)
					{
						for ( int i = 0; i < mBlockTable.length; ++i ) 
						{
							mBlockTable[i] = gameProgression.getValue( i + 6 );
						}
					
						mTowerOffset = gameProgression.getValue( 4 );
						mTowerBottom = gameProgression.getValue( 5 );


					
						mTowerWave = gameProgression.getValue( 1 );
						mLives = gameProgression.getValue( 2 );
						mTowerPopulation = gameProgression.getValue( 3 );
						setPopulationText();
	
						changeTowerHeight( 1 );
				
						final int checkpointHeight = Tuner.CHECK_POINTS[0][ checkPointReached - 1 ];
						changeTowerHeight( checkpointHeight - 1 );
	
						// Starts collision scans at the top visible floor of the restored tower.
						mCollisionBlock = Math.max( 0, Math.min( 4, mTowerHeight - 1 ) );
					}
					
					// A snapshot is stored immediately, so saveGame has a baseline even before the
					// next checkpoint.
					mCheckPoints = new TowerCheckPoint( 0 );
					mCheckPoints.checkPointReached( mGameMode, mTowerHeight );
					mCheckPoints.saveSituation( mLives, mTowerPopulation, mTowerWave, mTowerBottom, mTowerOffset, mBlockTable );
					
					break;
				}
				case GAME_MODE_TIME_ATTACK:
				{
					mCpPrevTimeStamp =0;
					
					mTimerTextDividerShort = ":";
					mTimerTextDividerLong = ":0";
					// Time attack starts with 30 s on the clock.
					mTimeLeft = 30000;
					setTimerText();
					mNextCheckpointHeight = Tuner.TIME_ATTACK_CHECKPOINT_HEIGHT;
					mCheckPoints = new TowerCheckPoint( 1 );
					break;
				}
			}
			
			setLivesText();
			
			mBlocks[0].setState( BLOCK_LOWERING );
			mBlocks[0].setType( mGameMode, mTowerType, mTowerHeight, mTowerPopulation, mCombo.getLongestCombo() );
			
			mTowerCrane.calculateNewRopeSpeed( mGameMode, mTowerType, mTowerHeight, mMaxTowerHeight, mBlockTable );
			mTowerCrane.logicUpdate( mBlocks[0], 1 );	
			
			logicUpdate( 1 );
		}
		

	}
	
	/**
	 * Acts only while block 0 hangs on the crane. Marking the first drop starts the time attack
	 * clock. The drop point is the rope end minus the hook tip, projected by the rope angle's
	 * cosine (shifted right by 10) and converted from pixels to fixed units. Target angle 0 makes
	 * the block straighten as it falls.
	 */
	public void dropBlock()
	{
		if( mBlocks[0] != null && ( mBlocks[0].getState() == BLOCK_SWINGING || mBlocks[0].getState() == BLOCK_LOWERING ) )
		{
			mFirstBlockDropped = true;   
			
			mGeneralBlockTimer = mModeTime;
			
			mBlocks[0].setState( BLOCK_FALLING );
			
			final int ropeTipHeight = -mTowerCrane.mHookSprite.getCollisionBox(0).getY();
			
			final int ropeTipOffset = ( ropeTipHeight * Utils.getCos( mTowerCrane.getRopeAngle() ) ) >> 10;  
			final int ty = mTowerCrane.getRopeY() - ( ( ropeTipOffset << UNIT_SHIFT ) / BLOCK_SIZE ); 
			
			mBlocks[0].setDropPointY( ty );
			mBlocks[0].setTargetAngle( 0 );

		}
		
	}
	
	public int getmBlockCounter() {
		return mBlockCounter;
	}
	/**
	 * Advances every active block. A hanging block 0 returns at once, which also skips the respawn
	 * check at the bottom. A rising block returns after moving and hands back to the crane near
	 * the top. Unstable blocks become crashing on their delay, and falling or crashing blocks fly
	 * and are tested. When nothing else is falling, a respawning block 0 is put back on the crane.
	 */
	private void updateActiveBlocks( int a_deltaTime )
	{
		boolean fallingBlocks = false;
		
		mLifelost =  false;

		for ( int i = 0; i < MAX_BLOCKS; ++i ) 
		{
			if ( mBlocks[i] != null ) 
			{
				final TowerBlock block = mBlocks[i];
				
				final int state = block.getState();

				if ( state == BLOCK_SWINGING || state == BLOCK_LOWERING) 
				{
					isStateBlock = true;
					return;
				}
				else if ( state == BLOCK_RISING ) 
				{
					// The rise speed grows with time since the last drop. After 512 ms the step is
					// (512*15) >> 8 = 30 units per frame.
					mBlocks[i].setY( mBlocks[i].getY() + ( ( ( mModeTime - mGeneralBlockTimer ) * 15 ) >> 8 ) );
 						
					// Once within 512 units below the crane, and unless the tower is straightening
					// after a roof, the block hangs on a rope shortened to zero.
					if ( mBlocks[i].getY() >= mTowerCrane.getCraneY() - 512 && mTowerState != TOWER_STATE_STRAIGHTEN ) 
					{
						mBlocks[0].setState( BLOCK_LOWERING );

						mTowerCrane.setRopeLength( 0 );
						mCollisionBlock = Math.min( 4, mTowerHeight - 1 );
						mTowerCrane.setRopeSpeedFromType( 1 );
					}
					
					mTowerCrane.setRopePosition( mBlocks[0].getX(), mBlocks[0].getY() );
					
					return;
				}
				else if ( state == BLOCK_UNSTABLE ) 
				{
					if ( mGeneralBlockTimer + mCollapseTime[i] < mModeTime ) 
					{
						final TowerBlock currentBlock = mBlocks[i];
						
						// mTowerEnd is recomputed by each changeTowerHeight(-1), so each unstable
						// block in turn takes the pose of whatever is currently on top.
						currentBlock.setPosition( mBlocksTower[mTowerEnd].getX() , mBlocksTower[mTowerEnd].getY() );
						currentBlock.setState( BLOCK_CRASHING );
						currentBlock.setPowerUpType( mBlocksTower[mTowerEnd].getPowerUpType() );
						currentBlock.setDropPointY( currentBlock.getY() );
						currentBlock.setAngleAccuracy( mBlocksTower[mTowerEnd].getAngle() );
						
						changeTowerHeight( -1 );
					}
					
					fallingBlocks = true;
				}
				
				else if ( state == BLOCK_CRASHING || state == BLOCK_FALLING ) 
				{
					// Eases the angle toward the target by (target - angle) * elapsed / 5000 per
					// frame, clamped at the target. From 0 toward 45 after 1000 ms the step is
					// 45*1000/5000 = 9. Because the step starts from the current angle, it
					// compounds over frames.
					final int activeTime = mModeTime - mGeneralBlockTimer;
					final int activeBlockAngle = mBlocks[i].getAngle();
					final int activeBlockTargetAngle  = mBlocks[i].getTargetAngle();
					
					if( activeBlockAngle < activeBlockTargetAngle && activeBlockAngle != FOUNDATION_ANGLE )
					{
						mBlocks[i].setAngleAccuracy( Math.min( activeBlockTargetAngle, activeBlockAngle + ( ( activeBlockTargetAngle - activeBlockAngle ) * activeTime ) / 5000 ) );
					}
					else if( activeBlockAngle > activeBlockTargetAngle && activeBlockAngle != FOUNDATION_ANGLE  )
					{
						mBlocks[i].setAngleAccuracy( Math.max( activeBlockTargetAngle, activeBlockAngle - ( ( activeBlockAngle - activeBlockTargetAngle ) * activeTime ) / 5000 ) ); 
					}
					
					// The gravity value divides elapsed time squared, so a larger value means a
					// slower fall.
					int gravity = Tuner.NORMAL_GRAVITY;	
					if ( mTowerState == TOWER_STATE_ROOF ) 
					{
						gravity = Tuner.ROOF_GRAVITY;
					}
					
					final int prevBlockY = block.getY();
					int blockHeightFixed = mBlockHeightFixed;
					// The block that will become the roof uses roof height for both its vertical
					// speed term and its step clamp.
					if ( mTowerHeight == mMaxTowerHeight - 1 ) 
					{
						blockHeightFixed = mRoofBlockHeightFixed;
					}
					// Height along a parabola from the drop point: an initial rise of speedY * t /
					// blockHeight minus t*t / gravity, where t is the ms since the drop.
					block.setY( block.getDropPointY() + ( ( block.getSpeedY() * activeTime ) / blockHeightFixed ) - activeTime * activeTime / gravity );
					
					// Caps the fall per frame at three quarters of a block, for example (798*3) >>
					// 2 = 598. A long frame therefore cannot carry the block past the collision
					// band in checkCollision.
					final int d = ( blockHeightFixed * 3 ) >> 2;

					if ( block.getY() < prevBlockY - d ) 
					{
						block.setY( prevBlockY - d );
					}	
					
					block.setX( block.getX() + ( block.getSpeedX() * a_deltaTime ) / BLOCK_UNIT );
					
					// Once 1.5 screen heights below the focus, the block respawns. Only a block
					// that was falling, rather than crash debris, ends the combo and costs a life.
					if ( block.getY() < mFocusY - ( getFixedY( Toolkit.getScreenHeight() ) * 3  ) / 2 ) 
					{
						block.setState( BLOCK_RESPAWNING );

						if(state == BLOCK_FALLING)
						{	
							mCombo.endCombo();
							decreaseLives(1);
							mLifelost = true;
						}
					}
					
					// Only the player's falling block is tested; crashing debris passes through
					// the tower.
					if ( state == BLOCK_FALLING && handleCollisions() ) 
					{
						if ( mTowerState == TOWER_STATE_FOUNDATION ) 
						{
							mTowerState = TOWER_STATE_BLOCK;
						}
						
						else if ( mTowerHeight == mMaxTowerHeight - 1 && mGameMode == GAME_MODE_CITY && mTowerState != TOWER_STATE_ROOF ) 
						{
							// When a landing leaves the tower one below the target in City mode,
							// the round switches to the roof. Block 0 goes back to the crane as a
							// roof type on a zero-length rope, and collision restarts from the top
							// floor.
							mTowerState = TOWER_STATE_ROOF;
							mCombo.endCombo();
							mBlocks[0].setY( mTowerCrane.getCraneY() );
							mBlocks[0].setState( BLOCK_LOWERING );
							mBlocks[0].setType( mGameMode, mTowerType, mTowerHeight, mTowerPopulation, mCombo.getLongestCombo() );
	
							mTowerCrane.setRopeLength( 0 );
							mTowerCrane.setRopeSpeedFromType( 1 );
							mTowerCrane.logicUpdate( mBlocks[0], 1 );
							mCollisionBlock = Math.min( 4, mTowerHeight - 1 );
						}
						else if ( mTowerState == TOWER_STATE_ROOF ) 
						{		
							roofDropped();
						}
					}
					fallingBlocks = true;
				}
			}
		}
			// Pause before a new block is handed out: 400 ms, or 100 ms in time attack.
			int delayTime = 400;	
      
			if ( mGameMode == GAME_MODE_TIME_ATTACK ) 
			{
				delayTime = 100;
			}
				
			if (  mBlocks[0].getState() == BLOCK_RESPAWNING && mGeneralBlockTimer < ( mModeTime - delayTime ) && !fallingBlocks && mTowerState != TOWER_STATE_STRAIGHTEN  ) 
			{
				mBlocks[0].setState( BLOCK_SWINGING );		
				mBlocks[0].setX( mTowerCrane.getRopeX() );
				mBlocks[0].setY( mTowerCrane.getRopeY() );
				mBlocks[0].setAngle( mTowerCrane.getRopeAngle() );
				mBlocks[0].setSpeed( 0, 0 );
				mBlocks[0].setType( mGameMode, mTowerType, mTowerHeight, mTowerPopulation, mCombo.getLongestCombo() );	
				mBlockCounter++;
				// With no lives left, the round is saved and game over is raised as the next block
				// appears.
				if ( mLives <= 0 ) 
				{	
					saveGame( true );
					mEvent = EVENT_GAME_OVER;
				}
				
				mCollisionBlock = Math.max( 0, Math.min( 4, mTowerHeight - 1 ) );
			}
	}
	
	/**
	 * A landed roof ends the round: the tower straightens (updateTower eases mTowerAngle to 0),
	 * game over is raised, and the timer is stamped.
	 */
	private void roofDropped() 
	{
		mTowerState = TOWER_STATE_STRAIGHTEN;
		
		mEvent = EVENT_GAME_OVER;
		
		mGeneralBlockTimer = mModeTime;
	}
	
	//Sets a new state for the block and handles the collision
	private boolean handleCollisions()
	{

		// The orb test runs on every frame of the fall, so passing through the orb converts the
		// block before it lands.
		if( mPowerUpActive )
		{
			if( checkPowerUpCollision() )
			{
				activatePowerUp();
			}
		}

		int hitBlock;
		// On an empty tower, the ground is hit once the block's Y minus one block height drops
		// below the ground collision line. hitBlock 1 only marks that a hit occurred.
		if( mTowerHeight == 0 ) 
		{
			//Bottom base collision
			final int towerBlockY = mBlocks[0].getY() - mBlockHeightFixed;
			if ( towerBlockY >= mTowerBackground.getGroundCollisionYFixed() ) 
			{
				return false;
			}
			hitBlock = 1;
		}
		else
		{
			hitBlock = checkCollision( false );	//false non cheat mode
		}
		
		
		
		// A roof that does not reach the top floor rises back to the crane, costs a life and
		// clears mRoofPlaced.
		if ( mTowerState == TOWER_STATE_ROOF && mCollisionBlock != 4 && hitBlock != 4 ) 
		{
			mRoofPlaced = 0;
			mBlocks[0].setState( BLOCK_RISING );
			decreaseLives(1);
		}
		else
		{
			if( hitBlock != -1 )
			{

				mGeneralBlockTimer = mModeTime;
				
				// Signed horizontal distance in fixed units between the falling block and the
				// floor it hit. Positive means it landed to the right.
				final int hitRadius = mBlocks[0].getX() - mBlocksTower[hitBlock].getX();
				final int absRadius = Math.abs( hitRadius );
				
				// The first block becomes the base wherever it lands. Its X seeds mTowerBottom and
				// mTowerOffset, and it shakes the camera and vibrates.
				if( mTowerHeight == 0 ) 
				{
					switch ( mBlocks[0].getBlockEffect() ) 
					{
						case 2:
							mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
							break;
						default:
							break;
					}
					
					mHitTimer = mModeTime;
					shakeCamera( Tuner.CAMERA_SHAKE_TIME_FIRST_BLOCK );
					final int x = mBlocks[0].getX();
					mBlocks[0].setState( BLOCK_RESPAWNING );
					mBlocks[0].setAngleAccuracy( 0 );
					mTowerBottom = x;
					mTowerOffset = x;
					mBlockPosX[0] = ( short )x;
					mBlockTableType[ 0 ] = mBlocks[0].getType();
					Toolkit.vibrate( Tuner.FIRST_BLOCK_VIBRA_DURATION );
					changeTowerHeight( 1 );
					return true;
				}						
				else if( hitBlock != Math.min( 4, mTowerHeight - 1 ) )
				{
					mNumberOfPerfectDropsInARow = 0;
					final int crashDirection = hitRadius / absRadius;
					final int numberOfBlocks = Math.min( 4, mTowerHeight - 1 ) - hitBlock + 1;
					collapseTower( -crashDirection, numberOfBlocks );
					mCombo.endCombo();
					mBlocks[0].setState( BLOCK_CRASHING );
					mBlocks[0].setSpeed( crashDirection * Tuner.BLOCK_COLLAPSE_SPEED_X, Tuner.BLOCK_COLLAPSE_SPEED_Y );
					mBlocks[0].setDropPointY( mBlocks[0].getY() );
					mBlocks[0].setTargetAngle( -crashDirection * 45 );
					mGeneralBlockTimer = mModeTime;
					return true;
				}
				else
				{
					shakeTower( hitRadius );
					// Beyond 389 units the block overhangs. As a roof it rises back for another
					// try. Otherwise it crashes, and collapseTower checks for unstable floors
					// below. hitRadius cannot be 0 here, so the direction is ±1.
					if( hitRadius > BLOCK_MAX_COLLISION_RADIUS || hitRadius < -BLOCK_MAX_COLLISION_RADIUS )
					{
						mCombo.endCombo();
						mNumberOfPerfectDropsInARow = 0;
						
						if ( mTowerState == TOWER_STATE_ROOF ) 
						{
							mRoofPlaced = 0;
							mBlocks[0].setState( BLOCK_RISING );
							decreaseLives(1);
							return false;
						}
						
						mBlocks[0].setState( BLOCK_CRASHING );

						final int crashDirection = hitRadius / Math.abs( hitRadius );
						collapseTower( crashDirection, -1 );
						
						mBlocks[0].setSpeed( crashDirection * Tuner.BLOCK_COLLAPSE_SPEED_X, Tuner.BLOCK_COLLAPSE_SPEED_Y );
						mBlocks[0].setDropPointY( mBlocks[0].getY() );
						mBlocks[0].setTargetAngle( crashDirection * 45 );
						mGeneralBlockTimer = mModeTime;
						return false;
					}
					else
					{
						// A landing is perfect when it is closer than the per-tower-type limit in
						// Tuner.TOON_LIMIT_1.
						boolean perfectDrop = absRadius < Tuner.TOON_LIMIT_1[mTowerType];
						
						// A block that picked up an orb applies its effect on landing: start a
						// combo, freeze the sway, add a life, or add population.
						if ( mBlocks[0].isPowerUp() ) 
						{
							int powerUpType = mBlocks[0].getPowerUpType();
							if ( powerUpType == TowerBlock.BLOCK_TYPE_POWER_UP_COMBO ) 
							{
								mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
							} 
							else if ( powerUpType == TowerBlock.BLOCK_TYPE_POWER_UP_FREEZE ) 
							{
								mTowerFreezeTimeLeft = Tuner.POWER_UPS_FREEZE_TOWER_TIME;
							}
							else if ( powerUpType == TowerBlock.BLOCK_TYPE_POWER_UP_LIFE ) 
							{
								++mLives;
								setLivesText();									
							}
							else if ( powerUpType == TowerBlock.BLOCK_TYPE_POWER_UP_POPULATION ) 
							{
								changePopulation( Tuner.POWER_UPS_POPULATION_TOONS_TO_ADD, mTowerHeight, true );
							}
						}
						
						switch ( mBlocks[0].getBlockEffect() ) 
						{
							case 2:
								mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
								break;
							default:
								break;
						}
						mBlocks[0].setState( BLOCK_RESPAWNING );
						mHitTimer = mModeTime;
						// The offset is added, and for a perfect drop subtracted again on the next
						// branch, so perfect drops leave mTowerOffset and mBlockTable at zero.
						mTowerOffset += hitRadius;
						if ( perfectDrop ) 
						{
							mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY(), 1, mCollisionBlock + 1, 0 );
							mTowerOffset -= hitRadius;
							++mTowerPopIncrement;
							
							final int maxPop = TowerBlock.BLOCKS_SPECS[ mBlocks[0].getType() ][4];
							
							if ( mTowerPopIncrement > maxPop ) 
							{
								mTowerPopIncrement = maxPop;
							}
							
							++mNumberOfPerfectDropsInARow;
							
							mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW, mNumberOfPerfectDropsInARow );

							// In time attack, a perfect drop adds bonus time. Unless the new floor
							// reaches the current checkpoint height, it also shows a bonus effect.
							if ( mGameMode == GAME_MODE_TIME_ATTACK && mTimeLeft >= 0) 
							{
								mTimeLeft += Tuner.TIME_ATTACK_PERFECT_DROP_TIME;
								setTimerText();
								
				
							if ( mCheckPoints == null || mCheckPoints.getCurrentCheckPoint() == -1 || (mTowerHeight + 1) < Tuner.CHECK_POINTS[1][ mCheckPoints.getCurrentCheckPoint() ] ) 
							{
									mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY() + mBlockHeightFixed / 2, 3, -1, 10001 );

								}
							}
							
							// The slot for the floor being added is height modulo 20. Storing 0
							// keeps perfect floors exactly aligned in updateTowerBlocks.
							mBlockTable[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER  ] = 0;
							mBlockTableType[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER ] = mBlocks[0].getType();
							mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
							changePopulation( mTowerPopIncrement, mTowerHeight, false );
						}
						else
						{
							mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY(), 1, mCollisionBlock + 1, 0 );

							mCombo.addHit();
							--mTowerPopIncrement;
							
							final int minPop = TowerBlock.BLOCKS_SPECS[ mBlocks[0].getType() ][3];
							
							if ( mTowerPopIncrement < minPop ) 
							{
								mTowerPopIncrement = minPop;
							}
							
							mNumberOfPerfectDropsInARow = 0;
							
							mBlockTable[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER  ] = hitRadius;
							mBlockTableType[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER ] = mBlocks[0].getType();
							
							changePopulation( mTowerPopIncrement, mTowerHeight, false );
						}

						// Ratings are recorded before the height grows, so the rating index is the
						// height before this landing minus one.
						if ( mGameMode == GAME_MODE_CITY ) 
						{
							updateBlockRatings( false );
						}
					
						// Growing the tower moves the camera, recomputes sway and rope speed, and
						// may hit a checkpoint. A roof landing ends the combo and marks the roof
						// placed.
						changeTowerHeight( 1 );
						if ( mTowerState == TOWER_STATE_ROOF ) 
						{
							mCombo.endCombo();
							mRoofPlaced = 1;
						}
						
						return true;
					}
				}					
			}			
		}
		
		return false;
	}		
	
	//To test roof
	private boolean handleCollisionsCheat()
	{
		if( mPowerUpActive )
		{
			if( checkPowerUpCollision() )
			{
				activatePowerUp();
			}
		}
		
		checkCollision( true );
		
		mGeneralBlockTimer = mModeTime;
		int hitRadius=0;			
		shakeTower( hitRadius );
					
		switch ( mBlocks[0].getBlockEffect() ) 
		{
			case 2:
				mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
				break;
			default:
				break;
		}
		mBlocks[0].setState( BLOCK_RESPAWNING );
		mHitTimer = mModeTime;
		mTowerOffset += hitRadius;
		
		mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY(), 1, mCollisionBlock + 1, 0 );
		mTowerOffset -= hitRadius;
		++mTowerPopIncrement;
		
		final int maxPop = TowerBlock.BLOCKS_SPECS[ mBlocks[0].getType() ][4];
		
		if ( mTowerPopIncrement > maxPop ) 
		{
			mTowerPopIncrement = maxPop;
		}
		
		++mNumberOfPerfectDropsInARow;
		
		mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW, mNumberOfPerfectDropsInARow );

		if ( mGameMode == GAME_MODE_TIME_ATTACK && mTimeLeft >= 0) 
		{
			mTimeLeft += Tuner.TIME_ATTACK_PERFECT_DROP_TIME;
			setTimerText();
			
			if ( mCheckPoints == null || mCheckPoints.getCurrentCheckPoint() == -1 || (mTowerHeight + 1) < Tuner.CHECK_POINTS[1][ mCheckPoints.getCurrentCheckPoint() ] ) 
			{
				mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY() + mBlockHeightFixed / 2, 3, -1, 10001 );

			}			
		}
		
		mBlockTable[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER  ] = 0;
		mBlockTableType[ mTowerHeight % MAX_BLOCKS_TO_REMEMBER ] = mBlocks[0].getType();
		mCombo.startCombo( mGameMode, mTowerState, mTowerHeight );
		changePopulation( mTowerPopIncrement, mTowerHeight, false );

		if ( mGameMode == GAME_MODE_CITY ) 
		{
			updateBlockRatings( true );
		}
	
		changeTowerHeight( 1 );
		if ( mTowerState == TOWER_STATE_ROOF ) 
		{
			mCombo.endCombo();
			mRoofPlaced = 1;
		}
		return true;
	}
	
	/**
	 * Scans down from mCollisionBlock for floors overlapping the falling block and returns the
	 * lowest index in the run of overlaps, or -1. Overlap means the block's Y is within one block
	 * height of the floor's Y minus 51, and its X is within 778 units of the floor's X. With the
	 * floor at Y 5000 and height 798, Y must lie strictly between 4151 and 5747.
	 */
	private int checkCollision( boolean a_cheat )
	{

		int hitIndex = -1;
		
		final int currentBlockX = mBlocks[0].getX();
		final int currentBlockY = mBlocks[0].getY();
		
		int blockHeightFixed = mBlockHeightFixed;
		if ( mTowerHeight == mMaxTowerHeight - 1 ) 
		{
			blockHeightFixed = mRoofBlockHeightFixed;
		}
		
		if ( mCollisionBlock == -1 ) 
		{
			mCollisionBlock = 0;		
		}
		
		if ( !a_cheat ) 
		{
			do
			{
				TowerBlock block = mBlocksTower[mCollisionBlock];
				int y = block.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
				
				// When the block is already below this floor's test line, the scan steps down one
				// floor first.
				if ( currentBlockY < y ) 
				{
					mCollisionBlock = Math.max( 0, mCollisionBlock - 1 );
					block = mBlocksTower[mCollisionBlock];
					y = block.getY() - BLOCK_HEIGHT_COLLISION_FIXED;	
				}
				
				if ( currentBlockY < y + blockHeightFixed && currentBlockY > y - blockHeightFixed
						&& currentBlockX < block.getX() + BLOCK_WIDTH_FIXED && currentBlockX > block.getX() - BLOCK_WIDTH_FIXED )
				{
					hitIndex = mCollisionBlock;
					mCollisionBlock--;
				}
				else
				{
					return hitIndex;
				}
			} while ( mCollisionBlock >= 0 );
			return hitIndex;
		}
		else
		{
			TowerBlock block = mBlocksTower[mCollisionBlock];
			int y = block.getY() - BLOCK_HEIGHT_COLLISION_FIXED;
			
			if ( currentBlockY < y ) 
			{
				mCollisionBlock = Math.max( 0, mCollisionBlock - 1 );
				block = mBlocksTower[mCollisionBlock];
				y = block.getY() - BLOCK_HEIGHT_COLLISION_FIXED;					
			}
			
			// The cheat path takes the current floor as hit without any position test.
			hitIndex = mCollisionBlock;
			mCollisionBlock--;
					
			return hitIndex;
		}
	}	
	
	/**
	 * Applies a height change and keeps the derived state in step. When growing past five floors,
	 * the base X moves by the offset of the floor scrolling out; when shrinking, the top floor's
	 * offset is taken out of mTowerOffset. Removed floors also give back their remembered
	 * population. It then updates stats, checkpoints, the visible window, sway amplitude, rope
	 * speed, camera target and the City rating.
	 */
	private void changeTowerHeight( int a_heightChange )
	{
		if( a_heightChange > 0 && mTowerHeight > 4 )
		{
			// mBlockTable[i] is floor i's offset from the floor below. When the lowest visible
			// floor advances from s to s + 1, the base must absorb table[s].
			mTowerBottom += mBlockTable[ mTowerStart % MAX_BLOCKS_TO_REMEMBER ];  
		}
		else if( a_heightChange < 0 )
		{
			mTowerOffset -= mBlockTable[ ( mTowerHeight - 1 ) % MAX_BLOCKS_TO_REMEMBER ];
		}
					
		mTowerHeight += a_heightChange;
		setHeightText();

		if( a_heightChange < 0 )
		{
			for( int i = 0; i < -a_heightChange; ++i )
			{
				--mBlockPopulationIndex;
				if( mBlockPopulationIndex < 0 )
				{
					mBlockPopulationIndex = mBlockPopulation.length - 1;
				}			
								
				changePopulation( -mBlockPopulation[ mBlockPopulationIndex ], -1, false );
			}
		}
		
		if ( mGameMode == GAME_MODE_QUICK ) 
		{
			mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT, mTowerHeight );
		}
		
		if ( mCheckPoints != null ) 
		{
			// In Quick mode a checkpoint spawns an orb and snapshots the tower for saveGame. In
			// time attack it adds 12000 ms and shows a bonus effect.
			if ( mCheckPoints.checkPointReached( mGameMode, mTowerHeight ) ) 
			{
				if ( mGameMode == GAME_MODE_QUICK ) 
				{
					createPowerUp();
					
					mCheckPoints.saveSituation( mLives, mTowerPopulation, mTowerWave, mTowerBottom, mTowerOffset, mBlockTable );
				}
				else
				{	
					if ( mGameMode == GAME_MODE_TIME_ATTACK ) 
					{
						mTowerEffects.set( mBlocksTower[mCollisionBlock + 1].getX(), mBlocksTower[mCollisionBlock + 1].getY() + mBlockHeightFixed / 2, 3, -1, 10012 );
						mTimeLeft += 12000;
						setTimerText();					
					}
				}
			}
		}


		
		mTowerStart = Math.max( 0, mTowerHeight - 5 ); 
		mTowerEnd = Math.min( 4, mTowerHeight - 1 ); 	
		
		if ( a_heightChange < 0 ) 
		{
			// Mirror of the growth case. Once mTowerStart has moved down to s - 1, the base loses
			// table[s - 1].
			mTowerBottom -= mBlockTable[ mTowerStart % MAX_BLOCKS_TO_REMEMBER ];
		}
		
		// Mean absolute offset of the visible floors, always divided by 5, then scaled by height /
		// 20 and capped at 100. Offsets 100, -200, 0, 50, -150 sum to 500, giving 100; at height
		// 10 that becomes 10*100/20 = 50.
		mAbsoluteOffset = 0;
		for ( int i = mTowerStart; i < mTowerHeight; ++i ) 
		{
			mAbsoluteOffset += Math.abs( mBlockTable[ i % MAX_BLOCKS_TO_REMEMBER ] );
		}
		mAbsoluteOffset = mAbsoluteOffset / 5; 	
		mAbsoluteOffset = Math.min( mTowerHeight * mAbsoluteOffset / 20, 100 );
		// Sway amplitude: the smaller of a = height/2 + |offset|/20 and height * a / 6. Height 10
		// with offset 400 gives a = 25 and 250/6 = 41, so 25. Height 3 with offset 0 gives a = 1
		// and 3/6 = 0, so short towers do not sway.
		mMaxTowerAngle = Math.min( mTowerHeight / 2 + Math.abs( mTowerOffset ) / 20 , mTowerHeight * ( ( mTowerHeight / 2 + Math.abs( mTowerOffset ) / 20 ) ) / 6 );
		mTowerCrane.calculateNewRopeSpeed( mGameMode, mTowerType, mTowerHeight, mMaxTowerHeight, mBlockTable );
		
		if( mTowerState != TOWER_STATE_ROOF && mTowerState != TOWER_STATE_FOUNDATION )
		{
			// The camera target follows each floor added or removed, except during roof or
			// foundation states.
			moveFocusY( mBlockHeightFixed * a_heightChange );
		}
			
		if( mGameMode == GAME_MODE_CITY )
		{
			updateTowerRating();
		}

	}
	
	/**
	 * Lays out the visible floors bottom to top. The running X starts at mTowerBottom + mTowerX
	 * and adds each floor's offset plus a lean. Y starts at the ground plus the hidden floors and
	 * adds one collision spacing plus a lean per floor. Each floor's angle is the accumulated sway
	 * term plus, for the top floor, a short wobble after a landing.
	 */
	private void updateTowerBlocks()
	{
		
	
		int block = 0;
		int bottom = mTowerBottom + mTowerX;
		final int lowestBlock = Math.max( 0 , mTowerHeight - 5 );
		int verticalOffset = ( mBlockHeightFixed * lowestBlock ) + mTowerBackground.getGroundCollisionYFixed(); 
		
		int saveAngleIncrement = 0;
		int visualAngle = 0;
		for ( int i = lowestBlock; i < mTowerHeight; ++i ) 
		{
			final int offset = mBlockTable[i % MAX_BLOCKS_TO_REMEMBER ];
			mBlocksTower[block].setType( mBlockTableType[ i % MAX_BLOCKS_TO_REMEMBER ] );
	
			// The sway term accumulates up the stack, weighted by offset, amplitude and wave, with
			// half weight when the offset leans the other way. It is halved, carried to the next
			// floor, then divided by 30500 for this floor's angle.
			int angleIncrement = saveAngleIncrement;
			if( mTowerWave > 0 )
			{
				if ( offset < 0 ) 
				{
					angleIncrement += mAbsoluteOffset * offset * mTowerWave;
				}
				else
				{
					angleIncrement += - ( mAbsoluteOffset * offset * mTowerWave ) / 2;
				}
			}
			else
			{
				if ( offset > 0 ) 
				{
					angleIncrement += - ( mAbsoluteOffset * offset * mTowerWave );
				}
				else
				{
					angleIncrement += mAbsoluteOffset * offset * mTowerWave / 2;
				}
			}
			
			angleIncrement /= 2;
			saveAngleIncrement = angleIncrement;
			angleIncrement /= 30500;

			int angle = 0;
			// Landing wobble on the top floor, never on the roof level, scaled by that floor's
			// offset. With offset 320: at 50 ms, 320/32 + 50*320/3200 = 15; at 100 ms, 10 +
			// 400*320/12800 = 20; falling to 10 by 500 ms. From 500 to 800 ms it blends linearly
			// from that last value to 0, and after 800 ms it is 0.
			if ( i == mTowerHeight - 1 && i != mMaxTowerHeight - 1) 
			{
				final int time = mModeTime - mHitTimer;
				if ( time < 100 ) 
				{		
					angle = ( offset / 32 + ( 0 ) + ( time * offset ) / 3200 );	
				}
				else if ( time < 500 ) 
				{
					angle = ( offset / 32 + ( 0 ) + ( ( 400 - ( time - 100 ) ) * offset ) / 12800 );	
					mLastAngle = angle;
				}
				else if ( time < 800 ) 
				{
					angle = mLastAngle - ( ( ( mLastAngle - angle ) * ( time - 500 ) / 300 ) );
				}
			}
			
			visualAngle += ( angleIncrement << UNIT_SHIFT ) / 512;
			// The angle is kept with 8 fractional bits. The whole-degree part drives the lean: 11
			// units sideways and 3 units vertically per degree, with the vertical sign following
			// the wave.
			angle = ( angle << UNIT_SHIFT ) + angleIncrement;				
			final int angleNotAccurate = angle >> UNIT_SHIFT;
			
			int leanOffsetY;
			if ( mTowerWave > 0 ) 
			{
				leanOffsetY = angleNotAccurate * 300 / 100;
			}
			else
			{
				leanOffsetY = -angleNotAccurate * 300 / 100;
			}
			
			
			mBlocksTower[block].setAngleAccuracy( angle );
			// A frozen tower shows every floor upright while keeping its offsets.
			if ( mTowerFreezeTimeLeft > 0 ) 
			{
				mBlocksTower[block].setAngleAccuracy( 0 );
			}
			
			final int leanOffsetX = angleNotAccurate * 1100 / 100;
			
			bottom += offset + leanOffsetX;
			
			mBlocksTower[block].setState( TowerBlock.BLOCK_INACTIVE );
			mBlocksTower[block].setShowSparks( mCombo.isCombo() && i >= mCombo.startingBlock() );
			mBlocksTower[block].setX( bottom );
			// Each floor sits one collision spacing above the previous floor's stored Y plus its
			// lean, so the leans accumulate up the stack.
			mBlocksTower[block].setY( verticalOffset + leanOffsetY + mBlockWithCollisionHeightFixed );
			
			verticalOffset = mBlocksTower[block].getY();
			++block;
		}
	}
	
	/**
	 * While frozen, only the freeze timer counts down and the previous sway values stay in place.
	 * Otherwise a straightening tower steps mTowerAngle toward 0 by one per frame, and a normal
	 * tower follows a cosine over a 2560 ms cycle. Towers of at most four floors get no wave.
	 */
	private void updateTower( int a_deltaTime )
	{
		if ( mTowerFreezeTimeLeft > 0 ) 
		{
			mTowerFreezeTimeLeft -= a_deltaTime;
			
			if ( mTowerFreezeTimeLeft <= 0 ) 
			{
				setPowerUpTypeForTower( -1 );
			}
		}
		else
		{
			mTowerWave = 0;
			
			if ( mTowerState == TOWER_STATE_STRAIGHTEN ) 
			{
				if ( mTowerAngle > 0 ) 
				{
					--mTowerAngle;
				}
				else if ( mTowerAngle < 0 ) 
				{
					++mTowerAngle;
				}
			} 
			else
			{

				{
					// The cosine argument runs from 0 to 255 over each 2560 ms cycle. mTowerAngle
					// is amplitude times the wave shifted right by 16.
					mTowerAngleTimer = ( mTowerAngleTimer + a_deltaTime ) % 2560;
					mTowerWave = Utils.getCos( mTowerAngleTimer / 10 );
					mTowerAngle = ( mMaxTowerAngle * mTowerWave ) >> 16;
				}
			}
			
			if ( mTowerHeight <= 4 ) 
			{
				mTowerWave = 0;
			}
			
			// Horizontal sway of the stack is the wave times the amplitude divided by 100,
			// negated.
			mTowerX = -(  ( mTowerWave * mMaxTowerAngle ) / 100 );
			mTowerY = ( Utils.getCos( mTowerAngle ) * 144 ) >> 15;
		}
	}
	
	/**
	 * Two modes. With an impact count, up to four floors are thrown off from the top down.
	 * Otherwise, for -1, the top pairs are scanned for offsets wider than a doubling radius, and
	 * the floors above each wide pair become unstable on a staggered timer. Both modes cost one
	 * life; the impact mode skips it when a life was already lost this frame.
	 */
	private void collapseTower( int a_direction, int a_impactBlock )
	{
		if ( a_impactBlock != -1 ) 
		{
			int lastBlock = mTowerEnd;
			
			if ( a_impactBlock > 4 ) 
			{
				a_impactBlock = 4;
			}
			
			// Vibration lasts 250 ms per floor thrown off.
			Toolkit.vibrate( a_impactBlock * 250 );
			
			for ( int i = 0; i < a_impactBlock; ++i ) 
			{
				// A one-floor tower is never knocked down to empty; the loop stops and only takes
				// a life.
				if ( mTowerHeight == 1 ) 
				{
					
					decreaseLives(1);
					return;
				}

				final TowerBlock block = mBlocks[i + 1];
				block.setTargetAngle( -a_direction * 45 );
				// The floor at loop step i is thrown with X speed dir*400 - (4 - i)*30 and Y speed
				// (4 - i)*30 + 50. With dir 1, step 0 gets 280 and 170 and step 3 gets 370 and 80.
				// Poses come from the layout made before the collapse, walking down with
				// lastBlock.
				block.setSpeed( a_direction * 400 - (4 - i) * 30, (4 - i) * 30 + 50);
				block.setState( BLOCK_CRASHING );
				final TowerBlock theLastBlock = mBlocksTower[lastBlock];
				block.setPosition( theLastBlock.getX(), theLastBlock.getY() );
				block.setType( theLastBlock.getType() );
				block.setDropPointY( theLastBlock.getDropPointY() );	
				block.setAngleAccuracy( theLastBlock.getAngle() );
				mCollapseTime[ i + 1 ] = 0;	
				
				changeTowerHeight( -1 );
				
				--lastBlock;
			}
			
			if ( !mLifelost ) 
			{
				
				decreaseLives(1);

			}
			return;
		}
		else
		{
			// Slot 1 takes the top floor. The scan stops at the first pair whose offset is within
			// the radius, which doubles per pair: 50, 100, 200, 400. If the top pair differs by 60
			// and the next by 80, one floor becomes unstable and the vibration lasts 250 ms.
			int block = 1;
			int collapseRadius = COLLAPSE_WIDTH;
			
			final int reverseDirection = -a_direction;
			for ( int towerIndex = Math.min( 4, mTowerHeight - 1 ); towerIndex > 0; --towerIndex ) 
			{
				final int offset = mBlocksTower[towerIndex].getX() - mBlocksTower[towerIndex - 1].getX();
				if ( Math.abs( offset ) <= collapseRadius ) 
				{
					break;
				}
				
				final int offsetDirection = offset / Math.abs( offset );		

				final TowerBlock currentBlock = mBlocks[block];
				currentBlock.setAngle( -offsetDirection * 45 );
				currentBlock.setSpeed( offsetDirection * 400, 50 );
				currentBlock.setState( BLOCK_UNSTABLE );
				currentBlock.setType( mBlocksTower[ towerIndex ].getType() );
				mCollapseTime[ block ] = COLLAPSE_TIMES[block];	
				
				++block;
				collapseRadius = collapseRadius << 1;
				
				final int oppositeDirection = -offsetDirection; 
			}
		
			Toolkit.vibrate( ( block - 1 ) * 250 );
			
			decreaseLives(1);

			
		}
	}
	
	private void shakeTower( int a_shakeAmount )
	{
		//Work in progress :)
		
		int i = 0;
		
		int direction = 1;
		if ( mBlocks[0].getSpeedX() != 0 ) 
		{
			direction = mBlocks[0].getSpeedX() / Math.abs(mBlocks[0].getSpeedX());
		}
		
		final int shakeMultiplier = 2;
		
		if ( mTowerAngleTimer < 1800 ) 
		{
			mTowerAngleTimer -= direction * i * shakeMultiplier;
		}
		else
		{
			mTowerAngleTimer += direction * i * shakeMultiplier;
		}
	}
	
	/**
	 * Shorthand without the combo flag.
	 */
	private void changePopulation( int a_value, int a_floor, boolean a_powerUp )
	{
		changePopulation( a_value, a_floor, false, a_powerUp );
	}
	
	/**
	 * Outside power-ups, the change also feeds the combo. In roof state it only adjusts the total.
	 * A positive change is also pushed into the per-floor ring so removing a floor can take it
	 * back. A negative change clamps the total at 0. Quick mode tracks the best population below
	 * 50 and 100 floors and overall.
	 */
	private void changePopulation( int a_value, int a_floor, boolean a_combo, boolean a_powerUp )
	{
		if ( !a_powerUp ) 
		{
			mCombo.addComboPopulation( a_value );
		}
		
		if ( mTowerState == TOWER_STATE_ROOF ) 
		{
			mTowerPopulation +=  a_value ;
		}
		else if( a_value > 0 )
		{
			mTowerPopulation += a_value;
			updateBlockPopulation( a_value );
		}
		else
		{
			mTowerPopulation += a_value;
			//Never smaller than 0 ;)
			if ( mTowerPopulation < 0 ) 
			{
				mTowerPopulation = 0;
			}	
		}
		
		if( mGameMode == GAME_MODE_QUICK )
		{
			if ( mTowerHeight < 50 ) 
			{
				mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_QUICK_GAME_TOONIES_BEFORE_50M, mTowerPopulation );
			}
			
			if ( mTowerHeight < 100 ) 
			{
				mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_QUICK_GAME_TOONIES_BEFORE_100M, mTowerPopulation );
			}
			
			mGameEngineInstance.setMaxStatistic( Tuner.STATISTICS_QUICK_GAME_TOONIES_IN_A_TOWER, mTowerPopulation );
		}
		
		setPopulationText();
	}
	
	/**
	 * Writes at the ring index, then advances it, wrapping from 19 to 0. changeTowerHeight walks
	 * it backwards to undo entries.
	 */
	private void updateBlockPopulation( int a_population )
	{
		mBlockPopulation[ mBlockPopulationIndex ] = a_population;
		++mBlockPopulationIndex;
		
		if ( mBlockPopulationIndex > mBlockPopulation.length - 1 ) 
		{
			mBlockPopulationIndex = 0;
		}
	}
	
	private void generateToons( int a_toons, int a_towerFloor, boolean a_perfect )
	{
	}
	
	private void addToon( int a_towerFloor, boolean a_perfect )
	{
	}
		
	
	/**
	 * Glides mFocusY to the target over 500 ms, starting one block height away: focus = target ±
	 * (elapsed - 500) * blockHeight / 500, clamped at the target. With height 798, after 250 ms
	 * the focus is 399 units short. Reaching the target after a rise in City mode checks for an
	 * orb, and the crane follows the focus except during roof and foundation states.
	 */
	private void updateCamera( int aDeltaTime )
	{
		mCameraShakeTimer -= aDeltaTime;
		
		if( mFocusY < mFocusTargetY ) 
		{
			if ( mFocusMoveTimeStamp == -1 ) 
			{
				mFocusMoveTimeStamp = mModeTime;
			}
			mFocusY = Math.min( mFocusTargetY, mFocusTargetY + ( ( mModeTime - mFocusMoveTimeStamp - 500 ) * ( mBlockHeightFixed ) ) / 500 );
			
			if( mFocusY > mFocusTargetY )
			{
				mFocusY = mFocusTargetY;
			}
			
			if( mFocusY >= mFocusTargetY && mGameMode == GAME_MODE_CITY ) 
			{
				checkPowerUp();
			}
			
			if ( mTowerState != TOWER_STATE_ROOF && mTowerState != TOWER_STATE_FOUNDATION ) 
			{
				mTowerCrane.setCraneY( mFocusY, mTowerHeight, mMaxTowerHeight );
			}
		}
		
		else if( mFocusY > mFocusTargetY ) 	
		{
			if ( mFocusMoveTimeStamp == -1 ) 
			{
				mFocusMoveTimeStamp = mModeTime;
			}
			
			mFocusY = Math.max( mFocusTargetY, mFocusTargetY - ( ( mModeTime - mFocusMoveTimeStamp - 500 ) * ( mBlockHeightFixed ) ) / 500 );
			
			if( mFocusY < mFocusTargetY )
			{
				mFocusY = mFocusTargetY;
			}
			
			if ( mTowerState != TOWER_STATE_ROOF && mTowerState != TOWER_STATE_FOUNDATION ) 
			{
				mTowerCrane.setCraneY( mFocusY, mTowerHeight, mMaxTowerHeight );
			}
		} 
	}
	
	/**
	 * Places the focus relative to the ground: screen height in fixed units, plus the ground
	 * collision line, minus twice the ground box, minus one and a half base blocks. For a blue
	 * base of 798 units, that last term is 798 + 399 = 1197.
	 */
	private void ResetCamera()
	{
		mFocusX = 0;
		mFocusY = getFixedY( Toolkit.getScreenHeight() );
		
		mFocusY += mTowerBackground.getGroundCollisionYFixed();
		mFocusY -= mTowerBackground.getGroundBoxHeightFixed() * 2; 
		
		{
			mFocusY -= mBaseBlockHeightFixed + ( mBaseBlockHeightFixed >> 1 );
		}
		
		mFocusTargetY = mFocusY;
		
		mCameraShakeTimer = 0;
	}
	
	/**
	 * Moves the camera target. Lowering needs at least one floor and raising needs more than one,
	 * so the first floor never moves the camera. The timestamp is restarted even when the target
	 * is unchanged.
	 */
	public void moveFocusY( int a_Yoffset )
	{
	
		mFocusMoveTimeStamp = mModeTime;	
		if ( ( a_Yoffset < 0 && mTowerHeight >= 1 ) || ( a_Yoffset > 0 && mTowerHeight > 1 ) )  
		{
			mFocusTargetY += a_Yoffset;
		}
	}
	
	public void shakeCamera( int a_duration )
	{
		mCameraShakeTimer = a_duration;
	}
	
	/**
	 * Fixed units back to pixels around the camera: units * 25 >> 8. A distance of 778 units from
	 * the focus maps to 19450 >> 8 = 75 px.
	 */
	public int getScreenX( int a_value )
	{
		return mScaledCameraX + ( ( ( a_value - mFocusX ) * BLOCK_SIZE ) >> UNIT_SHIFT ); 
	}
	
	public int getScreenY( int a_value )
	{
		return mScaledCameraY  + ( ( ( a_value - mFocusY ) * BLOCK_SIZE ) >> UNIT_SHIFT );
	}
	
	/**
	 * Pixels to fixed units: 480 px gives (480 << 8) / 25 = 4915.
	 */
	public int getFixedY( int a_value )
	{
		return ( a_value << UNIT_SHIFT ) / BLOCK_SIZE;
	}
	
	/**
	 * Draws how many orbs this City round may spawn from a roll of 1 to 100. Type 0: up to 30
	 * gives none, else one. Type 1: up to 20 none, up to 80 one, else two. Type 2: up to 20 none,
	 * up to 50 one, up to 80 two, else three.
	 */
	private void setPowerUpMax()
	{
		final int percentage = Utils.rand( 1, 100 );
		
		switch( mTowerType ) 
		{
			case 0:
				if( percentage <= 30 )
				{
					mPowerUpsMax = 0;
				}
				else
				{
					mPowerUpsMax = 1;
				}			
				break;
			case 1:
				if( percentage <= 20 )
				{
					mPowerUpsMax = 0;
				}
				else if ( percentage <= 80 )
				{
					mPowerUpsMax = 1;
				}
				else
				{
					mPowerUpsMax = 2;
				}	 			 		
				break;
			case 2:
				if( percentage <= 20 )
				{
					mPowerUpsMax = 0;
				}
				else if ( percentage <= 50 )
				{
					mPowerUpsMax = 1;
				}
				else if ( percentage <= 80 )
				{
					mPowerUpsMax = 2;
				}
				else
				{
					mPowerUpsMax = 3;
				}					
				break;

		}
	}
	
	/**
	 * Draws mPowerUpsMax distinct heights between 3 and the target height minus 2, then sorts them
	 * into mPowerUpBlocks. Slot 0 takes the smallest. A middle slot ends on the last draw, in draw
	 * order, that is below its current value and above an earlier slot. The last used slot takes a
	 * draw not already stored in the first two slots. Draws 9, 4, 6 give 4, 6, 9; draws 7, 4 give
	 * 4, 7 and the sentinel.
	 */
	private void setPowerUpAppearanceTiles()
	{
		for ( int i = 0; i < mPowerUpBlocks.length; ++i ) 
		{
			mPowerUpBlocks[i] = Tuner.TOWER_HEIGHTS[2] + 1; 
		}
		
		for ( int i = 0; i < mPowerUpBlocks.length; ++i ) 
		{
			mPowerUpBlocksTemp[i] = -1;
		}
		
		for( int i = 0; i < mPowerUpsMax; ++i )
		{
			boolean loop = true;
			if( i > 0 )
			{
				while( loop )
				{
					mPowerUpBlocksTemp[i] = Utils.rand( 3, Tuner.TOWER_HEIGHTS[mTowerType] - 2 );
					
					loop = false;
					for( int j = 0; j < i; ++j )
					{
						if( mPowerUpBlocksTemp[i] == mPowerUpBlocksTemp[j] )
						{
							loop = true;	
						}
					} 						
				}
			}
			else
			{ 
				mPowerUpBlocksTemp[i] = Utils.rand( 3, Tuner.TOWER_HEIGHTS[mTowerType] - 2 );
			}
		}
		
		for( int i = 0; i < mPowerUpsMax; ++i )
		{
			for( int j = 0; j < mPowerUpsMax; ++j )
			{
				if( i == 0 )
				{
					if( mPowerUpBlocksTemp[j] < mPowerUpBlocks[i] )
					{
						mPowerUpBlocks[i] = mPowerUpBlocksTemp[j];	
					}
				}
				else if( i >= mPowerUpsMax - 1 )
				{
					boolean used_value = false;	
					for( int k = 0; k < mPowerUpBlocks.length - 1; ++k )
					{
						if( mPowerUpBlocksTemp[j] == mPowerUpBlocks[k] )
						{
							used_value = true;
						}
					}
					if( !used_value )				
					{
						mPowerUpBlocks[i] = mPowerUpBlocksTemp[j];				
					}
				}
				else
				{					
					if( mPowerUpBlocksTemp[j] < mPowerUpBlocks[i] )
					{
						for( int k = 0; k < i; ++k )
						{
							if( mPowerUpBlocksTemp[j] > mPowerUpBlocks[k] )
							{
								mPowerUpBlocks[i] = mPowerUpBlocksTemp[j];					
							}
						}	
					}
				}
			}	
		}

	}
	
	/**
	 * Spawns an orb when the next floor matches a scheduled height or passes the last slot. It
	 * requires no orb on screen, block state, and fewer orbs so far than allowed.
	 */
	private void checkPowerUp()
	{
		if( !mPowerUpActive && mTowerState == TOWER_STATE_BLOCK && mPowerUpsCreated < mPowerUpsMax )
		{
			boolean powerUp = false;
		
			for( int i = 0; i < mPowerUpBlocks.length; ++i )
			{
				if( mPowerUpBlocks[i] == mTowerHeight + 1 )
				{
					powerUp = true;				
				}
			}
			
			if( !powerUp )
			{
				if( mTowerHeight + 1 > mPowerUpBlocks[mPowerUpBlocks.length - 1] )
				{
					powerUp = true;				
				}
			}
			
			if( powerUp )
			{
				createPowerUp();		
			}			
		}
		else 
		{
			return;
		}
	}	
		
	/**
	 * Works in screen pixels. The orb enters from a random side, just beyond the edge by its width
	 * plus 2, and moves across. Its starting Y is at ground level plus half a base block, lifted
	 * by the orb height; when the random vertical choice is downward, it starts half a step
	 * higher. Its symbol starts random and its clocks reset.
	 */
	private void createPowerUp()
	{
		final int screenWidth = Toolkit.getScreenWidth();
		final int screenHeight = Toolkit.getScreenHeight(); 
		
		switch( Utils.rand( 1, 2 ) )
		{
			case 1:
				mPowerUpDirectionX = POWERUP_DIRECTION_LEFT;
				mPowerUpDirectionY = POWERUP_DIRECTION_UP;
				mPowerUpX = screenWidth + 2 + mPowerUpOrbWidth;
				break;
			case 2:
				mPowerUpDirectionX = POWERUP_DIRECTION_RIGHT;
				mPowerUpDirectionY = POWERUP_DIRECTION_DOWN;
				 
				mPowerUpX = -( mPowerUpOrbWidth + 2 ); 
				break;
		}
		
		mPowerUpY = screenHeight;
		mPowerUpY -= mTowerBackground.getGroundCollisionY();
		mPowerUpY -= mTowerBackground.getGroundBoxHeight();
		mPowerUpY += mBaseBlockHeight >> 1;
		
		mPowerUpY -= mPowerUpOrbHeight;
		
		switch( Utils.rand( 1, 2 ) )
		{
			case 1:
				mPowerUpDirectionY = POWERUP_DIRECTION_UP;
				break;
			case 2:
				mPowerUpDirectionY = POWERUP_DIRECTION_DOWN;
				mPowerUpY -= mPowerUpMarginY;
				break;
		}	
			
		mPowerUpTileX = mPowerUpX;
		mPowerUpTileY = mPowerUpY;
			
		switch( Utils.rand( 1, 4 ) )
		{
			case 1:		
				mPowerUpSymbol = POWERUP_SYMBOL_COMBO;
				break;
			case 2:
				mPowerUpSymbol = POWERUP_SYMBOL_FREEZE;
				break;
			case 3:
				mPowerUpSymbol = POWERUP_SYMBOL_LIFE;
				break;
			case 4:
				mPowerUpSymbol = POWERUP_SYMBOL_POPULATION; 
				break;
		}		
		 
		mAnimPowerUpSymbols.setAnimationFrame( mPowerUpSymbol );
		
		mPowerUpClockX = 0;
		mPowerUpClockY = 0;		
		mPowerUpSymbolTime = 0;
		mPowerUpStartFocusY = mFocusY; 
		
		mPowerUpActive = true;
	} 
	
	/**
	 * Converts the player's falling block into a power-up block for the orb's current symbol and
	 * retires the orb. handleCollisions applies the effect on landing.
	 */
	private void activatePowerUp()
	{
		switch( mPowerUpSymbol )
		{
			case POWERUP_SYMBOL_COMBO:
			{
				mBlocks[0].setPowerUpType( 12 );			
			}	
				break;
			 
			case POWERUP_SYMBOL_FREEZE:
			{
				mBlocks[0].setPowerUpType( 13 );
			}
				break;
			case POWERUP_SYMBOL_LIFE:
			{
				mBlocks[0].setPowerUpType( 14 );	
			}
				break;
			case POWERUP_SYMBOL_POPULATION:
			{
				mBlocks[0].setPowerUpType( 15 );
			}
				break;
		}
		
		++mPowerUpsCreated;	
		mPowerUpActive = false;	
	}

	
	/**
	 * Cycles the symbol every POWER_UPS_CHANGE_SPEED ms. The X tile advances one orb width each
	 * mPowerUpSpeedX ms. The Y tile steps half an orb height each mPowerUpSpeedY ms, alternating
	 * up and down. The orb retires once half its width is past the far edge or it drops below the
	 * screen.
	 */
	private void updatePowerUp( int a_deltaTime )
	{ 
		if ( mPowerUpActive ) 
		{
			mAnimPowerUpBase.logicUpdate( a_deltaTime );
			
			mPowerUpSymbolTime += a_deltaTime;
			
			if( mPowerUpSymbolTime >= Tuner.POWER_UPS_CHANGE_SPEED )
			{
				mPowerUpSymbolTime = 0;
				++mPowerUpSymbol;
				
				if( mPowerUpSymbol >= POWERUP_SYMBOL_MAX  )
				{
					mPowerUpSymbol = POWERUP_SYMBOL_COMBO;
				}
				mAnimPowerUpSymbols.setAnimationFrame( mPowerUpSymbol );
			}
			
			mPowerUpClockX += a_deltaTime;	
			if( mPowerUpClockX > mPowerUpSpeedX )
			{
				mPowerUpClockX -= mPowerUpSpeedX;

				if( mPowerUpDirectionX == POWERUP_DIRECTION_LEFT )
				{
					
					mPowerUpTileX -= mPowerUpMarginX;
				}
				else if( mPowerUpDirectionX == POWERUP_DIRECTION_RIGHT )
				{
					
					mPowerUpTileX += mPowerUpMarginX;
				}
			}
			
			mPowerUpClockY += a_deltaTime;
			if( mPowerUpClockY > mPowerUpSpeedY )
			{
				mPowerUpClockY -= mPowerUpSpeedY;
				
				if( mPowerUpDirectionY == POWERUP_DIRECTION_UP )
				{
					mPowerUpTileY -= mPowerUpMarginY;
					mPowerUpDirectionY = POWERUP_DIRECTION_DOWN;
				}
				else if( mPowerUpDirectionY == POWERUP_DIRECTION_DOWN )
				{
					mPowerUpTileY += mPowerUpMarginY;
					mPowerUpDirectionY = POWERUP_DIRECTION_UP;
				}			
			}
			
			updatePowerUpMovement();
			
			switch( mPowerUpDirectionX )
			{
				case POWERUP_DIRECTION_LEFT:
					if( mPowerUpX < -( mPowerUpOrbWidth >> 1 ) )
					{
						mPowerUpActive = false;
					}
					break;
				case POWERUP_DIRECTION_RIGHT:
					if( mPowerUpX > Toolkit.getScreenWidth() + ( mPowerUpOrbWidth >> 1 ) )
					{
						mPowerUpActive = false;
					}
					break;
			}
			if( mPowerUpY > Toolkit.getScreenHeight() + ( mPowerUpOrbHeight >> 1 ) )
			{
				mPowerUpActive = false;
			}
		}
	}
	/**
	 * Interpolates within the current step: offset = margin * clock / interval. With a 40 px orb
	 * and 500 ms X steps, 250 ms into a step the orb is 20 px past its tile.
	 */
	private void updatePowerUpMovement()
	{
		mPowerUpOffsetX = ( mPowerUpMarginX * mPowerUpClockX ) / mPowerUpSpeedX;
		mPowerUpOffsetY = ( mPowerUpMarginY * mPowerUpClockY ) / mPowerUpSpeedY;
		
		if( mPowerUpDirectionX == POWERUP_DIRECTION_LEFT )
		{
			mPowerUpX = mPowerUpTileX - mPowerUpOffsetX;
		}
		else if( mPowerUpDirectionX == POWERUP_DIRECTION_RIGHT )
		{
			mPowerUpX = mPowerUpTileX + mPowerUpOffsetX;
		}	
		if( mPowerUpDirectionY == POWERUP_DIRECTION_UP )
		{
			mPowerUpY = mPowerUpTileY - mPowerUpOffsetY;
		}
		else if( mPowerUpDirectionY == POWERUP_DIRECTION_DOWN )
		{
			mPowerUpY = mPowerUpTileY +  mPowerUpOffsetY;
		}		
	}	

	private void drawPowerUp( Graphics g )
	{
		if ( mPowerUpActive ) 
		{
			mAnimPowerUpBase.draw( g, mPowerUpX, mPowerUpY );
			mAnimPowerUpSymbols.draw( g, mPowerUpX, mPowerUpY );			
		}
	}
	
	/**
	 * Converts the block to screen pixels, with Y taken as mScaledCameraY minus the scaled world
	 * difference. The orb must fit horizontally within 41 px either side of the block centre (38
	 * plus a 3 px margin), and its top must be at or above the block's bottom edge.
	 */
	private boolean checkPowerUpCollision()
	{	
		boolean result = false;
		final int margin = 3;
			 		
		int blockScreenY;
		int blockHeight = mBlockHeight;
		
		if( mTowerHeight == mMaxTowerHeight - 1 )
		{
			blockHeight = mRoofBlockHeight;
		}
		
		int blockScreenX = mScaledCameraX + ( ( ( mBlocks[0].getX() - mFocusX) * BLOCK_SIZE ) >> UNIT_SHIFT );
		blockScreenY = mScaledCameraY - (  ( ( mBlocks[0].getY() - mFocusY) * BLOCK_SIZE ) >> UNIT_SHIFT );

		int blockScreenBottom = mBlocks[0].getPivotY() + blockScreenY;
		blockScreenBottom += blockHeight;
		int orbLeft = mPowerUpX - ( mPowerUpOrbWidth >> 1 );
		int orbRight = mPowerUpX + ( mPowerUpOrbWidth >> 1 );
					
		if( orbLeft >= blockScreenX - margin - 38 && orbRight <= blockScreenX + margin + 38 ) 
		{
			if( mPowerUpY - ( mPowerUpOrbHeight >> 1 ) <= blockScreenBottom )
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Types 0 to 3 load a looping weather animation; -1 leaves the current one.
	 */
	public void setWeather( int a_type )
	{

		if ( a_type != -1 ) 
		{
			switch( a_type )
			{
				case 0:
					mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
					break;
				case 1:
					mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
					break;
				case 2:
					mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
					break;
				case 3:
					mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
					break;
			}

			if( mWeatherEffect != null )
			{
				mWeatherEffect.setAnimation( 0, -1, false );
			}
		}
	}
	
	public void initWeather()
	{
		final int percentage = Utils.rand( 1, 100 );
		
		// Weather is picked when the roll lands in one of the five bands 11-20, 31-40, 51-60,
		// 71-80 or 91-100, which is 50 of the 100 values. A second roll chooses among four
		// branches.
		if( percentage >= 11 && percentage <= 20 || percentage >= 31 && percentage <= 40 ||
		    percentage >= 51 && percentage <= 60 || percentage >= 71 && percentage <= 80 ||
			percentage >= 91 && percentage <= 100 )
		{
			final int random = Utils.rand( 1, 40 );
			
			if( random >= 1 && random <= 10 ) 
			{
				mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
			}
			else if( random >= 11 && random <= 20 )
			{
				mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
			}
			else if( random >= 21 && random <= 30 )
			{
				mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
			}
			else
			{
				mWeatherEffect = ResourceManager.getAnimation( 3, -1 );
			}
				
			if( mWeatherEffect != null )
			{
				mWeatherEffect.setAnimation( 0, -1, false );
			}
		}
	}

	private void updateWeather( int a_deltaTime )
	{
		if( mWeatherEffect != null )
		{
			mWeatherEffect.logicUpdate( a_deltaTime );
		}
	}
	
	private void drawWeather( Graphics g )
	{
		if( mWeatherEffect != null )
		{
			mWeatherEffect.draw( g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1 );
		}
	}

	public void resetRatingStarTypes()
	{
		for ( int i = 0; i < mRatingStarType.length; ++i ) 
		{
			mRatingStarType[i] = RATING_STAR_DARK;
		}
	}
	
	public int getRatingStarHeight()
	{
		return mAnimRatingStarBright != null ? mAnimRatingStarBright.getHeight() : 0;
	}
	
	public int getTowerRating()
	{
		return mTowerRating;
	}
	
	public boolean isMaxHeight()
	{
		return mTowerHeight == Tuner.TOWER_HEIGHTS[mTowerType];
	}
	
	private void setBlockRatingMargins()
	{
		// Raw band widths are passed through Game.getRoundedValue before use.
		mBlockRatingMargin2 = 120590;	
		mBlockRatingMargin2 = Game.getRoundedValue( mBlockRatingMargin2 );
		
		mBlockRatingMargin3 = 38900;
		mBlockRatingMargin3 = Game.getRoundedValue( mBlockRatingMargin3 );			
		

	}
	
	/**
	 * Rates the floor being placed by where the block was, one frame before landing, relative to
	 * the top floor. Within margin 3 scores 3, within margin 2 scores 2, anything else 1. The
	 * cheat path always scores 3.
	 */
	private void updateBlockRatings( boolean a_cheat )
	{
		if( mTowerHeight >= 1 )
		{
			if ( a_cheat ) 
			{
				mRatings[mTowerHeight - 1] = 3;
			}
			else
			{
				int leftBorder = mTopBlockX - mBlockRatingMargin3;
				int rightBorder = mTopBlockX + mBlockRatingMargin3;
				
				if( mDroppedBlockX >= leftBorder && mDroppedBlockX <= rightBorder )
				{
					mRatings[mTowerHeight - 1] = 3;
				}
				else
				{
					leftBorder = mTopBlockX - mBlockRatingMargin2;
					rightBorder = mTopBlockX + mBlockRatingMargin2;
					
					if( mDroppedBlockX >= leftBorder && mDroppedBlockX <= rightBorder )
					{
						mRatings[mTowerHeight - 1] = 2;
					}
					else
					{
						mRatings[mTowerHeight - 1] = 1;
					}
				}			
			}
		}
	}
	
	/**
	 * From two floors up, averages ratings 0 to height-2 (times 1000), which leaves out the base.
	 * The scan stops at the first unrated entry, but the divisor stays height - 1. Below 1000
	 * gives 0 stars, below 1500 one, below 2500 two, else three. Ratings 3, 2, 2 at height 4 give
	 * 7000/3 = 2333, so two stars.
	 */
	private void updateTowerRating()
	{
		if( mTowerHeight >= 2 )
		{
			final int oldRating = mTowerRating;
			if( mTowerHeight >= 1 )
			{
				int totalRating = 0;
				int towerRating = 0;
				
				for (int i = 0; i < mTowerHeight-1; ++i )
				{
					if( mRatings[i] == -1 )
					{
						break;
					}
					totalRating += mRatings[i] * 1000;
				}
								
				towerRating = totalRating / ( mTowerHeight - 1 );
		
				if( towerRating < 1000  ) 
				{
					mTowerRating = 0;
				}
				else if( towerRating >= 1000 && towerRating < 1500 )
				{
					mTowerRating = 1;
				}
				else if( towerRating >= 1500 && towerRating < 2500 )
				{
					mTowerRating = 2;
				}
				else if( towerRating >= 2500 )
				{
					mTowerRating = 3;
				}
			}
			else
			{
				mTowerRating = 0;
			}

			// Only stars that changed restart their animation. Newly earned ones turn bright and
			// lost ones turn dark.
			if( oldRating != mTowerRating )
			{
				for( int i = 0; i < mRatingStarType.length; ++i )
				{
					if( mTowerRating >= i + 1 && i + 1 > oldRating )
					{
						mRatingStarType[i] = RATING_STAR_BRIGHT;
						mRatingStarTimer[i] = 0;
					}
					else if( mTowerRating < i + 1 && i + 1 <= oldRating )
					{
						mRatingStarType[i] = RATING_STAR_DARK;
						mRatingStarTimer[i] = 0;
					}
				}
			}
		}
	}	
	
	private void updateRatingAnimation( int a_deltaTime )
	{
		// Timers stop at their animation's length, so each star holds its final frame until it
		// changes type again.
		for ( int i = 0; i < mRatingStarTimer.length; ++i ) 
		{
			mRatingStarTimer[i] += a_deltaTime;
			
			switch( mRatingStarType[i] )
			{
				case RATING_STAR_DARK:
					if( mRatingStarTimer[i] > mRatingStarDarkMaxTime )
					{
						mRatingStarTimer[i] = mRatingStarDarkMaxTime;
					}
					break;
				case RATING_STAR_BRIGHT:
					if( mRatingStarTimer[i] > mRatingStarBrightMaxTime )
					{
						mRatingStarTimer[i] = mRatingStarBrightMaxTime;
					}
					break;
			}
		}
	}
	

	public void drawRatingHud( Graphics g )
	{
		final int screenWidth = Toolkit.getScreenWidth();
		final int x = screenWidth >> 1;
		final int y = 0;		
			
		for ( int i = 0; i < mRatingStarType.length; ++i ) 
		{
			// Star positions come from the collision boxes of the layout animation, offset so X is
			// relative to the screen centre.
			final CollisionBox box = mAnimRatingStarsPosition.getCollisionBox( i );

			switch( mRatingStarType[i] )
			{
				case RATING_STAR_DARK:
					mAnimRatingStarDark.setElapsedTime( mRatingStarTimer[i] );
					mAnimRatingStarDark.draw( g, box.getX() + x, box.getY() + y );
					break;
				case RATING_STAR_BRIGHT:
					mAnimRatingStarBright.setElapsedTime( mRatingStarTimer[i] );
					mAnimRatingStarBright.draw( g, box.getX() + x, box.getY() + y );
					break;
			}
		}
	}	
	
	/**
	 * Time attack has no lives, so nothing happens there. Otherwise it strips any power-up from
	 * block 0, shakes the camera, lowers lives without going below 0, flags the end-game check,
	 * and updates the text. A roof attempt with no lives left ends the round.
	 */
	private void decreaseLives( int a_lives )
	{
		if ( mGameMode != GAME_MODE_TIME_ATTACK ) 
		{
			mBlocks[0].setPowerUpType( TowerBlock.BLOCK_TYPE_POWER_UP_NONE );
		
			shakeCamera( Tuner.CAMERA_SHAKE_TIME_MISSED_BLOCK );
			
			if ( mGameMode != GAME_MODE_TIME_ATTACK ) 
			{
				mLives -= a_lives;
				if ( mLives < 0 ) 
				{
					mLives = 0;
				}
				
				 if ( mBlockCounter >= 1 )
				 {
					 isStateBlock = false;
					 isCheckEndGame = true;
					 
				 }
			}
	
			if ( mGameMode == GAME_MODE_QUICK  && mLives == 0 ) 
			{
				// When Quick mode runs out of lives, a second later another activity is started
				// with the challenge fields and the current population as the score. The challenge
				// fields are then cleared.
				FlowProcessor.isMainMenu = true;
				DCDistrict.sleepForNonFlash = true;
				((DCDistrict)DCDistrict.getInstance()).getPaHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
			            DCDistrict.sleepForNonFlash = true;
						Intent intent = new Intent(DChocMIDlet.getInstance(), PAMainActivity.class);
						// SINGLE_TOP with CLEAR_TOP brings an existing instance of that activity
						// forward and closes activities above it, rather than stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						int challengetype = ((DCDistrict)DCDistrict.getInstance()).challengeType;								
						String challenger = ((DCDistrict)DCDistrict.getInstance()).oppoappuserno;
						String challengeid = ((DCDistrict)DCDistrict.getInstance()).challengeId;
						long score = TowerLogic.getPopulation();
						
						intent.putExtra("Challengetype", challengetype);
						intent.putExtra("Oppoappuserno", challenger);
						intent.putExtra("Challengeid", challengeid);
						intent.putExtra("Gamescore", score);
						
						DChocMIDlet.getInstance().startActivityForResult(intent, 100);
						
						((DCDistrict)DCDistrict.getInstance()).challengeType = -1;
						
						((DCDistrict)DCDistrict.getInstance()).oppoappuserno = "";
						
						((DCDistrict)DCDistrict.getInstance()).challengeId = "";
						
					}
				}, 1000);
				
			}

			
			
			setLivesText();
			
	
			if ( mTowerState == TOWER_STATE_ROOF && mLives <= 0 )
			{
				saveGame( true );
				mEvent = EVENT_GAME_OVER;
			}
		}
	}


	
	
	/**
	 * Cheat step: only with a non-empty tower and a swinging block. It stacks the block as a
	 * perfect drop, then applies the same roof transitions as a real landing in
	 * updateActiveBlocks.
	 */
	public void addHeight()
	{

		if ( mTowerHeight != 0 && mBlocks[0].getState() == BLOCK_SWINGING && handleCollisionsCheat() ) 
		{
			if ( mTowerState == TOWER_STATE_FOUNDATION ) 
			{
				mTowerState = TOWER_STATE_BLOCK;
			}

			else if ( (mTowerHeight == mMaxTowerHeight - 1) && mGameMode == GAME_MODE_CITY && mTowerState != TOWER_STATE_ROOF ) 
			{
				mTowerState = TOWER_STATE_ROOF;
				mCombo.endCombo();
				mBlocks[0].setY( mTowerCrane.getCraneY() );
				mBlocks[0].setState( BLOCK_LOWERING );
				mBlocks[0].setType( mGameMode, mTowerType, mTowerHeight, mTowerPopulation, mCombo.getLongestCombo() );

				mTowerCrane.setRopeLength( 0 );
				mTowerCrane.setRopeSpeedFromType( 1 );
				mTowerCrane.logicUpdate( mBlocks[0], 1 );
				mCollisionBlock = Math.min( 4, mTowerHeight - 1 );
			}			
			else if ( mTowerState == TOWER_STATE_ROOF ) 
			{
				
				roofDropped();
			}
		}
	}

	public void pointerEventOccurred(int x, int y, int type)
	{

	}
		public void keyEventOccurred( int a_keyCode, int keyEvent )
	{

	}
	
	/**
	 * Starts the freeze effect without an orb.
	 */
	public void cheat()
	{
		mTowerFreezeTimeLeft = Tuner.POWER_UPS_FREEZE_TOWER_TIME;
	}

	
	/**
	 * Quick mode saves the last checkpoint snapshot held by mCheckPoints, not the live tower, so a
	 * resumed game restarts from that checkpoint. A -1 checkpoint is stored as the last entry of
	 * the Quick checkpoint table. Time attack saves nothing.
	 */
	public void saveGame( boolean a_endGame )
	{
			GameProgression gameProgression = GameProgression.getInstance();
			
			if ( getGameType() == GAME_MODE_QUICK ) 
			{
					
				int checkPoint = mCheckPoints.getCurrentCheckPoint();
				if ( checkPoint == -1 ) 
				{
					checkPoint = Tuner.CHECK_POINTS[0][Tuner.CHECK_POINTS[0].length - 1];
				}
				gameProgression.saveCurrentTower( mCheckPoints.getBlockTable(),
																mCheckPoints.getTowerWave(),
																checkPoint,
																mCheckPoints.getTowerOffset(),
																mCheckPoints.getTowerBottom() );
		
				gameProgression.setValue( 2, mCheckPoints.getLives() );
				gameProgression.setValue( 3, mCheckPoints.getPopulation() );
			} 
			else if ( getGameType() == GAME_MODE_TIME_ATTACK ) 
			{
			}

	}	
	
	public int getEvent()
	{
		return mEvent;
	}
	
	public int getTowerHeight()
	{
		return mTowerHeight;
	}
	
	public static int getPopulation()
	{
		return mTowerPopulation;
	}
	
	/**
	 * City mode always returns -1. The other modes return the current checkpoint, or their table's
	 * last entry when it is -1.
	 */
	public int getCheckpoint()
	{
		int cpReached = -1;
		
		if ( getGameType() == GAME_MODE_QUICK || getGameType() == GAME_MODE_TIME_ATTACK ) 
		{
			cpReached = mCheckPoints.getCurrentCheckPoint();
			
			if ( cpReached == -1 ) 
			{
				if ( getGameType() == GAME_MODE_QUICK ) 
				{
					cpReached = Tuner.CHECK_POINTS[0][Tuner.CHECK_POINTS[0].length - 1];
				}
				else if ( getGameType() == GAME_MODE_TIME_ATTACK ) 
				{
					cpReached = Tuner.CHECK_POINTS[1][Tuner.CHECK_POINTS[1].length - 1];
				}
			}
		}
		
		return cpReached;
	}	
	
	public int getGameType()
	{
		return mGameMode;
	}
	
	public int getTowerType()
	{
		return mTowerType;
	}
	
	public int getLives()
	{
		return mLives;
	}
	
	public int getTimeLeft()
	{
		return mTimeLeft;
	}
	
	public void setPowerUpTypeForTower( int a_type )
	{
	}
	/**
	 * Drops references to buffers, pools, sprites and tables so they can be collected, unloads the
	 * background and clears the static block sprites in TowerBlock. After this, init must run
	 * again before reset.
	 */
	public void unload()
	{
		if ( mStringBuffer != null ) 
		{
			mStringBuffer.delete(0, mStringBuffer.length());
			mStringBuffer = null;
		}
		mLivesText = null;
		mPopulationText = null;
		mHeightText = null;
		mTimerText = null;
		mTimerTextDividerShort = null;
		mTimerTextDividerLong = null;
		mCollapseTime = null;
		
		if ( TowerBlock.smBlocks != null ) 
		{
			TowerBlock.smBlocks = null;
		}
		
		
		if ( mTowerBackground != null ) 
		{
			mTowerBackground.unload();
			mTowerBackground = null;
		}
		

		if ( mTowerCrane != null ) 
		{
			mTowerCrane = null;
		}
		
		if ( mBlocks != null ) 
		{
			for ( int i = 0; i < MAX_BLOCKS; ++i ) 
			{
				mBlocks[i] = null;
			}		

			mBlocks = null;
		}
		
		if ( mBlocksTower != null ) 
		{
			for ( int i = 0; i < MAX_BLOCKS_TOWER; ++i ) 
			{
				mBlocksTower[i] = null;
			}		

			mBlocksTower = null;
		}		
		
			mBlockPosX = null;
				
			mBlockTable = null;
			mBlockTableType = null;
		

		if ( mCombo != null ) 
		{
			mCombo = null;
		}

		if ( mTowerEffects != null ) 
		{
			mTowerEffects = null;
		}

	
		mBlockPopulation = null;	
		

		if ( mAnimPowerUpSymbols != null ) 
		{
			mAnimPowerUpSymbols = null;
		}
		
		if ( mAnimPowerUpBase != null ) 
		{
			mAnimPowerUpBase = null;
		}
		
			mPowerUpBlocks = null;
	
			mPowerUpBlocksTemp = null;
		

		
		if ( mGameMode == GAME_MODE_CITY ) 
		{
			mRatings = null;
			mRatingStarType = null;
			mRatingStarTimer = null;
			
			if ( mAnimRatingStarDark != null ) 
			{
				mAnimRatingStarDark = null;
			}
			
			if ( mAnimRatingStarBright != null ) 
			{
				mAnimRatingStarBright = null;
			}		

			if ( mAnimRatingStarsPosition != null ) 
			{
				mAnimRatingStarsPosition = null;
			}	
		}

		// Requests a collection once the references are cleared.
		System.gc();
	}
	
	private void initShadow()
	{

	}
	
	private void drawShadow( Graphics g )
	{

		if( mTowerHeight == 0 && mBlocks[0] != null )
		{
			final int x = mScaledCameraX + ( ( ( mBlocks[0].getX() - mFocusX) * BLOCK_SIZE ) >> UNIT_SHIFT );
			final int y = mScaledCameraY - ( ( ( -mTowerBackground.getBottomFocusY() + ( ( mTowerBackground.getBottomFocusY() - mFocusY) * TowerBackground.BACKGROUND_SPEEDS[0] ) / 1000 ) * BLOCK_SIZE ) >> UNIT_SHIFT );
			mBlockShadow.draw( x, y - mTowerBackground.getGroundCollisionY() );
		}
	}

	private void updateShadow( int a_deltaTime )
	{
	}
}
