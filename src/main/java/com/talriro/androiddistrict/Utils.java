package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Static math, random, colour and number-drawing helpers. The tables, the number cache and the
 * random seed are static and shared by all callers.
 */
public class Utils
{
	public static final int		SECOND_IN_MILLIS				= 1000;
	public static final int		PERCENT_100						= 100;
	public static final int		SIN_ACCURACY_SHIFT				= 10;

	// interpolation
	public static final int		INTERPOLATION_TYPE_LINEAR		= 0;
	public static final int		INTERPOLATION_TYPE_SMOOTH		= 1;
	public static final int		INTERPOLATION_TYPE_HARD			= 2;

	// math
	public static final int		ANGLE_360_FIXED;
	public static final int		FULL_CIRCLE						= 256;

	// internal math
	/** Length of table used for arc sine */
	private static final int	ARC_SIN_TABLE_SIZE				= 128;
	// arc and angle functions
	/** Sine of 45 degrees */
	private static final int	ARC_SIN_45;
	/** Full circle in radians */
	private static final int	RAD_360;
	/** Table for arc sine and cosine functions */
	private static int[]		smArcSinTable;
	/** Table for sqrt finding */
	private static short[]		smSqrtTable;
	/** PI constant with reduced accuracy */
	public static final int		PI_FIXED;

	public static final int		MARGIN_BETWEEN_NUMBERS			= 0;

	/** drawing string fields **/
	public static String[]		smGeneralStringSymbolNumbers;
	public static boolean		smStringNumberFoundFromCache	= false;
	public static int[]			smPreviouslyDrawnNumberAsNumber;
	public static String[]		smPreviouslyDrawnNumberAsString;
	public static String		smGeneralStringSymbolComma		= ",";
	public static String		smGeneralStringSymbolDollar		= "$";
	public static int			NUMBER_STRING_CACHE_ARRAY_LENGTH= 10;
	//
	public static int			FONT_FRAME_PLUS					= 11;
	public static int			FONT_FRAME_MINUS				= 11;
	public static int			FONT_FRAME_S					= 12;
	public static int			FONT_FRAME_POWER_UP				= 13;
	public static int			FONT_FRAME_X					= 10;

	// random seed
	public static long			smSeed;

	
	/**
	 * Runs once at class load, so these constants are ready before any method. The lookup tables
	 * still need initMath.
	 */
	static
	{
		// calc helpers
		ARC_SIN_45 = FP.div( FP.toFP( 70710 ), FP.toFP( 100000 ) );
		RAD_360 = FP.div( FP.toFP( 62831 ), FP.toFP( 10000 ) );
		// pi
 		PI_FIXED = FP.toFP( 314159, 100000 );
		ANGLE_360_FIXED = FP.toFP( FULL_CIRCLE );
	}

	public static final void initMath()
	{
		initArcSin();
		initSQRTTable();
	}

	private static final void initArcSin()
	{
		// prepare table
		smArcSinTable = new int[ ARC_SIN_TABLE_SIZE ];
		// Index i stands for i/128 of ARC_SIN_45, so the table spans only the first eighth of a
		// circle. getAngle relies on this range.
		for( int i = 0; i < ARC_SIN_TABLE_SIZE; i++ )
		{
			smArcSinTable[i] = FP.div( taylorArcSin( FP.div( FP.mul( ARC_SIN_45, FP.toFP( i ) ), FP
			        .toFP( ARC_SIN_TABLE_SIZE ) ) ), RAD_360 );
		}
	}

	/**
	 * The coefficients 1/6, 3/40 and 15/336 are the first terms of the arcsine power series. The
	 * locals hold the input to the powers 2, 3, 5 and 7.
	 */
	private static final int taylorArcSin( int a_value )
	{
		int squared = FP.mul( a_value, a_value );
		int third = FP.mul( squared, a_value );
		int fifth = FP.mul( third, squared );
		int seventh = FP.mul( fifth, squared );
		int divThird = FP.toFP( 1, 6 );
		int divFifth = FP.toFP( 3, 40 );
		int divSeventh = FP.toFP( 15, 336 );
		return FP.mul( divThird, third ) + a_value + FP.mul( divFifth, fifth ) + FP
		        .mul( divSeventh, seventh );
	}

