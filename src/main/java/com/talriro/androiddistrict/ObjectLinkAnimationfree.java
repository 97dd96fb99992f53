/*
 * Wraps an animation object with a type tag; the only public constructor sets
 * OBJECT_TYPE_ANIMATION_OBJECT, so the cast in getObjectAnimationObject matches what was stored.
 */
package com.talriro.androiddistrict;

public class ObjectLinkAnimationfree {

    public static final int OBJECT_TYPE_ANIMATION_OBJECT = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkAnimationfree(int iType, Object iObject) {
        this.mType = iType;
        this.mObject = iObject;
    }

    public ObjectLinkAnimationfree(ObjectAnimationObject iObject) {
        this(OBJECT_TYPE_ANIMATION_OBJECT, iObject);
    }

    public int getType() {
        return mType;
    }

    public ObjectAnimationObject getObjectAnimationObject() {
        return (ObjectAnimationObject) mObject;
    }

}
