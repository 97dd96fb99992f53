/*
 * Builds the frame data for one art id from two assets. The png is decoded into a single Image,
 * and the optional txt is read line by line into size, pivot, length, loop and box entries. load
 * is the only way to create an Animation. getFrameAt then maps a time within one play to a frame
 * index from mFrames.length and mLength. A missing or undecodable png and a missing txt both fall
 * back to defaults instead of failing.
 */
package com.talriro.androiddistrict;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The loaded data of one art id: its frames, frame size, pivot, length and collision boxes.
 * Read from the assets r/<id>.png and r/<id>.txt (plain text: frames, size, pivot, length, loop,
 * box lines). A missing png loads as one 1x1 transparent frame; id -1 has no frames at all.
 */
public class Animation
{
	/** one image per frame */
	Image[] mFrames;
	/**
	 * Frame size is the png's size unless a size line in the txt replaces it.
	 */
	int mWidth;
	int mHeight;
	/**
	 * Pivot offset inside the frame; it stays 0,0 unless a pivot line sets it.
	 */
	int mPivotX;
	int mPivotY;
	/** length of one play in ms */
	int mLength;
	/** whether the animation loops by default */
	boolean mLoop = true;
	/** collision boxes per frame, relative to the pivot */
	CollisionBox[][] mBoxes;

	private Animation()
	{
	}

	/**Loads the art of the given id from the assets.
	 * @param aRid	art id, -1 for an animation without frames
	 */
	static Animation load(int aRid)
	{
		Animation anim = new Animation();
		// Id -1 gets empty frame and box arrays, so getFrameAt returns 0 for it and
		// DavinciUtilities.getImage returns null.
		if (aRid == -1)
		{
			anim.mFrames = new Image[0];
			anim.mBoxes = new CollisionBox[0][];
			return anim;
		}
		AssetManager assets = DChocMIDlet.getInstance().getAssets();
		Bitmap bitmap = null;
		try
		{
			// Only open throws IOException here; a failure leaves bitmap null, which is handled
			// below.
			InputStream in = assets.open("r/" + aRid + ".png");
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		}
		catch (IOException e)
		{
		}
		// decodeStream returns null for data it cannot decode, so a missing png and a broken png
		// both end here as one 1x1 bitmap.
		if (bitmap == null)
		{
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		Image image = new Image(bitmap);
		int frames = 1;
		anim.mWidth = image.getWidth();
		anim.mHeight = image.getHeight();
		// -1 marks the length as unset, so a later length line can be told apart from no line; it
		// is resolved after parsing.
		anim.mLength = -1;
		Vector<int[]> boxes = new Vector<int[]>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("r/" + aRid + ".txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Everything from # on is dropped, so whole-line notes and trailing notes are
				// ignored.
				int comment = line.indexOf('#');
				if (comment >= 0)
				{
					line = line.substring(0, comment);
				}
				String[] parts = line.trim().split("\\s+");
				// A line needs a key and at least one value, so blank and key-only lines are
				// skipped; unknown keys fall through the else-if chain unused.
				if (parts.length < 2)
				{
					continue;
				}
				String key = parts[0];
				if (key.equals("frames"))
				{
					frames = Integer.parseInt(parts[1]);
				}
				else if (key.equals("size"))
				{
					anim.mWidth = Integer.parseInt(parts[1]);
					anim.mHeight = Integer.parseInt(parts[2]);
				}
				else if (key.equals("pivot"))
				{
					anim.mPivotX = Integer.parseInt(parts[1]);
					anim.mPivotY = Integer.parseInt(parts[2]);
				}
				else if (key.equals("length"))
				{
					anim.mLength = Integer.parseInt(parts[1]);
				}
				else if (key.equals("loop"))
				{
					anim.mLoop = Integer.parseInt(parts[1]) != 0;
				}
				else if (key.equals("box"))
				{
					// A box line carries six numbers: frame index, box index within that frame,
					// then x, y, width and height, in the order the CollisionBox is built from
					// below.
					int[] box = new int[6];
					for (int i = 0; i < 6; i++)
					{
						box[i] = Integer.parseInt(parts[i + 1]);
					}
					boxes.addElement(box);
				}
			}
			reader.close();
		}
		catch (IOException e)
		{
			// no txt: one frame with the png's size
		}
		// With no length line each frame counts 100 ms, e.g. frames 4 gives a 400 ms play.
		if (anim.mLength < 0)
		{
			anim.mLength = 100 * frames;
		}
		// every frame shows the same placeholder shape
		anim.mFrames = new Image[frames];
		for (int i = 0; i < frames; i++)
		{
			anim.mFrames[i] = image;
		}
		// boxes: per frame, index I holds box I (gaps stay null)
		anim.mBoxes = new CollisionBox[frames][];
		// The first pass sizes each frame's array as the largest box index given for that frame
		// plus one, e.g. boxes 0 and 2 for frame 1 make three slots with slot 1 null.
		for (int f = 0; f < frames; f++)
		{
			int count = 0;
			for (int i = 0; i < boxes.size(); i++)
			{
				int[] box = boxes.elementAt(i);
				if (box[0] == f && box[1] + 1 > count)
				{
					count = box[1] + 1;
				}
			}
			anim.mBoxes[f] = new CollisionBox[count];
		}
		for (int i = 0; i < boxes.size(); i++)
		{
			int[] box = boxes.elementAt(i);
			// Box lines naming a frame at or past the frame count are ignored.
			if (box[0] < frames)
			{
				anim.mBoxes[box[0]][box[1]] = new CollisionBox(box[2], box[3], box[4], box[5]);
			}
		}
		return anim;
	}

	/**The frame shown at the given time within one play.
	 */
	int getFrameAt(int aTime)
	{
		// A single frame or a non-positive length always shows frame 0, which also keeps mLength
		// out of the division below.
		int frames = mFrames.length;
		if (frames <= 1 || mLength <= 0)
		{
			return 0;
		}
		// Time maps linearly over the play: with 4 frames and 400 ms, time 250 gives 250*4/400 =
		// 2; times at or past the length clamp to the last frame.
		int frame = aTime * frames / mLength;
		return frame >= frames ? frames - 1 : frame;
	}
}
