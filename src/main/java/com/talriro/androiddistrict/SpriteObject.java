/*
 * Plays one of a set of shared Animation objects with its own time, loop count and frame, so many
 * sprites can share the same loaded frames. Time moves only through logicUpdate, setElapsedTime,
 * setAnimation and setAnimationFrame. setElapsedTime turns the time into a frame, wrapping for
 * endless play and clamping to the last frame once the set number of plays is used up. copyTo
 * hands the same animations array to the target rather than copying it.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite over one animation or a set of animations (setAnimation picks one), with its own frame
 * and play time. Draws the current frame with its pivot at the given point.
 */
public class SpriteObject
{
	private Animation[] mAnimations;
	/** the animation playing */
	private Animation mAnimation;
	/** play time in ms since the start */
	private int mTime;
	/** number of plays, -1 forever */
	private int mLoops;
	private boolean mFinished;
	private int mFrame;

	/**A sprite without animation (filled by copyTo).
	 */
	public SpriteObject()
	{
		// An empty array rather than null keeps the index checks in select and setAnimation valid.
		this(new Animation[0]);
	}

	public SpriteObject(Animation aAnimation)
	{
		this(new Animation[] { aAnimation });
	}

	public SpriteObject(int aRid)
	{
		this(DavinciUtilities.loadAnimation(aRid));
	}

	public SpriteObject(int[] aRids)
	{
		mAnimations = new Animation[aRids.length];
		for (int i = 0; i < aRids.length; i++)
		{
			mAnimations[i] = DavinciUtilities.loadAnimation(aRids[i]);
		}
		// The first animation starts at once with its own loop flag; an empty set leaves no
		// animation, so the sprite draws nothing.
		select(0);
	}

	public SpriteObject(Animation[] aAnimations)
	{
		mAnimations = aAnimations;
		select(0);
	}

	/** starts animation aIndex with its own loop flag */
	private void select(int aIndex)
	{
		// An index past the set leaves no animation, and every method then draws or advances
		// nothing. An animation without its mLoop flag plays once.
		mAnimation = aIndex < mAnimations.length ? mAnimations[aIndex] : null;
		mLoops = mAnimation == null || mAnimation.mLoop ? -1 : 1;
		mTime = 0;
		mFinished = false;
		mFrame = 0;
	}

	/**Selects an animation of the set.
	 * @param aIndex	index in the set
	 * @param aLoops	number of plays, -1 forever
	 * @param aRestart	restart from time 0 even if that animation already plays
	 */
	public void setAnimation(int aIndex, int aLoops, boolean aRestart)
	{
		Animation anim = aIndex < mAnimations.length ? mAnimations[aIndex] : null;
		// Selecting again only on a change or when restart is asked keeps the current time when
		// just the loop count changes. setElapsedTime then maps that kept time under the new
		// count.
		if (aRestart || anim != mAnimation)
		{
			select(aIndex);
		}
		mLoops = aLoops;
		mFinished = false;
		setElapsedTime(mTime);
	}

	/**Shows frame aFrame (its start time); indices past the last frame show the last one.
	 */
	public void setAnimationFrame(int aFrame)
	{
		if (mAnimation == null || mAnimation.mFrames.length == 0)
		{
			return;
		}
		int frames = mAnimation.mFrames.length;
		// Worked example with 4 frames over 1000 ms: frame 1 gives (1000 + 3) / 4 = 250 ms, frame
		// 3 gives 750 ms, and frame 9 is clamped to frame 3.
		mFrame = aFrame < frames ? aFrame : frames - 1;
		// the frame's start time, rounded up so that the time maps back to this frame
		mTime = (mFrame * mAnimation.mLength + frames - 1) / frames;
		mFinished = false;
	}

	/**Advances the play time: a looping animation wraps, a finite one stops on its last frame.
	 */
	public void logicUpdate(int aMs)
	{
		if (mAnimation == null || mFinished)
		{
			return;
		}
		// Once mFinished is set, time stops until setAnimation, setAnimationFrame or
		// setElapsedTime clears it.
		setElapsedTime(mTime + aMs);
	}