	/**
	 * initMath must run first. Without a_normalize the vector must already have unit length on the
	 * same scale as ARC_SIN_45, or the clamped table index is meaningless. A zero vector returns 0
	 * before any division.
	 */
	public static final int getAngle( int a_x, int a_y, boolean a_normalize,
	        boolean a_multiplyBy360 )
	{
		int value;
		int angleBase;
		if( a_normalize )
		{
			int length = getDistance( a_x, a_y );
			if( length == 0 )
			{
				return 0;
			}
			// normalize
			a_x = FP.div( a_x, length );
			a_y = FP.div( a_y, length );
		}
		// Each branch rotates the vector by a quarter turn into x >= 0, y >= 0 and records that
		// quadrant's base offset.
		if( a_x >= 0 )
		{
			if( a_y >= 0 )
			{
				angleBase = 0;
			}
			else
			{
				angleBase = FP.toFP( 25, 100 );
				value = a_y;
				a_y = a_x;
				a_x = -value;
			}
		}
		else
		{
			if( a_y < 0 )
			{
				angleBase = FP.toFP( 5, 10 );
				a_x = -a_x;
				a_y = -a_y;
			}
			else
			{
				angleBase = FP.toFP( 75, 100 );
				value = a_y;
				a_y = -a_x;
				a_x = value;
			}
		}
		// In the normalized first quadrant, x above ARC_SIN_45 means y is below it. Each branch
		// therefore looks up the component the table covers.
		if( a_x > ARC_SIN_45 )
		{
			// sinus
			value = FP.mul( a_y, FP.div( ARC_SIN_TABLE_SIZE, ARC_SIN_45 ) );
			// table
			if( value < 0 )
			{
				value = 0;
			}
			if( value >= ARC_SIN_TABLE_SIZE )
			{
				value = ARC_SIN_TABLE_SIZE - 1;
			}
			value = FP.toFP( 25, 100 ) - smArcSinTable[value];
		}
		else
		{
			// cos
			value = FP.mul( a_x, FP.div( ARC_SIN_TABLE_SIZE, ARC_SIN_45 ) );
			// table
			if( value < 0 )
			{
				value = 0;
			}
			if( value >= ARC_SIN_TABLE_SIZE )
			{
				value = ARC_SIN_TABLE_SIZE - 1;
			}
			value = smArcSinTable[value];
		}
		return ( a_multiplyBy360 ) ? FP.mul( angleBase + value, ANGLE_360_FIXED ) : angleBase
		        + value;
	}

	public static final int sin( int a_angle )
	{
		return FP.convertFPAccuracy(
		        MathUtils.sin( FP.convertFPAccuracy( FP.div( FP.mul( a_angle, FP.toFP( FULL_CIRCLE ) ),
		                ANGLE_360_FIXED ), -4 ) ), -3 );
	}

	public static final int cos( int a_angle )
	{
		return FP.convertFPAccuracy(
		        MathUtils.cos( FP.convertFPAccuracy( FP.div( FP.mul( a_angle, FP.toFP( FULL_CIRCLE ) ),
		                ANGLE_360_FIXED ), -4 ) ), -3 );
	}

	// sqrt
	private static final short	SQR_TABLE_BITS	= 8;
	private static final short	SQR_TABLE_SIZE	= 1 << SQR_TABLE_BITS;

	/**
	 * initializes sqrt table: entry i holds the integer square root of
	 * (i << 8), found bit by bit from the highest bit down
	 */
	public static final void initSQRTTable()
	{
		int i;
		// fill table
		smSqrtTable = new short[ SQR_TABLE_SIZE ];
		for( i = 0; i < SQR_TABLE_SIZE; i++ )
		{
			final int in = i << SQR_TABLE_BITS;
			int sqr = 0;
			// k starts at 256, one above the largest result of 255 (in is at most 65280), so every
			// result bit is tried.
			for( int k = SQR_TABLE_SIZE; k != 0; k >>= 1 )
			{
				// calculate sqare value for current bit
				sqr ^= k;
				// compare current square and x
				if( sqr * sqr > in )
				{
					// drop bit if not
					sqr ^= k;
				}
			}
			// Entries are at most 255, so they fit in a short.
			smSqrtTable[i] = (short)sqr;
		}
	}

	/**
	 * Integer square root that takes a table entry as the first guess. The range tests pick a
	 * shift that keeps the table index below 256. The guess in every Newton branch is at least
	 * 256, so x / xn never divides by zero. Negative input returns 0.
	 */
	public static final int sqrt( final int x )
	{
		int xn;
		// return 0 for incorrect argument
		if( x < 0 )
		{
			return 0;
		}

		if( x >= 0x10000 )
		{
			if( x >= 0x1000000 )
			{
				if( x >= 0x10000000 )
				{
					if( x >= 0x40000000 )
					{
						xn = smSqrtTable[x >> 24] << 8;
					}
					else
					{
						xn = smSqrtTable[x >> 22] << 7;
					}
				}
				else
				{
					if( x >= 0x4000000 )
					{
						xn = smSqrtTable[x >> 20] << 6;
					}
					else
					{
						xn = smSqrtTable[x >> 18] << 5;
					}
				}

				// These seeds are shifted left by 5 to 8 bits and so have zero low bits. Two
				// Newton steps are taken here, then one downward correction.
				xn = ( xn + 1 + x / xn ) >> 1;
				xn = ( xn + 1 + x / xn ) >> 1;
				// Corrections
				return ( ( ( xn * xn ) > x ) ? --xn : xn );
			}
			else
			{
				if( x >= 0x100000 )
				{
					if( x >= 0x400000 )
					{
						xn = smSqrtTable[x >> 16] << 4;
					}
					else
					{
						xn = smSqrtTable[x >> 14] << 3;
					}
				}
				else
				{
					if( x >= 0x40000 )
					{
						xn = smSqrtTable[x >> 12] << 2;
					}
					else
					{
						xn = smSqrtTable[x >> 10] << 1;
					}
				}
				xn = ( xn + 1 + x / xn ) >> 1;
				return ( ( ( xn * xn ) > x ) ? --xn : xn );
			}
		}
		else
		{
			if( x >= 0x100 )
			{
				if( x >= 0x1000 )
				{
					if( x >= 0x4000 )
					{
						xn = smSqrtTable[x >> 8];
					}
					else
					{
						xn = smSqrtTable[x >> 6] >> 1;
					}
				}
				else
				{
					if( x >= 0x400 )
					{
						xn = smSqrtTable[x >> 4] >> 2;
					}
					else
					{
						xn = smSqrtTable[x >> 2] >> 3;
					}
				}
				// Example: x = 20000 gives table[78] = 141, bumped to 142. Since 142 * 142 = 20164
				// > 20000, the result is 141.
				xn++;
				return ( ( ( xn * xn ) > x ) ? --xn : xn );
			}
			else
			{
				// Each table entry is floor(16 * sqrt(i)), so shifting right by 4 gives
				// floor(sqrt(x)). Example: x = 10 gives 50 >> 4 = 3.
				xn = smSqrtTable[x] >> 4;
				return xn;
			}
		}
	}

