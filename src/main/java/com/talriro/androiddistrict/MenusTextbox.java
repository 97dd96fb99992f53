/*
 * Adds an open and close animation state and a nine-piece sprite frame around a group of menu
 * components. open and close set the state and timer. update advances the timer by dt, moves
 * opening to opened and closing to inactive, and returns a stored event once closing ends. Pointer
 * input reaches the children only while opened, and draw draws nothing while inactive. setSprite
 * must run before a frame is drawn, since it measures the tile steps the edge loops use.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class MenusTextbox extends MenusGroup {
    protected static final int STATE_OPENING = 0;
    protected static final int STATE_OPENED = 1;
    protected static final int STATE_CLOSING = 2;
    protected static final int STATE_INACTIVE = 3;

    protected int mColor;
    protected SpriteObject mSprite;
    protected int mAnimationTime = 200;
    protected int mTimer;
    protected int mState;

    /**
     * Event returned by update when closing finishes; -1 means none.
     */
    protected int mEventAfterClose = -1;

    /**
     * Edge tile steps taken from the sprite in setSprite; the edge loops advance by them, so they
     * need to be positive.
     */
    private int mHorizontalStep;
    private int mVerticalStep;

    public void reset() {
        mTimer = 0;
        mState = STATE_INACTIVE;

        super.reset();
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int iColor) {
        mColor = iColor;
    }

    public SpriteObject getSprite() {
        return mSprite;
    }

    public void setSprite(SpriteObject iSprite) {
        mSprite = iSprite;
        // Frame 1 is measured for the top edge tile width and frame 3 for the left edge tile
        // height, and the sprite is left on frame 3.
        mSprite.setAnimationFrame(1);
        mHorizontalStep = mSprite.getCollisionBox(0).getWidth();
        mSprite.setAnimationFrame(3);
        mVerticalStep = mSprite.getCollisionBox(0).getHeight();
    }


    @Override
    public void pointerEvent(int x, int y, int event) {
        if (mState == STATE_OPENED)
            super.pointerEvent(x, y, event);
    }

    @Override
    public int update(int dt) {
        switch (mState) {
            case STATE_OPENING:
                // The timer counts up to mAnimationTime and is clamped there, so the equality test
                // below is met exactly.
                mTimer = Math.min(mTimer + dt, mAnimationTime);
                if (mTimer == mAnimationTime)
                    mState = STATE_OPENED;
                break;
            case STATE_CLOSING:
                mTimer = Math.max(mTimer - dt, 0);
                if (mTimer == 0) {
                    mState = STATE_INACTIVE;

                    // The event is cleared before it is returned, so it is reported once, and this
                    // update skips the children.
                    int event = mEventAfterClose;
                    mEventAfterClose = -1;
                    return event;
                }
                break;
            case STATE_INACTIVE:
                // An inactive box neither updates its children nor reports an event.
                return -1;
        }

        return super.update(dt);
    }


    public void draw(Graphics graphics, boolean isActive) {
        if (mState != STATE_INACTIVE) {

            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();

            if (mSprite != null) {

                // Top and bottom edges are clipped to the box's columns and the side edges to its
                // rows, so tiles past the end do not stick out; corners are drawn afterwards
                // without that clip, over the edge ends.
                graphics.setClip(x, 0, w, Toolkit.getScreenHeight());

                for (int tx = x; tx <= x + w; tx += mHorizontalStep) {
                    mSprite.setAnimationFrame(1); // Top
                    mSprite.draw(graphics, tx, y);
                    mSprite.setAnimationFrame(7); // Bottom
                    mSprite.draw(graphics, tx, y + h);
                }

                graphics.setClip(0, y, Toolkit.getScreenWidth(), h);

                for (int ty = y; ty <= y + h; ty += mVerticalStep) {
                    mSprite.setAnimationFrame(3); // Left
                    mSprite.draw(graphics, x, ty);
                    mSprite.setAnimationFrame(5); // Right
                    mSprite.draw(graphics, x + w, ty);
                }

                graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

                mSprite.setAnimationFrame(0); // TopLeft
                mSprite.draw(graphics, x, y);
                mSprite.setAnimationFrame(2); // TopRight
                mSprite.draw(graphics, x + w, y);
                mSprite.setAnimationFrame(6); // BottomLeft
                mSprite.draw(graphics, x, y + h);
                mSprite.setAnimationFrame(8); // BottomRight
                mSprite.draw(graphics, x + w, y + h);
            }

            super.draw(graphics, isActive);
        }
    }

    public void open() {
        mTimer = 0;
        mState = STATE_OPENING;
    }

    public void close(int iEventAfterClose) {
        // Closing always starts from a full timer and counts down, so closing a box that is still
        // opening jumps to the fully open point first.
        mTimer = mAnimationTime;
        mState = STATE_CLOSING;

        mEventAfterClose = iEventAfterClose;
    }

}