	/**Seeks to a play time.
	 */
	public void setElapsedTime(int aTime)
	{
		if (mAnimation == null)
		{
			return;
		}
		int length = mAnimation.mLength;
		mTime = aTime;
		mFinished = false;
		// A negative loop count means endless play: with length 1000, time 2300 becomes 300. A
		// zero length keeps the raw time.
		if (mLoops < 0)
		{
			if (length > 0)
			{
				mTime = aTime % length;
			}
			mFrame = mAnimation.getFrameAt(mTime);
		}
		else if (mTime >= length * Math.max(mLoops, 1))
		{
			// Worked example with length 1000 and 2 plays: time 2100 is held at 2000, marked
			// finished and shown on the last frame. A loop count of 0 counts as one play through
			// Math.max.
			mTime = length * Math.max(mLoops, 1);
			mFinished = true;
			mFrame = Math.max(mAnimation.mFrames.length - 1, 0);
		}
		else
		{
			// Inside a finite run the frame comes from the time within the current play: time 1300
			// of 2 plays looks up 300.
			mFrame = mAnimation.getFrameAt(length > 0 ? mTime % length : 0);
		}
	}

	public int getElapsedTime()
	{
		return mTime;
	}

	public boolean isFinishedAnimation()
	{
		return mFinished;
	}

	/**Length of one play in ms.
	 */
	public int getAnimationLength()
	{
		return mAnimation == null ? 0 : mAnimation.mLength;
	}

	public int getCurrentFrameIndex()
	{
		return mFrame;
	}

	public int getWidth()
	{
		return mAnimation == null ? 0 : mAnimation.mWidth;
	}

	public int getHeight()
	{
		return mAnimation == null ? 0 : mAnimation.mHeight;
	}

	public int getPivotX()
	{
		return mAnimation == null ? 0 : mAnimation.mPivotX;
	}

	public int getPivotY()
	{
		return mAnimation == null ? 0 : mAnimation.mPivotY;
	}

	/**Box aIndex of the current frame, null if the frame has none.
	 */
	public CollisionBox getCollisionBox(int aIndex)
	{
		if (mAnimation == null || mFrame >= mAnimation.mBoxes.length)
		{
			return null;
		}
		CollisionBox[] boxes = mAnimation.mBoxes[mFrame];
		return aIndex >= 0 && aIndex < boxes.length ? boxes[aIndex] : null;
	}

	/**The boxes of the current frame, in a new array.
	 */
	public CollisionBox[] getCollisionBoxes()
	{
		if (mAnimation == null || mFrame >= mAnimation.mBoxes.length)
		{
			return new CollisionBox[0];
		}
		CollisionBox[] boxes = mAnimation.mBoxes[mFrame];
		CollisionBox[] copy = new CollisionBox[boxes.length];
		// Callers get their own array, so changing it leaves the animation's shared boxes
		// untouched.
		System.arraycopy(boxes, 0, copy, 0, boxes.length);
		return copy;
	}

	/**Makes aTarget a copy of this sprite (same animations and state).
	 */
	public void copyTo(SpriteObject aTarget)
	{
		aTarget.mAnimations = mAnimations;
		aTarget.mAnimation = mAnimation;
		aTarget.mTime = mTime;
		aTarget.mLoops = mLoops;
		aTarget.mFinished = mFinished;
		aTarget.mFrame = mFrame;
	}

	/**Draws the current frame with its pivot at (x, y).
	 */
	public void draw(Graphics g, int x, int y)
	{
		if (mAnimation == null || mAnimation.mFrames.length == 0)
		{
			return;
		}
		Image frame = mAnimation.mFrames[mFrame];
		// Subtracting the pivot makes (x, y) the pivot point rather than the image's corner.
		g.drawImage(frame, x - mAnimation.mPivotX, y - mAnimation.mPivotY, Graphics.TOP | Graphics.LEFT);
	}

	/**Draws on the rendering platform's current Graphics (the frame being drawn).
	 */
	public void draw(int x, int y)
	{
		// Uses whatever Graphics was last set on the platform, so it only works while a frame is
		// being drawn.
		draw(Toolkit.getRenderingPlatform().getGraphicsContext(), x, y);
	}

	/**Lets go of the animations; the sprite draws nothing afterwards.
	 */
	public void freeResources()
	{
		// Using an empty array rather than null keeps a later setAnimation from failing; it just
		// finds no animation.
		mAnimations = new Animation[0];
		mAnimation = null;
	}
}
