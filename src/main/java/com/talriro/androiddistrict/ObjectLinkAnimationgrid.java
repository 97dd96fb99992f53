/*
 * Wraps an animated tile with a type tag; the only public constructor sets
 * OBJECT_TYPE_ANIMATED_TILE, so the cast in getObjectAnimatedTile matches what was stored.
 */
package com.talriro.androiddistrict;

public class ObjectLinkAnimationgrid {

    public static final int OBJECT_TYPE_ANIMATED_TILE = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkAnimationgrid(int iType, Object iObject) {
        this.mType = iType;
        this.mObject = iObject;
    }

    public ObjectLinkAnimationgrid(ObjectAnimatedTile iObject) {
        this(OBJECT_TYPE_ANIMATED_TILE, iObject);
    }

    public int getType() {
        return mType;
    }

    public ObjectAnimatedTile getObjectAnimatedTile() {
        return (ObjectAnimatedTile) mObject;
    }

}
