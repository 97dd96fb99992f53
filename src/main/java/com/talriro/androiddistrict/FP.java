/*
 * Static helpers for fixed point with 12 fraction bits: conversions, plus multiply and divide that
 * widen to long so the product or the shifted numerator has room before it is narrowed back.
 */
package com.talriro.androiddistrict;

/**
 * Fixed-point int math with 12 fraction bits (1.0 = 4096). Utils.sqrtFP relies on this scale:
 * sqrt( x * 4096 ) << 6 is sqrt( x ) * 4096.
 */
public class FP
{
	/** Number of fraction bits */
	private static final int	FP_SHIFT	= 12;

	/** The int as fixed point. */
	public static int toFP( int a_value )
	{
		return a_value << FP_SHIFT;
	}

	/** The fraction a_numerator / a_denominator as fixed point. */
	public static int toFP( int a_numerator, int a_denominator )
	{
		// Shifting before dividing keeps the fraction, e.g. toFP(1, 4) = 4096/4 = 1024, which is
		// 0.25.
		return (int)( ( (long)a_numerator << FP_SHIFT ) / a_denominator );
	}

	/** The fixed-point value as an int, the fraction dropped. */
	public static int toInt( int a_value )
	{
		// The arithmetic shift rounds toward negative infinity, so -1.5 (-6144) becomes -2.
		return a_value >> FP_SHIFT;
	}

	public static int mul( int a_x, int a_y )
	{
		// The 64-bit product carries 24 fraction bits and the shift brings it back to 12, e.g.
		// 1.5*2.0 = 6144*8192>>12 = 12288, which is 3.0.
		return (int)( ( (long)a_x * a_y ) >> FP_SHIFT );
	}

	public static int div( int a_x, int a_y )
	{
		// Division by a_y of 0 throws ArithmeticException.
		return (int)( ( (long)a_x << FP_SHIFT ) / a_y );
	}

	/**
	 * Changes the number of fraction bits of a_value by a_bits: negative drops bits (shift right),
	 * positive adds them (shift left).
	 */
	public static int convertFPAccuracy( int a_value, int a_bits )
	{
		return ( a_bits < 0 ) ? a_value >> -a_bits : a_value << a_bits;
	}
}
