/*
 * Checks static Toolkit helpers with the activity running: key-to-action mapping, soft-key slots,
 * text lookup and parameters, record reads and writes, and level loading from bytes. launch
 * re-enables writing to the record store before every test, because recordIsReadBack... turns it
 * off and the switch is a static setting. The level test builds the level bytes itself and hands
 * them to LevelMine through a provider lambda.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Rules of the toolkit: keys, soft-key slots, texts, records, the trial, level loading. */
@RunWith(LcduiTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ToolkitTest
{
	@Before
	public void launch()
	{
		Robolectric.buildActivity(DCDistrict.class).setup();
		Toolkit.enableWritingToRecordStore(true);
	}

	@Test
	public void keysMapToGameActions()
	{
		// Arrow keys give 9, 15, 11 and 13; center and enter both give 12.
		assertEquals(9, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(15, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_DPAD_DOWN));
		assertEquals(11, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(13, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(12, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(12, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_ENTER));
		// Digits keep their codes, which already are the game actions (2 up, 5 fire).
		assertEquals(9, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_2));
		assertEquals(12, Toolkit.getToolkitGameAction(KeyEvent.KEYCODE_5));
	}

	@Test
	public void positiveSoftKeyGoesRightOthersLeft()
	{
		// The stub only supplies a preferred size; its draw does nothing.
		IButton button = new IButton()
		{
			public void draw(Graphics g, int x, int y, int w, int h, boolean pressed) { }
			public int getPreferredWidth() { return 100; }
			public int getPreferredHeight() { return 40; }
		};
		Toolkit.createSoftKeyButton(200, 2, button, 0);
		Toolkit.createSoftKeyButton(201, 3, button, 2);
		Toolkit.setSoftKey(200, 0);
		Toolkit.setSoftKey(201, 0);
		// Both were set with second argument 0, yet 200, created with type 0, lands in slot 1 and
		// 201, created with type 2, lands in slot 0, so the slot follows the creation type.
		assertEquals(200, Toolkit.getSoftKey(1));
		assertEquals(201, Toolkit.getSoftKey(0));
		assertEquals(2, Toolkit.getSoftKeyType(201));
		// An id that was never created has type -1, and after removeAllSoftKeys both slots read
		// -1.
		assertEquals(-1, Toolkit.getSoftKeyType(202));
		Toolkit.removeAllSoftKeys();
		assertEquals(-1, Toolkit.getSoftKey(0));
		assertEquals(-1, Toolkit.getSoftKey(1));
	}

	@Test
	public void textsFillParametersAndMissingIdsAreEmpty()
	{
		// A negative id and an id past the table both give an empty string, not an exception.
		assertEquals("", Toolkit.getText(-2));
		assertEquals("", Toolkit.getText(100000));
		// "%10" takes index 10 as a whole; had "%1" matched first, it would have become "50".
		// Empty entries fill indices 2 to 9.
		assertEquals("3 of 5, not 10", Toolkit.replaceParameters("%0 of %1, not %10",
				new String[] { "3", "5", "", "", "", "", "", "", "", "", "10" }));
	}

	@Test
	public void recordIsReadBackAndNothingIsWrittenWhenDisabled()
	{
		Toolkit.writeRecord("t", new byte[] { 1, 2, 3 }, 0);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Toolkit.readRecord("t"));

		DChocByteArray data = DChocByteArray.createByteArrayForWriting();
		data.writeInt(77);
		Toolkit.writeRecordByteArray("b", data, 0);
		assertArrayEquals(data.toByteArray(), Toolkit.readRecord("b"));

		Toolkit.enableWritingToRecordStore(false);
		Toolkit.writeRecord("t", new byte[] { 9 }, 1);
		Toolkit.writeRecord("u", new byte[] { 9 }, 1);
		Toolkit.writeRecordByteArray("b", null, 1);
		// With writing disabled, all three writes are dropped: "t" keeps {1, 2, 3}, "u" never
		// comes into being and "b" keeps its int record.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Toolkit.readRecord("t"));
		assertNull(Toolkit.readRecord("u"));
		assertArrayEquals(data.toByteArray(), Toolkit.readRecord("b"));

		Toolkit.enableWritingToRecordStore(true);
		Toolkit.writeRecordByteArray("b", null, 1);
		// With writing on again, storing null under "b" makes readRecordByteArray return null.
		assertNull(Toolkit.readRecordByteArray("b"));
	}

	@Test
	public void levelLoadsFromItsBytes() throws IOException
	{
		// DataOutputStream writes big-endian, and the fields must follow LevelMine's reading order
		// exactly; one extra or missing byte shifts every later field.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(42);                       // level image rid
		out.writeByte(2); out.writeInt(5); out.writeInt(6);   // test array
		out.writeByte(1); out.writeByte(1);     // booleans
		out.writeByte(3); out.writeByte(4);     // start x, y
		for (int i = 0; i < 6; i++)
			out.writeInt(100 + i);              // gold/silver/bronze, depth, assistants, shafts
		out.writeByte(1);                       // artifact needed
		out.writeInt(7); out.writeInt(8);       // lights, gold limit
		for (int i = 0; i < 12; i++)
			out.writeByte(i);                   // item counts
		out.writeByte(0);                       // rumors
		out.writeShort(10); out.writeShort(20); out.writeShort(30);
		out.writeByte(0);                       // no layers
		final byte[] level = bytes.toByteArray();

		// The provider answers only id 9 and gives null for any other id; the third argument is
		// null.
		LevelMine mine = new LevelMine(9, rid -> rid == 9
				? new DataInputStream(new ByteArrayInputStream(level)) : null, null);

		assertEquals(42, mine.getLevelImageRid());
		assertArrayEquals(new int[] { 5, 6 }, mine.getTestarray());
		assertArrayEquals(new byte[] { 3, 4 }, mine.getStartLocation());
		// 105 is the sixth int of the block, 100 + 5.
		assertEquals(105, mine.getNumberOfShaftsNeeded());
		// 11 is the last of the twelve count bytes written 0 to 11.
		assertEquals(11, mine.getAssistant());
		// 30 is the third of the three shorts.
		assertEquals(30, mine.getDeep());
		// A layer count of 0 gives an empty array, not null.
		assertEquals(0, mine.getLayers().length);
		// The toolkit's provider has no level resource under an unused id.
		assertNull(new ToolkitDataProvider().getResourceData(9));
	}
}
