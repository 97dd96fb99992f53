package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerAnimationgrid {
	private int mWidth;
	private int mHeight;
	private final int mTilewidth;
	private final int mTileheight;
	private ObjectLinkAnimationgrid[] mObjects;
	public LayerAnimationgrid(int layerRid, LevelDataProvider levelDataProvider) throws IOException {
		DataInputStream data = levelDataProvider.getResourceData(layerRid);
		
		// ---------- HEAD-data ----------
		mWidth = data.readInt();
		mHeight = data.readInt();
		mTilewidth = data.readInt();
		mTileheight = data.readInt();
		
		// ---------- all objects ----------
		final int lgthObjects = data.readShort();
		mObjects = new ObjectLinkAnimationgrid[lgthObjects];
		for(int i = 0; i < mObjects.length; i++) {			
			// get object-type ID			
			int type = data.readUnsignedByte();			
			// create object
			mObjects[i] = loadObject(type, data);
		}
	}
	private static ObjectLinkAnimationgrid loadObject(int objectType, DataInputStream data) throws IOException {
		ObjectLinkAnimationgrid object;
		// Type 0 wraps an ObjectAnimatedTile that reads its own fields from the stream, and every
		// other type id yields null, so entries of getObjects may be null.
		switch(objectType) {
			case 0:
				// ---------- Type="AnimatedTile" ----------
				object = new ObjectLinkAnimationgrid( new ObjectAnimatedTile(data) );
				break;
			default:
				// fallback
				object = null;
		}
		return object;
	}
	public int getWidth() {
		return mWidth;
	}
	/**
	 * Setting the size leaves the loaded objects and tile dimensions unchanged.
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
	public ObjectLinkAnimationgrid[] getObjects() {
		return mObjects;
	}
	public int getTilewidth() {
		return mTilewidth;
	}
	public int getTileheight() {
		return mTileheight;
	}
	
}
