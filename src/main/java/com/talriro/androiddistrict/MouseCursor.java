/*
 * Holds a cursor image together with its hot spot, the point in the image that marks the pointer
 * position; all three values are fixed at construction.
 */
package com.talriro.androiddistrict;

public class MouseCursor {
    private DChocImage cursorImage;
    private int hotSpotX, hotSpotY;

    public MouseCursor(DChocImage cursorImage, int hotSpotX, int hotSpotY) {
        this.cursorImage = cursorImage;
        this.hotSpotX = hotSpotX;
        this.hotSpotY = hotSpotY;
    }

    public DChocImage getImage() {
        return cursorImage;
    }

    public int getHotSpotX() {
        return hotSpotX;
    }

    public int getHotSpotY() {
        return hotSpotY;
    }
}
