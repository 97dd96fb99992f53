/*
 * Reads the pointer position and whether it is over the canvas, and controls the cursor's
 * visibility and shape.
 */
package com.talriro.androiddistrict;

/**
 * Mouse pointer: its position, whether it is over the canvas, and its cursor.
 */
public interface IMouse
{
	public boolean isCursorShown();

	public void showCursor( boolean a_show );

	public int getMouseX();

	public int getMouseY();

	public MouseCursor getMouseCursor();

	public void setMouseCursor( MouseCursor a_mouseCursor );

	public boolean isMouseOverCanvas();
}
