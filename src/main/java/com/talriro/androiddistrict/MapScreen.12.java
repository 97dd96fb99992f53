package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Map Screen contains the map scene where all visual elements
 * are displayed and where user can interact and play.
 * 
 * Map Screen distinguishes between:
 * - 9x9 play area (this is where buildings are placed). 
 *   The tile under the area cursor is the "selected" tile.
 * - non-playable areas, 5 tiles deep, on the 4 sides of the play area.
 *   They provide seamless neighbourhoods around the play area.
 */

public class MapScreen
{
	private int x;
	private int y;
	private boolean[][] playAreaAvailability;						// availability of the play area tiles
	private District[][] playArea;									// 9x9 play area
	/**
	 * Indexed [x-9][y] for x 9..13.
	 */
	private District[][] nonPlayableAreaE;							// 5x9  tiles
	/**
	 * Indexed [x+5][y] for x -5..-1.
	 */
	private District[][] nonPlayableAreaW;							// 5x9
	/**
	 * Indexed [x+5][y-9], corners included.
	 */
	private District[][] nonPlayableAreaS;							// 19x5
	/**
	 * Indexed [x+5][y+5], corners included.
	 */
	private District[][] nonPlayableAreaN;							// 19x5
	private boolean mMoveCursor;									// cursor is being moved
	private int mCursorDirection;
	private boolean cursorTileConnected;
	private int[] mPipelineRoadTypes;
	private boolean mDrawBlockDemolishSlots;						// the slots of the block to be demolished should be drawn
	private boolean mShowBlueRatio;									
	/**
	 * Both entries must stay within 0..8, since they index playArea and playAreaAvailability
	 * directly.
	 */
	private int[] areaCursorPos;									// x,y position on the area map (ie. 0,0 to 8, 8)
	GameEngine mGameEngineInstance;
	// Animations
	private SpriteObject[] mAnimBaseTiles;									// base tile sprites
	private SpriteObject[] mAnimTraffic;									// traffic tiles
	/**
	 * The screen y of the play-area origin, which drawTraffic offsets from.
	 */
	private int mPlayAreaDrawPositionY;
	
		
	/**
	 * Draw base tiles, roads and fire decorations of the play area and of the surrounding non-playable areas. 
	 * On the cursor tile the grid cursor tile is drawn instead when requested.
	 */
	private void drawPlayAreaTileBase(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY, boolean drawCursor) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			// horizontalGrids and verticalGrids are local copies, so the extra row or column does
			// not reach the caller. Direction 1 or 2 adds a row, and 3 or 4 adds a column.
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}	
			
		int nonPlayableOffset = 5;	// index offset into the north, south and west non-playable areas
		
		// x and y each run over 19 values, -5..13: the 9 play-area tiles plus 5 non-playable tiles
		// on each side. Coordinates below 0 or above 8 are mapped into the side arrays below.
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
																	
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids-50) && (x < centeredTileX+horizontalGrids+50) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Draw play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
			
						boolean drawTile = true;
						
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
						}
							
						if (drawTile) {
							
							// On a cursor tile of type 4 or 5, the grid cursor tile replaces base,
							// road and decoration, but only while the cursor is still and
							// drawCursor is set.
							if ((!mMoveCursor)&&(drawCursor)&&
							    (x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1]) &&
							    ((playArea[x][y].type == 4)||(playArea[x][y].type == 5)) ) {	
								drawGridCursorTile(g);					
							}
							else {
							
								// Draw base
								drawTile(playArea[x][y].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

								// Draw dirt borders for tile type 5, otherwise the road
								if (playArea[x][y].type == 5) {			
									drawDirtBorders(x,y, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);
								}	
								// -- Draw tile road
								else if (playArea[x][y].roadType != -1) {	
									drawRoads(playArea[x][y].connected, playArea[x][y].connectedOld, playArea[x][y].tileRating, 
											  playArea[x][y].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
								}					
								
								// Draw tile decoration animation
								if (playArea[x][y].tileAnimationType == 14) {
									drawTileDecoration(playArea[x][y].tileAnimation,
													   playArea[x][y].tileAnimationType,
													   playArea[x][y].type, 
													   (x-centeredTileX),(y-centeredTileY), 
													   screenUpdateX, screenUpdateY);
								}
							}
						}	
					} 
			
					// Draw north non playable area:
					if (y < 0) {
						// The north strip is 19 wide and includes both corners: (-5,-5) reads
						// nonPlayableAreaN[0][0] and (13,-1) reads [18][4].
						int nx = x+nonPlayableOffset;
						int nyAbove = y+nonPlayableOffset;
					
						// Draw base
						drawTile(nonPlayableAreaN[nx][nyAbove].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						
						// -- Draw tile road
						if (nonPlayableAreaN[nx][nyAbove].roadType != -1) {
							// The four flags mark the side the tile lies on, in the order north,
							// south, west, east. The calls below keep this order.
							drawNeighbourRoads(true, false, false, false, nonPlayableAreaN[nx][nyAbove].tileRating, nonPlayableAreaN[nx][nyAbove].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						}															
					}
				
					// Draw south non playable area:
					if (y >= 9) {
						int nx = x+nonPlayableOffset;
						// The south strip also covers the corners: (13,13) reads
						// nonPlayableAreaS[18][4].
						int nyBelow = y-9;
						
						// Draw base
						drawTile(nonPlayableAreaS[nx][nyBelow].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

						// -- Draw tile road
						if (nonPlayableAreaS[nx][nyBelow].roadType != -1) {
							drawNeighbourRoads(false, true, false, false, nonPlayableAreaS[nx][nyBelow].tileRating, nonPlayableAreaS[nx][nyBelow].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						}
					}
				
					// Draw west non playable area:
					if ((x < 0 )&&
						(y >= 0)&&(y < 9)) {
						// The west strip covers rows 0..8 only: (-1,4) reads
						// nonPlayableAreaW[4][4].
						int nxLeft = x+nonPlayableOffset;
						int ny = y;
						
						// Draw base
						drawTile(nonPlayableAreaW[nxLeft][ny].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
					
						// -- Draw tile road
						if (nonPlayableAreaW[nxLeft][ny].roadType != -1) {
							drawNeighbourRoads(false, false, true, false, nonPlayableAreaW[nxLeft][ny].tileRating, nonPlayableAreaW[nxLeft][ny].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);							
						}						
					}
				
					// Draw east non playable area:
					if ((x >= 9)&&
						(y >= 0)&&(y < 9)) {
						// The east strip covers rows 0..8 only: (9,0) reads nonPlayableAreaE[0][0]
						// and (13,8) reads [4][8].
						int nxRight = x-9; 
						int ny = y;
						
						// Draw base
						drawTile(nonPlayableAreaE[nxRight][ny].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						
						// -- Draw tile road
						if (nonPlayableAreaE[nxRight][ny].roadType != -1) {
							drawNeighbourRoads(false, false, false, true, nonPlayableAreaE[nxRight][ny].tileRating, nonPlayableAreaE[nxRight][ny].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);							
						}	
					}					
				}						
			}
		}	
	}
	
	
	/**
	 * Draw base tile of the current selected tile. 
	 *  Draw only base tile at tile cursor position (with its dirt borders or road)
	 */
	private void drawSelectedTileBase(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY, boolean drawCursor) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}	
		
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
																	
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids-50) && (x < centeredTileX+horizontalGrids+50) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {						
						// Only the cursor tile is drawn, without the grid cursor substitution. If
						// the cursor tile lies outside the visible window, nothing is drawn.
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
							
							// Draw base
							drawTile(playArea[x][y].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

							// Draw dirt borders for tile type 5, otherwise the road
							if (playArea[x][y].type == 5) {			
								drawDirtBorders(x,y, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);
							}	
							// -- Draw tile road
							else if (playArea[x][y].roadType != -1) {	
								drawRoads(playArea[x][y].connected, playArea[x][y].connectedOld, playArea[x][y].tileRating, playArea[x][y].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
							}					
						}	
					} 

				}
			}
		}	
	}
	
	
	/**
	 * Draw game world traffic. 
	 */
	private void drawTraffic(int mTrafficPath, int mTrafficVehicleType, int mTrafficTimer, int type, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {	
		int drawType = 0;
		// timeFactor splits a 2000 ms traffic cycle into thirds by integer division. Timer 0..666
		// gives 0, 667..1333 gives 1 and 1334..1999 gives 2. A timer of 2000 or more leaves
		// drawType at 0.
		int timeFactor = (mTrafficTimer*3)/2000;
		 
		if (timeFactor == 0) {
			if ((mTrafficPath == 2)||(mTrafficPath == 3)||(mTrafficPath == 1)||(mTrafficPath == 4)) {
				drawType = 1;
			}
			else if ((mTrafficPath == 5)||(mTrafficPath == 6)||(mTrafficPath == 7)||(mTrafficPath == 8)) {
				drawType = 5;
			}
			else if ((mTrafficPath == 9)||(mTrafficPath == 10)||(mTrafficPath == 11)||(mTrafficPath == 12)) {
				drawType = 7;
			}
			else if ((mTrafficPath == 13)||(mTrafficPath == 14)||(mTrafficPath == 15)||(mTrafficPath == 16)) {
				drawType = 3;
			}
		}
		else if (timeFactor == 1) {
			drawType = 4;
		}
		else if (timeFactor == 2) {
			// In the last third the paths are grouped differently than in the first third, so a
			// vehicle on one path can switch layer during its crossing.
			if ((mTrafficPath == 5)||(mTrafficPath == 9)||(mTrafficPath == 13)||(mTrafficPath == 4)) {
				drawType = 1;
			}
			else if ((mTrafficPath == 1)||(mTrafficPath == 10)||(mTrafficPath == 14)||(mTrafficPath == 8)) {
				drawType = 5;
			}
			else if ((mTrafficPath == 2)||(mTrafficPath == 6)||(mTrafficPath == 15)||(mTrafficPath == 12)) {
				drawType = 7;
			}
			else if ((mTrafficPath == 3)||(mTrafficPath == 7)||(mTrafficPath == 11)||(mTrafficPath == 16)) {
				drawType = 3;
			}
		}
		
	
		// A vehicle is drawn only in the call whose type equals drawType, so each call draws it in
		// at most one layer pass. In the middle third every path uses layer 4.
		if (type == drawType) {
			
			// Get tile base to find out position
			CollisionBox tb = mAnimBaseTiles[0].getCollisionBox(0);
			CollisionBox tb2 = mAnimBaseTiles[0].getCollisionBox(1);
			
			// Convert [x,y] tile position into position on the screen
			int drawPositionX = (Toolkit.getScreenWidth()-mAnimBaseTiles[0].getWidth()) >> 1;	// centered X
			int drawPositionY = mPlayAreaDrawPositionY;
		
			// This is an isometric projection: box 0 gives the screen step for one tile along x,
			// and box 1 the step along y. With both boxes 20 wide and 10 high, tile offset (1,1)
			// moves 0 px right and 20 px down.
			drawPositionX += tb.getWidth() * centeredTileX - tb2.getWidth() * centeredTileY;
			drawPositionY += tb.getHeight() * centeredTileX + tb2.getHeight() * centeredTileY;
			drawPositionX += screenUpdateX;
			drawPositionY += screenUpdateY;
				
			// Shift from the tile's corner to its centre, half a step along each axis.
			drawPositionX += tb.getWidth()>>1;
			drawPositionY += tb.getHeight()>>1;			
			drawPositionX += tb2.getWidth()>>1;
			drawPositionY -= tb2.getHeight()>>1;
			
			// Vehicle type 0 uses sprites 0..3 and type 1 uses sprites 4..7. Any other vehicle
			// type keeps sprite 0.
			int drawTileType = 0;
			if (mTrafficVehicleType == 0) {
				drawTileType = 0;
			}
			else if (mTrafficVehicleType == 1) {
				drawTileType = 4;
			}
		
				// In the first half of the cycle the vehicle starts half a step from the centre
				// and reaches it at 1000 ms. With a 40 px box it starts 20 px out, is 10 px out at
				// 500 ms and is at 0 at 1000 ms.
				if (mTrafficTimer < 1000) {
					if ((mTrafficPath == 1)||(mTrafficPath == 2)||(mTrafficPath == 3)||(mTrafficPath == 4)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 2;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 6;
						}
						drawPositionX += tb2.getWidth()>>1;	
						drawPositionY -= tb2.getHeight()>>1;
						// Multiplying before dividing by 2000 keeps the motion smooth. Dividing
						// first would make timer/2000 zero for every timer below 2000.
						drawPositionX -= tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb2.getHeight()*mTrafficTimer/2000;
					}        
					else if ((mTrafficPath == 5)||(mTrafficPath == 6)||(mTrafficPath == 7)||(mTrafficPath == 8)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 3;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 7;
						}
						drawPositionX += tb.getWidth()>>1;	
						drawPositionY += tb.getHeight()>>1;
						drawPositionX -= tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 9)||(mTrafficPath == 10)||(mTrafficPath == 11)||(mTrafficPath == 12)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 0;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 4;
						}
						drawPositionX -= tb2.getWidth()>>1;	
						drawPositionY += tb2.getHeight()>>1;
						drawPositionX += tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb2.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 13)||(mTrafficPath == 14)||(mTrafficPath == 15)||(mTrafficPath == 16)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 1;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 5;
						}
						drawPositionX -= tb.getWidth()>>1;	
						drawPositionY -= tb.getHeight()>>1;
						drawPositionX += tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb.getHeight()*mTrafficTimer/2000;
					}		
				}
				else {
					// In the second half the vehicle leaves the centre and is half a step out at
					// 2000 ms. Its direction comes from a different path grouping than in the
					// first half.
					if ((mTrafficPath == 8)||(mTrafficPath == 10)||(mTrafficPath == 14)||(mTrafficPath == 1)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 1;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 5;
						}
						drawPositionX -= tb.getWidth()>>1;	
						drawPositionY -= tb.getHeight()>>1;
						drawPositionX += tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 3)||(mTrafficPath == 7)||(mTrafficPath == 16)||(mTrafficPath == 11)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 3;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 7;
						}
						drawPositionX += tb.getWidth()>>1;	
						drawPositionY += tb.getHeight()>>1;
						drawPositionX -= tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 9)||(mTrafficPath == 13)||(mTrafficPath == 4)||(mTrafficPath == 5)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 0;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 4;
						}
						drawPositionX -= tb2.getWidth()>>1;	
						drawPositionY += tb2.getHeight()>>1;
						drawPositionX += tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb2.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 12)||(mTrafficPath == 15)||(mTrafficPath == 6)||(mTrafficPath == 2)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 2;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 6;
						}
						drawPositionX += tb2.getWidth()>>1;	
						drawPositionY -= tb2.getHeight()>>1;
						drawPositionX -= tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb2.getHeight()*mTrafficTimer/2000;
					}		

				}					
		
			mAnimTraffic[drawTileType].draw(drawPositionX, drawPositionY);
			
		}
	}
	
	
	
	/**
	 * Draw tile decorations and district slots of the play area, and the slots of the 
	 * surrounding non-playable areas.
	 */
	private void drawPlayAreaTileSlots(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}
		
		// The state is read once per call, and both the blending and the demolition checks use
		// this value.
		int state = mGameEngineInstance.getGameState();
		
		int nonPlayableOffset = 5;	// index offset into the north, south and west non-playable areas
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Draw play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						
						// Draw tile decoration (fire decorations are drawn with the tile base)
						if ((playArea[x][y].tileAnimationType != -1)&&
					    	(playArea[x][y].tileAnimationType != 14)) {
						
							// A decorated tile gets no slots, because slots are drawn only in the
							// else branch. When the blue ratio is shown and the cursor is still,
							// the cursor tile's decoration is left out.
							if (mShowBlueRatio == false) {
								drawTileDecoration(playArea[x][y].tileAnimation,
										   		   playArea[x][y].tileAnimationType,
										   		   playArea[x][y].type, 
										   		   (x-centeredTileX),(y-centeredTileY), 
										   		   screenUpdateX, screenUpdateY);
							}
							else {
								if (mMoveCursor) {
									drawTileDecoration(playArea[x][y].tileAnimation,
							   		   				   playArea[x][y].tileAnimationType,
							   		   				   playArea[x][y].type, 
							   		   				   (x-centeredTileX),(y-centeredTileY), 
							   		   				   screenUpdateX, screenUpdateY);
							
								}
								else {
									// Skip the decoration of the cursor tile
									if ((x != this.areaCursorPos[0]) || (y != this.areaCursorPos[1])) {
										drawTileDecoration(playArea[x][y].tileAnimation,
							   		   				   playArea[x][y].tileAnimationType,
							   		   				   playArea[x][y].type, 
							   		   				   (x-centeredTileX),(y-centeredTileY), 
							   		   				   screenUpdateX, screenUpdateY);
									}
									
								}
							}	
							
					
						}
						else {
						
						boolean drawSlots = true;
						
						if (drawSlots) {
						// Slots of tiles next to the cursor tile are drawn clipped
						// so the cursor tile stays visible.
						boolean slotAlfaBlenBox = false;
						
					    boolean richArea = (playArea[x][y].tileRating == 3);
						
						
						for (int i = 0; i < 9; i++) {
							if (playArea[x][y].slots[i] != -1) {
								
									// The flag is set when the cursor sits at (x-1,y), (x-1,y-1)
									// or (x,y-1), and either the state is one of those listed or
									// both the cursor tile and this tile have type 0. The flag
									// does not depend on i.
									if (( this.areaCursorPos[0]==x-1 && this.areaCursorPos[1]==y ||
										  this.areaCursorPos[0]==x-1 && this.areaCursorPos[1]==y-1 ||
										  this.areaCursorPos[0]==x && this.areaCursorPos[1]==y-1 )
										  && 
										  (   (state == 8) 	  || 
											  (state == 13) ||
											  (state == 16)		  ||
											  (state == 14)	  ||
											  (state == 15)		  ||
											  (state == 19)   ||
											  (state == 20)    ||
											  ( (this.playArea[this.areaCursorPos[0]][this.areaCursorPos[1]].type == 0) &&
											    (playArea[x][y].type == 0)
											    ) 
											 ) 
											) {	
										slotAlfaBlenBox = true;
									}
									else {
										slotAlfaBlenBox = false;
									}
									
									// Draw slots, highlighted on the cursor tile
									if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
										// In state 21 the cursor tile's slots appear only while
										// mDrawBlockDemolishSlots is set. In other states they are
										// always drawn, highlighted.
										if (state == 21) {	
											if (mDrawBlockDemolishSlots) {
								        		drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,true);
											}								        			       
										}
										else {	
								        	drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,true);
										}
								    }
								    else {
								    	drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,false);
								    }
									
									// Draw demolition marks on the cursor tile
									if (( this.areaCursorPos[0]==x && this.areaCursorPos[1]==y )) {
										// State 21 marks every occupied slot of the cursor tile.
										// States 22 and 23 mark only the slot at
										// getSelectedSlotPos.
										if (state == 21) {	
											// Draw slot regardless of it's state
											drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
										}
										// Actually selected slot is only drawn
										else if ( (state == 22)||
												  (state == 23)     
										        ) {       
											if (i == this.getSelectedSlotPos()) {
												drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
											}		
										}																							
									}

					
								    // Railings are drawn for each occupied slot, and only on tiles
								    // with tileRating 3.
								    if (richArea) {
									   // Draw tile railings
                                       drawRoadRailings(playArea[x][y].roadType,i, x-centeredTileX, y-centeredTileY, screenUpdateX, screenUpdateY);
								    }   								
							}
						}	
					}
					
					}    // non decoration drawing
						
					} 
			
					// Draw north non playable area:
					if (y < 0) {
						int nx = x+nonPlayableOffset;
						int nyAbove = y+nonPlayableOffset;					
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaN[nx][nyAbove].slots[i] != -1) {
								// Slots in the non-playable areas always use rating 3, with no
								// blending and no highlight.
								drawDistrictSlot(3, nonPlayableAreaN[nx][nyAbove].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);      
							}
						}	
					}
				
					// Draw south non playable area:
					if (y >= 9) {
						int nx = x+nonPlayableOffset;
						int nyBelow = y-9;
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaS[nx][nyBelow].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaS[nx][nyBelow].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}							
					
				
					// Draw west non playable area:
					if ((x < 0 )&&
						(y >= 0)&&(y < 9)) {
						int nxLeft = x+nonPlayableOffset;
						int ny = y;				
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaW[nxLeft][ny].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaW[nxLeft][ny].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}
				
					// Draw east non playable area:
					if ((x >= 9)&&
						(y >= 0)&&(y < 9)) {
						int nxRight = x-9; 
						int ny = y;
				
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaE[nxRight][ny].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaE[nxRight][ny].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}
				
				}
			}
		}
	
	}
	
	
	/**
	 * Draw slots only of the currently selected tile.
	 */
	private void drawSelectedTileSlots(int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
		// Unlike the other passes, the visible window is not widened while the cursor moves.
		int state = mGameEngineInstance.getGameState();
		
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
				
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
											
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (playArea[x][y].slots[i] != -1) {
									// The state rules match the cursor tile in
									// drawPlayAreaTileSlots, but here the demolition marks are
									// drawn after the railings, so they end up on top.
									if (state == 21) {	
										if (mDrawBlockDemolishSlots) {
											drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i,  x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,false,true);
										}
									}								        			       
									else {	
										drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,false,true);	
									}
									
									
								    // Draw tile railings
								 	if (playArea[x][y].tileRating == 3) {
								 		 drawRoadRailings(playArea[x][y].roadType,i, x-centeredTileX, y-centeredTileY, screenUpdateX, screenUpdateY);
								 	}
								 	
								 	// Draw demolition marks
								 	if (state == 21) {	
										// Draw slot regardless of it's state
										drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
									}
									// Actually selected slot is only drawn
									else if ( (state == 22)||
											  (state == 23)     
									        ) {       
										if (i == this.getSelectedSlotPos()) {
											drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
										}		
									}										
								}	
						}
						
						
					} 
			
					}		
				}
			}
		}
	
	}
	
		
	/**
	 * Draw spotlight around selected tile.  
	 */
	private void drawSelectedTileSpotlight(int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
						
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
				
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						// If the cursor tile is outside the visible window, no spotlight is drawn.
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
											
							drawSpotlight(x-centeredTileX,y-centeredTileY);
					
						} 
					}		
				}
			}
		}
	
	}
	
	
	/**
	 * Caches, for drawGridCursorTile, whether the cursor tile has type 5 and a pipeline road
	 * connection. Call it after the cursor moves or the pipeline changes, or the flag goes stale.
	 * areaCursorPos must be within 0..8.
	 */
	public void updateCursorTileConnected() {

		int x = this.areaCursorPos[0];
		int y = this.areaCursorPos[1];
				
		
		if ((playArea[x][y].type == 5) && isPipelineRoadConnection(x,y)) {			
			cursorTileConnected = true;
		}
		else {
			cursorTileConnected = false;	
		}
	}
	
	
	/**
	 * Draw the grid cursor tile with a pipeline road on it.
	 * The road is drawn connected when the cursor tile is connected to the road pipeline.
	 */
	private void drawGridCursorTile(Graphics g) {

		// Base 0 with a possibly connected road is used only when the blue ratio is shown and the
		// cursor tile is available. Otherwise base 3 is drawn with an unconnected road. Only the
		// first pipeline road type is used. Everything is drawn at relative offset 0,0 with no
		// scroll, which is the centred tile position; the shown caller uses this only while the
		// cursor is still.
		if (mShowBlueRatio&&(playAreaAvailability[this.areaCursorPos[0]][this.areaCursorPos[1]])) {
			
			// Draw base
			drawTile(0,0,0, 0,0);
			
			if (cursorTileConnected) {
				this.drawRoads(true, true, 0, mPipelineRoadTypes[0],0,0,0,0);
			}
			else {
				this.drawRoads(false, false, 0, mPipelineRoadTypes[0],0,0,0,0);
			}
			
		}
		else {	
			
			// Draw base
			drawTile(3,0,0, 0,0);	
			
			this.drawRoads(false, false, 0, mPipelineRoadTypes[0],0,0,0,0);								    		
		}		
		
			
	}
	
	
	/**
	 * Draw the grid cursor border; the border tile depends on the type of the cursor tile
	 * and on whether the blue ratio is shown.
	 */
	private void drawGridCursorBorder(Graphics g) {

		int type = playArea[this.areaCursorPos[0]][this.areaCursorPos[1]].type;
		
		// Border 2 is used when the blue ratio is hidden and the tile type is not 0, or when it is
		// shown and the type is 4 or 6. Border 1 is used otherwise.
		if (((this.isShowBlueRatio() == false) && (type != 0))||
		    ((this.isShowBlueRatio()) && ((type == 4)||(type == 6)))) {				  	    		
			drawTile(2,0,0, 0,0); 
		}
		else {
			drawTile(1,0,0, 0,0); 
		}
			
	}
	
	
}