	public static final int getDistance( final int a_x, final int a_y )
	{
		// optimized
		return sqrtFP( FP.mul( a_x, a_x ) + FP.mul( a_y, a_y ) );
	}

	public static final int getDistance( final int a_x, final int a_y, final int a_z )
	{
		// optimized
		return sqrtFP( FP.mul( a_x, a_x ) + FP.mul( a_y, a_y ) + FP.mul( a_z, a_z ) );
	}

	/*
	 * approximation: longer side plus half of the shorter side
	 */
	public static final int getDistanceFast( int a_x, int a_y )
	{
		int low;
		int high;
		if( a_y < 0 )
		{
			a_y = -a_y;
		}
		if( a_x < 0 )
		{
			a_x = -a_x;
		}
		if( a_y < a_x )
		{
			low = a_y;
			high = a_x;
		}
		else
		{
			low = a_x;
			high = a_y;
		}
		// Example: (3, 4) gives 4 + 1 = 5 exactly, but (10, 10) gives 15 against a true 14.14.
		return high + ( low >> 1 );
	}

	public static final int getDistanceFast( int a_x, int a_y, int a_z )
	{
		// The 2D estimate is applied twice, so its errors add up.
		int longProjection = getDistanceFast( a_x, a_y );
		return getDistanceFast( longProjection, a_z );
	}

	public static final int getDistanceToLine( int a_x, int a_y, int a_x1, int a_y1, int a_x2,
	        int a_y2 )
	{
		int A = a_x - a_x1;
		int B = a_y - a_y1;
		int C = a_x2 - a_x1;
		int D = a_y2 - a_y1;
		int cross = Math.abs( FP.mul( A, D ) - FP.mul( C, B ) );
		int lengthSQ = FP.mul( C, C ) + FP.mul( D, D );
		int length = sqrtFP( lengthSQ );
		return cross / length;
	}

	public static final int getDistanceToLineSegment( int a_x, int a_y, int a_x1, int a_y1,
	        int a_x2, int a_y2 )
	{
		int A = a_x - a_x1;
		int B = a_y - a_y1;
		int C = a_x2 - a_x1;
		int D = a_y2 - a_y1;

		int dot = FP.mul( A, C ) + FP.mul( B, D );
		int lenSQ = FP.mul( C, C ) + FP.mul( D, D );
		// position of the projection along the segment (0 = start, 1 = end)
		int param = FP.div( dot, lenSQ );

		int toX;
		int toY;

		// Projections before the start or past the end are clamped to the nearer endpoint.
		if( param < 0 )
		{
			toX = a_x1;
			toY = a_y1;
		}
		else if( param > FP.toFP( 1 ) )
		{
			toX = a_x2;
			toY = a_y2;
		}
		else
		{
			toX = a_x1 + FP.mul( param, C );
			toY = a_y1 + FP.mul( param, D );
		}

		int dx = a_x - toX;
		int dy = a_y - toY;

		return getDistance( dx, dy );

	}

	public static final int sqrtFP( int a_val )
	{
		int sqrt = sqrt( a_val );
		return sqrt << 6;
	}

	/**
	 * Outside the x range the endpoint value is returned. Example: 0 to 100 with x = 5 in 0 to 10
	 * gives 50.
	 */
	public static final int interpolateLinear( int a_minValue, int a_maxValue, int a_xNumber,
	        int a_xMinValue, int a_xMaxValue, boolean a_xFP )
	{
		if( a_xNumber >= a_xMaxValue )
			return a_maxValue;
		if( a_xNumber <= a_xMinValue )
			return a_minValue;
		if( a_xFP )
		{
			return a_minValue
			        + ( FP.div( FP.mul( ( a_maxValue - a_minValue ), ( a_xNumber - a_xMinValue ) ),
			                ( a_xMaxValue - a_xMinValue ) ) );
		}
		else
		{
			return a_minValue
			        + ( ( ( a_maxValue - a_minValue ) * ( a_xNumber - a_xMinValue ) ) / ( a_xMaxValue - a_xMinValue ) );
		}
	}

