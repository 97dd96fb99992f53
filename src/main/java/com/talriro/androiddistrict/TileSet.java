/*
 * Groups a tile array with the tile width, height and SpriteObject shared by its tiles. The array
 * is stored by reference, not copied, so setTile writes into the array the caller passed. Slots
 * may hold null where the source data had no tile.
 */
package com.talriro.androiddistrict;

/**
 * Wrapper class to manage a TileSet.
 *
 */
public class TileSet {
    
    private final Tile[] mTiles;
    private final int mTilewidth;
    private final int mTileheight;
    private final SpriteObject mSpriteObject;

    public TileSet(final Tile[] a_tiles, 
                   final int a_tileWidth, 
                   final int a_tileHeight, 
                   final SpriteObject a_spriteObject) {
        super();
        
        mTiles = a_tiles;
        mTilewidth = a_tileWidth;
        mTileheight = a_tileHeight;
        mSpriteObject = a_spriteObject;
    }    
    
    public int getTilewidth() {
        return mTilewidth;
    }
    public int getTileheight() {
        return mTileheight;
    }

    public SpriteObject getSpriteObject() {
        return mSpriteObject;
    }
    public int size() {
        return mTiles.length;
    }
    
    /**
     * May return null for an empty slot; an index outside 0..size()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Tile getTile(final int a_index) {
        return mTiles[a_index];
    }

    public void setTile(Tile a_newTile, final int a_index) {
        mTiles[a_index] = a_newTile;
    }
    
}
