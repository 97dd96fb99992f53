/*
 * Keeps one backing array plus a start offset, a byte count and a read position. Every read goes
 * through take, which checks the bytes left and then advances the position. Every write goes
 * through put, which grows the array when needed and extends the count. The two factories set
 * these up either as a window onto a caller's array or as a fresh array starting at offset 0.
 */
package com.talriro.androiddistrict;

import java.io.EOFException;

/**
 * Byte buffer for the flow binaries and the save records. Reads and writes are big-endian, the
 * same as java.io.DataInput and DataOutput. A buffer made for reading reads a slice of a byte
 * array; a buffer made for writing grows as it is written and gives its bytes with toByteArray.
 */
public class DChocByteArray implements IByteArray
{
	/**
	 * Write buffers start at 64 bytes and at least double whenever they fill.
	 */
	private static final int	INITIAL_CAPACITY	= 64;

	private byte[]				mData;
	/** Index in mData of the first byte */
	private int					mOffset;
	/** Number of bytes: the slice length, or the bytes written so far */
	private int					mSize;
	/** Read position, relative to mOffset */
	private int					mPosition;

	private DChocByteArray( byte[] a_data, int a_offset, int a_size )
	{
		mData = a_data;
		mOffset = a_offset;
		mSize = a_size;
	}

	/** A buffer reading a_length bytes of a_data from a_offset (the bytes are not copied). */
	public static DChocByteArray createByteArrayForReading( byte[] a_data, int a_offset, int a_length )
	{
		// The slice must lie wholly inside a_data, e.g. offset 10 with length 6 needs at least 16
		// bytes.
		if( a_offset < 0 || a_length < 0 || a_offset + a_length > a_data.length )
		{
			throw new IndexOutOfBoundsException( "offset " + a_offset + " length " + a_length );
		}
		return new DChocByteArray( a_data, a_offset, a_length );
	}

	/** An empty buffer to write into. */
	public static DChocByteArray createByteArrayForWriting()
	{
		return new DChocByteArray( new byte[INITIAL_CAPACITY], 0, 0 );
	}

	public int getSize()
	{
		return mSize;
	}

	/** Copy of the bytes of the buffer. */
	public byte[] toByteArray()
	{
		// Copies only the mSize bytes from mOffset, so a write buffer's spare capacity is never
		// included.
		byte[] bytes = new byte[mSize];
		System.arraycopy( mData, mOffset, bytes, 0, mSize );
		return bytes;
	}

	// reading

	/** Returns the index of the next a_count bytes and moves past them. */
	private int take( int a_count ) throws EOFException
	{
		// The position moves only after the check, so a failed read leaves it where it was.
		if( a_count > mSize - mPosition )
		{
			throw new EOFException();
		}
		int index = mOffset + mPosition;
		mPosition += a_count;
		return index;
	}

	public int readUnsignedByte() throws EOFException
	{
		return mData[take( 1 )] & 0xFF;
	}

	public byte readByte() throws EOFException
	{
		return mData[take( 1 )];
	}

	public boolean readBoolean() throws EOFException
	{
		return mData[take( 1 )] != 0;
	}

	public short readShort() throws EOFException
	{
		int i = take( 2 );
		// Each byte is masked to 0..255 before shifting so sign extension cannot spill into the
		// high byte; the cast back to short restores the sign, e.g. FF FE reads as -2.
		return (short)( ( ( mData[i] & 0xFF ) << 8 ) | ( mData[i + 1] & 0xFF ) );
	}

	public int readInt() throws EOFException
	{
		int i = take( 4 );
		// The first byte is the most significant, e.g. 00 00 01 02 reads as 258.
		return ( ( mData[i] & 0xFF ) << 24 ) | ( ( mData[i + 1] & 0xFF ) << 16 )
		        | ( ( mData[i + 2] & 0xFF ) << 8 ) | ( mData[i + 3] & 0xFF );
	}

	/** Skips a_count bytes; EOFException if fewer are left. */
	public void skip( int a_count ) throws EOFException
	{
		take( a_count );
	}

	// writing

	/** Returns the index for the next a_count written bytes, growing the buffer as needed. */
	private int put( int a_count )
	{
		// The new capacity is double the old or exactly what is needed, whichever is larger, and
		// the data moves to offset 0 so the write index is recomputed from there.
		if( mOffset + mSize + a_count > mData.length )
		{
			byte[] data = new byte[Math.max( mData.length * 2, mSize + a_count )];
			System.arraycopy( mData, mOffset, data, 0, mSize );
			mData = data;
			mOffset = 0;
		}
		int index = mOffset + mSize;
		mSize += a_count;
		return index;
	}

	public void writeBoolean( boolean a_value )
	{
		int i = put( 1 ); // before mData is read: put may replace it
		mData[i] = (byte)( a_value ? 1 : 0 );
	}

	public void writeInt( int a_value )
	{
		int i = put( 4 );
		// >>> shifts in zeros and each byte cast keeps only the low 8 bits, e.g. 258 writes 00 00
		// 01 02.
		mData[i] = (byte)( a_value >>> 24 );
		mData[i + 1] = (byte)( a_value >>> 16 );
		mData[i + 2] = (byte)( a_value >>> 8 );
		mData[i + 3] = (byte)a_value;
	}
}
