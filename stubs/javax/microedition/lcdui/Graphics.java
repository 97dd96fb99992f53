// Stands in for the J2ME lcdui Graphics class: draws for real on an android.graphics Canvas over a Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Graphics
{
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    public static final int BASELINE = 64;

    private final Canvas mCanvas;
    /** Save count to restore to before a new clip is set. */
    private final int mBaseSaveCount;
    /** Paint for lines, fills and text. */
    private final Paint mPaint = new Paint();
    /** Paint for images. */
    private final Paint mImagePaint = new Paint();
    /** Current colour, ARGB. */
    private int mColor = 0xFF000000;
    private Font mFont = Font.getDefaultFont();
    private int mTranslateX;
    private int mTranslateY;
    /** Clip in canvas coordinates (not translated). */
    private int mClipX;
    private int mClipY;
    private int mClipWidth;
    private int mClipHeight;

    /**
     * J2ME has no public Graphics constructor, since a Graphics comes from paint or
     * Image.getGraphics; this stub builds one over any Bitmap.
     */
    public Graphics(Bitmap target)
    {
        mCanvas = new Canvas(target);
        mBaseSaveCount = mCanvas.getSaveCount();
        mPaint.setColor(mColor);
        setClip(0, 0, target.getWidth(), target.getHeight());
    }

    /** Bridge: the Canvas this Graphics draws on. */
    public Canvas getCanvas()
    {
        return mCanvas;
    }

    public void setColor(int rgb)
    {
        mColor = 0xFF000000 | (rgb & 0xFFFFFF);
        mPaint.setColor(mColor);
    }

    /**
     * Components are masked to 8 bits, so 256 becomes 0, where J2ME setColor throws
     * IllegalArgumentException for a component outside 0 to 255.
     */
    public void setColor(int r, int g, int b)
    {
        setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
    }

    /** Colour with alpha for the next drawing; setColor makes it opaque again. */
    public void setARGBColor(int argb)
    {
        mColor = argb;
        mPaint.setColor(mColor);
    }

    public int getColor()
    {
        return mColor & 0xFFFFFF;
    }

    public void setFont(Font font)
    {
        mFont = font == null ? Font.getDefaultFont() : font;
    }

    public Font getFont()
    {
        return mFont;
    }

    public void translate(int dx, int dy)
    {
        mTranslateX += dx;
        mTranslateY += dy;
    }

    public int getTranslateX()
    {
        return mTranslateX;
    }

    public int getTranslateY()
    {
        return mTranslateY;
    }

    /** Replaces the clip by the rectangle (translated coordinates). */
    public void setClip(int x, int y, int width, int height)
    {
        mClipX = x + mTranslateX;
        mClipY = y + mTranslateY;
        mClipWidth = Math.max(0, width);
        mClipHeight = Math.max(0, height);
        mCanvas.restoreToCount(mBaseSaveCount);
        mCanvas.save();
        mCanvas.clipRect(mClipX, mClipY, mClipX + mClipWidth, mClipY + mClipHeight);
    }

    /** Intersects the clip with the rectangle (translated coordinates). */
    public void clipRect(int x, int y, int width, int height)
    {
        int left = Math.max(mClipX, x + mTranslateX);
        int top = Math.max(mClipY, y + mTranslateY);
        int right = Math.min(mClipX + mClipWidth, x + mTranslateX + width);
        int bottom = Math.min(mClipY + mClipHeight, y + mTranslateY + height);
        setClip(left - mTranslateX, top - mTranslateY, right - left, bottom - top);
    }

    public int getClipX()
    {
        return mClipX - mTranslateX;
    }

    public int getClipY()
    {
        return mClipY - mTranslateY;
    }

    public int getClipWidth()
    {
        return mClipWidth;
    }

    public int getClipHeight()
    {
        return mClipHeight;
    }

    /** One pixel wide line including both end points. */
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0);
        float ax = x1 + mTranslateX + 0.5f, ay = y1 + mTranslateY + 0.5f;
        float bx = x2 + mTranslateX + 0.5f, by = y2 + mTranslateY + 0.5f;
        mCanvas.drawLine(ax, ay, bx, by, mPaint);
        mCanvas.drawPoint(bx, by, mPaint);
    }

    /** Outline covering width + 1 by height + 1 pixels, as in J2ME. */
    public void drawRect(int x, int y, int width, int height)
    {
        if (width < 0 || height < 0)
            return;
        fillRect(x, y, width + 1, 1);
        fillRect(x, y + height, width + 1, 1);
        fillRect(x, y, 1, height + 1);
        fillRect(x + width, y, 1, height + 1);
    }

    public void fillRect(int x, int y, int width, int height)
    {
        if (width <= 0 || height <= 0)
            return;
        mPaint.setStyle(Paint.Style.FILL);
        x += mTranslateX;
        y += mTranslateY;
        mCanvas.drawRect(x, y, x + width, y + height, mPaint);
    }

    /**
     * The anchor is not checked and BASELINE falls back to the top edge, where J2ME drawImage
     * throws IllegalArgumentException for an illegal anchor.
     */
    public void drawImage(Image img, int x, int y, int anchor)
    {
        int w = img.getWidth();
        int h = img.getHeight();
        mCanvas.drawBitmap(img.getBitmap(), anchorX(x, w, anchor) + mTranslateX,
                anchorY(y, h, anchor) + mTranslateY, mImagePaint);
    }

    /** Draws the string in the current font and colour; anchor TOP/BASELINE/BOTTOM with LEFT/HCENTER/RIGHT (0 = TOP|LEFT). */
    public void drawString(String str, int x, int y, int anchor)
    {
        if (anchor == 0)
            anchor = TOP | LEFT;
        Paint textPaint = new Paint(mFont.getPaint());
        textPaint.setColor(mColor);
        int w = mFont.stringWidth(str);
        if ((anchor & HCENTER) != 0)
            x -= w / 2;
        else if ((anchor & RIGHT) != 0)
            x -= w;
        // A y anchor of neither TOP nor BOTTOM, VCENTER included, is drawn as BASELINE, where J2ME
        // drawString throws IllegalArgumentException for VCENTER or any illegal anchor.
        if ((anchor & TOP) != 0)
            y += mFont.getBaselinePosition();
        else if ((anchor & BOTTOM) != 0)
            y -= mFont.getHeight() - mFont.getBaselinePosition();
        mCanvas.drawText(str, x + mTranslateX, y + mTranslateY, textPaint);
    }

    private static int anchorX(int x, int width, int anchor)
    {
        if ((anchor & HCENTER) != 0)
            return x - width / 2;
        if ((anchor & RIGHT) != 0)
            return x - width;
        return x;
    }

    private static int anchorY(int y, int height, int anchor)
    {
        if ((anchor & VCENTER) != 0)
            return y - height / 2;
        if ((anchor & BOTTOM) != 0)
            return y - height;
        return y;
    }
}
