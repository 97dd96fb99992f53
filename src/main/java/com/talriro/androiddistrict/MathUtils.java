/*
 * Turns angles of 65536 units a turn into rounded fixed-point sine and cosine by scaling them to
 * radians, calling Math.sin or Math.cos, and multiplying by ONE.
 */
package com.talriro.androiddistrict;

/**
 * Fixed-point trigonometry. Angles have 16 bits a turn (65536 = 360 degrees), the FP scale less
 * 4 bits as Utils passes them; results have 15 fraction bits (1.0 = 32768), which Utils brings
 * back to the FP scale by dropping 3 bits.
 */
public class MathUtils
{
	/** Angle units in a full turn */
	private static final int	FULL_TURN	= 1 << 16;
	/** Result for 1.0 */
	private static final int	ONE			= 1 << 15;

	public static int sin( int a_angle )
	{
		// A negative angle keeps its sign through %, which the periodic sine accepts; a quarter
		// turn, 16384, gives 32768.
		return (int)Math.round( Math.sin( ( a_angle % FULL_TURN ) * ( 2 * Math.PI / FULL_TURN ) ) * ONE );
	}

	public static int cos( int a_angle )
	{
		return (int)Math.round( Math.cos( ( a_angle % FULL_TURN ) * ( 2 * Math.PI / FULL_TURN ) ) * ONE );
	}
}
