/*
 * Reads an animation object record from a stream in fixed order: the resource id, two ints for the
 * location, then an object constant, 16 bytes in all. The sprite is built from the id on the first
 * loaddavinciAnimation call and stays null before it.
 */
package com.talriro.androiddistrict;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectAnimationObject {
    private int mDavinciAnimationRid;
    private SpriteObject mDavinciAnimation;
    private int[] mDavinciAnimationLocation;

    /**
     * Value read last from the stream; here it is only stored and exposed.
     */
    private int mObjConst;


    public ObjectAnimationObject(DataInputStream dataInputStream) throws IOException {
        mDavinciAnimationRid = dataInputStream.readInt();
        mDavinciAnimationLocation = new int[]{dataInputStream.readInt(), dataInputStream.readInt()};
        mObjConst = dataInputStream.readInt();
    }

    public int getDavinciAnimationRid() {
        return mDavinciAnimationRid;
    }

    public int getObjConst() {
        return mObjConst;
    }

    public void setObjConst(int objConst) {
        mObjConst = objConst;
    }

    public int[] getDavinciAnimationLocation() {
        return mDavinciAnimationLocation;
    }

    public void setDavinciAnimationLocation(int[] davinciAnimationLocation) {
        mDavinciAnimationLocation = davinciAnimationLocation;
    }

    public void loaddavinciAnimation() {
        if (mDavinciAnimation == null) {
            mDavinciAnimation = new SpriteObject(DavinciUtilities.loadAnimation(mDavinciAnimationRid));
        }
    }

    public SpriteObject getdavinciAnimation() {
        return mDavinciAnimation;
    }
}
