/*
 * Holds the unscaled first frame of an art id, fetched through the shared animation cache; it is
 * null for id -1.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Image;

/**
 * An image by art id (the art's png, its first frame).
 */
public class DChocImage
{
	private Image mImage;

	public DChocImage(int aRid)
	{
		mImage = DavinciUtilities.getImage(aRid);
	}
}
