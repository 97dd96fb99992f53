/*
 * Checks SpriteObject timing and the frame data it reads from the game's assets, ImageFont widths
 * on a system font, and the Utils fixed-point sine, square root and angle. launch starts the
 * activity before each test because the assets are reached through it. Resource ids are passed as
 * plain numbers, as they stand.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sprite timing and art data, system-font text widths and the fixed-point math the tower game
 * rests on.
 */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest
{
	@Before
	public void launch()
	{
		// the running activity makes the assets reachable
		Robolectric.buildActivity(DCDistrict.class).setup();
	}

	@Test
	public void finiteAnimationFinishesAfterItsLengthLoopingOneNever()
	{
		SpriteObject splash = new SpriteObject(196616);
		splash.setAnimation(0, 1, true);
		int length = splash.getAnimationLength();
		assertTrue(length > 0);
		// Finishing depends on the elapsed time reaching the full length: length - 1 leaves the
		// animation running, one more unit finishes it, and it then rests on frame 4.
		splash.logicUpdate(length - 1);
		assertFalse(splash.isFinishedAnimation());
		splash.logicUpdate(1);
		assertTrue(splash.isFinishedAnimation());
		assertEquals(4, splash.getCurrentFrameIndex());

		SpriteObject background = new SpriteObject(DavinciUtilities.loadAnimation(327684, true));
		background.setAnimation(0, -1, false);
		// Set with -1, the animation never finishes; after three whole lengths plus one unit it is
		// back on frame 0.
		background.logicUpdate(background.getAnimationLength() * 3 + 1);
		assertFalse(background.isFinishedAnimation());
		assertEquals(0, background.getCurrentFrameIndex());
	}

	@Test
	public void boxesAndPivotComeFromTheArtData()
	{
		SpriteObject hook = ResourceManager.getAnimation(3, 262234);
		assertEquals(-10, hook.getCollisionBox(0).getY());
		assertEquals(20, hook.getPivotX());
		hook.setAnimationFrame(4);
		// Box 0 keeps y -10 on frame 4, and an index with no box gives null rather than an
		// exception.
		assertEquals(-10, hook.getCollisionBox(0).getY());
		assertNull(hook.getCollisionBox(1));

		SpriteObject stars = ResourceManager.getAnimation(3, 327752);
		assertEquals(56, stars.getCollisionBox(2).getX());

		// each caller gets its own frame state
		SpriteObject other = ResourceManager.getAnimation(3, 262234);
		// The first object was moved to frame 4, yet a second fetch with the same id starts at
		// frame 0.
		assertEquals(0, other.getCurrentFrameIndex());

		// no art: nothing to draw, size 0
		SpriteObject weather = ResourceManager.getAnimation(3, -1);
		// Id -1 still gives a SpriteObject, with width 0 and no boxes.
		assertEquals(0, weather.getWidth());
		assertNull(weather.getCollisionBox(0));
	}

	@Test
	public void textWidthGrowsWithTheText() throws Exception
	{
		ImageFont font = new ImageFont(null, null, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE),
				0xffffff, 0);
		assertTrue(font.stringWidth("ab") > font.stringWidth("a"));
		// A string's width is the plain sum of its character widths, so "ab" is the width of 'a'
		// plus that of 'b'.
		assertEquals(font.stringWidth("ab"), font.charWidth('a') + font.charWidth('b'));
		assertTrue(font.getEmptyStringWidth() > 0);
		assertTrue(font.getHeight() > 0);
	}

	@Test
	public void fixedPointMath()
	{
		// Both tables must be built before getSin, getCos, sqrt or getAngle are called.
		Utils.initMath();
		Utils.initSinTable();
		// sine table: amplitude 1024, 256 steps a turn, angles wrap
		assertEquals(0, Utils.getSin(0));
		// A quarter turn gives 1023 rather than 1024, and adding 256 gives the same value, so
		// angles wrap modulo a full turn.
		assertEquals(1023, Utils.getSin(64));
		assertEquals(Utils.getSin(64), Utils.getSin(64 + 256));
		// Cosine is sine shifted by a quarter turn: getCos(0) equals getSin(64).
		assertEquals(Utils.getSin(64), Utils.getCos(0));

		assertEquals(12, Utils.sqrt(144));
		// Square roots round down: 99 gives 9 because 9 squared is 81 and 10 squared is 100.
		assertEquals(9, Utils.sqrt(99));
		assertEquals(1000, Utils.sqrt(1000000));
		// 2 to the 30th gives 2 to the 15th, 32768, so the input range includes 1 << 30.
		assertEquals(32768, Utils.sqrt(1 << 30));

		// angle of a direction, measured from the y axis; a quarter turn is 64 of 256
		int tolerance = FP.toFP(1);
		assertEquals(0, Utils.getAngle(0, FP.toFP(5), true, true), tolerance);
		assertEquals(FP.toFP(64), Utils.getAngle(FP.toFP(5), 0, true, true), tolerance);
	}
}
