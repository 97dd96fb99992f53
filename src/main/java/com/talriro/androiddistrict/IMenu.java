/*
 * Configured by setter calls (screen type and item count, title bar, items by index, soft keys by
 * slot, size, visibility). It is then run like a screen through logicUpdate, doDraw at an offset
 * and the input callbacks.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen as the license manager builds and runs it (MenuObject implements it).
 * logicUpdate returns {0, soft key id} for a soft-key command, {1, item event} for an activated
 * item, or null when nothing happened.
 */
public interface IMenu
{
	public void setScreen(int aType, int aItemCount, int aAlignment);

	public void setTitleBar(String aTitle, Image aImage, int aFlags);

	public void setItem(int aIndex, int aStyle, String aText, Image[] aImages, int aEvent);

	public void setSoftkey(int aId, int aSlot);

	public void setSize(int aWidth, int aHeight);

	public void setVisible();

	public int[] logicUpdate(int aMillis);

	public void doDraw(Graphics g, int aX, int aY);

	public void keyEventOccurred(int aKeyCode, int aType);

	public void pointerEventOccurred(int aX, int aY, int aType);
}
