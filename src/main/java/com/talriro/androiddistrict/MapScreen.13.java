package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the isometric district map: tiles, roads, slots, dirt borders, the road pipeline, the
 * slider and the score HUD. All map positions are projected from row and column through collision
 * boxes 0 and 1 of the first base tile.
 */
public class MapScreen
{
		
    private static ImageFont smMenusImageFont;
    private static ImageFont smHudSmallImageFont;

    private int              x, y;

    private SpriteObject[]   mAnimRoads;
    private SpriteObject[]   mAnimSlumRoads;
    private SpriteObject[]   mAnimRedRoads;
    private SpriteObject[]   mAnimPipelineRoads;
    private SpriteObject[]   mAnimBaseTiles;
    private SpriteObject[]   mAnimDirtBorders;
    private SpriteObject[]   mAnimDistrictSlots;
    private SpriteObject[]   mAnimTowersSlum;
    private SpriteObject[]   mAnimTowersMiddleClass;
    private SpriteObject[]   mAnimTowersWealthy;
    private SpriteObject[]   mAnimSlotDecosSlum;
    private SpriteObject[]   mAnimSlotDecosMiddleClass;
    private SpriteObject[]   mAnimSlotDecosWealthy;
    private SpriteObject[]   mAnimEffects;
    private SpriteObject[]   mAnimPipelineEffects;
    private SpriteObject     mAnimPipelineSlotDark;
    private SpriteObject     mAnimPipelineSlotActive;
    private SpriteObject     mAnimSpotlightAppear;
    private SpriteObject     mAnimSpotlightDisappear;
    private SpriteObject[]   mAnimRoadRailings;
    private SpriteObject     mAnimHudScoreBase;
    GameEngine               mGameEngineInstance;
    
    private int[]            mPipelineSlotX;
    private int[]            mPipelineSlotY;
    private int              mPipelineState;
    private int              mPipelineOffset;          // Offset for pipeline move
                                                        // states
    private int[]            mPipelineRoadTypes;       // Type of road for each
                                                        // slot in pipeline
    private int              mSpotlightState;          // State of spotlight
    private boolean          mShowBlueRatio;
    private boolean          mSliderLeftArrowClicked;  // Render left arrow as
                                                        // clicked
    private boolean          mSliderRightArrowClicked; // Render right arrow as
                                                        // clicked
    private int              mSliderButtonWidth;
    private int              mSliderButtonHeight;
    private int              mSliderButtonMargin;
    private int[]            mSliderButtons;           // States for slider
                                                        // buttons
    private int              mPlayAreaDrawPositionY;   // Y position of where
                                                        // play area draws
    
    
    private int              mSliderDirection;
    private int              mSliderOffset;
    private int              mSliderButton;
    private String           mIconBuildText;
    private String           mIconUpgradeText;
    private String           mIconRebuildText;
    private String           mIconDemolishAreaText;
    private String           mIconBackText;
    private String           mDistrictScoreText;
    private SpriteObject[]   mAnimSliderButtons;
        
