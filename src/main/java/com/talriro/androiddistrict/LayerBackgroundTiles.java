package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerBackgroundTiles {
	private int mWidth;
	private int mHeight;
	private final int mTilewidth;
	private final int mTileheight;
	private Tile[] mTiles;
	
	public LayerBackgroundTiles(int layerRid, LevelDataProvider levelDataProvider, TileManager tileManager) throws IOException {
		DataInputStream data = levelDataProvider.getResourceData(layerRid);
		
		// ---------- HEAD-data ----------
		mWidth = data.readInt();
		mHeight = data.readInt();
		
		// ---------- Tilesets: ----------
		// get the amount
		int lgthTilesets = data.readUnsignedByte();
		// create working tileset-array
		TileSet[] tilesets = new TileSet[lgthTilesets];
		// import every tileset of the level:
		for(int i = 0; i < lgthTilesets; i++) {
			// At least one tileset is required, because the tile size is taken from tilesets[0]
			// below.
			tilesets[i] = tileManager.getTileSet( data.readUnsignedByte() );
		}
		// get tilewidth and tileheight from first tileset
		mTilewidth = tilesets[0].getTilewidth();
		mTileheight = tilesets[0].getTileheight();
		
		// ---------- Tiles: ----------
		// array of tiles for this layer
		mTiles = new Tile[mWidth*mHeight];
		// fill every position
		for(int pos=0, c, t; pos<mTiles.length; pos++) {
			// get tile-id for current position:
			t = data.readByte();
			// Ids are signed bytes, so one layer can address only ids 0 to 127 across all its
			// tilesets.
			if(t==-1) {
				// a -1 instead of a tileid means that there is no tile at this position
				// therefore we don't have to create a tile - just null it.
			} else {
				// find the tileset holding this id and the index inside it
				for(c=-1; t>=(tilesets[++c].size()); t-=tilesets[c].size());
				// The id counts through the tilesets in order. With sizes 10 and 5, id 12 ends
				// with c=1 and index 2. An id past the total size runs off the tilesets array.
				Tile newTile = tilesets[c].getTile(t);
				newTile.load(levelDataProvider);
				// Positions marked -1 stay null in mTiles.
				mTiles[pos] = newTile;
			}
		}
	}
	public int getWidth() {
		return mWidth;
	}
	/**
	 * Changing width or height does not resize mTiles.
	 */
	public void setWidth(int width) {
		this.mWidth = width;
	}
	public int getHeight() {
		return mHeight;
	}
	public void setHeight(int height) {
		this.mHeight = height;
	}
	public Tile[] getTiles() {
		return mTiles;
	}
	public int getTilewidth() {
		return mTilewidth;
	}
	public int getTileheight() {
		return mTileheight;
	}
	
}
