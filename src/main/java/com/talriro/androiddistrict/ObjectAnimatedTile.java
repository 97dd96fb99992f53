/*
 * Reads an animated tile record from a stream: an int resource id, then a two-byte location read
 * as signed bytes. loaddavinciAnimation builds the sprite from that id lazily, loading it once,
 * and getdavinciAnimation returns null until that call.
 */
package com.talriro.androiddistrict;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectAnimatedTile {
    private int mDavinciAnimationRid;
    private SpriteObject mDavinciAnimation;

    private byte[] mDavinciAnimationLocation;

    public ObjectAnimatedTile(DataInputStream dataInputStream) throws IOException {
        mDavinciAnimationRid = dataInputStream.readInt();
        // Two entries holding the location bytes in stream order.
        mDavinciAnimationLocation = new byte[]{dataInputStream.readByte(), dataInputStream.readByte()};
    }

    public int getDavinciAnimationRid() {
        return mDavinciAnimationRid;
    }

    public byte[] getDavinciAnimationLocation() {
        return mDavinciAnimationLocation;
    }

    public void setDavinciAnimationLocation(byte[] davinciAnimationLocation) {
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
