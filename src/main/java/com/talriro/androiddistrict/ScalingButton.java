/*
 * Draws a button whose tile image is stretched to whatever rectangle the caller gives, with its
 * label centred on top. The preferred size comes from fixed values or from the first font's text
 * size plus padding. The caller, such as Toolkit's soft-key bar, picks the final rectangle and
 * passes it to draw along with the pressed state.
 */
package com.talriro.androiddistrict;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;

/**
 * A button made of a tile stretched over its rectangle (tile 0 normal, tile 1 pressed) with a
 * text centred on it in the first font.
 */
public class ScalingButton implements IButton
{
	/** Fixed width, or -1 to follow the text. */
	private int mWidth;

	/** Fixed height, or -1 to follow the text. */
	private int mHeight;

	/** Space between the text and the button's edge. */
	private int mPadding;

	private String mText;

	/** Normal and pressed tiles. */
	private SpriteObject[] mTiles;

	private ImageFont mFont;

	/**
	 * Arguments as DCDistrict.initializeSoftkeys passes them:
	 * x, y (0: the toolkit places the button), width, height (-1: from the text), padding,
	 * text anchor (67: centred), text, tile art ids {normal, pressed}, three tile/text offsets,
	 * fonts (the first draws the text), a colour (-1: none) and an owner (null).
	 */
	public ScalingButton(int x, int y, int width, int height, int padding, int textAnchor,
			String text, int[] tiles, int offset0, int offset1, int offset2,
			ImageFont[] fonts, int color, Object owner)
	{
		mWidth = width;
		mHeight = height;
		mPadding = padding;
		// A null text becomes empty, so stringWidth and drawString never receive null.
		mText = text == null ? "" : text;
		mTiles = new SpriteObject[tiles.length];
		for (int i = 0; i < tiles.length; i++)
		{
			mTiles[i] = new SpriteObject(tiles[i]);
		}
		mFont = fonts != null && fonts.length > 0 ? fonts[0] : null;
	}

	public int getPreferredWidth()
	{
		if (mWidth != -1)
			return mWidth;
		int textWidth = mFont != null ? mFont.stringWidth(mText) : 0;
		// Horizontal padding is padding shifted left by 3, eight times the padding, while vertical
		// padding is twice it. With padding 4, text 40 wide and font height 16, the size is 72 by
		// 24; with no font it is 32 by 8.
		return textWidth + (mPadding << 3);
	}

	public int getPreferredHeight()
	{
		if (mHeight != -1)
			return mHeight;
		int textHeight = mFont != null ? mFont.getHeight() : 0;
		return textHeight + (mPadding << 1);
	}

	public void draw(Graphics g, int x, int y, int w, int h, boolean pressed)
	{
		// With a single tile the pressed state reuses tile 0; with no tiles only the text is
		// drawn.
		SpriteObject tile = mTiles.length == 0 ? null : mTiles[pressed && mTiles.length > 1 ? 1 : 0];
		if (tile != null && tile.getWidth() > 0 && tile.getHeight() > 0)
		{
			// The tile is stretched over the rectangle by scaling the canvas under the Graphics;
			// the Graphics translation is taken out meanwhile so it is not scaled too.
			int tx = g.getTranslateX();
			int ty = g.getTranslateY();
			// Canvas transforms then place the tile in screen coordinates, and the Graphics offset
			// is added into the canvas translation instead.
			g.translate(-tx, -ty);
			Canvas canvas = g.getCanvas();
			canvas.save();
			canvas.translate(x + tx, y + ty);
			// The factors map the tile's own size onto w by h: a 32 by 16 tile in a 96 by 48
			// rectangle is drawn three times larger in each direction.
			canvas.scale(w / (float) tile.getWidth(), h / (float) tile.getHeight());
			// SpriteObject.draw subtracts the pivot again, so passing the pivot puts the frame's
			// top-left corner at the scaled origin.
			tile.draw(g, tile.getPivotX(), tile.getPivotY());
			canvas.restore();
			// The canvas is restored before the translation comes back, which leaves the Graphics
			// exactly as it was passed in.
			g.translate(tx, ty);
		}
		if (mFont != null)
		{
			// The text is centred vertically by its font height: with h 56 and a font 16 high, it
			// starts at y + 20.
			mFont.drawString(g, mText, x + (w >> 1), y + ((h - mFont.getHeight()) >> 1),
					Graphics.HCENTER | Graphics.TOP);
		}
	}
}
