/*
 * Wraps a string into lines for a given font and width and draws them left, centred or right
 * aligned, with extra spacing between lines. setText wraps using the font and width set at that
 * moment, so both must be in place first, and a later change to either does not re-wrap. getHeight
 * reuses draw in measure-only mode, so the drawn layout and the measured height come from the same
 * loop.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class MenusTextField extends MenusComponent {
    protected ImageFont mFont;
    protected String mText;
    protected int mAlignment;
    protected int mLineSpacing;
    protected int mIndentation;
    protected int mIndentLines;
    
    private int mCalculatedHeight;
    /**
     * Lines from the last setText; draw walks these, not mText.
     */
    private String[] mLines;

    public void setText(String iText) {
        mText = iText;
        mLines = MenuObject.splitString(mText, mFont, mWidth);
    }

    public String getText() {
        return mText;
    }

    public void setFont(ImageFont iFont) {
        mFont = iFont;
    }

    public ImageFont getFont() {
        return mFont;
    }

    public void setAlignment(int iAlignment) {
        mAlignment = iAlignment;
    }

    public int getAlignment() {
        return mAlignment;
    }

    public void setLineSpacing(int iLineSpacing) {
        mLineSpacing = iLineSpacing;
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    public void draw(Graphics graphics, boolean isActive) {
        draw(graphics, isActive, true);
    }

    /**
     * With updateText false nothing is drawn and graphics is never used, which lets getHeight pass
     * null.
     */
    public void draw(Graphics graphics, boolean isActive, boolean updateText) {
        int x = getX();
        int y = getY();
        int maxWidth = getWidth();
        mCalculatedHeight = 0;

        int ypos = y;

        int justifiedLastLineWidth = maxWidth - mFont.getEmptyStringWidth();

        // Empty text leaves the calculated height at 0.
        if (mText.length() != 0) {
            for (int i = 0; i < mLines.length; i++) {
                if (updateText) {
                    int xpos = x;
                    // The x passed to drawString is the anchor point: the box's centre for
                    // HCENTER, its right edge for RIGHT and its left edge otherwise, and the same
                    // flags are passed as the anchor.
                    if ((mAlignment & Graphics.HCENTER) != 0) {
                        xpos = x + (getWidth() >> 1);
                    } else if ((mAlignment & Graphics.RIGHT) != 0) {
                        xpos = x + getWidth();
                    } 

                    mFont.drawString(graphics, mLines[i], xpos, ypos, mAlignment);
                }

                ypos += mFont.getHeight() + mLineSpacing;
            }

            // Measured from getY(), so this is the height of the text, without spacing after the
            // last line. Example: y 50, 3 lines of height 10, spacing 2: 86 - 50 - 2 = 34.
            mCalculatedHeight = ypos - y - mLineSpacing;
        }
    }

    public int getHeight() {
        draw(null, true, false);
        return mCalculatedHeight;
    }
}
