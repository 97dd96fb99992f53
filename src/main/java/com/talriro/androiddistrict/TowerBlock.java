/*
 * Models one tower block: its world position, swing angle and state, plus the block type that
 * selects both its row in BLOCKS_SPECS and its sprite. The block sprites live in the static
 * smBlocks array, which every constructor reloads for the current tower type, and setType points
 * mBlockSprite at one of those shared entries. The five-argument setType chooses the type from the
 * floor, roof and every-fifth-floor rules. doDraw then picks a tilt frame from the angle and,
 * while the block hangs from the crane, places it from the rope and hook. logicUpdate advances the
 * block's timers while it is in use.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class TowerBlock
{
	//block types:
	public static final int BLOCK_TYPE_RESIDENTIAL_FOYER = 3;
	public static final int BLOCK_TYPE_RESIDENTIAL_BASIC = 0;
	public static final int BLOCK_TYPE_RESIDENTIAL_ROOF = 1;
	public static final int BLOCK_TYPE_RESIDENTIAL_BALCONY = 2;
	
	public static final int BLOCK_TYPE_COMMERCIAL_FOYER = 7;
	public static final int BLOCK_TYPE_COMMERCIAL_BASIC = 4;
	public static final int BLOCK_TYPE_COMMERCIAL_ROOF = 5;
	public static final int BLOCK_TYPE_COMMERCIAL_BALCONY = 6;

	public static final int BLOCK_TYPE_SKYSCRAPER_FOYER	  = 11;
	public static final int BLOCK_TYPE_SKYSCRAPER_BASIC = 8;
	public static final int BLOCK_TYPE_SKYSCRAPER_ROOF	= 9;
	public static final int BLOCK_TYPE_SKYSCRAPER_BALCONY = 10;
	
	/**
	 * Power-up types occupy 12 to 15, just past the twelve building types, and POWER_UPS_NUMBER
	 * matches that span of four.
	 */
	public final static int BLOCK_TYPE_FISRT_POWER_UP = 12;	
	public final static int BLOCK_TYPE_POWER_UP_COMBO = 12;
	public final static int BLOCK_TYPE_POWER_UP_FREEZE = 13;
	public final static int BLOCK_TYPE_POWER_UP_LIFE = 14;
	public final static int BLOCK_TYPE_POWER_UP_POPULATION = 15;
	
	public final static int BLOCK_TYPE_LAST_POWER_UP = 15;
	
	public final static int BLOCK_TYPE_POWER_UP_NONE = -1;
	
	//possible positions on the tower for some tower blocks:
	//any positions
	public final static int BLOCK_SPEC_POSITION_NONE = -1;
	//on the entrance level
	public final static int BLOCK_SPEC_POSITION_ENTRANCE = 0;
	//on the roof level
	public final static int BLOCK_SPEC_POSITION_ROOF = 1;
	//on every 5 blocks level
	public final static int BLOCK_SPEC_POSITION_EVERY_5_BLOCKS = 2;
	
	public final static int POWER_UPS_NUMBER = 4;
	
	
	private static final int BLOCK_TYPE_COMMERCIAL_FOYER_LAND = 1;
	private static final int BLOCK_TYPE_RESIDENTIAL_FOYER_LAND = 0;
	private static final int BLOCK_TYPE_SKYSCRAPER_FOYER_LAND = 2;
	public static final int BLOCK_UNUSED = 0;
	public static final int BLOCK_SWINGING = 1;
	public static final int BLOCK_FALLING = 2;
	public static final int BLOCK_RISING = 3;
	public static final int BLOCK_RESPAWNING = 4;
	public static final int BLOCK_CRASHING  = 5;
	public static final int BLOCK_LOWERING  = 6;
	public static final int BLOCK_UNSTABLE  = 7;
	public static final int BLOCK_CAMERA_RUN = 8;
	
	public static final int BLOCK_INACTIVE  = 9;
	
	public static final int BLOCK_SPEC_EFFECT_NONE = -1;
	public static final int BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP = 1;
	public static final int BLOCK_SPEC_EFFECT_START_COMBO = 2;
	public static final int BLOCK_SPEC_EFFECT_PROTECT_FROM_QUAKE = 3;
	public static final int BLOCK_SPEC_EFFECT_COMBO = 4;
	public static final int BLOCK_SPEC_EFFECT_FREEZE = 5;
	public static final int BLOCK_SPEC_EFFECT_LIFE = 6;
	public static final int BLOCK_SPEC_EFFECT_POPULATION = 7;
	
	
	public static final int BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP = 0;
	
	/**
	 * Column indices into BLOCKS_SPECS, whose row index is the block type: rows 0–3, 4–7 and 8–11
	 * belong to tower types 0, 1 and 2, each ordered basic, roof, balcony, foyer to match the type
	 * constants.
	 */
	public static final int BLOCK_SPEC_INDEX_TOWER_TYPE = 0;
	public static final int BLOCK_SPEC_INDEX_POSITION = 1;
	public static final int BLOCK_SPEC_INDEX_EFFECT = 2;
	public static final int BLOCK_SPEC_INDEX_MIN_POPULATION = 3;
	public static final int BLOCK_SPEC_INDEX_MAX_POPULATION = 4;

	//tower type, position, effect, min population, max population
	public static final int[][] BLOCKS_SPECS = 
	{
		{0,  BLOCK_SPEC_POSITION_NONE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 5	},
		{0,  BLOCK_SPEC_POSITION_ROOF, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{0,  BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{0,  BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 3},

		{1,  BLOCK_SPEC_POSITION_NONE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 5},
		{1,  BLOCK_SPEC_POSITION_ROOF, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{1,  BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{1,  BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 3},

		{2,  BLOCK_SPEC_POSITION_NONE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 5},
		{2,  BLOCK_SPEC_POSITION_ROOF, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{2,  BLOCK_SPEC_POSITION_EVERY_5_BLOCKS, BLOCK_SPEC_EFFECT_FANCY_EFFECT_WHEN_PERFECT_DROP, 5, 10},
		{2,  BLOCK_SPEC_POSITION_ENTRANCE, BLOCK_SPEC_EFFECT_NICE_EFFECT_WHEN_PERFECT_DROP, 1, 3}
	};
	
	/**
	 * Sprite resource id per block type, indexed like the BLOCKS_SPECS rows.
	 */
	static private final int[] RES =
	{
		262250,
		262246,
		262241,
		262227,
		262238,
		262228,
		262251,
		
		262256, 
		262257,
		262249,
		
		262232,
		262243};
	
	/**
	 * Refers to a shared entry of smBlocks, so every block of the same type draws through the same
	 * sprite object.
	 */
	public SpriteObject mBlockSprite;	
	
	/**
	 * Static and shared by all blocks; each new TowerBlock replaces it.
	 */
	public static SpriteObject[] smBlocks = null;
	
	private int mDropPointY;
	
	private int mType;
	
	private int mTimer;
	
	private int mX;
	private int mY;
	
	/**
	 * Both angles are in 1/256 units, as produced by the shift by 8 in the setters.
	 */
	private int mTargetAngle;
	
	private int mAngle;	
	private int mSpeedY;
	
	private int mSpeedX;
	
	private int mState;
	
	private boolean mShowSparks;

	private SpriteObject mBlockPowerUpSprite;
	private SpriteObject mSpriteSpark;
	
	private SpriteObject mSpritePowerUpEffect;
	
	private final static int POWER_UP_EFFECT_RES[] = 
	{
		262269,
		262265,
		262267,
		262271
	};
	
	private int mPowerUpType;

	private boolean mWooblingPass1;
	private int mWooblingTime;
	
	private int mPowerUpEffectType;
	
	private static final int RES_BLOCK_LAND[] = 
	{
		-1,
		-1,
		-1
	};
	
	private static final int POWER_UP_EFFECT_TIMES_TO_PLAY_ANIM[] = 
	{
		1,
		1,
		1,
		1
	};
	
	private int mPowerUpTime;
	
	private int mSpriteSparkTimer;
	
	private SpriteObject[] mBlocksLand = new SpriteObject[RES_BLOCK_LAND.length];
	
	public void resetLandAnimation()
	{
		for (int i = 0; i < mBlocksLand.length; i ++)
		{
			if (mBlocksLand[i] != null)
			{
				mBlocksLand[i].setAnimation(0, 1, false);
			}
		}
	}

	TowerBlock ()
	{
		// block sprites are reloaded for the current tower type on every construction
		smBlocks = null;
		if (smBlocks == null)
		{
			smBlocks = new SpriteObject[RES.length];
			for (int i = 0; i < RES.length; i ++)
			{
				if (i != 0)
				{
					// Index 0 is always loaded; any other type loads only when its spec row
					// belongs to the current tower type, so entries for other tower types stay
					// null.
					if (i < 12 && BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_TOWER_TYPE] != GameEngine.getTowerType())
					{
						continue;
					}
				}
				
				smBlocks[i] = ResourceManager.getAnimation (3, RES[i]);
			}
		}
		
		this.setState(BLOCK_UNUSED);
		
		// A type of -1 matches no real type, so the first setType always fetches a sprite.
		mType = -1;
		resetPowerEffect();
	}	
	
	public void doDraw(Graphics g, int startX, int y, int focusX, int focusY, TowerCrane crane, int towerHeight, boolean drawFoyerLand)
	{
		if (getState() == BLOCK_UNUSED)
		{
			return;
		}
		
		// A respawning block is not drawn.
		if (getState() == BLOCK_RESPAWNING)
		{
			return;
		}
		
		int currentX;
		int currentY;
		
		// Position relative to the focus becomes screen pixels through the 25/256 scale.
		currentX = startX + ((mX - focusX) * 25 >> 8);
		currentY = y - ((mY - focusY) * 25 >> 8);
				
		int frame;
		
		frame = 0;
		
		// Only free-position and every-fifth-floor types have tilt frames; roof and foyer sprites
		// keep whatever frame they already have.
		if (BLOCKS_SPECS[mType][TowerBlock.BLOCK_SPEC_INDEX_POSITION] == BLOCK_SPEC_POSITION_NONE 
				|| BLOCKS_SPECS[mType][TowerBlock.BLOCK_SPEC_INDEX_POSITION] == BLOCK_SPEC_POSITION_EVERY_5_BLOCKS)
		{
			// Frame 3 is upright; positive angles step to frames 2, 1 and 0 at 364, 1274 and 2184,
			// and negative ones to 4, 5 and 6 at the mirrored bounds; e.g. setAngle(5) stores
			// 1280, which gives frame 1.
			frame = 3;
			if (mAngle > 364)
			{
				if (mAngle >= 1274)
				{
					if (mAngle >= 2184)
					{
						frame = 0;
					}
					else
					{
						frame = 1;
					}
				}
				else
				{
					frame = 2;
				}
			}
			else if (mAngle <= -1274)
			{
				if (mAngle <= -2184)
				{
					frame = 6;
				}
				else
				{
					frame = 5;
				}				
			}
			else if (mAngle <= -364)
			{
				frame = 4;					
			}

			// The frame is set on every draw because the sprite object is shared by all blocks of
			// this type.
			mBlockSprite.setAnimationFrame(frame);
			if (mBlockPowerUpSprite != null)
			{
				mBlockPowerUpSprite.setAnimationFrame(frame);
			}
		}
		
		int collisionY;
		

		g.setColor (0, 255, 0);
		if (getState() == TowerBlock.BLOCK_SWINGING || getState() == TowerBlock.BLOCK_LOWERING || getState() == TowerBlock.BLOCK_RISING)
		{
			// a hanging block is placed under the crane hook, rotated by its swing angle
			collisionY = (- (crane.mHookSprite.getCollisionBox(0).getY()) * Utils.getCos(mAngle)) >> 10;
			
			// The hook's box offset, scaled by the cosine of the swing, is turned back into world
			// units and placed below the rope end.
			collisionY = (crane.getRopeY() - ((collisionY) << 8) / 25);
			
			// While hanging, the block follows the rope X rather than its own mX.
			currentX = startX + ((crane.getRopeX() - focusX) * 25 >> 8);
			currentY = y - ((collisionY - focusY) * 25 >> 8);
			
			// The same offset scaled by the sine gives the sideways swing, added directly in
			// screen pixels.
			collisionY = ((- (crane.mHookSprite.getCollisionBox(0).getY()) * Utils.getSin(mAngle)) >> 10);
			currentX += collisionY;
		}
		
		mBlockSprite.draw(g, currentX, currentY);
		
		// The power-up effect draws over the block, and the power-up overlay draws last, on top of
		// both.
		drawPowerUpEffect (g, currentX, currentY);
		
		if (mPowerUpType != TowerBlock.BLOCK_TYPE_POWER_UP_NONE && mBlockPowerUpSprite != null)
		{
			mBlockPowerUpSprite.draw(g, currentX, currentY);
		}
	}
	
	
	public int logicUpdate(int elapsedTime, int towerHeight, boolean updateFoyerLand)
	{
		if (getState() == BLOCK_UNUSED)
		{
			return -1;
		}
		
		mTimer += elapsedTime;	
		
		updatePowerUpEffect (elapsedTime);

		mSpriteSparkTimer += elapsedTime;
		// A negative elapsed time cannot push the spark timer below zero.
		if (mSpriteSparkTimer < 0)
		{
			mSpriteSparkTimer = 0;
		}
		
		updateWoobling (elapsedTime);
		
		return -1;
	}

	public void setPosition(int x, int y)
	{
		mX = x;
		mY = y;
	}
	
	public void setX (int x)
	{
		mX = x;
	}
	
	public void setY (int y)
	{
		mY = y;
	}
	
	public int getY ()
	{
		return mY;
	}
	
	public int getX ()
	{
		return mX;
	}
	
	public void setSpeed(int x, int y)
	{
		mSpeedX = x;
		mSpeedY = y;
	}
	
	public int getSpeedX ()
	{
		return mSpeedX;
	}
	
	public int getSpeedY ()
	{
		return mSpeedY;
	}

	public void setDropPointY(int y)
	{
		mDropPointY = y;
	}
	
	public int getDropPointY ()
	{
		return mDropPointY;
	}

	/**
	 * 
	 * @param angle is stored multiplied by 256 (+ minus)
	 */
	public void setAngle(int angle)
	{
		mAngle = angle << 8;
	}

	public void setAngleAccuracy (int angle)
	{
		// Takes an angle already in 1/256 units, unlike setAngle.
		mAngle = angle;
	}
	
	public int getAngle()
	{
		return mAngle;
	}
	
	/**
	 * 
	 * @param angle is stored multiplied by 256 (+ minus)
	 */
	public void setTargetAngle (int angle)
	{
		mTargetAngle = angle << 8;
	}
	
	public int getTargetAngle ()
	{
		return mTargetAngle;
	}
	
	public void setState (int state)
	{
		mState = state;
		// Changing state restarts mTimer, so it counts time spent in the current state.
		mTimer = 0;
	}

	public int getState ()
	{
		return mState;
	}

	public CollisionBox getCollisionBox(int id)
	{
		return mBlockSprite.getCollisionBox(id);
	}
	
	public int getPivotX()
	{
		return mBlockSprite.getPivotX(); 		
	}

	public int getPivotY()
	{
		return mBlockSprite.getPivotY(); 
	}

	public int getHeight()
	{
		return mBlockSprite.getHeight();
	}

	public void setType(int block)
	{
		// Setting a type always clears any power-up, so a power-up has to be assigned after the
		// type.
		setPowerUpType (TowerBlock.BLOCK_TYPE_POWER_UP_NONE);
		
		// The sprite is only swapped on a real type change; a type whose smBlocks entry was not
		// loaded for this tower leaves mBlockSprite null.
		if (block != mType)
		{
			mBlockSprite = smBlocks[block];				
		}		
		
		mType = block;
		mTimer = 0;	
	}

	public void setType(int gameType, int towerType, int towerBlock, int towerPopulation, int comboSequence)	
	{		
		int blockPosition = TowerBlock.BLOCK_SPEC_POSITION_NONE;		

		//if block is the first on the tower
		if (towerBlock == 0)
		{
			blockPosition = TowerBlock.BLOCK_SPEC_POSITION_ENTRANCE;
		}
		else
		{
			if (gameType == TowerLogic.GAME_MODE_CITY && (towerBlock == (Tuner.TOWER_HEIGHTS[towerType] - 1)))
			{
				blockPosition = TowerBlock.BLOCK_SPEC_POSITION_ROOF;
			}
		}
		
		int block = -1;
		
		// A row matches when it belongs to towerType and is free-position, fits the chosen
		// position, or is every-fifth on floors 5, 10, 15 and so on; towerType must be 0 to 2, or
		// block stays -1.
		for (int i = 0; i < TowerBlock.BLOCKS_SPECS.length; i ++)				
		{
			if
			(
					TowerBlock.BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_TOWER_TYPE] == towerType 
					&& 
					(
							TowerBlock.BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_POSITION] == TowerBlock.BLOCK_SPEC_POSITION_NONE 
							|| TowerBlock.BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_POSITION] == blockPosition 
							|| 
							(TowerBlock.BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_POSITION] == TowerBlock.BLOCK_SPEC_POSITION_EVERY_5_BLOCKS 
									&& towerBlock > 0 && (towerBlock % 5) == 0)
					)				
			)
			{
				//in game type 0 the last matching block is taken, otherwise the first positioned one
				block = i;
				// Example outside city mode with towerType 1 on floor 10: row 4 matches without
				// stopping, then row 6 matches as every-fifth and stops, giving type 6; on floor 0
				// the loop stops at row 7, the foyer.
				if (gameType != TowerLogic.GAME_MODE_CITY && TowerBlock.BLOCKS_SPECS[i][TowerBlock.BLOCK_SPEC_INDEX_POSITION] != TowerBlock.BLOCK_SPEC_POSITION_NONE)					
				{
					break;	
				}
			}
		}
		
		setType(block);
	}
	
	
	
	
	public int getType ()
	{
		return mType;
	}
	
	public boolean isRoof()
	{		
		// Reads the spec row of the current type, so a type must be set before this and the two
		// methods below are called.
		int pos = TowerBlock.BLOCKS_SPECS[getType()][TowerBlock.BLOCK_SPEC_INDEX_POSITION];				
		return (pos == TowerBlock.BLOCK_SPEC_POSITION_ROOF);
	}

	public boolean isFoyer()
	{		
		int pos = TowerBlock.BLOCKS_SPECS[getType()][TowerBlock.BLOCK_SPEC_INDEX_POSITION];				
		return (pos == TowerBlock.BLOCK_SPEC_POSITION_ENTRANCE);
	}
	
	public int getRoofType()
	{
		int pos = TowerBlock.BLOCKS_SPECS[getType()][TowerBlock.BLOCK_SPEC_INDEX_POSITION];				
		// Returns 1 for a roof type and 0 otherwise.
		return (pos == TowerBlock.BLOCK_SPEC_POSITION_ROOF ? 1 : 0);
	}

	public int getBlockEffect()
	{
		// Returns the effect code from the spec column, which is 0 or 1 in the shown table.
		return TowerBlock.BLOCKS_SPECS[getType()][TowerBlock.BLOCK_SPEC_INDEX_EFFECT];
	}
	
	private void drawPowerUpEffect(Graphics g, int x, int y)
	{
	}

	private void updatePowerUpEffect (int elapsedTime)
	{
	}
	
	public void startWoobling()
	{
	}
		
	private void updateWoobling(int time)
	{
	}
	
	public void setShowSparks (boolean show)
	{
	}
	
	public boolean showSparks ()
	{
		return false;		
	}
	
	public void resetPowerEffect()
	{
	}
	
	public void setPowerUpType(int type)
	{
		mPowerUpType = type;
	}
	
	public int getPowerUpType()
	{
		return mPowerUpType;
	}
	
	public boolean isPowerUp ()
	{
		return mPowerUpType != TowerBlock.BLOCK_TYPE_POWER_UP_NONE;
	}
	
	public void setPowerUpEffect (int effect)
	{
	}
}