	public static final int interpolate( int a_minValue, int a_maxValue, int a_xNumber,
	        int a_xMinValue, int a_xMaxValue, int a_typeStart, int a_typeEnd, boolean a_xFP )
	{
		if( a_xNumber >= a_xMaxValue )
			return a_maxValue;
		if( a_xNumber <= a_xMinValue )
			return a_minValue;
		if( a_typeStart == INTERPOLATION_TYPE_LINEAR && a_typeEnd == INTERPOLATION_TYPE_LINEAR )
		{
			// linear interpolation
			return interpolateLinear( a_minValue, a_maxValue, a_xNumber, a_xMinValue, a_xMaxValue, a_xFP );
		}

		int newValue = a_minValue;

		// smooth or hard: create a control point:
		int sStart = Math.abs( a_maxValue - a_minValue );
		int sEnd = Math.abs( a_maxValue - a_minValue );
		if( a_typeStart == INTERPOLATION_TYPE_SMOOTH )
		{
			sStart = sStart >> 1;
		}
		if( a_typeEnd == INTERPOLATION_TYPE_SMOOTH )
		{
			sEnd = sEnd >> 1;
		}
		if( a_typeStart == INTERPOLATION_TYPE_HARD )
		{
			sStart = sStart << 1;
		}
		if( a_typeEnd == INTERPOLATION_TYPE_HARD )
		{
			sEnd = sEnd << 1;
		}

		// now use this control point to interpolate
		// all we need is to calculate the a,b,c,d constants
		// according to our control point and the current x
		int a = a_xMinValue;
		int b = a_xMaxValue;

		// x must be computed before a and b are reused as the cubic coefficients below.
		int x = FP.div( ( a_xNumber - a ), ( b - a ) );
		int x_2 = FP.mul( x, x );
		int x_3 = FP.mul( x_2, x );

		// calculate the a,b,c,d constants
		a = ( a_minValue << 1 ) - ( a_maxValue << 1 ) + sStart + sEnd;
		b = -( a_minValue * 3 ) + ( a_maxValue * 3 ) - ( sStart << 1 ) - sEnd;
		int c = sStart;
		int d = a_minValue;

		// calculate the coordinate
		newValue = FP.mul( a, x_3 ) + FP.mul( b, x_2 ) + FP.mul( c, x ) + d;

		return newValue;
	}

	public static final int interpolateColor( int a_sourceColor, int a_destinationColor,
	        int a_xNumber, int a_xMinValue, int a_xMaxValue )
	{
		// The unsigned shift keeps alpha in 0 to 255 when the top bit is set. Each interpolated
		// channel stays between its endpoints, so packing never spills into a neighbour.
		int sourceA = ( a_sourceColor & 0xff000000 ) >>> 24;
		int sourceR = ( a_sourceColor & 0x00ff0000 ) >> 16;
		int sourceG = ( a_sourceColor & 0x0000ff00 ) >> 8;
		int sourceB = ( a_sourceColor & 0x000000ff );

		int destinationA = ( a_destinationColor & 0xff000000 ) >>> 24;
		int destinationR = ( a_destinationColor & 0x00ff0000 ) >> 16;
		int destinationG = ( a_destinationColor & 0x0000ff00 ) >> 8;
		int destinationB = ( a_destinationColor & 0x000000ff );

		int interpolatedA = interpolateLinear( sourceA, destinationA, a_xNumber, a_xMinValue,
		        a_xMaxValue, false );
		int interpolatedR = interpolateLinear( sourceR, destinationR, a_xNumber, a_xMinValue,
		        a_xMaxValue, false );
		int interpolatedG = interpolateLinear( sourceG, destinationG, a_xNumber, a_xMinValue,
		        a_xMaxValue, false );
		int interpolatedB = interpolateLinear( sourceB, destinationB, a_xNumber, a_xMinValue,
		        a_xMaxValue, false );

		return ( interpolatedA << 24 ) | ( interpolatedR << 16 )
		        | ( interpolatedG << 8 ) | ( interpolatedB );
	}

	public static final int parabola( int a, int a_xStart, int a_xStop, int i, int a_iStart,
	        int a_iStop )
	{
		// Values of i at or outside either end return 0.
		if( ( i >= a_iStop ) || ( i <= a_iStart ) )
			return 0;
		int h, k; // if we know two roots of the value (x) and we know some
		// point
		int x = interpolateLinear( a_xStart, a_xStop, i, a_iStart, a_iStop, true );
		h = ( a_xStart + a_xStop ) >> 1;
		// k makes the curve zero at x = 0 and, by symmetry about h, at 2h.
		k = -parabola( 0, a, h, 0 );
		return parabola( x, a, h, k );
	}

