/*
 * The toolkit reads a button's preferred size, then has it draw itself in the rectangle chosen, in
 * its pressed or normal look.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * A button the toolkit draws for a soft key, in the rectangle it chooses.
 */
public interface IButton
{
	/** Draws the button in the rectangle (x, y, w, h), in its pressed look when pressed. */
	void draw(Graphics g, int x, int y, int w, int h, boolean pressed);

	int getPreferredWidth();

	int getPreferredHeight();
}
