/*
 * Loads one text layer from a binary level resource. The constructor reads the four int header
 * fields and a short object count. Then, per object, it reads a type byte and calls loadObject,
 * which builds the object from the same stream, so each object's data must be read entirely before
 * the next byte is taken.
 */
package com.talriro.androiddistrict;

import com.sumea.levelfactory.plugin.LevelDataProvider;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerTexts {
	private int mWidth;
	private int mHeight;
	private final int mTilewidth;
	private final int mTileheight;
	private ObjectLinkTexts[] mObjects;
	public LayerTexts(int layerRid, LevelDataProvider levelDataProvider) throws IOException {
		DataInputStream data = levelDataProvider.getResourceData(layerRid);
		
		// ---------- HEAD-data ----------
		mWidth = data.readInt();
		mHeight = data.readInt();
		mTilewidth = data.readInt();
		mTileheight = data.readInt();
		
		// ---------- all objects ----------
		final int lgthObjects = data.readShort();
		mObjects = new ObjectLinkTexts[lgthObjects];
		for(int i = 0; i < mObjects.length; i++) {			
			// get object-type ID			
			int type = data.readUnsignedByte();			
			// create object
			mObjects[i] = loadObject(type, data);
		}
	}
	private static ObjectLinkTexts loadObject(int objectType, DataInputStream data) throws IOException {
		ObjectLinkTexts object;
		// Only id 0 is handled, by wrapping an ObjectText; unrecognised ids give null, so
		// getObjects can hold null entries.
		switch(objectType) {
			case 0:
				// ---------- Type="ObjectText" ----------
				object = new ObjectLinkTexts( new ObjectText(data) );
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
	 * Only the stored width changes; the objects and the tile sizes stay as loaded.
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
	public ObjectLinkTexts[] getObjects() {
		return mObjects;
	}
	public int getTilewidth() {
		return mTilewidth;
	}
	public int getTileheight() {
		return mTileheight;
	}
	
}