	public static final int parabola( int x, int a, int h, int k )
	{
		int x_h = ( x - h );
		return k + FP.mul( a, FP.mul( x_h, x_h ) );
	}

	public static final int getRotatedX( int a_x, int a_y, int a_angle )
	{
		int cos = cos( a_angle );
		int sin = sin( a_angle );
		return FP.mul( cos, a_x ) - FP.mul( sin, a_y );
	}

	public static final int getRotatedY( int a_x, int a_y, int a_angle )
	{
		int cos = cos( a_angle );
		int sin = sin( a_angle );
		return FP.mul( sin, a_x ) + FP.mul( cos, a_y );
	}

	public static final int sumColors( int a_color1, int a_color2 )
	{
		int c1A = ( a_color1 & 0xff000000 ) >>> 24;
		int c1R = ( a_color1 & 0x00ff0000 ) >> 16;
		int c1G = ( a_color1 & 0x0000ff00 ) >> 8;
		int c1B = ( a_color1 & 0x000000ff );

		int c2A = ( a_color2 & 0xff000000 ) >>> 24;
		int c2R = ( a_color2 & 0x00ff0000 ) >> 16;
		int c2G = ( a_color2 & 0x0000ff00 ) >> 8;
		int c2B = ( a_color2 & 0x000000ff );

		int cA = c1A + c2A;
		int cR = c1R + c2R;
		int cG = c1G + c2G;
		int cB = c1B + c2B;

		// Each channel is capped at 255 so a carry cannot spill into the next channel's byte.
		if( cA > 0xff )
		{
			cA = 0xff;
		}
		if( cR > 0xff )
		{
			cR = 0xff;
		}
		if( cG > 0xff )
		{
			cG = 0xff;
		}
		if( cB > 0xff )
		{
			cB = 0xff;
		}
		return ( cA << 24 ) | ( cR << 16 ) | ( cG << 8 ) | ( cB );
	}

	public static final int clamp( int val, int min, int max )
	{
		if( val < min )
		{
			return min;
		}
		else if( val > max )
		{
			return max;
		}
		return val;
	}

	/**
	 * The result lies in 0 to ANGLE_360_FIXED. An exact negative multiple gives ANGLE_360_FIXED
	 * rather than 0.
	 */
	public static int clampAngle( int a_angle )
	{
		int angle = a_angle;
		if( angle >= Utils.ANGLE_360_FIXED )
		{
			angle = angle % Utils.ANGLE_360_FIXED;
		}
		else if( angle < 0 )
		{
			int absAngle = Math.abs( angle ) % Utils.ANGLE_360_FIXED;
			angle = Utils.ANGLE_360_FIXED - absAngle;
		}
		return angle;
	}

	// sin-table in 0-255
	public static short[]	smSinTable	= null;

	/**
	 * The recurrence rotates (a, b) by about 25/1024 radian per step with an amplitude near 1024.
	 * 256 steps cover 6.25 radians, close to one turn. The seed is reset on every call, even
	 * though the table is built only once.
	 */
	public static void initSinTable()
	{
		int i;
		int a, b, t;
		a = 0;
		b = 1024;
		setSeed( System.currentTimeMillis() );
		if( Utils.smSinTable == null )
		{
			Utils.smSinTable = new short[256];
			for( i = 0; i < 256; i++ )
			{
				Utils.smSinTable[i] = (short)a;
				t = ( a * 25 ) >> 10;
				b = b - t;
				t = ( b * 25 ) >> 10;
				a = a + t;
			}
		}
	}

	/**
	 * Masking with 255 wraps any angle, negative ones included, into the table. initSinTable must
	 * have run.
	 */
	public static final int getSin( int a_angle )
	{
		return Utils.smSinTable[a_angle & 255];
	}

	public static final int getCos( int a_angle )
	{
		return getSin( a_angle + 64 );
	}

	/**
	 * The multiplier, addend and 48-bit mask are those of java.util.Random, so equal seeds give
	 * equal sequences.
	 */
	public static final void setSeed( long a_seed )
	{
		Utils.smSeed = ( a_seed ^ 0x5DEECE66DL ) & ( ( 1L << 48 ) - 1 );
	}

	/**
	 * Returns 24 bits, 0 to 16777215.
	 */
	public static final int getRandom()
	{
		Utils.smSeed = Utils.smSeed * 0x5DEECE66DL + 0xBL & ( ( 1L << 48 ) - 1 );
		int seedHigh32 = (int)( Utils.smSeed >>> 16 );
		return seedHigh32 & 0x00FFFFFF;
	}

	/**
	 * a_maxVal must be positive; the result is 0 to a_maxVal - 1.
	 */
	public static final int getRandom( int a_maxVal )
	{
		Utils.smSeed = Utils.smSeed * 0x5DEECE66DL + 0xBL & ( ( 1L << 48 ) - 1 );
		int seedHigh32 = (int)( Utils.smSeed >>> 16 );
		return ( seedHigh32 & 0x00FFFFFF ) % a_maxVal;
	}

