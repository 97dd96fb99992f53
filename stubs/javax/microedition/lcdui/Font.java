// Stands in for the J2ME lcdui Font class: a font is a real android.graphics Typeface at a pixel size,
// measured through an android.graphics.Paint.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font
{
    public static final int FACE_SYSTEM = 0;
    public static final int FACE_MONOSPACE = 32;
    public static final int FACE_PROPORTIONAL = 64;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int SIZE_SMALL = 8;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    /** Paint holding the font's Typeface and text size. */
    private final Paint mPaint;
    /** Metrics of the font (ascent is negative). */
    private final Paint.FontMetricsInt mMetrics;

    /**
     * Any face, style and size pass without a check, unlike J2ME getFont, which throws
     * IllegalArgumentException for illegal values: an unknown face becomes the default typeface,
     * an unknown size becomes 20 px, and the underline bit (4) is dropped.
     */
    private Font(int face, int style, int size)
    {
        Typeface base;
        if (face == FACE_MONOSPACE)
            base = Typeface.MONOSPACE;
        else if (face == FACE_PROPORTIONAL)
            base = Typeface.SANS_SERIF;
        else
            base = Typeface.DEFAULT;
        // J2ME bold/italic bits are the same as Typeface.BOLD/ITALIC
        int tfStyle = style & (STYLE_BOLD | STYLE_ITALIC);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTypeface(tfStyle == 0 ? base : Typeface.create(base, tfStyle));
        mPaint.setTextSize(size == SIZE_SMALL ? 16 : (size == SIZE_LARGE ? 24 : 20));
        mMetrics = mPaint.getFontMetricsInt();
    }

    /** Returns the font of the given face, style and size. */
    public static Font getFont(int face, int style, int size)
    {
        return new Font(face, style, size);
    }

    /** Returns the system font, plain, medium size. */
    public static Font getDefaultFont()
    {
        return new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
    }

    /** Line height in pixels. */
    public int getHeight()
    {
        return mMetrics.descent - mMetrics.ascent;
    }

    /** Distance from the top of a line to its baseline. */
    public int getBaselinePosition()
    {
        return -mMetrics.ascent;
    }

    public int stringWidth(String str)
    {
        return Math.round(mPaint.measureText(str));
    }

    public int charWidth(char ch)
    {
        return Math.round(mPaint.measureText(String.valueOf(ch)));
    }

    /** Bridge: the Paint with this font's Typeface and text size (do not change it). */
    public Paint getPaint()
    {
        return mPaint;
    }
}
