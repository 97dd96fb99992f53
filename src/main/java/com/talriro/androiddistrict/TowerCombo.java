/*
 * Tracks a timed combo of successive hits, its multiplier from 1 to 3 and the population gathered
 * during it, and draws the combo meter. startCombo opens a combo or, while one runs, refills its
 * timer and counts a hit. addHit and addComboPopulation only count while mTime is positive.
 * logicUpdate drains mTime faster at higher multipliers and calls endCombo when it runs out, which
 * banks population times multiplier for getPopulationToAdd to hand out once. In mTime, a positive
 * value means a combo is running, and values from zero down to -2000 count the time after a combo.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerCombo
{
    public static final int ZOOM_TIME = 500;
    public static final int MAX_COMBO_TIME = 6000;
    public static final int COMBO_NUMBERS_TIME_TO_STAY_AFTER_COMBO = 3000;
    private static final int COMBO_SCORE_FLASH_TIME = 2000;
    /**
     * Upper bound for mCounter, the multiplier applied in endCombo.
     */
    private final int COMBO_MAX_COUNT = 3;
    private int mBlockWhoStartedCombo;
    private int mCounter;
    /**
     * Follows mCounter but is not cleared by endCombo, so the HUD numbers can still show the
     * reached multiplier after the combo ends.
     */
    private int mLastCounter;
    /**
     * Combo timer in ms: up to MAX_COMBO_TIME while active, then zero or below, decremented until
     * it reaches -COMBO_SCORE_FLASH_TIME or just past it.
     */
    private int mTime;
    /**
     * Time since the last hit. The numbers are shown while it is positive, and it drops to zero
     * once it passes COMBO_NUMBERS_TIME_TO_STAY_AFTER_COMBO after the combo.
     */
    private int mHitTime;
    private int mPopulation;
    private int mLongestCombo;
    private int mAddComboPopulation;
    private int mComboHits;
    
    private SpriteObject mSpriteMeter;
	private SpriteObject mSpriteMeterFill;
	private SpriteObject mSpriteStar;
   private SpriteObject mHudComboNumbers;
	    
    public TowerCombo()
    {
        mSpriteMeter=ResourceManager.getAnimation(3, 262260);
        mSpriteMeterFill=ResourceManager.getAnimation(3, 327751);
        mSpriteStar=ResourceManager.getAnimation(3, 262262);
        mHudComboNumbers=ResourceManager.getAnimation(3, 262273);
    }

    public void reset()
    {
        mTime=-COMBO_SCORE_FLASH_TIME;
        mHitTime=0;
        mCounter=0;
        mLastCounter=0;
        mPopulation=0;
        mLongestCombo=0;
        mAddComboPopulation=0;
    }

    public void endCombo()
    {
        // Only computes a bonus once the previous one has been collected through
        // getPopulationToAdd, so an uncollected bonus is never overwritten. Example: population 40
        // at multiplier 3 banks 120.
        if(mAddComboPopulation==0)
        {
            mAddComboPopulation=mPopulation*mCounter;
        }
        mCounter=0;
        mTime=0;
    }

    public int getPopulationToAdd()
    {
        // Read-and-clear, so each banked bonus is handed out once.
        int toAdd=mAddComboPopulation;
        mAddComboPopulation=0;
        return toAdd;
    }

    public int getComboPopulation()
    {
        return mPopulation;
    }
    
    public int getLongestCombo()
    {
    	return mLongestCombo;
    }

    public void logicUpdate(int gameDeltaTime)
    {
        if(mTime>0)
        {
            // Higher multipliers drain faster: with mCounter 3 and a 60 ms step the timer loses 60
            // + 2*60/6 = 80 ms.
            mTime-=gameDeltaTime+(((mCounter-1)*gameDeltaTime)/6);
            mHitTime+=gameDeltaTime;
            mSpriteStar.logicUpdate(gameDeltaTime);
            mSpriteMeterFill.logicUpdate(gameDeltaTime);
            if(mTime<=0)
            {
                endCombo();
            }
        }
        else
        {
            // Counts down after the combo until it reaches -COMBO_SCORE_FLASH_TIME, then holds.
            if(mTime>-COMBO_SCORE_FLASH_TIME)
            {
                mTime-=gameDeltaTime;
            }

            if(mHitTime>0)
            {
                mHitTime+=gameDeltaTime;
                if(mHitTime>COMBO_NUMBERS_TIME_TO_STAY_AFTER_COMBO)
                {
                    mHitTime=0;
                }
            }
        }
    }

    public boolean startCombo(int gameMode,int towerState,int startingBlock)
    {
        boolean startCombo=false;
        if(gameMode!=TowerLogic.GAME_MODE_TIME_ATTACK)
        {
	        // Extends a running combo to the full time and counts a hit. Only opening a new combo
	        // returns true.
	        if(mTime>0)
	        {
	            mTime=MAX_COMBO_TIME;
	            addHit();
	        }
	        else
	        {
	            mHitTime=0;
	            mBlockWhoStartedCombo=startingBlock;
	            mPopulation=0;
	            mComboHits=0;
	            mCounter=1;
	            mLastCounter=1;
	            mSpriteStar.setAnimation(0, -1, true);
	            // When towerState is 1 the timer is not started, so mTime stays at or below zero
	            // and the combo is not yet active.
	            if(towerState!=1)
	            {
	                mTime=MAX_COMBO_TIME;
	            }
	            startCombo=true;
	        }
        }
        return startCombo;
    }

    public int startingBlock()
    {
        return mBlockWhoStartedCombo;
    }

    public boolean isCombo()
    {
        // Also true at exactly zero, the value endCombo leaves until the next logicUpdate lowers
        // it.
        return mTime>=0;
    }

    public void addHit()
    {
        if(mTime>0)
        {
        	// Zero hides the numbers until the next active logicUpdate makes mHitTime positive
        	// again.
        	mHitTime=0;
            mComboHits++;
        	mLongestCombo=Math.max(mLongestCombo, mComboHits);            
	        if(mCounter<COMBO_MAX_COUNT)
	        {
	            mCounter++;
	            mLastCounter++;
	        }
        }
    }
        
    public void addComboPopulation( int population )
    {
        if(mTime>0)
        {
            mPopulation+=population;
        }
    }
        
    public void drawComboHud(Graphics g)
    {
        int SCREEN_WIDTH=Toolkit.getScreenWidth();
        int HALF_SCREEN_WIDTH=SCREEN_WIDTH>>1;
        int SCREEN_HEIGHT=Toolkit.getScreenHeight();
        
        if(mTime>0)
        {
            int y=20;
            switch(GameEngine.getGameType())
            {
                case TowerLogic.GAME_MODE_QUICK:
                case TowerLogic.GAME_MODE_TIME_ATTACK:
                    y+=mSpriteStar.getPivotY();
                break;
            }
            int x=HALF_SCREEN_WIDTH+20;
            mSpriteMeter.draw(g, x, y);
            // Fill width is proportional to the remaining time: with a 100 px meter and mTime 3000
            // the fill is clipped to 50 px, starting at the meter's left edge when the meter is
            // centred on x.
            int width=(mTime*mSpriteMeter.getWidth())/TowerCombo.MAX_COMBO_TIME;
            g.setClip( x-(mSpriteMeter.getWidth()/2), 0, width, SCREEN_HEIGHT);
            mSpriteMeterFill.draw(g, x, y);
            // Restores a full-screen clip so the star and numbers are not cut off.
            g.setClip(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            mSpriteStar.draw(g, x, y);
            drawComboHudNumbers(g);
        }
    }

    public void drawComboHudNumbers(Graphics g)
    {
        if(mHitTime>0)
        {
            int SCREEN_WIDTH=Toolkit.getScreenWidth();
            int HALF_SCREEN_WIDTH=SCREEN_WIDTH>>1;
            int x=HALF_SCREEN_WIDTH+20;
            int y=-mSpriteMeter.getPivotY()+(mHudComboNumbers.getHeight()/2)+20;
            switch(GameEngine.getGameType())
            {
                case TowerLogic.GAME_MODE_QUICK:
                case TowerLogic.GAME_MODE_TIME_ATTACK:
	                y+=mSpriteStar.getPivotY();
                break;
            }

	        Utils.drawNumber(g,mHudComboNumbers, mLastCounter, -1, 'x', false, x, y, 0, Graphics.BOTTOM|Graphics.HCENTER);
        }
    }

}
