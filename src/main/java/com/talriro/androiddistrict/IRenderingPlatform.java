/*
 * Draws through a stored Graphics, so setGraphicsContext has to come before the drawing calls;
 * DChocMIDlet sets it anew each frame before doDraw. Colour and clip calls change the state that
 * the following fills and outlines use.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Fills, outlines and clips on the Graphics set with setGraphicsContext. Obtained from
 * Toolkit.getRenderingPlatform().
 */
public interface IRenderingPlatform
{
	/** Sets the Graphics the following calls draw on. */
	void setGraphicsContext(Graphics g);

	/** The Graphics set last (SpriteObject.draw(x, y) draws on it). */
	Graphics getGraphicsContext();

	/** Opaque colour 0xRRGGBB for the following calls. */
	void setColor(int rgb);

	/** Colour with alpha 0xAARRGGBB for the following fills. */
	void setColorARGB(int argb);

	void fillRect(int x, int y, int w, int h);

	void drawRect(int x, int y, int w, int h);

	void setClip(int x, int y, int w, int h);

	/** Records whether image filtering of the given kind is on; drawing does not change. */
	void setFiltering(int kind, boolean enabled);
}
