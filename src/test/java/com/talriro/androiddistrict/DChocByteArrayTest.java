/*
 * Checks that GameProgression's save record, written through DChocByteArray, is byte for byte what
 * a DataOutputStream writes for the same ints, and that loading it back from an offset slice
 * restores every slot. It also checks that a record or slice that ends too early makes reads throw
 * EOFException.
 */
package com.talriro.androiddistrict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import org.junit.Test;

/** Save records through DChocByteArray: big-endian like DataOutput, read back whole, short ones end in EOFException. */
public class DChocByteArrayTest
{
	@Test
	public void progressionIsWrittenAsDataOutputAndReadBack() throws Exception
	{
		GameProgression progression = GameProgression.getInstance();
		progression.saveCurrentTower( new int[] { 3, -1, 0x12345678 }, 7, 2, 150, -40 );
		progression.setValue( GameProgression.QUICK_GAME_LIVES, 5 );
		// Snapshot of all 26 slots, taken before saving so the reset and the overwrite that follow
		// can be told apart from a correct load.
		int[] saved = new int[26];
		for( int i = 0; i < saved.length; i++ )
			saved[i] = progression.getValue( i );

		byte[] record = progression.save( DChocByteArray.createByteArrayForWriting() ).toByteArray();

		// The expected record is the slot count followed by each slot, all as 4-byte big-endian
		// ints.
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( expected );
		out.writeInt( saved.length );
		for( int v : saved )
			out.writeInt( v );
		assertArrayEquals( expected.toByteArray(), record );

		progression.reset();
		// Changing one tower slot after the reset means the load has to restore a value that
		// differs from the reset one, not find it already in place.
		progression.setValue( GameProgression.TOWER_BLOCKS + 2, 0 );
		// The record is copied three bytes into a larger array, so the read only passes if it
		// honours the offset and length instead of starting at index 0.
		byte[] stored = new byte[record.length + 3];
		System.arraycopy( record, 0, stored, 3, record.length );
		DChocByteArray read = DChocByteArray.createByteArrayForReading( stored, 3, record.length );
		progression.load( read );
		for( int i = 0; i < saved.length; i++ )
			assertEquals( "slot " + i, saved[i], progression.getValue( i ) );
	}

	@Test
	public void readingPastTheEndOfAShortRecordThrowsEOFException() throws Exception
	{
		byte[] bytes = { 0, 0, 0, 26, 0, 0, 0, 1, 0, 0 };
		// the record says 26 ints but holds one and a half: GameProgression.load runs out
		try
		{
			GameProgression.getInstance().load( DChocByteArray.createByteArrayForReading( bytes, 0, bytes.length ) );
			fail( "no EOFException" );
		}
		catch( EOFException expected )
		{
		}
		// a slice ends at its length, not at the end of the array
		DChocByteArray slice = DChocByteArray.createByteArrayForReading( bytes, 0, 5 );
		// The five-byte slice holds the 4-byte int 26 and one more byte, so the sixth read fails
		// even though the array holds ten bytes.
		assertEquals( 26, slice.readInt() );
		assertEquals( 0, slice.readUnsignedByte() );
		try
		{
			slice.readUnsignedByte();
			fail( "no EOFException" );
		}
		catch( EOFException expected )
		{
		}
	}
}
