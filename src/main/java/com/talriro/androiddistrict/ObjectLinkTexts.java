/*
 * Wraps a text object with a type tag; the only public constructor sets OBJECT_TYPE_TEXT, so the
 * cast in getObjectText matches.
 */
package com.talriro.androiddistrict;

public class ObjectLinkTexts {

    public static final int OBJECT_TYPE_TEXT = 0;

    private final int mType;
    private final Object mObject;

    private ObjectLinkTexts(int iType, Object iObject) {
        this.mType = iType;
        this.mObject = iObject;
    }

    public ObjectLinkTexts(ObjectText iObject) {
        this(OBJECT_TYPE_TEXT, iObject);
    }

    public int getType() {
        return mType;
    }

    public ObjectText getObjectText() {
        return (ObjectText) mObject;
    }

}
