/*
 * Minimal read interface over a byte buffer; DChocByteArray implements it and ImageFont takes it
 * for glyph data.
 */
package com.talriro.androiddistrict;

import java.io.EOFException;

/**
 * Read side of a byte buffer, big-endian like java.io.DataInput. Reads past the end throw
 * EOFException.
 */
public interface IByteArray
{
	/** Number of bytes in the buffer. */
	public int getSize();

	public int readInt() throws EOFException;

	public int readUnsignedByte() throws EOFException;
}
