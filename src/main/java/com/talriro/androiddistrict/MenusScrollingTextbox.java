/*
 * Lets content taller than the box be scrolled vertically, either by dragging the content itself
 * or by dragging a thumb sprite drawn beside the box. pointerEvent records press and drag
 * positions, and update turns them, or leftover drag speed, into mYOffset. draw then shifts the
 * content up by mYOffset under a clip and places the thumb in proportion to it.
 * mScrollingAreaHeight must hold the full content height, and scrolling, thumb and bar appear only
 * when it exceeds getHeight(). The thumb sprite must be set by then, because draw and pointerEvent
 * use it directly.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class MenusScrollingTextbox extends MenusTextbox {
    /**
     * Full height of the content; the scrollable distance is this minus getHeight().
     */
    protected int mScrollingAreaHeight;
    /**
     * Last drag step in pixels, kept after a content drag so update can keep scrolling with a
     * decaying speed.
     */
    private int mCursorSpeed;
    /**
     * Pointer y of the current content drag, or -999 while no content drag is held.
     */
    private int mPointerOldY;
    /**
     * Pointer y while the thumb is held, or -999 while it is not.
     */
    private int mScrollOldY;
    /**
     * Distance from the thumb's top to the point where it was grabbed, so the thumb does not jump
     * to put its top under the pointer.
     */
    private int mScrollYOffset;
    /**
     * Pixels the content is scrolled up, kept between 0 and mScrollingAreaHeight - getHeight() by
     * clipYOffset.
     */
    protected int mYOffset;
    private SpriteObject mScrollingSprite;
    private SpriteObject mScrollingBar;

    /**
     * Horizontal gap between the box's right edge and the thumb and bar.
     */
    private int mMargin;

    public void setMargin(int iMargin) {
        mMargin = iMargin;
    }

    public void setScrollingIcon(SpriteObject iScrollingSprite) {
        mScrollingSprite = iScrollingSprite;
    }

    public void setScrollingBar(SpriteObject iScrollingBar) {
        mScrollingBar = iScrollingBar;
    }


    public int getScrollingAreaHeight() {
        return mScrollingAreaHeight;
    }

    public void setScrollingAreaHeight(int iScrollingAreaHeight) {
        mScrollingAreaHeight = iScrollingAreaHeight;
    }

    @Override
    public void reset() {
        // Clears scroll and drag state, then starts the opening animation instead of leaving the
        // box inactive as the parent's reset does.
        mMargin = 0;

        mYOffset = 0;
        mPointerOldY = -999;
        mScrollOldY = -999;
        mScrollYOffset = -999;

        open();
    }

    @Override
    public void draw(Graphics graphics, boolean isActive) {
        if (mState != STATE_INACTIVE) {
            graphics.setClip(getX(), getY(), getWidth(), getHeight());

            int y = mY;
            // Content is drawn with the box moved up by mYOffset, then the real position is
            // restored so layout and hit tests still use the unscrolled box.
            setY(mY - mYOffset);
            super.draw(graphics, isActive);
            setY(y);

            graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

            // Draw scrolling indicators if necessary
            if (mScrollingAreaHeight > getHeight()) {


                if (mScrollingBar != null) {
                    // The bar sprite's first box gives the top cap height; the second box's y
                    // minus that gives the repeated middle tile height, and its height gives the
                    // bottom cap.
                    CollisionBox box = mScrollingBar.getCollisionBox(0);
                    int upTileHeight = box.getHeight();
                    box = mScrollingBar.getCollisionBox(1);
                    int centerTileHeight = box.getY() - upTileHeight;
                    int bottomTileHeight = box.getHeight();
                    graphics.setClip(0, 0, Toolkit.getScreenWidth(), getY() - 1 + upTileHeight);
                    mScrollingBar.draw(graphics, getX() + getWidth() + mMargin - 1, getY() - 1);

                    int curY = getY() - 1 + upTileHeight;

                    // Middle tiles are drawn, each clipped to one tile, until no full tile fits
                    // above the bottom cap; one clipped partial tile and the bottom cap follow.
                    while (curY < getY() + getHeight() + 1 - centerTileHeight - bottomTileHeight) {
                        graphics.setClip(0, curY, Toolkit.getScreenWidth(), centerTileHeight);
                        mScrollingBar.draw(graphics, getX() + getWidth() + mMargin - 1, curY - upTileHeight);

                        curY += Math.max(1, upTileHeight);
                    }

                    graphics.setClip(0, curY, Toolkit.getScreenWidth(), getY() + getHeight() + 1 - bottomTileHeight - curY);
                    mScrollingBar.draw(graphics, getX() + getWidth() + mMargin - 1, curY - upTileHeight);

                    graphics.setClip(0, getY() + getHeight() + 1 - bottomTileHeight, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                    mScrollingBar.draw(graphics, getX() + getWidth() + mMargin - 1, getY() + getHeight() + 1 - upTileHeight - centerTileHeight - bottomTileHeight);
                }

                graphics.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
                CollisionBox box = mScrollingSprite.getCollisionBox(0);
                // Thumb travel is proportional to the scroll. Example: height 100, thumb 20,
                // content 300, mYOffset 100 gives 80 * 100 / 200 = 40.
                int yScroll = (getHeight() - box.getHeight()) * mYOffset / (mScrollingAreaHeight - getHeight());

                mScrollingSprite.draw(graphics, getX() + getWidth() + mMargin, getY() + yScroll);
            }
        }
    }

    @Override
    public int update(int dt) {
        if (mCursorSpeed != 0) {
            // Inertia moves the content only when no finger is on it, since during a drag
            // pointerEvent has already applied the step.
            if (mPointerOldY == -999)
                mYOffset -= mCursorSpeed;

            // Clamping before the decay lets inertia stop at either end of the content.
            clipYOffset();

            // Add some inertia
            if (mCursorSpeed > 0)
                mCursorSpeed = Math.max(0, mCursorSpeed - 5);
            else {
                // Speed moves 5 toward zero on each update from either sign, for example 12, 7, 2,
                // 0.
                mCursorSpeed = Math.min(0, mCursorSpeed + 5);
            }

        } else if (mScrollOldY > 0) {
            // While the thumb is held, this inverts draw's thumb formula. Example: top 0, height
            // 100, thumb 20, content 300, pointer at 50 grabbed 10 below the thumb top: 40 * 200 /
            // 80 = 100.
            mYOffset = (mScrollOldY - mScrollYOffset - getY()) * (mScrollingAreaHeight - getHeight()) / (getHeight() - mScrollingSprite.getHeight());
            clipYOffset();
        }

        return super.update(dt);
    }

    @Override
    public void pointerEvent(int x, int y, int event) {
        // Content is no taller than the box, so there is nothing to scroll and input is ignored.
        if (mScrollingAreaHeight <= mHeight) return;

        if (event == 0) { // pressed
            // The thumb's current vertical span, found with the same formula draw uses.
            int scrollYStart = (getHeight() - mScrollingSprite.getHeight()) * mYOffset / (mScrollingAreaHeight - getHeight()) + getY();
            int scrollYEnd = scrollYStart + mScrollingSprite.getHeight();

            // Hit scroll sprite
            if (y >= scrollYStart && y <= scrollYEnd
                    && x >= getX() - getWidth()
                    && x <= getX() + getWidth() + mScrollingSprite.getWidth()) {
                // The grab offset and pointer y are what update uses to keep the thumb under the
                // pointer.
                mScrollYOffset = y - scrollYStart;
                mScrollOldY = y;
            }
            // Hit content area
            else if (x >= getX() && x <= getX() + getWidth()
                    && y >= 0 && y <= Toolkit.getScreenHeight()) {
                // Starts a content drag; the content moves only on later drag events.
                mPointerOldY = y;
            }
        } else if (event == 2) { // dragged
            if (y >= 0) {
                if (mPointerOldY >= 0) {
                    // Dragging down by offset pixels scrolls the content up, so the offset is
                    // subtracted; it is also kept as the speed for inertia after release.
                    int offset = y - mPointerOldY;
                    if (offset != 0) {
                        mCursorSpeed = offset;

                        mYOffset -= offset;
                        clipYOffset();
                    }

                    mPointerOldY = y;
                } else if (mScrollOldY >= 0) {
                    // Only the pointer y is stored; update derives the offset from it.
                    mScrollOldY = y;
                }
            }
        } else if (event == 1) { // released
            // Release ends both kinds of drag but leaves mCursorSpeed, so inertia carries on.
            mPointerOldY = -999;
            mScrollOldY = -999;
            mScrollYOffset = -999;
        }
    }

    /**
     * Keeps the content's top and bottom from scrolling past the box.
     */
    private void clipYOffset() {
        mYOffset = Math.max(0, mYOffset);
        mYOffset = Math.min(mScrollingAreaHeight - getHeight(), mYOffset);
    }

}
