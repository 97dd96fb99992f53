// Stands in for the J2ME lcdui Image class: an image is an android.graphics Bitmap.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image
{
    private final Bitmap mBitmap;

    /**
     * J2ME Image has no public constructor; this stub wraps any Bitmap given to it.
     */
    public Image(Bitmap b)
    {
        mBitmap = b;
    }

    /** Decodes an image file (PNG) from the bytes; IllegalArgumentException if they are not one. */
    public static Image createImage(byte[] data, int offset, int length)
    {
        Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
        if (b == null)
            throw new IllegalArgumentException("not an image");
        return new Image(b);
    }

    public Bitmap getBitmap()
    {
        return mBitmap;
    }

    public int getWidth()
    {
        return mBitmap.getWidth();
    }

    public int getHeight()
    {
        return mBitmap.getHeight();
    }
}
