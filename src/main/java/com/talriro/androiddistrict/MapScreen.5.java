package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Ratio meter handling of the map screen: choosing which faction ratio is shown,
 * drawing the meter and its icon in the right place, and the initial state flags.
 */
public class MapScreen
//***************************************************************************************
{
		
	// HUD gradient, tiled across the screen width.
	private SpriteObject mAnimHudGradient;

	// Ratio icons
	private SpriteObject mAnimBuildIconBase;
	private SpriteObject mAnimBuildIconBlue;
	private SpriteObject mAnimBuildIconGreen;
	private SpriteObject mAnimBuildIconRed;

	// Ratio meter
    private SpriteObject mAnimRatioMeterBase;
    private SpriteObject mAnimRatioMeterFill;
    private SpriteObject mAnimRatioMeterFillFlash;
	
	// The ratios of control, per faction.
	private int mBlueRatio;
	private int mRedRatio;
	private int mGreenRatio;
	
	
	// Maximum ratios, per faction
	private int mBlueRatioMax;		
	private int mRedRatioMax;		
	private int mGreenRatioMax;	

	// Which faction's ratio icon and meter are shown.
	private boolean mShowBlueRatio;
	private boolean mShowRedRatio;
	private boolean mShowGreenRatio;
	public boolean mShowOldRatio;
	
	private int mHudGradientWidth;

	//
	private int mRatioMeterMarginWidth;
	private int mRatioMeterFillMaxWidth;  // MAX Ratio Meter Fill width
	private int mRatioMeterFillValue;     // Fill width used in the flashing states
	private int mRatioMeterBaseHeight; 

	private int mRatioIconDebriefingOffsetX; 	// Positioning, offsets and margins for debriefing box
	private int mRatioIconDebriefingOffsetY; 	
	private int mRatioMeterDebriefingOffsetX;
	private int mRatioMeterDebriefingOffsetY;
	private int mRatioIconDebriefingMarginX;  	
	private int mRatioIconDebriefingMarginY;
	private int mRatioMeterDebriefingMarginX;  	
	private int mRatioMeterDebriefingMarginY;
	private int mRatioDebriefingCenterX;  	
	private int mRatioDebriefingCenterY;
	
	private int x;
	private int y;

	/**
	 * Reports whether the shown ratio would switch faction, without changing the show flags;
	 * setShowBlueRatio and the draw code still read the old flags.
	 */
	public boolean isRatioMeterIconChange()
	{
		boolean currentShowBlueRatio = mShowBlueRatio;
		boolean currentShowRedRatio = mShowRedRatio;
		boolean currentShowGreenRatio = mShowGreenRatio;
		boolean newShowBlueRatio;
		boolean newShowRedRatio;
		boolean newShowGreenRatio;
		
		// The first faction below its maximum wins, checked in the order blue, red, green. If all
		// three are at their maximum, blue is chosen. For example, blue 5 of 5 and red 2 of 4
		// selects red.
		if (mBlueRatio < mBlueRatioMax) {
			newShowBlueRatio = true;
			newShowRedRatio = false;
			newShowGreenRatio = false;
		} else if (mRedRatio < mRedRatioMax) {
			newShowBlueRatio = false;
			newShowRedRatio = true;
			newShowGreenRatio = false;
		} else if	(mGreenRatio < mGreenRatioMax){
		newShowBlueRatio = false;
		newShowRedRatio = false;
		newShowGreenRatio = true;		
		} else {
		newShowBlueRatio = true;
		newShowRedRatio = false;
		newShowGreenRatio = false;		
		}

		// True only when a flag that is on now would turn off. If no flag is on yet, this is
		// always false.
		if ((currentShowBlueRatio == true 	&& newShowBlueRatio == false) ||
			(currentShowRedRatio == true 	&& newShowRedRatio == false)	||
			(currentShowGreenRatio == true 	&& newShowGreenRatio == false)) {
			return true;
		} else {
			return false;
		}
	}

	public int getBlueRatioMax()
	{
		return mBlueRatioMax;
	}

	public int getRedRatio()
	{
		return mRedRatio;		
	}
	public int getGreenRatio()
	{
		return mGreenRatio;		
	}
	private void setShowBlueRatio()
	{
		mShowBlueRatio = true;
		mShowRedRatio = false;
		mShowGreenRatio = false;
	}

	public boolean isShowBlueRatio()
	{
		return mShowBlueRatio;
	}
	public boolean isShowRedRatio()
	{
		return mShowRedRatio;
	}
	public boolean isShowGreenRatio()
	{
		return mShowGreenRatio;
	}

    private void drawHudGradient(Graphics g)
    {
		// A zero width would never advance the loop, so tiling is skipped. The last tile may run
		// past the right edge.
		if (mHudGradientWidth > 0) {
			int drawY = 0;
			int maxWidth = Toolkit.getScreenWidth();
	        for(int i = 0; i < maxWidth; i += mHudGradientWidth) {
	        	mAnimHudGradient.draw(g, i, drawY);
	        }
		}
    }
	
	public void drawRatioIconBase(Graphics g) 
	//***************************************************************************************
	{
		mAnimBuildIconBase.draw(g, 0, 0);
	}

	
	public void drawRatioMeter(Graphics g, int gameState) 
	//***************************************************************************************
	{		
		// State 27 uses the centred debriefing layout only while smMapDebriefing is set. States 28
		// to 30 always use it, 26 and 31 use the offset layout, and all other states draw at the
		// origin.
		boolean useDebriefingRatioMeter = false;
		boolean useDebriefingNEWRatioMeter = false;
		if ((mGameEngineInstance.smMapDebriefing && gameState == 27) || gameState == 28 ||
				gameState == 29 || gameState == 30) {
			useDebriefingRatioMeter = true;
		} else {
			if (gameState == 26 || gameState == 31) {
				useDebriefingNEWRatioMeter = true;				
			}
		}
		
		int x = 0;
		int y = 0;
		if (useDebriefingRatioMeter)
		{
			x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
			y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			mAnimRatioMeterBase.draw(g, x, y);
		} else if (useDebriefingNEWRatioMeter){
			x = mRatioMeterDebriefingOffsetX; 
			y = mRatioMeterDebriefingOffsetY;
			mAnimRatioMeterBase.draw(g, x, y);
		} else {
			x = 0; 
			y = 0;
			mAnimRatioMeterBase.draw(g, x, y);
		}		

		if (mShowBlueRatio) 
		{
			int width = 0;
			int blueRatio = mBlueRatio; 
			
			// Shows the ratio one step lower, never below zero.
			if (mShowPreviousRatio && blueRatio > 0)
				blueRatio--;
				
			// Width scales by multiplying before dividing, so integer truncation happens once. For
			// example, a maximum width of 100 with ratio 3 of 4 gives 75. A maximum of zero would
			// divide by zero.
			if (gameState == 27) {
				// In the flashing state the fill width is set from outside instead of from the
				// ratio.
				width = mRatioMeterFillValue;

			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 

			} else {
				if (mSlotsRatioDrawing) {
					// With slot drawing on, blue fills toward mBlueRatioGoal instead of
					// mBlueRatioMax.
					width = mRatioMeterFillMaxWidth * blueRatio / mBlueRatioGoal; 
				} else {
					width = mRatioMeterFillMaxWidth * blueRatio / mBlueRatioMax; 
				}
			}

			// The clip starts at the meter base position and covers the margin plus the fill, so
			// only that share of the fill sprite appears.
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}

			
			if (gameState == 27) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
			} else {
				mAnimRatioMeterFill.draw(g, x, y);
			}			
			// Restores a full-screen clip so the icon and any later drawing are not cut to the
			// meter.
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			
			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY;
			} else {
				x = 0; 
				y = 0;
			}
			mAnimBuildIconBlue.draw(g, x, y);			
		}
		else if (mShowRedRatio) 
		{
			int width = 0;
			int redRatio = mRedRatio; 
			
			if (mShowPreviousRatio && redRatio > 0)
				redRatio--;

			// Red flashes in state 28, not 27 as blue does.
			if (gameState == 28) {
				width = mRatioMeterFillValue;
			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 
			} else {
				width = mRatioMeterFillMaxWidth * redRatio / mRedRatioMax; 
			}
			
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}					
			
			if(gameState == 28) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
				
			} else {
				mAnimRatioMeterFill.draw(g, x, y);				
			}			
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			
			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							
			mAnimBuildIconRed.draw(g, x, y);
		}
		else if (mShowGreenRatio) 
		{
			int width = 0;
			int greenRatio = mGreenRatio; 

			if (mShowPreviousRatio && greenRatio > 0)
				greenRatio--;
			
			// Green also flashes in state 28.
			if (gameState == 28) {
				width = mRatioMeterFillValue;
			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 
			} else {
				width = mRatioMeterFillMaxWidth * greenRatio / mGreenRatioMax; 
			}
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							

			if (gameState == 28) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
			} else {
				mAnimRatioMeterFill.draw(g, x, y);				
			}								
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useDebriefingNEWRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							
			mAnimBuildIconGreen.draw(g, x, y);
		}

	}
	
	
	// Initialize Variables
	private boolean mInitVariables;

	// Full caching flag
	private boolean mFullCaching;
	
	private boolean mSlotsRatioDrawing;
	private int mOldRatio;
	private int mOldRatioMax;
	private int mBlueRatioGoal;
	private boolean mShowPreviousRatio;

	GameEngine mGameEngineInstance;
 
	
	/**
	 * Marks variables for initialisation and turns full caching off.
	 */
	public void setInitVariables()
	//***************************************************************************************
	{           
		mInitVariables = true;
		mFullCaching = false;
		
	}

	public boolean isFullCaching() {
		return mFullCaching;
	}
			
	public int getLoadingCount()
	//***************************************************************************************
	{
		return 31;		 
	}	
	
	
//***************************************************************************************
}
