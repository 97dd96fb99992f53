/*
 * Exercises MenuObject by building small menus with setScreen and the setItem calls, sizing them,
 * calling setVisible, then feeding key or pointer events and reading the outcome from
 * getSelectedItem, getItemIntValue or the event pair that logicUpdate hands out once. setUpFonts
 * runs before every test: it starts the activity, installs one monospace ImageFont as all three
 * default menu fonts and loads the selection bar before any menu is built. Wrapping is checked on
 * the static splitString alone. The scrolling box is checked by drawing it into same-sized bitmaps
 * and comparing pixels.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Rules of the menus: selection by key and tap, switches, text wrapping, text-box scrolling. */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest
{
	/**
	 * The one font shared by setUpFonts and the wrapping test, so the widths the test measures are
	 * the widths splitString sees.
	 */
	private ImageFont mFont;

	@Before
	public void setUpFonts() throws Exception
	{
		Robolectric.buildActivity(DCDistrict.class).setup();
		mFont = new ImageFont(null, null, Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE), 0, -1);
		// The same instance goes into all three slots, so every menu text is measured with mFont.
		MenuObject.setDefaultImageFonts(mFont, mFont, mFont);
		MenuObject.loadSelectionBar();
	}

	@Test
	public void keyAndTapSelectAnItemAndGiveItsEvent()
	{
		MenuObject menu = new MenuObject();
		menu.setScreen(1, 4, Graphics.LEFT);
		menu.setItem(0, 0, "First", null, 7);
		menu.setItem(1, 0, "Second", null, 8);
		menu.setItem(2, 0, "Third", null, 9);
		menu.setItem(3, 1, "A text line", null, -1);
		menu.setSoftkey(5, 1);
		menu.setBounds(0, 0, 400, 500);
		menu.setVisible();
		assertEquals(0, menu.getSelectedItem());
		// Before any input there is no pending event, so logicUpdate gives null rather than an
		// empty pair.
		assertNull(menu.logicUpdate(30));

		// up wraps to the last item, down skips the text line
		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_UP, 0);
		// Item 3 was set with kind 1 and event -1 and is never selectable: up from item 0 wraps to
		// item 2, the last selectable one.
		assertEquals(2, menu.getSelectedItem());
		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_DOWN, 0);
		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_DOWN, 0);
		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_CENTER, 0);
		// Two downs from 2 go 2 to 0, passing the text line, then 0 to 1, and the center key
		// confirms item 1.
		assertEquals(1, menu.getSelectedItem());
		// The pair is {1, event id}, where 8 is the id given to "Second"; the next call returns
		// null, so each event is reported once.
		assertArrayEquals(new int[] { 1, 8 }, menu.logicUpdate(30));
		assertNull(menu.logicUpdate(30));

		// a soft-key command is reported with its id
		menu.keyEventOccurred(5, 3);
		// Soft-key commands come back as {0, id}, with 5 being the id registered by setSoftkey
		// above.
		assertArrayEquals(new int[] { 0, 5 }, menu.logicUpdate(30));

		// a tap in the middle of the third row; the row height comes from a menu of three rows
		MenuObject rows = new MenuObject();
		rows.setScreen(1, 3, Graphics.LEFT);
		rows.setItem(0, 0, "a", null, 0);
		rows.setItem(1, 0, "b", null, 0);
		rows.setItem(2, 0, "c", null, 0);
		rows.setSize(400, 1000);
		// Row height is the preferred height of a three-row menu minus the item-area offset at top
		// and bottom, split three ways; for example a preferred height of 160 with an item area at
		// 20 gives (160 - 40) / 3 = 40.
		int rowHeight = (rows.getPreferredHeight(400, 1000) - 2 * rows.getItemAreaY()) / 3;
		// The middle of the third row: item-area start plus two rows plus half a row, which is 20
		// + 80 + 20 = 120 with the numbers above.
		int y = menu.getItemAreaY() + 2 * rowHeight + rowHeight / 2;
		// The same point is sent twice, with 0 and then 1 as the last argument; selection and
		// event are checked only after both calls.
		menu.pointerEventOccurred(100, y, 0);
		menu.pointerEventOccurred(100, y, 1);
		assertEquals(2, menu.getSelectedItem());
		assertArrayEquals(new int[] { 1, 9 }, menu.logicUpdate(30));
	}

	@Test
	public void switchItemTogglesItsValue()
	{
		MenuObject menu = new MenuObject();
		menu.setScreen(1, 1, 3);
		menu.setSwitchItem(0, "Sound", null, new String[] { "Off", "On" }, null, 20);
		menu.setBounds(0, 0, 400, 300);
		// Starts the switch on value 0, the index of "Off" in the value array.
		menu.setItemIntValue(0, 0);
		menu.setVisible();

		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_CENTER, 0);
		// The center key steps the value from 0 to 1 and reports {1, 20}, 20 being the switch's
		// event id.
		assertEquals(1, menu.getItemIntValue(0));
		assertArrayEquals(new int[] { 1, 20 }, menu.logicUpdate(30));

		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		// With two values both directions wrap: right from 1 gives 0 and left from 0 gives 1, and
		// each change yields the same event pair.
		assertEquals(0, menu.getItemIntValue(0));
		assertArrayEquals(new int[] { 1, 20 }, menu.logicUpdate(30));
		menu.keyEventOccurred(KeyEvent.KEYCODE_DPAD_LEFT, 0);
		assertEquals(1, menu.getItemIntValue(0));
	}

	@Test
	public void longTextWrapsAtWidthAndAtBackslashN()
	{
		// In the Java source "\\n" is a backslash followed by n, not a newline; splitString breaks
		// there even though 1000 pixels would fit the whole text.
		assertArrayEquals(new String[] { "one two", "three" },
				MenuObject.splitString("one two\\nthree", mFont, 1000));

		// The width is exactly that of "one two", so "three" cannot join that line and "three
		// four" does not fit either.
		int width = mFont.stringWidth("one two");
		String[] lines = MenuObject.splitString("one two three four", mFont, width);
		assertArrayEquals(new String[] { "one two", "three", "four" }, lines);

		// a word wider than the line is broken
		lines = MenuObject.splitString("abcdefghijklmnop", mFont, mFont.stringWidth("abcde"));
		// A single word wider than the line is cut so that the first piece is exactly "abcde" and
		// no piece is wider than the line.
		assertEquals("abcde", lines[0]);
		for (int i = 0; i < lines.length; i++)
			assertTrue(mFont.stringWidth(lines[i]) <= mFont.stringWidth("abcde"));
	}

	@Test
	public void scrollingTextBoxScrollsByKey()
	{
		// Thirty lines joined by literal backslash-n markers, which is far taller than the
		// 200-pixel box.
		StringBuilder text = new StringBuilder("line 0");
		for (int i = 1; i < 30; i++)
			text.append("\\nline ").append(i);
		MenuObject box = new MenuObject();
		box.setScreen(1, 1, 3);
		box.setStyle(2);
		box.setItemDvc(0, 1, text.toString(), null, 0);
		box.setSize(400, 200);
		assertTrue(box.isScrollableTextBox());
		box.setVisible();

		Bitmap top = draw(box);
		box.keyEventOccurred(KeyEvent.KEYCODE_DPAD_DOWN, 0);
		Bitmap scrolled = draw(box);
		// One key press down changes what is drawn.
		assertFalse(top.sameAs(scrolled));

		// setVisible goes back to the top; the saved offset comes back
		box.saveVerticalScrollingOffset();
		box.setVisible();
		assertTrue(top.sameAs(draw(box)));
		box.loadVerticalScrollingOffset();
		assertTrue(scrolled.sameAs(draw(box)));

		box.keyEventOccurred(KeyEvent.KEYCODE_DPAD_UP, 0);
		assertTrue(top.sameAs(draw(box)));
		// Up returns to the first picture, and scrolling gives no event from logicUpdate.
		assertNull(box.logicUpdate(30));
	}

	/**
	 * Draws into a new 400x200 bitmap, the same size as the box in the scrolling test, so two
	 * calls can be compared with sameAs.
	 */
	private static Bitmap draw(MenuObject aMenu)
	{
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		aMenu.doDraw(new Graphics(bitmap), 0, 0);
		return bitmap;
	}
}
