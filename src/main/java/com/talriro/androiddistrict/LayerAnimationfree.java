/*
 * Loads one free-animation layer from a binary level resource. The constructor reads four header
 * ints and an object count, then reads a type byte per object and passes the same stream to
 * loadObject. The stream position is the only state the two methods share, so each object's fields
 * must be consumed fully before the next type byte is read.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerAnimationfree {
	private int mWidth;
	private int mHeight;
	private final int mTilewidth;
	private final int mTileheight;
	private ObjectLinkAnimationfree[] mObjects;
	public LayerAnimationfree(int layerRid, LevelDataProvider levelDataProvider) throws IOException {
		DataInputStream data = levelDataProvider.getResourceData(layerRid);
		
		// ---------- HEAD-data ----------
		mWidth = data.readInt();
		mHeight = data.readInt();
		mTilewidth = data.readInt();
		mTileheight = data.readInt();
		
		// ---------- all objects ----------
		final int lgthObjects = data.readShort();
		mObjects = new ObjectLinkAnimationfree[lgthObjects];
		for(int i = 0; i < mObjects.length; i++) {			
			// get object-type ID			
			int type = data.readUnsignedByte();			
			// create object
			mObjects[i] = loadObject(type, data);
		}
	}
	private static ObjectLinkAnimationfree loadObject(int objectType, DataInputStream data) throws IOException {
		ObjectLinkAnimationfree object;
		// Only type id 0 builds an object, by wrapping an ObjectAnimationObject read from the
		// stream; any other id from 0 to 255 leaves a null entry in getObjects.
		switch(objectType) {
			case 0:
				// ---------- Type="ObjectAnimationObject" ----------
				object = new ObjectLinkAnimationfree( new ObjectAnimationObject(data) );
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
	 * Changing width or height here does not touch the object array or the final tile sizes.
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
	public ObjectLinkAnimationfree[] getObjects() {
		return mObjects;
	}
	public int getTilewidth() {
		return mTilewidth;
	}
	public int getTileheight() {
		return mTileheight;
	}
	
}
