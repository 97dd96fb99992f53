/*
 * Immutable rectangle that keeps x, y, width and height exactly as given; Animation.load makes one
 * per box line of a frame.
 */
package com.talriro.androiddistrict;

/**
 * Rectangle of a sprite frame (collision or layout box), relative to the frame's pivot.
 */
public class CollisionBox
{
	private final int	mX;
	private final int	mY;
	private final int	mWidth;
	private final int	mHeight;

	public CollisionBox( int a_x, int a_y, int a_width, int a_height )
	{
		mX = a_x;
		mY = a_y;
		mWidth = a_width;
		mHeight = a_height;
	}

	public int getX()
	{
		return mX;
	}

	public int getY()
	{
		return mY;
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
