/*
 * Holds one tile's collision mode, sheet id, frame index and optional image, read from level data
 * the first time load is called. The tile resource id and the shared SpriteObject are fixed at
 * construction. load fills the rest from the stream once, and freeResources drops only the image
 * reference.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Individual tile.
 */

public class Tile {
    
    /* Collision */
    public static final int COLLISION_NONE = 0;
    /**
     * These are the values load reads into mCollision; setCollision stores any int without a range
     * check.
     */
    public static final int COLLISION_ALL = 1;
    public static final int COLLISION_TOP = 2;

    private final int mTileRid;
    private int mCollision;
    private int mSheetNameRid;
    private int mTileIntti;
    /**
     * Shared with every tile of the same set; null when the set's sprite rid in the tile-set data
     * was -1.
     */
    private final SpriteObject mSpriteObject;
    private int mFrameIndex;

    private Image mImage;
    /**
     * Set only at the end of a successful load, and keeps the resource from being read twice.
     */
    private boolean mLoaded;

    public Tile( final int tileRid, 
                 final SpriteObject a_spriteObject) {
        super();
        mTileRid = tileRid;
        mSpriteObject = a_spriteObject;
        
    }
    
    public SpriteObject getSpriteObject() {
        return mSpriteObject;
    }
    
    public int getFrameIndex() {
        return mFrameIndex;
    }

    /**
     * Reads four ints (collision, sheet rid, intti, image id) and then one unsigned byte for the
     * frame index, and this order must match the resource layout. If reading fails partway, the
     * IOException leaves mLoaded false, so a later call starts over from the beginning.
     */
    public void load( final LevelDataProvider a_levelDataProvider ) throws IOException {
        if (mLoaded == false) {
            DataInputStream dataStream = a_levelDataProvider.getResourceData(mTileRid);
            mCollision = dataStream.readInt();
            mSheetNameRid = dataStream.readInt();
            mTileIntti = dataStream.readInt();
            // Image resource id, -1 when the tile has no image
    		int davinciId = dataStream.readInt();
    		
    		if (davinciId != -1) {
    			mImage = DavinciUtilities.getImage(davinciId, 0, 1024 );
    		}
            // Read unsigned, so the frame index is in 0..255.
            mFrameIndex = dataStream.readUnsignedByte(); 
            mLoaded = true;
        }
    }
    
    public Image getImage() {
        return mImage;
    }

    public void freeResources() {
        mImage = null;
    }
    
    public int getCollision() {
        return mCollision;
    }
    public void setCollision(int a_collision) {
        this.mCollision = a_collision;
    }
    public int getSheetNameRid() {
        return mSheetNameRid;
    }
    public void setSheetNameRid(int a_sheetId) {
        this.mSheetNameRid = a_sheetId;
    }
    public int getTileIntti() {
        return mTileIntti;
    }
    public void setTileIntti(int a_tileIntti) {
        this.mTileIntti = a_tileIntti;
    }
}
