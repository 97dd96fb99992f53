/*
 * Wraps a lcdui Font and a colour; the constructor keeps only these two, so widths and height
 * always come from the system font. drawString works out the top-left position from the anchor
 * itself. It then draws with its own font and colour and puts back the font and colour the
 * Graphics had before.
 */
package com.talriro.androiddistrict;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing for menus and the HUD. The game never loads graphical fonts (USE_GRAPHICAL_FONT is
 * false, so the image and glyph data are always null); a font given an image draws the system font
 * as well.
 */
public class ImageFont
{
	private Font mFont;
	private int mColor;

	/**
	 * @param aImage	glyph image (unused: the system font is drawn)
	 * @param aGlyphs	glyph data (unused)
	 * @param aFont		system font drawn
	 * @param aColor	text colour (0xRRGGBB)
	 * @param aColor2	second colour of graphical fonts (unused)
	 */
	public ImageFont(DChocImage aImage, IByteArray aGlyphs, Font aFont, int aColor, int aColor2) throws IOException
	{
		mFont = aFont;
		mColor = aColor;
	}

	/**Draws a string; the anchor is Graphics LEFT/HCENTER/RIGHT with TOP/VCENTER/BASELINE/BOTTOM
	 * (0 = TOP|LEFT).
	 */
	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		// HCENTER moves left by half the width and RIGHT by the whole width, while LEFT or no flag
		// leaves x as is, e.g. a 40-pixel string centred at 100 starts at 80.
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= stringWidth(s) >> 1;
		}
		else if ((anchor & Graphics.RIGHT) != 0)
		{
			x -= stringWidth(s);
		}
		// VCENTER and BOTTOM offset by half or all of the font height, and BASELINE by the font's
		// baseline position, so y ends up at the top of the text.
		if ((anchor & Graphics.VCENTER) != 0)
		{
			y -= getHeight() >> 1;
		}
		else if ((anchor & Graphics.BOTTOM) != 0)
		{
			y -= getHeight();
		}
		else if ((anchor & Graphics.BASELINE) != 0)
		{
			y -= mFont.getBaselinePosition();
		}
		// The caller's font and colour are saved and restored, so drawing text leaves them as they
		// were.
		Font font = g.getFont();
		int color = g.getColor();
		g.setFont(mFont);
		g.setColor(mColor);
		// The adjusted point is already the top-left corner, so the caller's anchor is not passed
		// on.
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		g.setFont(font);
		g.setColor(color);
	}

	public int stringWidth(String s)
	{
		return mFont.stringWidth(s);
	}

	public int charWidth(char c)
	{
		return mFont.charWidth(c);
	}

	/**Width of a space.
	 */
	public int getEmptyStringWidth()
	{
		return mFont.charWidth(' ');
	}

	public int getHeight()
	{
		return mFont.getHeight();
	}
}