	/**
	 * Both bounds are inclusive: rand(1, 6) gives 1 to 6. max must not be below min.
	 */
	public static final int rand( int min, int max )
	{
		int range = max - min + 1;
		int offset = getRandom( range );
		return min + offset;
	}

	/**
	 * t, t2 and t3 must all be on the scale where 256 means 1, because p1 is pre-shifted by 8 and
	 * the sum is shifted back by 8. At t = 0 the result is p1.
	 */
	public static int catmullRom( int p0, int p1, int p2, int p3, int t, int t2, int t3 )
	{
		return ( ( ( p1 << 1 ) << 8 )
		        + ( -p0 + p2 ) * t + ( ( p0 << 1 ) - ( p1 * 5 ) + ( p2 * 4 ) - p3 ) * t2 + ( -p0
		                + ( p1 * 3 ) - ( p2 * 3 ) + p3 )
		                * t3 ) / 2 >> 8;
	}

	public static int invLen( int x, int y )
	{
		// treat tiny components as zero
		if( Math.abs( x ) < 2 )
		{
			x = 0;
		}
		if( Math.abs( y ) < 2 )
		{
			y = 0;
		}
		// prevent division by zero
		if( x == 0 && y == 0 )
			return 0;
		int len = sqrt( ( ( x * x ) >> 8 ) + ( ( y * y ) >> 8 ) );
		if( len == 0 )
			return 0;
		return 256 / len;
	}

	/**
	 * Returns true if a random value (0..999) is not greater than the
	 * specified parameter. The probability is calculated according to the
	 * given parameter - the higher it is, the more probable it is that this
	 * method will return true.
	 * 
	 * @param a_parameterInPerMile
	 *            parameter from 0-999 which represents the probability of
	 *            returning true from this method
	 * @return true if the random % 1000 value is not greater than
	 *         a_parameterInPerMile, false otherwise
	 */
	public static final boolean isRandomInProbability( int a_parameterInPerMile )
	{
		// The random value is 0 to 999, so a parameter of 0 still returns true once in 1000 calls,
		// 999 always returns true and any negative value never does.
		int random = getRandom() % 1000;
		return random <= a_parameterInPerMile;
	}

	public static void drawLineWithSprite( Graphics g, SpriteObject sprite, int a_x, int a_y,
	        int a_width )
	{

		int spriteWidth = sprite.getWidth();
		for( int xx = a_x; xx < a_x + a_width + spriteWidth; xx += spriteWidth )
		{
			sprite.draw( g, xx, a_y );
		}
	}

	public static void drawVerticalLineWithSprite( Graphics g, SpriteObject sprite, int a_x,
	        int a_y, int a_height )
	{
		int spriteHeight = sprite.getHeight();
		// Sprite height must be positive or the loop never ends. The last tile may reach past a_y
		// + a_height.
		for( int yy = a_y; yy < a_y + a_height; yy += spriteHeight )
		{
			sprite.draw( g, a_x, yy );
		}
	}

	public static final int interpolateRGB( int a, int b, int rate )
	{
		int RB1 = a & 0xff00ff;
		int G1 = ( a >> 8 ) & 0xff;
		int RB2 = b & 0xff00ff;
		int G2 = ( b >> 8 ) & 0xff;
		int RB = ( ( ( RB1 * ( 255 - rate ) ) + ( RB2 * rate ) ) >> 8 ) & 0xff00ff;
		int G = ( ( ( G1 * ( 255 - rate ) ) + ( G2 * rate ) ) ) & 0xff00;
		return RB + G;
	}

	public static int getFixed( int val )
	{
		// Example: 100 gives 25600 / 25 = 1024.
		return ( val << 8 ) / 25;
	}

	public static int drawNumber( Graphics g, SpriteObject sprite, int aNumberOrPrice, int x,
	        int y, int alignment )
	{
		/**
		 * draw a score, a price, etc. without a sign, counting the number of
		 * digits by itself. align is like in old fonts (TOP, VCENTER, HCENTER,
		 * RIGHT etc.)
		 */
		if( aNumberOrPrice < 0 )
		{
			return x;
		}
		int digits = 1;
		int base = 1;
		// 0 counts as one digit; 12345 counts as five.
		while( base * 10 <= aNumberOrPrice )
		{
			base *= 10;
			digits++;
		}
		x = drawNumber( g, sprite, aNumberOrPrice, digits, ' ', false, x, y, 0, alignment );
		return x;
	}

	public static int drawNumber( Graphics g, SpriteObject sprite, int a_number, int a_digits,
	        int x, int y, int marginBetweenNumbers, int align )
	{
		return drawNumber( g, sprite, a_number, a_digits, ' ', false, x, y, marginBetweenNumbers,
		        align );
	}

