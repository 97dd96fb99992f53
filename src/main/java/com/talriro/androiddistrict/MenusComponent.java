/*
 * Provides the base for rectangular widgets held by a MenusGroup. A subclass must draw itself and
 * may override reset, update and pointerEvent, whose defaults do nothing and report no event.
 * Position and size live in protected fields that subclasses fill in; only the y position has a
 * public setter.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the Menus* widgets: a rectangle inside a parent group. Subclasses draw themselves and
 * may take time updates and pointer input; update returns an event, -1 for none.
 */
public abstract class MenusComponent
{
	protected int mX;
	protected int mY;
	protected int mWidth;
	protected int mHeight;
	protected MenusGroup mParent;

	public abstract void draw(Graphics g, boolean isActive);

	/** Back to the starting state. */
	public void reset()
	{
	}

	/**
	 * @return an event, -1 for none
	 */
	public int update(int deltaTime)
	{
		return -1;
	}

	/**
	 * @param event 0 press, 1 release, 2 drag
	 */
	public void pointerEvent(int x, int y, int event)
	{
	}

	public void setParent(MenusGroup parent)
	{
		mParent = parent;
	}

	public int getX()
	{
		return mX;
	}

	public int getY()
	{
		return mY;
	}

	public void setY(int y)
	{
		mY = y;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}
}
