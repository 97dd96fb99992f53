/*
 * Moves the crane's swinging rope and draws it with its hook, carrying the block that hangs from
 * it. reset and calculateNewRopeSpeed set the swing speed, path size and rope offset for the
 * current tower type and height. setMaxRopeLength must be called before reset, which starts the
 * rope at a third of that length. Each logicUpdate advances a timer that drives an elliptical
 * swing and lowers the rope to its limit. It also copies position, velocity and tilt to a block
 * that is swinging or lowering. doDraw converts world coordinates to screen space at 25/256 scale,
 * with y flipped around the camera.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerCrane
{
    private int mRopeX;
    private int mRopeY;
    private int mRopeLength;
    /**
     * Tilt derived from the swing in logicUpdate. It picks the hook frame and, scaled to 80%, sets
     * the carried block's angle.
     */
    private int mRopeAngle;
    private int mCraneX;
    private int mCraneY;
    /**
     * Divisor for the swing phase: larger values swing slower, and it must not be zero.
     */
    private int mRopeSpeed;
    private int mPathWidth;
    private int mPathHeight;
    private int mSwingPositionX=0;
    private int mSwingPositionY=0;
    public SpriteObject mHookSprite;
    public SpriteObject mHookHalfSprite;
    public SpriteObject mHookRoundSprite;
    /**
     * Elapsed time in ms that drives the swing phase.
     */
    private int mRopeTimer=0;
    private int mMaxRopeLength;
    /**
     * Subtracted from the crane position when placing the rope end. calculateNewRopeSpeed sets it
     * from tower height.
     */
    private int mRopeOffset;

    TowerCrane()
    {
        mHookSprite=ResourceManager.getAnimation(3, 262234);
        mHookHalfSprite=ResourceManager.getAnimation(3, 262259);
        mHookRoundSprite=ResourceManager.getAnimation(3, 262233);
    }
    
    public int getMaxRopeLength()
    {
        return mMaxRopeLength;
    }

    public void doDraw(Graphics g, int cameraX ,int cameraY, int focusX ,int focusY, boolean halfHook,TowerBlock firstBlock)
    {
        // World to screen: a world offset of 1024 from the focus becomes 1024*25>>8 = 100 px.
        // Screen y subtracts, so a larger world y is higher on screen.
        int startRopeX=cameraX+(((mCraneX-focusX)*25)>>8);
        int startRopeY=cameraY-(((mCraneY-focusY)*25)>>8)+80;
        int ropeX=cameraX+(((mRopeX-focusX)*25)>>8);
        int ropeY=cameraY-(((mRopeY-focusY)*25)>>8);
        
		if(!firstBlock.isRoof() && 
		  (firstBlock.isFoyer()==false || firstBlock.getState()==TowerBlock.BLOCK_FALLING || firstBlock.getState()==TowerBlock.BLOCK_RESPAWNING))
        {
           //Straight rope from the crane down to the hook
	 	    g.setColor(Tuner.ROPE_DARK_COLOR);
	 	    // Each rope is drawn twice, dark and then light one pixel to the right, giving it a
	 	    // two-pixel width.
	 	    g.drawLine(startRopeX,startRopeY,ropeX,ropeY);
			g.setColor(Tuner.ROPE_LIGHT_COLOR);
			g.drawLine(startRopeX+1,startRopeY,ropeX+1,ropeY);
			
			//Hook frame follows the rope angle
			int idAnim=2;
		    // Picks hook frames 0 to 4 from the rope angle, with 2 as the upright frame. An angle
		    // of 5 gives 1280, between 910 and 2184, so frame 1; an angle of -10 gives -2560, so
		    // frame 4.
		    if(((mRopeAngle<<8))>910)
		    {
		        if(((mRopeAngle<<8))<2184)
                {
		            idAnim=1;
		        }
                else
                {
	                idAnim=0;
                }
            }
			else if(((mRopeAngle<<8))<=-910)
			{
			    if(((mRopeAngle<<8))>-2184)
			    {
			        idAnim=3;
			    }
			    else
			    {
					idAnim=4;
			    }
			}
						
			mHookHalfSprite.setAnimationFrame(idAnim);
			mHookSprite.setAnimationFrame(idAnim);
			// Both sprites get the same frame, so either one can be drawn.
			if(halfHook)
			{
				mHookHalfSprite.draw(g, ropeX, ropeY);
			}
			else
			{
				mHookSprite.draw(g, ropeX, ropeY);
			}
        }
        else
        {
			//Shorter main rope, with two side ropes down to the block
			CollisionBox collRef = firstBlock.getCollisionBox(0);
			int offsetx=collRef.getX();			
			// Hook depth from its collision box, shortened by the cosine of the block's tilt, then
			// turned back into world units by the inverse of the 25/256 screen scale.
			int hookDepth=(-mHookSprite.getCollisionBox(0).getY()*Utils.getCos(firstBlock.getAngle()))>>10;
			int hookTipY=getRopeY()-((hookDepth<<8)/25);
			int blockY=cameraY-(((hookTipY-focusY)*25)>>8);
			// The main rope stops 50 px above the rope end, where the round hook sprite is drawn
			// and the two side ropes start.
			int mainRopeEndPoint=ropeY-50;
			int secondaryRopesEndY=blockY+collRef.getY();
			int offsety=secondaryRopesEndY-mainRopeEndPoint;
	 	    g.setColor(Tuner.ROPE_DARK_COLOR);
	 	    g.drawLine(startRopeX,startRopeY,ropeX,ropeY-50);
			g.setColor(Tuner.ROPE_LIGHT_COLOR);
			g.drawLine(startRopeX+1,startRopeY,ropeX+1,ropeY-50);
            int attachedBlockState=firstBlock.getState();
			// Side ropes run to both sides of the block's collision box only while it hangs from
			// or moves with the crane. A foyer block gets them only while swinging or lowering.
			if((attachedBlockState==TowerBlock.BLOCK_SWINGING || 
			   attachedBlockState==TowerBlock.BLOCK_LOWERING ||
			   attachedBlockState==TowerBlock.BLOCK_RISING ||
			   attachedBlockState==TowerBlock.BLOCK_RESPAWNING) &&
               (firstBlock.isFoyer()==false || attachedBlockState==TowerBlock.BLOCK_SWINGING || attachedBlockState==TowerBlock.BLOCK_LOWERING))
			{
				g.setColor(Tuner.ROPE_DARK_COLOR);
				g.drawLine(ropeX,mainRopeEndPoint,ropeX-offsetx,mainRopeEndPoint+offsety);
				g.drawLine(ropeX,mainRopeEndPoint,ropeX+offsetx,mainRopeEndPoint+offsety);
				g.setColor(Tuner.ROPE_LIGHT_COLOR);
				g.drawLine(ropeX+1,mainRopeEndPoint,ropeX-offsetx+1,mainRopeEndPoint+offsety);
				g.drawLine(ropeX+1,mainRopeEndPoint,ropeX+offsetx+1,mainRopeEndPoint+offsety);
			}

			mHookRoundSprite.draw(g, ropeX, ropeY-50);
        }
    }
    
    public void logicUpdate(TowerBlock firstBlock,int gameDeltaTime)
    {
        mRopeTimer+=gameDeltaTime;
		// Lowers the rope by two thirds of the elapsed ms per update while the block is lowering
		// or the rope is still short. A roof stops at 70% of the maximum, so a maximum of 900
		// stops it at 630.
		if(firstBlock.getState()==TowerBlock.BLOCK_LOWERING || mRopeLength<mMaxRopeLength)
		{
		     setRopeLength(mRopeLength+(gameDeltaTime*2)/3);
		     if(firstBlock.isRoof())
		     {
		         if(mRopeLength>=(mMaxRopeLength*70)/100)
		         {
		             setRopeLength((mMaxRopeLength*70)/100);
		             if(firstBlock.getState()==TowerBlock.BLOCK_LOWERING)
		             {
		             	// Reaching the limit ends lowering and puts the block back into swinging.
		             	firstBlock.setState(TowerBlock.BLOCK_SWINGING);
		             }
		         }
		     }
		     else if(mRopeLength>=mMaxRopeLength)
		     {
                setRopeLength(mMaxRopeLength);
                if(firstBlock.getState()==TowerBlock.BLOCK_LOWERING)
                {
                	firstBlock.setState(TowerBlock.BLOCK_SWINGING);
                }
		     }
		}
		 
	    // Phase is (timer*200/speed) mod 256, so with speed 1000 it wraps every 1280 ms. Cosine
	    // gives x and sine gives y, tracing a path mPathWidth wide and mPathHeight high.
	    mRopeX=((mPathWidth*Utils.getCos((((mRopeTimer*200))/mRopeSpeed)%256))>>8);
	    if(firstBlock.isRoof())
	    {
	        mRopeAngle=0;
	    }
	    else
	    {
         	// Tilt follows the sideways offset, so mRopeX 320 gives -10. A roof hangs level.
         	mRopeAngle=-mRopeX/32;
	    }
		int swingOffsetY= -((mPathHeight*Utils.getSin((((mRopeTimer*200))/mRopeSpeed)%256))>>8);
        mRopeY=mCraneY-mRopeOffset-mRopeLength+swingOffsetY;

     	// Guards the divisions below against a zero or negative step; mRopeTimer has already taken
     	// the raw value.
     	if(gameDeltaTime<=0)
     	{
     	    gameDeltaTime=1;
     	}
        if(firstBlock.getState()==TowerBlock.BLOCK_SWINGING || firstBlock.getState()==TowerBlock.BLOCK_LOWERING)
        {
            // Only downward (negative) vertical speed is passed on; upward swing motion gives
            // zero.
            int speedY=Math.min(0,(((mRopeY-mSwingPositionY)<<8)/gameDeltaTime));
            // Horizontal speed is the distance moved since the previous update times 104, divided
            // by the step: 10 units in 20 ms gives 52.
            firstBlock.setSpeed((((mRopeX-mSwingPositionX)*8*13)/gameDeltaTime),speedY);
            firstBlock.setPosition( mRopeX , mRopeY );
            firstBlock.setAngle( (mRopeAngle*80)/100 );
        }
        
        // Kept for the next update's speed calculation.
        mSwingPositionX=mRopeX;
        mSwingPositionY=mRopeY;
    }

    public void reset(int cameraY,int towerType,int towerHeight,int maxTowerHeight)
    {
        mCraneX=0;
        setCraneY(cameraY, towerHeight, maxTowerHeight);
        setRopeLength(mMaxRopeLength/3);
        mRopeAngle=0;
        mRopeTimer=0;
        mRopeOffset=0;
        mRopeSpeed=Tuner.ROPE_SPEEDS[towerType];
        mPathWidth=128;
        mPathHeight=64;
        mRopeX=((mPathWidth*Utils.getCos((((mRopeTimer*200))/mRopeSpeed)%256))>>8);
        int swingOffsetY= -((mPathHeight*Utils.getSin((((mRopeTimer*200))/mRopeSpeed)%256))>>8);
        mRopeY=mCraneY-mRopeOffset-mRopeLength+swingOffsetY;
    }
    
    public void calculateNewRopeSpeed(int gameMode,int towerType,int towerHeight,int maxTowerHeight,int[] towerTypes)
    {
    	if(gameMode!=TowerLogic.GAME_MODE_CITY)
    	{
    		// Outside city mode the swing path grows by half a percent per level: height 50 gives
    		// 125% of the base size.
    		mPathWidth=Tuner.PATH_WIDTHS[towerType]*((towerHeight*100/200)+100)/100;
        	mPathHeight=Tuner.PATH_HEIGHTS[towerType]*((towerHeight*100/200)+100)/100;
    		if(towerHeight<100)
    		{
		        // Below height 100 the speed moves linearly from ROPE_SPEEDS[0] toward
		        // ROPE_SPEEDS[towerType+2] and never drops below the latter. towerType+2 must be a
		        // valid index.
		        setRopeSpeed(Math.max(Tuner.ROPE_SPEEDS[towerType+2],Tuner.ROPE_SPEEDS[0]-(((Tuner.ROPE_SPEEDS[0]-Tuner.ROPE_SPEEDS[towerType+2])*towerHeight)/100)));
    		}
    		else
    		{
    			int heightAbove100=(towerHeight-100);
   				setRopeOffset(-Math.min(256,(((heightAbove100)*256)/300)+128));
    		}
	        // Offset grows with height and uses the height of the block placed at this level: base
	        // at 0, roof at the last level.
	        if(towerHeight==0)
			{
		        setRopeOffset(-((TowerLogic.mBaseBlockHeightFixed*towerHeight)/200));
			}
			else if(towerHeight==maxTowerHeight-1) //Final block offset calculation
			{
				setRopeOffset(-((TowerLogic.mRoofBlockHeightFixed*towerHeight)/200));
			}    		
	        else
	        {
	        	setRopeOffset(-((TowerLogic.mBlockHeightFixed*towerHeight)/200));
	        }
    	}
    	else
    	{
	        // The roof level uses its own speed and path tables.
	        if(towerHeight+1==maxTowerHeight)
	        {
	            // In city mode speed is interpolated over TOWER_HEIGHTS[towerType], and the path
	            // grows 1.25% per level: height 40 gives 150%.
	            setRopeSpeed(Tuner.ROPE_SPEEDS_ROOF[towerType]-(((Tuner.ROPE_SPEEDS_ROOF[towerType]-Tuner.ROPE_SPEEDS_ROOF[towerType+2])*towerHeight)/Tuner.TOWER_HEIGHTS[towerType]));
		        mPathWidth=Tuner.PATH_WIDTHS_ROOF[towerType]*((towerHeight*100/80)+100)/100;
		        mPathHeight=Tuner.PATH_HEIGHTS_ROOF[towerType]*((towerHeight*100/80)+100)/100;
	        }
	        else
	        {
	            setRopeSpeed(Tuner.ROPE_SPEEDS[towerType]-(((Tuner.ROPE_SPEEDS[towerType]-Tuner.ROPE_SPEEDS[towerType+2])*towerHeight)/Tuner.TOWER_HEIGHTS[towerType]));
	            mPathWidth=Tuner.PATH_WIDTHS[towerType]*((towerHeight*100/80)+100)/100;
		        mPathHeight=Tuner.PATH_HEIGHTS[towerType]*((towerHeight*100/80)+100)/100;
	        }
			
			if(towerHeight==0)
			{
		        // City mode divides by 100 instead of 200, so the offset rises twice as fast per
		        // level as in the other modes.
		        setRopeOffset(-((TowerLogic.mBaseBlockHeightFixed*towerHeight)/100));
			}
			else if(towerHeight==maxTowerHeight-1) //Final block offset calculation
			{
				setRopeOffset(-((TowerLogic.mRoofBlockHeightFixed*towerHeight)/100));
			}    		
	        else
	        {
	        	setRopeOffset(-((TowerLogic.mBlockHeightFixed*towerHeight)/100));
	        }
		}
    }

    public void setCraneY(int cameraY, int towerHeight,int maxTowerHeight)
    {
		     // Places the crane 23% of the screen height from the camera, with that value negated
		     // and converted by Utils.getFixed before being subtracted. It then adds half the
		     // height of the block for this level.
		     if(towerHeight==0)
		     {
		         mCraneY=cameraY-Utils.getFixed(Toolkit.getScreenHeight()*-23/100)+TowerLogic.mBaseBlockHeightFixed/2;
		     }
		     else if(towerHeight==maxTowerHeight-1)
		     {
		         mCraneY=cameraY-Utils.getFixed(Toolkit.getScreenHeight()*-23/100)+TowerLogic.mRoofBlockHeightFixed/2;
		     }
		     else
		     {
		         mCraneY=cameraY-Utils.getFixed(Toolkit.getScreenHeight()*-23/100)+TowerLogic.mBlockHeightFixed/2;
		     }

    }

    public void setRopePosition(int x, int y)
    {
        mRopeX=x;
        mRopeY=y;
    }

    public void setRopeSpeed(int s)
    {
        mRopeSpeed=s;
    }
    public void setRopeSpeedFromType(int craneType)
    {
        mRopeSpeed=Tuner.ROPE_SPEEDS[craneType];
    }

    public void setRopeLength(int length)
    {
        mRopeLength=length;
    }
    
    public void setMaxRopeLength(int length)
    {
        mMaxRopeLength=length;
    }
        
    public void setRopeOffset(int ropeOffset)
    {
        mRopeOffset=ropeOffset;
    }
    
    public int getRopeX()
    {
        return mRopeX;
    }
    public int getRopeY()
    {
        return mRopeY;
    }
    public int getRopeAngle()
    {
        return mRopeAngle;
    }
    public int getCraneY()
    {
        return mCraneY;
    }
    public int getRopeSpeed()
    {
        return mRopeSpeed;
    }
}