	public static int drawNumber( Graphics g, SpriteObject sprite, int a_number, int a_digits,
	        char addChar, boolean addPlusOrMinus, int x, int y, int marginBetweenNumbers, int align )
	{
		/**
		 * draw a score, a price, etc. at the position given (x,y) - using the
		 * symbols in the order they appear in the font, align is like in old
		 * fonts (TOP, VCENTER, HCENTER, RIGHT etc.) returns the x position
		 * after the drawn number, or its left edge when right aligned
		 */
		int size = 0;
		int separatorFrame = -1;
		// validate array
		if( smPreviouslyDrawnNumberAsString == null )
		{
			smPreviouslyDrawnNumberAsString = new String[NUMBER_STRING_CACHE_ARRAY_LENGTH];
		}
		if( smPreviouslyDrawnNumberAsNumber == null )
		{
			// Strings for 0 to 60 are built once. Larger values go through a 10-slot cache with
			// the newest entry at slot 0. Cached values are always 61 or more, so the zero-filled
			// slots of a fresh cache never match.
			smPreviouslyDrawnNumberAsNumber = new int[NUMBER_STRING_CACHE_ARRAY_LENGTH];
		}
		if( smGeneralStringSymbolNumbers == null )
		{
			smGeneralStringSymbolNumbers = new String[61];
			for( int i = 0; i < smGeneralStringSymbolNumbers.length; i++ )
			{
				smGeneralStringSymbolNumbers[i] = Integer.toString( i );
			}
		}

		int addPlusOrMinusFontFrame = -1;

		String numberAsString;
		smStringNumberFoundFromCache = false;

		int tempNumberAsInt = Math.abs( a_number );
		numberAsString = smPreviouslyDrawnNumberAsString[0]; // just set some
		// string..
		if( tempNumberAsInt < smGeneralStringSymbolNumbers.length )
		{
			numberAsString = smGeneralStringSymbolNumbers[tempNumberAsInt];
		}
		else
		{
			// try to find number in cache:
			for( int i = 0; i < NUMBER_STRING_CACHE_ARRAY_LENGTH && !smStringNumberFoundFromCache; i++ )
			{
				if( smPreviouslyDrawnNumberAsNumber[i] == tempNumberAsInt )
				{
					numberAsString = smPreviouslyDrawnNumberAsString[i];
					smStringNumberFoundFromCache = true;
				}
			}

			if( !smStringNumberFoundFromCache )
			{
				// no string found, push data back in cache and use this
				numberAsString = Integer.toString( tempNumberAsInt );
				// A miss shifts every entry one slot down and drops the oldest, so the cache keeps
				// the ten most recently drawn large values.
				for( int i = NUMBER_STRING_CACHE_ARRAY_LENGTH - 1; i > 0; i-- )
				{
					smPreviouslyDrawnNumberAsNumber[i] = smPreviouslyDrawnNumberAsNumber[i - 1];
					smPreviouslyDrawnNumberAsString[i] = smPreviouslyDrawnNumberAsString[i - 1];
				}
				smPreviouslyDrawnNumberAsNumber[0] = tempNumberAsInt;
				smPreviouslyDrawnNumberAsString[0] = numberAsString;
			}
		}
		// calculate size
		int numberLength = numberAsString.length();
		for( int i = numberLength - 1; i >= 0; --i )
		{
			// The digit character minus '0' is used as the frame index, so sprite frames 0 to 9
			// must be the digits 0 to 9.
			sprite.setAnimationFrame( numberAsString.charAt( i ) - '0' );
			size += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		// thousands separators
		if( separatorFrame != -1 && numberLength > 3 )
		{
			sprite.setAnimationFrame( separatorFrame );
			size += numberLength / 3 * sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		if( addChar == 'x' )
		{
			sprite.setAnimationFrame( FONT_FRAME_X );
			size += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		else if( addChar == 's' )
		{
			sprite.setAnimationFrame( FONT_FRAME_S );
			size += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}
		else if( addChar == 'p' )
		{
			sprite.setAnimationFrame( FONT_FRAME_POWER_UP );
			size += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		if( addPlusOrMinus )
		{
			if( a_number >= 0 )
			{
				addPlusOrMinusFontFrame = FONT_FRAME_PLUS;
			}
			else
			{
				addPlusOrMinusFontFrame = FONT_FRAME_MINUS;
			}
			sprite.setAnimationFrame( addPlusOrMinusFontFrame );
			size += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		int rightX = -1;
		if( ( align & Graphics.HCENTER ) != 0 )
		{
			x -= size >> 1;
		}
		else if( ( align & Graphics.RIGHT ) != 0 )
		{
			x -= size;
			rightX = x; // align all layer's . eg. may be used by prices
		}

		if( ( align & Graphics.TOP ) != 0 )
		{
			y += sprite.getHeight();
		}
		else if( ( align & Graphics.VCENTER ) != 0 )
		{
			y += sprite.getHeight() >> 1;
		}

		// The sign frame is set again because measuring the width changed the current frame.
		if( addPlusOrMinus )
		{
			if( a_number >= 0 )
			{
				addPlusOrMinusFontFrame = FONT_FRAME_PLUS;
			}
			else
			{
				addPlusOrMinusFontFrame = FONT_FRAME_MINUS;
			}
			sprite.setAnimationFrame( addPlusOrMinusFontFrame );
			sprite.draw( g, x, y );
			x += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
		}

		// now prepare number iteration
		int number = Math.abs( a_number );
		int divisor = 1;
		// create divisor fixed point
		if( a_digits >= 0 )
		{
			int exponent = a_digits;
			while( --exponent > 0 )
			{
				divisor *= 10;
			}

		}
		else
		{
			while( divisor * 10 <= number )
			{
				divisor *= 10;
			}
		}
		int digit;
		while( divisor != 0 )
		{
			// calculate character
			digit = number / divisor;
			sprite.setAnimationFrame( digit );
			int drawCharWidth = sprite.getCollisionBox( 0 ).getWidth();
			sprite.draw( g, x, y );
			x += drawCharWidth + MARGIN_BETWEEN_NUMBERS;
			number = number - ( digit * divisor );

			if( separatorFrame != -1 && numberLength > 3 && numberLength % 3 == 1 )
			{
				sprite.setAnimationFrame( separatorFrame );
				sprite.draw( g, x, y );
				x += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
			}
			divisor /= 10;

			--numberLength;
		}

		if( addChar != ' ' )
		{

			if( addChar == 'x' )
			{
				sprite.setAnimationFrame( FONT_FRAME_X );
			}
			else if( addChar == 's' )
			{
				sprite.setAnimationFrame( FONT_FRAME_S );
			}
			else if( addChar == 'p' )
			{
				sprite.setAnimationFrame( FONT_FRAME_POWER_UP );
			}
			// Only frames above 9 are drawn. An addChar other than 'x', 's' or 'p' leaves the last
			// digit frame set, so nothing extra is drawn.
			if( sprite.getCurrentFrameIndex() > 9 )
			{
				sprite.draw( g, x, y );
				x += sprite.getCollisionBox( 0 ).getWidth() + MARGIN_BETWEEN_NUMBERS;
			}
		}
		// Right alignment returns the left edge of the drawn number; every other alignment returns
		// the x just past it.
		return rightX != -1 ? rightX : x;
	}

	/**
	 * Check if a point is contained within a rectangle.
	 * 
	 * @param point_x
	 *            X coordinate of the point.
	 * @param point_y
	 *            Y coordinate of the point.
	 * @param rectangle_x
	 *            X coordinate of the rectangle's top-left corner.
	 * @param rectangle_y
	 *            Y coordinate of the rectangle's top-left corner.
	 * @param rectangle_width
	 *            Width of the rectangle.
	 * @param rectangle_height
	 *            Height of the rectangle.
	 * @return True if the point is contained within the rectangle, false
	 *         otherwise.
	 */
	public static boolean intersectsRectangle( int point_x, int point_y, int rectangle_x,
	        int rectangle_y, int rectangle_width, int rectangle_height )
	{
		// All four edges are inclusive, so a point at rectangle_x + rectangle_width counts as
		// inside.
		return ( rectangle_x <= point_x ) && ( point_x <= rectangle_x + rectangle_width )
		        && ( rectangle_y <= point_y ) && ( point_y <= ( rectangle_y + rectangle_height ) );
	}

	/**
	 * Check if a point is contained within a convex polygon.
	 * 
	 * @param point_x
	 *            X coordinate of the point.
	 * @param point_y
	 *            Y coordinate of the point.
	 * @param polygonLines
	 *            Lines of the polygon.
	 *            <p>
	 *            Example: <br>
	 *            int [][] polygonLines = {{points[0], points[1], points[2],
	 *            points[3]}, <br>
	 *            {points[2], points[3], points[4], points[5]}, <br>
	 *            {points[4], points[5], points[6], points[7]}, <br>
	 *            {points[6], points[7], points[0], points[1]}};
	 * @return True if the point is contained within the polygon, false
	 *         otherwise.
	 */
	public static boolean intersectsConvexPolygon( int point_x, int point_y, int polygonLines[][] )
	{
		// Exactly four rows are read, and only the first two values of each row are used as a
		// vertex. The ray-crossing count is odd only for points inside. Horizontal edges are
		// skipped, which also keeps the division below from hitting zero.
		boolean inside = false;

		final int LINE_MAX = 4;
		int p1x = polygonLines[0][0];
		int p1y = polygonLines[0][1];
		int xinters;
		int counter = 0;

		for( int i = 1; i <= LINE_MAX; i++ )
		{
			int p2x = polygonLines[i % LINE_MAX][0];
			int p2y = polygonLines[i % LINE_MAX][1];

			if( point_y > Math.min( p1y, p2y ) )
			{
				if( point_y <= Math.max( p1y, p2y ) )
				{
					if( point_x <= Math.max( p1x, p2x ) )
					{
						if( p1y != p2y )
						{
							xinters = ( point_y - p1y ) * ( p2x - p1x ) / ( p2y - p1y ) + p1x;

							if( p1x == p2x || point_x <= xinters )
							{
								counter++;
							}
						}
					}
				}
			}
			p1x = p2x;
			p1y = p2y;
		}
		if( counter % 2 == 0 )
		{
			inside = false;
		}
		else
		{
			inside = true;
		}
		return inside;
	}

}
