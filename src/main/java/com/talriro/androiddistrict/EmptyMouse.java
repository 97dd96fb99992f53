package com.talriro.androiddistrict;

public class EmptyMouse implements IMouse
{

    public EmptyMouse()
    {
    }

    /**
     * Returns null rather than an EmptyMouse, so callers of this factory must cope with having no
     * mouse.
     */
    public static IMouse getMouse()
    {
        return null;
    }

    public boolean isCursorShown()
    {
        return false;
    }

    public void showCursor(boolean show)
    {
    }

    public int getMouseX()
    {
        return 0;
    }

    public int getMouseY()
    {
        return 0;
    }

    public MouseCursor getMouseCursor()
    {
        return null;
    }

    public void setMouseCursor(MouseCursor mouseCursor)
    {
    }

    public boolean isMouseOverCanvas()
    {
        return false;
    }
}
