/*
 * Runs up to five short-lived visual effects at once, each held in one slot of parallel arrays.
 * set fills the first free slot with a type, world position, draw pass and option value.
 * logicUpdate ends each effect either when its sprite animation finishes or when its duration
 * elapses. doDraw and doDrawOnTopOfBlocks draw the active effects in screen space. The type
 * indexes EFFECTS_RES, EFFECTS_DURATION and mSprites, and every slot of a given type shares that
 * type's one sprite.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerEffect
{
    public static final int EFFECTS_MAX_NUMBER=5;
    public static final int EFFECT_NONE=-1;
    public static final int EFFECT_DROP=0;
    public static final int EFFECT_DROP_IMPACT=1;
    public static final int EFFECT_DROP_PERFECT=2;
    public static final int EFFECT_NUMBERS=3;
	public static final int EFFECT_DROP_PERFECT_POWER_UP_FIRST=4;
	public static final int EFFECT_DROP_PERFECT_POWER_UP_LAST=7;
	
    public static final int EFFECT_NUMBERS_SECONDS=10000;
    public static final int EFFECT_NUMBERS_POWER_UPS=20000;

    /**
     * Sprite resource per type. EFFECT_NONE entries load no sprite, so mSprites stays null for
     * them.
     */
    private int EFFECTS_RES[]={
            EFFECT_NONE,
            262311,
            EFFECT_NONE,
            262273,
            262270,
            262266,
            262268,
            262272};

    /**
     * Lifetime per type in ms. A value of -1 means the effect ends when its sprite animation
     * finishes.
     */
    private int EFFECTS_DURATION[]={
            -1,
            -1,
            -1,
            3000,
            900,
            900,
            900,
            900};

    private int mX[]=new int[EFFECTS_MAX_NUMBER];
    private int mY[]=new int[EFFECTS_MAX_NUMBER];
    /**
     * Draw pass in which the slot is drawn; a negative value draws it in every pass.
     */
    private int mDrawAfterBlock[]=new int[EFFECTS_MAX_NUMBER];
    /**
     * Effect type per slot, or EFFECT_NONE when the slot is free.
     */
    private int mType[]=new int[EFFECTS_MAX_NUMBER];
    /**
     * For EFFECT_NUMBERS, the value to show, with a suffix encoded by adding
     * EFFECT_NUMBERS_SECONDS or EFFECT_NUMBERS_POWER_UPS.
     */
    private int mOptions[]=new int[EFFECTS_MAX_NUMBER];
    private int mTimer[]=new int[EFFECTS_MAX_NUMBER];
    /**
     * One sprite per type rather than per slot, so slots of the same type share animation state.
     */
    private SpriteObject mSprites[]=new SpriteObject[this.EFFECTS_RES.length];
    /**
     * Number whose text is cached in mNumberText, so the string is only rebuilt when the value
     * changes.
     */
    private int mpreviousNumber=-1;
    private String mNumberText;
    private String mPowerUpEffectString1;
    private String mPowerUpEffectString2;
    private String mPowerUpEffectString3;
    private String mPowerUpEffectString4;
    /**
     * Text for the most recent power-up effect. set overwrites it, so every active power-up slot
     * shows the latest text.
     */
    private String mPowerUpEffectString;


    public TowerEffect()
    {
    	for(int i=mSprites.length-1;i>=0;i--)
    	{
    		if(EFFECTS_RES[i]!=EFFECT_NONE)
    		{
    			mSprites[i] = ResourceManager.getAnimation(3,EFFECTS_RES[i]);
    		}
    	}
        mPowerUpEffectString1=Toolkit.getText(81);
        mPowerUpEffectString2=Toolkit.getText(82);
        mPowerUpEffectString3=Toolkit.getText(83);
        mPowerUpEffectString4=Toolkit.replaceParameters(Toolkit.getText(84), new String[]{"50"});
    }

    public void doDraw(Graphics g,int x ,int y ,int xCamera ,int yCamera, int drawPass)
    {
        int xx,yy;
        for(int i=0;i<EFFECTS_MAX_NUMBER;i++)
        {
            int type=mType[i];
            if(type!=EFFECT_NONE)
            {
                if(mDrawAfterBlock[i]<0 || drawPass==mDrawAfterBlock[i])
                {
	                switch(type)
	                {
	                    default:
	                    // Power-up types are skipped here because doDrawOnTopOfBlocks draws them.
	                    if(type<EFFECT_DROP_PERFECT_POWER_UP_FIRST || type>EFFECT_DROP_PERFECT_POWER_UP_LAST)
	                    {
		                    // Screen position uses the same 25/256 scale as the rest of the scene,
		                    // with y flipped around the camera.
		                    xx=x+(((mX[i]-xCamera)*25)>>8);
		                    yy=y-(((mY[i]-yCamera)*25)>>8);
	                    
		                    if(mSprites[type]!=null)
		                    {
		                    mSprites[type].draw(g, xx, yy);
		                    }
	                    }
	                    break;
	
	                    //EFFECT_NUMBERS
	                    case EFFECT_NUMBERS:
	                    xx=x+(((mX[i]-xCamera)*25)>>8);
	                    yy=y-(((mY[i]-yCamera)*25)>>8);
	                    int n=mOptions[i];
	                    char suffix=' ';
	                    // Decodes the suffix: 20005 shows 5 with 'p', 10030 shows 30 with 's', and
	                    // 7 shows 7 with a blank.
	                    if(n>=EFFECT_NUMBERS_POWER_UPS)
	                    {
	                        n-=EFFECT_NUMBERS_POWER_UPS;
	                        suffix='p';
	                    }
	                    else if(n>=EFFECT_NUMBERS_SECONDS)
	                    {
	                        n-=EFFECT_NUMBERS_SECONDS;
	                        suffix='s';
	                    }
                    	if(mSprites[type]!=null)
	                    {
	                    	Utils.drawNumber(g, mSprites[type], n, -1, suffix, true, xx, yy, 0, Graphics.HCENTER | Graphics.VCENTER);
	                    }
	                    else
	                    {
	                    	// Without a sprite the number is drawn as text in the title font,
	                    	// prefixed by "+".
	                    	if(mpreviousNumber!=n)
	                    	{
	                    		mpreviousNumber=n;
	                    		mNumberText=null;
	                    		mNumberText="+"+n+suffix;
	                    	}
	                        Game.smTitleFont.drawString(g, mNumberText, xx,yy, Graphics.HCENTER| Graphics.TOP);
	                    }
	                    break;
	                }
                }
            }
        }
    }

    
    public void doDrawOnTopOfBlocks(Graphics g,int x ,int y ,int xCamera ,int yCamera)
    {
        int xx,yy;
        for(int i=0;i<EFFECTS_MAX_NUMBER;i++)
        {
            int type=mType[i];
            if(type!=EFFECT_NONE)
            {
            	if(type>=EFFECT_DROP_PERFECT_POWER_UP_FIRST && type<=EFFECT_DROP_PERFECT_POWER_UP_LAST)
            	{
                    xx=x+(((mX[i]-xCamera)*25)>>8);
                    // Power-up effects keep their world x but sit at a fixed 60% of screen height,
                    // which is 192 on a 320-pixel screen.
                    yy=(Toolkit.getScreenHeight()*6)/10;
                    if(mSprites[type]!=null)
                    {
                    	mSprites[type].draw(g, xx, yy);
                    }
                    if(mSprites[type]!=null && mPowerUpEffectString!=null && mPowerUpEffectString!="")
                    {
                    	// Puts the text's bottom at the bottom of the sprite's first collision
                    	// box.
                    	yy=yy+(mSprites[type].getCollisionBox(0).getY()+mSprites[type].getCollisionBox(0).getHeight());
                    	Game.smTitleFont.drawString(g, mPowerUpEffectString, xx,yy, Graphics.HCENTER| Graphics.BOTTOM);
                    }
            	}
            }
        }
    }
    
    
    public void logicUpdate(int gameDeltaTime)
    {
        for(int i=0;i<EFFECTS_MAX_NUMBER;i++)
        {
            int type=mType[i];
            if(type!=EFFECT_NONE)
            {
            	if(mSprites[type]!=null)
                {
            		mSprites[type].logicUpdate(gameDeltaTime);
                }
            	// Waits for the animation only when the type has a sprite. A type with duration -1
            	// and no sprite falls to the timer branch, where a timer starting at 0 already
            	// reaches -1, so it is cleared on its first update.
            	if(EFFECTS_DURATION[type]==-1 && (mSprites[type]!=null))
            	{
                    if(mSprites[type]!=null)
                    {
	            		if(mSprites[type].isFinishedAnimation())
		                {
	                        mType[i]=EFFECT_NONE;
                        }
                    }
            	}
            	else
            	{
		            // Timed effects end once the accumulated time reaches the duration, e.g. 3000
		            // ms for numbers.
		            mTimer[i]+=gameDeltaTime;
		            if(mTimer[i]>=EFFECTS_DURATION[type])
		            {
		                mType[i]=EFFECT_NONE;
		            }
            	}
            }
        }
    }

    public void reset()
    {
        for(int i=0;i<EFFECTS_MAX_NUMBER;i++)
        {
            mType[i]=EFFECT_NONE;
        }
    }

    public void set(int xPoint,int yPoint,int type, int drawAfterBlock,int options)
    {
    	// Passes of 4 and above are folded into pass 3.
    	if(drawAfterBlock>=4)
    	{
    	    drawAfterBlock=3;
    	}
        // Takes the first free slot. When all five are busy the new effect is dropped.
        for(int i=0;i<EFFECTS_MAX_NUMBER;i++)
        {
            if(mType[i]==EFFECT_NONE)
            {
                mType[i]=type;
                mX[i]=xPoint;
                mY[i]=yPoint;
                mOptions[i]=options;
                mTimer[i]=0;
                mDrawAfterBlock[i]=drawAfterBlock;
                if(mSprites[type]!=null)
	            {
	                // Resets the type's shared sprite to animation 0, which also affects any other
	                // slot already showing that type.
	                mSprites[type].setAnimation(0,1,true);
	            }
				// Each power-up type selects its own text from those loaded in the constructor.
				switch(type)
				{
	                case TowerEffect.EFFECT_DROP_PERFECT_POWER_UP_FIRST:
	                	mPowerUpEffectString=mPowerUpEffectString1;
					break;

	                case TowerEffect.EFFECT_DROP_PERFECT_POWER_UP_FIRST+1:
						mPowerUpEffectString=mPowerUpEffectString2;
					break;

	                case TowerEffect.EFFECT_DROP_PERFECT_POWER_UP_FIRST+2:
	                	mPowerUpEffectString=mPowerUpEffectString3;
					break;
					
	                case TowerEffect.EFFECT_DROP_PERFECT_POWER_UP_FIRST+3:
	                	mPowerUpEffectString=mPowerUpEffectString4;
					break;
				}
                break;
            }
        }
    }
}