    /**
     * Indexed as [row][column]. The neighbour checks in drawDirtBorders assume indices 0..8 on
     * both axes.
     */
    private District[][] playArea;
    
    
    private void drawSlotCursor()
    {
        int gameState = mGameEngineInstance.getGameState();
        if (gameState == 13
                || gameState == 16
                || gameState == 18
                || gameState == 20)
        {
            // The selected slot position is passed to drawDistrictSlot as the orientation
            // argument, with row, column and offsets all 0. It therefore picks the diamond
            // collision box (index 2 + slot) on the tile at row 0, column 0.
            int slot = this.getSelectedSlotPos();

            // Check which slot icon cursor to draw
            if (gameState == 13
                    || gameState == 16)
            {
                // Do not draw icons but only slot
                if (mSliderButton == 5)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else if (mSliderButton == 7)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else if (mSliderButton == 6)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                }
            } else if (gameState == 18
                    || gameState == 20)
            {
                if (gameState == 20)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                }
            }
        }
    }
    
    private void drawTile(int type, int row, int column, int x, int y)
    {
        // Draw the isometric base tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // Type 6 has no base tile sprite of its own and falls back to tile 0.
        if (type == 6)
        {
            mAnimBaseTiles[0].draw(x, y);
        } else
        {
            mAnimBaseTiles[type].draw(x, y);
        }
    }

    private void drawTileDecoration(SpriteObject decoAnim, int animType, int tileType,
            int row, int column, int x, int y)
    {
        if (decoAnim != null)
        {
            x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
            y += mPlayAreaDrawPositionY;

            CollisionBox xCollisionBox = mAnimBaseTiles[0]
                    .getCollisionBox(0);
            CollisionBox yCollisionBox = mAnimBaseTiles[0]
                    .getCollisionBox(1);
            x += row * xCollisionBox.getWidth() - column
                    * yCollisionBox.getWidth();
            y += row * xCollisionBox.getHeight() + column
                    * yCollisionBox.getHeight();

            if (decoAnim != null)
            {
                decoAnim.draw(x, y);
            }
        }
    }
    private void drawSpotlight(int row, int column)
    {
        int x = 0, y = 0;
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;
        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // States 1 and 2 both show the appear animation and state 3 the disappear one. Any other
        // state draws nothing.
        switch (mSpotlightState)
        {
            case 1 :
            case 2 :
                mAnimSpotlightAppear.draw(x, y);
                break;
            case 3 :
                mAnimSpotlightDisappear.draw(x, y);
                break;
        }
    }
    
    private void drawDistrictSlot(int buildingRating, int slotType, int slotAnimOrientation,
            int row, int column, int x, int y, boolean bIsTransition,
            boolean bIsReplacement)
    {

        mGameEngineInstance.getGameState();

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        // The orientation is clamped to 0..8 so that collision box 2 + orientation stays within
        // boxes 2..10. For example, 12 becomes 8 and uses box 10.
        if (slotAnimOrientation < 0)
        {
            slotAnimOrientation = 0;
        }
        if (slotAnimOrientation > 8)
        {
            slotAnimOrientation = 8;
        }
        // Slot collision boxes start at index 2
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(2 + slotAnimOrientation);

        // Draw tower for tower slot types
        if (slotType >= 12
                && slotType <= 20)
        {
            int towerType = slotType
                    - 12;
            this.getSelectedSlotPos();

            if (buildingRating >= 0 && buildingRating <= 1)
            {
                // Draw slum tower
                mAnimTowersSlum[towerType].draw(
                        diamondCollisionBox.getX() + x,
                        diamondCollisionBox.getY() + y);
            } 
            else if (buildingRating == 2)
            {
                // Draw middle class tower
            	mAnimTowersMiddleClass[towerType].draw(
                        diamondCollisionBox.getX()
                                + x, diamondCollisionBox.getY()
                                + y);
            } 
            else if (buildingRating == 3)
            {
                // Draw wealthy tower
            	mAnimTowersWealthy[towerType].draw(
                        diamondCollisionBox.getX() + x,
                        diamondCollisionBox.getY() + y);
            }

        }
        // Draw decoration for decoration slot types
        else if (slotType >= 21
                && slotType <= 27)
        {
            int decoType = slotType
                    - 21;

            if (buildingRating >= 0 && buildingRating <= 1)
            {
                // Draw deco slum
                if (mAnimSlotDecosSlum[decoType] != null)
                {
                    mAnimSlotDecosSlum[decoType].draw(diamondCollisionBox
                            .getX()
                            + x, diamondCollisionBox.getY() + y);
                }
            } else if (buildingRating == 2)
            {
                // Draw deco middle class
                if (mAnimSlotDecosMiddleClass[decoType] != null)
                {
                    mAnimSlotDecosMiddleClass[decoType].draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
                }
            } else if (buildingRating == 3)
            {
                // Draw deco wealthy
                if (mAnimSlotDecosWealthy[decoType] != null)
                {
                    mAnimSlotDecosWealthy[decoType].draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
                }
            }

        } else
        {
            // All other slot types index mAnimDistrictSlots directly, so slotType must be a valid
            // index there.
            mAnimDistrictSlots[slotType].draw(diamondCollisionBox
                    .getX()
                    + x, diamondCollisionBox.getY() + y);
        }
    }
    
    private void drawDistrictSlotDemolition(int buildingRating, int slotType,
            int slotAnimOrientation, int row, int column, int x, int y)
    {

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        if (slotAnimOrientation < 0)
        {
            slotAnimOrientation = 0;
        }
        if (slotAnimOrientation > 8)
        {
            slotAnimOrientation = 8;
        }
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(2 + slotAnimOrientation);
        // Demolition always plays effect 0 at the slot's diamond position, whatever the building
        // rating or slot type.
        mAnimEffects[0].draw(diamondCollisionBox.getX()
                + x, diamondCollisionBox.getY() + y);
    }
    
    private void drawRoads(boolean bCamera1Visited, boolean bCamera2Visited,
            int buildingRating, int roadType, int row, int column, int x, int y)
    {

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // Roads are always placed with diamond collision box 6 of the base tile.
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        // Draw road type that was created/lies on this slot
        
        mGameEngineInstance.getGameState();

        // Road type 15 always uses the normal road set, whether or not the camera 1 flag is set.
        if (roadType == 15)
        {
            mAnimRoads[roadType].draw(diamondCollisionBox.getX()
                    + x, diamondCollisionBox.getY() + y);
        }
        // Draw normal road
        else if (bCamera1Visited == true)
        {
            if (buildingRating > 1)
            {
                mAnimRoads[roadType].draw(diamondCollisionBox
                        .getX()
                        + x, diamondCollisionBox.getY() + y);
            } else
            {
                mAnimSlumRoads[roadType].draw(diamondCollisionBox
                        .getX()
                        + x, diamondCollisionBox.getY() + y);
            }

        }
        // Draw an unconnected road tile
        else
        {
            mAnimRedRoads[roadType]
                    .draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
        }

    }
    
    private void drawNeighbourRoads(boolean bRoadUp, boolean bRoadDown,
    		boolean bRoadLeft, boolean bRoadRight, int buildingRating,
            int roadType, int row, int column, int x, int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        // Draw road type that was created/lies on this slot
        
        mGameEngineInstance.getGameState();

        mAnimRoads[roadType].draw(diamondCollisionBox
                .getX()
                + x, diamondCollisionBox.getY()
                + y);

    }
    
    private void drawDirtBorders(int row, int column, int tileRow, int tileColumn, int x,
            int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += tileRow * xCollisionBox.getWidth() - tileColumn * yCollisionBox.getWidth();
        y += tileRow * xCollisionBox.getHeight() + tileColumn
                * yCollisionBox.getHeight();

        
        boolean bDirtNorth = false;
        boolean bDirtSouth = false;
        boolean bDirtWest = false;
        boolean bDirtEast = false;
        
        // Draw dirt border tiles based on neighbours
        if (column > 0 
        		&& playArea[row][column - 1].type == 4)
        {
        	bDirtNorth = true;
            mAnimDirtBorders[0].draw(x, y);
        }
        if (column < 8 
        		&& playArea[row][column + 1].type == 4)
        {
        	bDirtSouth = true;
            mAnimDirtBorders[1].draw(x, y);
        }
        if (row > 0 
        		&& playArea[row - 1][column].type == 4)
        {
        	bDirtWest = true;
            mAnimDirtBorders[2].draw(x, y);
        }
        if (row < 8 
        		&& playArea[row + 1][column].type == 4)
        {
        	bDirtEast = true;
            mAnimDirtBorders[3].draw(x, y);
        }
        
        // Outer corner overlays are only added where two adjacent dirt edges meet, on top of the
        // edge sprites already drawn for those sides.
        if (bDirtNorth)
        {
        	if (bDirtWest)
        	{
                mAnimDirtBorders[4].draw(x, y);
        	}
        	if (bDirtEast)
        	{
                mAnimDirtBorders[5].draw(x, y);
        	}
        }
        if (bDirtSouth)
        {
        	if (bDirtWest)
        	{
                mAnimDirtBorders[6].draw(x, y);
        	}
        	if (bDirtEast)
        	{
                mAnimDirtBorders[7].draw(x, y);
        	}
        }
        
        // Draw inner corner tiles
        if (row > 0
        		&& playArea[row - 1][column].type == 5
        		&& column > 0
        		&& playArea[row][column - 1].type == 5
        		&& row > 0
        		&& column > 0
        		&& playArea[row - 1][column - 1].type == 4)
        {
        	mAnimDirtBorders[8].draw(x, y);
        }
        // Each inner corner needs both orthogonal neighbours of type 5 and the diagonal neighbour
        // between them of type 4. Every bounds test comes before the index that depends on it, so
        // the && short-circuit keeps the lookups inside the grid.
        if (row < 8
        		&& playArea[row + 1][column].type == 5
        		&& column > 0
        		&& playArea[row][column - 1].type == 5
        		&& row < 8
        		&& column > 0
        		&& playArea[row + 1][column - 1].type == 4)
        {
        	mAnimDirtBorders[9].draw(x, y);
        }
        if (row > 0
        		&& playArea[row - 1][column].type == 5
        		&& column < 8
        		&& playArea[row][column + 1].type == 5
        		&& row > 0
        		&& column < 8
        		&& playArea[row - 1][column + 1].type == 4)
        {
        	mAnimDirtBorders[10].draw(x, y);
        }
        if (row < 8
        		&& playArea[row + 1][column].type == 5
        		&& column < 8
        		&& playArea[row][column + 1].type == 5
        		&& row < 8
        		&& column < 8
        		&& playArea[row + 1][column + 1].type == 4)
        {
        	mAnimDirtBorders[11].draw(x, y);
        }
        
        
    }

    private void drawRoadRailings(int roadType, int slotId, int row, 
    		int column, int x, int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        // Railings are only drawn on the slots 0, 2 and 6
        if (slotId == 0){
        	
        // Draw west railing	   	
	        if (isWestRoadType(roadType)) {mAnimRoadRailings[2]
	        	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}
	        
	     // Draw north railing
	        if (isNorthRoadType(roadType)) {mAnimRoadRailings[0]
	         	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}
        } 
        else if (slotId == 2){
        // Draw east railing	        			
	        	if (isEastRoadType(roadType)) {mAnimRoadRailings[3]
	             	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}        	
	        }
        else if (slotId == 6){
        // Draw south railing
	            if (isSouthRoadType(roadType)) {mAnimRoadRailings[1]
	             	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}        	
	        }
        }        	
    
    private void drawPipeline(Graphics g)
    {

        int gameState = mGameEngineInstance.getGameState();

        // Draw pipeline
        int x, y, i;

        // Roads only show in certain map states
        boolean bShowRoads = false;
        // Active pipeline content is shown only when mShowBlueRatio is set and the game state is
        // outside 24..31. The dark slots are drawn either way.
        if (mShowBlueRatio
                && gameState != 24
                && gameState != 25
                && gameState != 26
                && gameState != 27
                && gameState != 28
                && gameState != 29
                && gameState != 30
                && gameState != 31)
        {
            bShowRoads = true;
        }
        // The pipeline always has exactly 3 slots. Slot 0 is the active one and slots 1 and 2 are
        // the queued ones.
        for (i = 0; i < 3; i++)
        {
            // Static pipeline (not moving)
            if (mPipelineState == -1)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Draw slot tower (Active slot tile) only if map state is roads
                if (i == 0 && mAnimPipelineSlotActive != null)
                {
                    if (bShowRoads)
                    {
                        mAnimPipelineSlotActive.draw(g, x, y);
                    }
                } else if (mAnimPipelineSlotDark != null)
                {
                    // Draw dark slot tiles
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                {
                    if (i == 0)
                    {
                        // Draw active road tiles only if map state is roads
                        if (bShowRoads)
                        {
                            mAnimPipelineRoads[mPipelineRoadTypes[i]].draw(g,
                                    x, y);
                        }
                    } else
                    {
                        // Queued slots use the road sprite 15 entries further on, so
                        // mAnimPipelineRoads must hold both sets.
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            }
            // Remove the active pipe
            else if (mPipelineState == 0)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Slot 0: effect animation
                // Slot 1: just dark display
                // Slot 2: just dark display
                if (i == 0 && mAnimPipelineEffects[0] != null)
                {
                    mAnimPipelineEffects[0].draw(g, x, y);
                } else if (mAnimPipelineSlotDark != null)
                {
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                // Slot 1 and 2: remaining pipes
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null && i > 0)
                {
                    mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                            x, y);
                }
            }
            else if (mPipelineState == 1)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // slot 0: not drawn, dark display of next 2
                if (i > 0)
                {
                    if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15]
                                .draw(g, x, y);
                    }
                }
            }
            // Move pipe out of the visible area
            else if (mPipelineState == 2)
            {
                // slot 0: do not draw
                if (i != 0)
                {
                    x = mPipelineSlotX[i];
                    y = mPipelineSlotY[i] - mPipelineOffset;
                    if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            } else if (mPipelineState == 3)
            {
                // State 3 draws each queued slot one position earlier. Slot 1 plays effect 3 where
                // the active slot sits.
                if (i != 0)
                {
                    // slot 0: do not draw
                    // slot 1: use position of slot 0
                    // slot 2: use position of slot 1
                    x = mPipelineSlotX[i - 1];
                    y = mPipelineSlotY[i - 1];
                    if (i == 1 && mAnimPipelineEffects[3] != null)
                    {
                        mAnimPipelineEffects[3].draw(g, x, y);
                    } else if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            } 
            // Animate adding new road to pipe
            else if (mPipelineState == 4)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Draw active slot tiles
                if (i == 0 && mAnimPipelineSlotActive != null)
                {
                    mAnimPipelineSlotActive.draw(g, x, y);
                } else if (i == 2 && mAnimPipelineEffects[4] != null)
                {
                    // Last slot is building platform
                    mAnimPipelineEffects[4].draw(g, x, y);
                }
                // Draw dark slot tiles
                else if (mAnimPipelineSlotDark != null)
                {
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                {
                    // Slot 0: active road, slot 1: dark road
                    if (i == 0)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i]]
                                .draw(g, x, y);
                    } else if (i < 2)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            }
        }
    }
    
    private void drawSlider(Graphics g)
    {
        // Draw slider
        // Get drawing positions and sizes
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        int textHeight = smHudSmallImageFont.getHeight();

        // Starting x sits one button plus one margin to the left of the clip start. For example,
        // with screen width 240, button width 40 and margin 4, drawX = 120 - 20 - 4 - 40 - 4 - 20
        // = 32, while the clip spans x 56 to 184.
        int drawX = (screenWidth >> 1) - (mSliderButtonWidth >> 1)
                - mSliderButtonMargin - mSliderButtonWidth
                - mSliderButtonMargin - (mSliderButtonWidth >> 1);
        int drawY = screenHeight - Toolkit.getSoftKeyAreaHeight() - textHeight
                - 50;

        // Override slider x-position if it is moving and drawing anim
        switch (mSliderDirection)
        {
            case 3 :
                drawX = drawX + mSliderOffset;
                break;
            case 4 :
                drawX = drawX - mSliderOffset;
                break;
        }
        // Set slider buttons clip
        g
                .setClip(
                        (screenWidth >> 1) - (mSliderButtonWidth >> 1)
                                - mSliderButtonMargin - mSliderButtonWidth,
                        drawY - mSliderButtonHeight - 5, mSliderButtonWidth * 3
                                + mSliderButtonMargin * 2,
                        mSliderButtonHeight + 5);
        // Draw buttons
        for (int i = 0; i < mSliderButtons.length; i++)
        {
            // Each entry of mSliderButtons is an index into mAnimSliderButtons.
            mAnimSliderButtons[mSliderButtons[i]].draw(g, drawX, drawY);
            drawX += mSliderButtonWidth + mSliderButtonMargin;
        }
        // Reset clip
        g.setClip(0, 0, screenWidth, screenHeight);

        // Draw arrow buttons of the slider
        drawX = 3;
        drawY = drawY - (mSliderButtonHeight >> 1);
        // Check which render state left button has to use
        if (mSliderLeftArrowClicked)
        {
            mAnimSliderButtons[14]
                    .draw(g, drawX, drawY);
        } else
        {
            mAnimSliderButtons[12]
                    .draw(g, drawX, drawY);
        }
        // Check which render state right button has to use
        drawX = screenWidth - 12;
        if (mSliderRightArrowClicked)
        {
            mAnimSliderButtons[15]
                    .draw(g, drawX, drawY);
        } else
        {
            mAnimSliderButtons[13]
                    .draw(g, drawX, drawY);
        }
        // Draw slider text
        if (mSliderDirection == 0)
        {
            drawX = (screenWidth >> 1);
            drawY = screenHeight - Toolkit.getSoftKeyAreaHeight() - textHeight
                    - 50;
            switch (mSliderButton)
            {
                case 5 :
                    smHudSmallImageFont.drawString(g, mIconBuildText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 7 :
                    smHudSmallImageFont.drawString(g, mIconRebuildText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 8 :
                    smHudSmallImageFont.drawString(g, mIconDemolishAreaText,
                            drawX, drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 6 :
                    smHudSmallImageFont.drawString(g, mIconUpgradeText, drawX, drawY,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
                case 9 :
                    smHudSmallImageFont.drawString(g, mIconBackText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
            }
        }
    }

    private void drawDistrictScore(Graphics g)
    {

        // Position in upper right corner of screen
        int drawX = Toolkit.getScreenWidth();
        int drawY = 0;
        // Draw background anim for district score
        mAnimHudScoreBase.draw(g, drawX, drawY);
        CollisionBox diamondCollisionBox = mAnimHudScoreBase
                .getCollisionBox(0);
        // Calculate drawing positions for messages
        drawX = drawX
        + (diamondCollisionBox.getX())
                - 0;
        // The text is centred vertically in the box. For example, a box at y 4 that is 20 high,
        // with a font 10 high, gives 4 + 10 - 5 = 9.
        drawY = (diamondCollisionBox.getY()) +
          (diamondCollisionBox.getHeight() >> 1) -
          (smMenusImageFont.getHeight() >> 1) + 0;
        smMenusImageFont.drawString(g, mDistrictScoreText, drawX,
                drawY, Graphics.LEFT | Graphics.TOP);

    }
    
    
    
}
