/*
 * Builds every TileSet from one level-data resource at construction, and loads tile contents later
 * on demand. The constructor only creates Tile shells that hold their resource ids. preload, or
 * preloadTileSet for a single set, calls Tile.load on each non-null tile, so per-tile data and
 * images are read only then. The set array is fixed after construction and accessed by index.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 
 * Manages the tileSets.
 *
 */
public class TileManager {

    private final TileSet[] mTileSets;

    /*
     * Constructor.
     * 
     * @param a_resourceId - the id of the tiles resource
     * @param a_levelDataProvider - allows us access to the data
     * @throws IOException - throws if the data can't be read
     */
    public TileManager( final int a_resourceId, 
                        final LevelDataProvider a_levelDataProvider ) throws IOException {
        DataInputStream dataStream = a_levelDataProvider.getResourceData(a_resourceId);
        // An unsigned byte, so there are 0..255 sets; the per-set fields below are read in stream
        // order and must match the resource layout.
        int numberOfTileSets = dataStream.readUnsignedByte();
        mTileSets = new TileSet[ numberOfTileSets ];
        for (int i = 0 ; i < numberOfTileSets ; i++) {
            int tileCount = dataStream.readUnsignedByte();
            int tileWidth = dataStream.readUnsignedByte();
            int tileHeight = dataStream.readUnsignedByte();
            // A sprite rid of -1 leaves the set and all its tiles with a null SpriteObject.
            final int rid = dataStream.readInt();
            SpriteObject spriteObject = null;
            if (rid != -1) {
                spriteObject = new SpriteObject(rid);
            }
            final Tile[] tiles = new Tile[tileCount];
            for (int j = 0 ; j < tileCount ; j++) {
                final int tileRid = dataStream.readInt();
                // Example: a set with tileCount 3 and rids 10, -1, 12 leaves tiles[1] null, which
                // is why preloadTileSet skips null entries.
                if (tileRid != -1) {
                    tiles[j] = new Tile(tileRid, spriteObject);
                }
            }
            mTileSets[i] = new TileSet(tiles, tileWidth, tileHeight, spriteObject);
        }

    }
    
    public void preloadTileSet( final TileSet a_tileSet, final LevelDataProvider a_levelDataProvider ) throws IOException {
        for (int i = 0 ; i < a_tileSet.size() ; i++) {
            Tile tile = a_tileSet.getTile(i);
            // Slots with a resource id of -1 have no tile
            if (tile != null) {
                tile.load(a_levelDataProvider);
            }
        }
    }
    
    public void preload( final LevelDataProvider a_levelDataProvider ) throws IOException {
        for (int i = 0 ; i < mTileSets.length ; i++) {
            preloadTileSet(mTileSets[i],a_levelDataProvider);
            
        }
    }

    public TileSet getTileSet( final int a_index ) {
        // An index outside 0..getNumberOfTileSets()-1 throws ArrayIndexOutOfBoundsException.
        return mTileSets[a_index];
    }
    
    
    public int getNumberOfTileSets() {
        return mTileSets.length;
    }
}
