/*
 * Tracks the next checkpoint height for one tower type from Tuner.CHECK_POINTS. It draws a back
 * sprite before the tower and a front sprite after it, so the tower appears between them at that
 * height. checkPointReached advances the index as the tower grows. An index of -1 means every
 * checkpoint has been passed, and it also stops drawing. saveSituation keeps a snapshot of lives,
 * population, wave, tower bottom and offset, and the block table, which callers read back through
 * the getters.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerCheckPoint
{
	/**
	 * Index into Tuner.CHECK_POINTS[mType], or -1 once all have been passed.
	 */
	private int mCurrentCheckPoint;
	private int mType;
	
	private SpriteObject mCheckpointBackSprite;
	private SpriteObject mCheckpointFrontSprite;
	
	private int mTowerBottom;
	private int mTowerOffset;
	private int mLives;
	private int mPopulation;

	private int[] mBlockTable;

	private int mTowerWave;
	
	public TowerCheckPoint (int type)
	{
		mType = type;
		mCheckpointBackSprite = ResourceManager.getAnimation (3, 262263);
		mCheckpointFrontSprite = ResourceManager.getAnimation (3, 262264);
		loadTexts();
	}

	public void reset()
	{
		// Restarts at the first checkpoint, which also re-enables drawing after -1.
		mCurrentCheckPoint = 0;		
	}
	
	public void loadTexts()
	{
	}
	
	public void drawBeforeTower(Graphics g, int x, int y, int focusX, int focusY, int mode, int towerHeight, int groundY)
	{
		if (mCurrentCheckPoint == -1)
		{
			return;
		}		
		
		// Places the sprite at the checkpoint level, counted in block heights above the ground
		// plus half a block, before the focus offset is applied.
		y = y - groundY + (TowerLogic.mBlockHeight / 2) - Tuner.CHECK_POINTS[mType][mCurrentCheckPoint] * TowerLogic.mBlockHeight;
		
		x = x + ((-focusX * 25) >> 8);
		// The focus offset is scaled by 25/256 from world units to pixels.
		y = y - ((-focusY * 25) >> 8);
		
		mCheckpointBackSprite.draw(g, x, y);	
	}
	
	public void drawAfterTower(Graphics g, int x, int y, int focusX, int focusY, int mode, int towerHeight, int groundY)
	{
		if (mCurrentCheckPoint == -1)
		{
			return;
		}
		
		y = y - groundY + (TowerLogic.mBlockHeight / 2) - Tuner.CHECK_POINTS[mType][mCurrentCheckPoint] * TowerLogic.mBlockHeight;
		
		x = x + ((-focusX * 25) >> 8);
		y = y - ((-focusY * 25) >> 8);
		
		mCheckpointFrontSprite.draw(g, x, y);					
	}

	public void logicUpdate(int delta)
	{
		mCheckpointBackSprite.logicUpdate(delta);
		mCheckpointFrontSprite.logicUpdate(delta);		
	}
	
	public boolean checkPointReached (int gameMode, int towerHeight)
	{
		boolean checkReached = false;	
		// The loop passes every threshold met in one call; e.g. with thresholds 5 and 10 and a
		// height of 12, the index goes 0, 1, 2 and then becomes -1, and the method returns true
		// once.
		while (mCurrentCheckPoint != -1 && towerHeight >= Tuner.CHECK_POINTS[mType][mCurrentCheckPoint])
		{
			checkReached = true;	
			mCurrentCheckPoint++;
			if (mCurrentCheckPoint == Tuner.CHECK_POINTS[mType].length)
			{
				mCurrentCheckPoint = -1;
			}	
		}		
		return checkReached;
	}
	
	public int getCurrentCheckPoint()
	{
		return mCurrentCheckPoint;
	}

	public void saveSituation (int lives, int population, int towerWave, int bottom, int offset, int[] blocksTable)
	{
		mLives = lives;
		mPopulation = population;
		mTowerWave = towerWave;
		mTowerBottom = bottom;
		mTowerOffset = offset;
		// The array reference is kept, not copied, so later changes by the caller show through
		// getBlockTable.
		mBlockTable = blocksTable;
	}

	public int getTowerWave()
	{
		return mTowerWave;
	}
	
	public int getTowerBottom()
	{
		return mTowerBottom;
	}
	
	public int getTowerOffset()
	{
		return mTowerOffset;
	}
	
	public int[] getBlockTable()
	{
		return mBlockTable;
	}
	
	public int getLives()
	{
		return mLives;
	}
	public int getPopulation()
	{
		return mPopulation;
	}
}
