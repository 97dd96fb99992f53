/*
 * Maps art ids to Animation objects in a static Hashtable, loading through Animation.load on the
 * first request. initialize empties the cache and refills a first-in-first-out queue of ids. Each
 * loadNext call loads one queued id, and getAdditionalLoadingCount reports how many remain.
 * getImage goes through loadAnimation, so asking for an image always caches its animation.
 */
package com.talriro.androiddistrict;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import android.graphics.Bitmap;

/**
 * Loads art by id and keeps the loaded animations in one cache. initialize() queues the art the
 * boot and the menus need first; loadNext() loads one queued id at a time.
 */
public class DavinciUtilities
{
	/** art loaded ahead: scroll arrows, soft-key tiles, loading bar, menu background */
	private static final int[] PRELOAD_IDS = { 196618, 196619, 196620, 196621, 196622, 196623, 196624, 196625, 196626,
			196627, 262145, 262146, 327685, 327684 };

	/**
	 * Keyed by art id; an entry stays until unloadAnimation or initialize removes it.
	 */
	private static Hashtable<Integer, Animation> smAnimations = new Hashtable<Integer, Animation>();
	/**
	 * Ids still to load, in order; loadNext takes them from the front.
	 */
	private static Vector<Integer> smPending = new Vector<Integer>();

	public static void initialize()
	{
		// Clearing first means a repeated initialize drops every cached animation and queues the
		// preload list once, without duplicates.
		smAnimations.clear();
		smPending.removeAllElements();
		for (int i = 0; i < PRELOAD_IDS.length; i++)
		{
			smPending.addElement(Integer.valueOf(PRELOAD_IDS[i]));
		}
	}

	/**Number of queued ids not loaded yet.
	 */
	public static int getAdditionalLoadingCount()
	{
		return smPending.size();
	}

	/**Loads the next queued id.
	 */
	public static void loadNext()
	{
		if (!smPending.isEmpty())
		{
			// Ids load in PRELOAD_IDS order, and one already in the cache is not loaded again
			// because loadAnimation checks it first.
			int rid = smPending.elementAt(0).intValue();
			smPending.removeElementAt(0);
			loadAnimation(rid);
		}
	}

	public static Animation loadAnimation(int aRid)
	{
		return loadAnimation(aRid, true);
	}

	/**The animation of an art id, from the cache or loaded now.
	 * @param aCache	keep a newly loaded animation in the cache
	 */
	public static Animation loadAnimation(int aRid, boolean aCache)
	{
		Integer key = Integer.valueOf(aRid);
		Animation anim = smAnimations.get(key);
		// With aCache false the animation is returned but not stored, so the next request loads it
		// again.
		if (anim == null)
		{
			anim = Animation.load(aRid);
			if (aCache)
			{
				smAnimations.put(key, anim);
			}
		}
		return anim;
	}

	/**Drops an id from the cache (ResourceManager.freeResources).
	 */
	static void unloadAnimation(int aRid)
	{
		smAnimations.remove(Integer.valueOf(aRid));
	}

	/**Whether an id is in the cache.
	 */
	static boolean isLoaded(int aRid)
	{
		return smAnimations.containsKey(Integer.valueOf(aRid));
	}

	public static Image getImage(int aRid)
	{
		return getImage(aRid, 0, 1024);
	}

	/**A frame of an art id as an image.
	 * @param aFrame	frame index
	 * @param aScale	scale in 1/1024 (1024 = original size)
	 */
	public static Image getImage(int aRid, int aFrame, int aScale)
	{
		Animation anim = loadAnimation(aRid);
		// Id -1, or any animation without frames, has no image.
		if (anim.mFrames.length == 0)
		{
			return null;
		}
		// A frame index past the end clamps to the last frame, e.g. frame 7 of a 3-frame art gives
		// frame 2.
		Image image = anim.mFrames[aFrame < anim.mFrames.length ? aFrame : anim.mFrames.length - 1];
		if (aScale != 1024)
		{
			// Each side scales by aScale/1024 and never drops below 1 pixel, e.g. a 100-pixel side
			// at 512 becomes 50; every scaled call builds a new Image that is not cached.
			int w = Math.max(1, image.getWidth() * aScale / 1024);
			int h = Math.max(1, image.getHeight() * aScale / 1024);
			image = new Image(Bitmap.createScaledBitmap(image.getBitmap(), w, h, true));
		}
		return image;
	}

	public static DChocImage getDChocImage(int aRid)
	{
		return new DChocImage(aRid);
	}
}
