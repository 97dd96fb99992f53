/*
 * Draws a parallax backdrop of up to three sprite layers loaded at construction. Each frame it
 * fills the screen with the first gradient colour, then draws the layers back to front, each
 * shifted vertically by its own speed relative to the bottom focus. World units become pixels
 * through the scale 25/256 used throughout (value * 25 >> 8). Layer 0 also supplies the ground
 * collision box that callers read through the ground getters. setBottomFocusY sets the anchor for
 * the parallax offset.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerBackground
{

	/**
	 * Layer resource ids; only indices 0 to 2 are ever loaded, so entries 3 to 5 stay null and are
	 * skipped when drawing and updating.
	 */
	private final static int[] BACKGROUND_RID = {262255, 262235, 262253, -1, -1, -1};
	
	private final static int NORMAL_SPEED = 1000;
	/**
	 * Per-layer scroll speeds in thousandths; doDraw uses speed minus 50, so layer 0 follows
	 * 950/1000 and layer 1 follows 450/1000 of the focus movement.
	 */
	public static final int[] BACKGROUND_SPEEDS = {NORMAL_SPEED, NORMAL_SPEED / 2, NORMAL_SPEED / 2 + 5, NORMAL_SPEED / 2 + 15, NORMAL_SPEED / 2 + 25, NORMAL_SPEED / 2 + 30};
	
	private final static int[] BACKGROUND_GRADIENTS_COLORS = {0xB8E3FF, 0x55C1FF, 0x4566D8, 0x1A214A, 0x131039};
	private final static int BACKGROUND_GRADIENTS_SLICE_HEIGHT = 5;
	
	private int BACKGROUND_GRADIENTS_NUMBER = BACKGROUND_GRADIENTS_COLORS.length;
	
	private int[] mBackgroundGradientY;
	
	private int mLastY = -1;
	
	SpriteObject[] mBackground = new SpriteObject[BACKGROUND_RID.length]; 
	
	private int mGroundCollisionY;
	private int mGroundBoxHeight;
	
	private int mBottomFocusY;
	private int mBottomY;
	

	TowerBackground ()
	{
		int i;
		
		for (i = 0; i < BACKGROUND_RID.length; i ++)
		{
			if (i == 0 || i == 1 || i == 2)
			{
				if (GameEngine.getGameType() == TowerLogic.GAME_MODE_CITY)
				{
					if (BACKGROUND_RID[i] != -1)
					{
						mBackground[i] = ResourceManager.getAnimation (3, BACKGROUND_RID[i]);							
					}
				}
				else
				{
					mBackground[i] = ResourceManager.getAnimation (3, BACKGROUND_RID[i]);							
				}
			}
		}
		
		// The first collision box of layer 0 defines the ground line, so layer 0 must have loaded;
		// its Y is kept in sprite pixels and converted by the getters.
		mGroundCollisionY = mBackground[0].getCollisionBox(0).getY();
		mGroundBoxHeight = mBackground[0].getCollisionBox(0).getHeight();
		
		mBackgroundGradientY = new int [BACKGROUND_GRADIENTS_NUMBER];
		SpriteObject backGradient = ResourceManager.getAnimation (3, 262261);
		CollisionBox box;
		for (i = 0; i < BACKGROUND_GRADIENTS_NUMBER; i ++)
		{
			box = backGradient.getCollisionBox(i);
			if (box == null)
			{
				mBackgroundGradientY[i] = -1;
			}
			else
			{
				// Each gradient boundary is the negated Y of the matching box on the gradient
				// sprite; a missing box is marked -1.
				mBackgroundGradientY[i] = -box.getY();
			}
		}
		
	}
	
	public void unload ()
	{
		mBackgroundGradientY = null;
	}
	
	public void doDraw(Graphics g, int cameraX, int cameraY, int focusX, int focusY)
	{
		int i;		
		long currentTime = System.currentTimeMillis();
		

		int SCREEN_WIDTH = Toolkit.getScreenWidth();
		int SCREEN_HEIGHT = Toolkit.getScreenHeight();

		mBottomY = 0;
		
		int x = cameraX + (mBottomY >> 8);			
		int y = cameraY - ((mBottomY - focusY) * 25 >> 8);			
		mLastY = focusY;

		g.setColor (BACKGROUND_GRADIENTS_COLORS[0]);
		// Clearing the whole screen to the first gradient colour makes any area no layer covers
		// show that colour.
		g.fillRect (0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		//rysuj tlo z predkosciami:
		for (i = BACKGROUND_RID.length - 1; i >= 0; i--)
		{
			if (mBackground[i] != null)
			{
				// each layer scrolls at its own speed relative to the bottom focus
				int yReal = cameraY - ((((-mBottomFocusY + (mBottomFocusY - focusY) * (BACKGROUND_SPEEDS[i] - 50) / NORMAL_SPEED) * 25) >> 8));

				// Example with mBottomFocusY 0 and focusY 1000: layer 0 gives -950*25>>8 = -93 and
				// is drawn at cameraY+93, while layer 1 gives -450*25>>8 = -44, so farther layers
				// shift less.
				mBackground[i].draw (g, x, yReal);					
			}//mBackground[i] != null
		}//for
	}
	
	public int logicUpdate(int delta)
	{
		int i;

		for (i = BACKGROUND_RID.length - 1; i >= 0; i--)
		{
			if (mBackground[i] != null)
			{
				mBackground[i].logicUpdate(delta);				
			}
		}
		return -1;
	}	
	
	public int getGroundCollisionY ()
	{
		// Negated so a sprite box above the pivot yields a positive ground height.
		return -mGroundCollisionY;
	}
	
	public int getGroundCollisionYFixed ()
	{
		// Converts the ground Y from pixels to world units, the inverse of the 25/256 draw scale;
		// a box Y of -50 gives (-50<<8)/-25 = 512.
		return (mGroundCollisionY << 8) / -25;
	}
	
	public int getGroundBoxHeight ()
	{
		return mGroundBoxHeight;
	}
	
	public int getGroundBoxHeightFixed ()
	{
		return (mGroundBoxHeight << 8) / 25;
	}
	
	public void setBottomFocusY (int y)
	{
		mBottomFocusY = y;
	}
	
	public int getBottomFocusY ()
	{
		return mBottomFocusY;
	}

}
