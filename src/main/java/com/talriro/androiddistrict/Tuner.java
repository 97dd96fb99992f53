/*
 * Holds the game's tuning values as compile-time constants: indices into data tables and per-mode
 * settings for towers, ropes, power-ups, the HUD, scoring, statistics and the map, with no state
 * or behaviour of its own.
 */
package com.talriro.androiddistrict;

// Tuner class
public class Tuner
{	
	// Achievement data indices
	public static final int		ACHIEVEMENT_TYPE_INDEX				= 0;
	public static final int		ACHIEVEMENT_NB_INDEX				= 1;
	public static final int		ACHIEVEMENT_TEXT_ID					= 2;
	/**
	 * The four achievement indices run 0 to 3, so a row of achievement data needs at least four
	 * entries to be read with all of them.
	 */
	public static final int		ACHIEVEMENT_DESC_TEXT_ID			= 3;

	// Districts status
	public static final byte	BIT_ROOF							= 1;
	/**
	 * These flags and BIT_ROOF are distinct powers of two, so a district status fits them in one
	 * byte; setting all four gives 1|2|4|8 = 15, and each is tested on its own with a bitwise AND.
	 */
	public static final byte	BIT_UPGRADE_TROPHY_ROOF				= 2;
	public static final byte	BIT_UPGRADE_BALCONY					= 4;
	public static final byte	BIT_UPGRADE_FOYER					= 8;
	
	// Tower data
	public static final int		TOWERS_AMOUNT						= 3;
	/**
	 * The three tower types are 0, 1 and 2, one below TOWERS_AMOUNT, and TOWER_HEIGHTS has one
	 * entry per type, so TOWER_HEIGHTS[TOWER_TYPE_SKYSCRAPER] gives 35 and
	 * TOWER_HEIGHTS[TOWER_TYPE_RESIDENTIAL] gives 10.
	 */
	public static final byte	TOWER_TYPE_RESIDENTIAL				= 0;
	public static final byte	TOWER_TYPE_COMMERCIAL				= 1;
	public static final byte	TOWER_TYPE_SKYSCRAPER				= 2;
	public static final byte	TOWER_UPGRADE_AMOUNT				= 3;

	public static final int		TOWER_HEIGHT						= 144;
	public static final int[]	TOWER_HEIGHTS						= { 10, 20, 35 };

	/**
	 * Leaning starts only once a tower holds more than four blocks; the remaining leaning values
	 * are scale factors and a divisor, not angles or pixel counts themselves.
	 */
	public static final int		TOWER_STARTS_LEANING_AFTER_X_BLOCKS_IN_IT	= 4;
	public static final int		TOWER_LEANING_BLOCK_ROTATION_X_PERCENTAGE	= 1100;
	public static final int		TOWER_LEANING_BLOCK_ROTATION_Y_PERCENTAGE	= 300;
	public static final int		TOWER_LEANING_BLOCK_ROTATION_ANGLE_INCREMENT_DIVISOR	= 30500;
		
	public static final int		CAMERA_SHAKE_X						= 4;
	public static final int		CAMERA_SHAKE_Y						= 4;
	public static final int		CAMERA_SHAKE_TIME_FIRST_BLOCK		= 600;
	public static final int		CAMERA_SHAKE_TIME_MISSED_BLOCK		= 900;

	/**
	 * A district is a square grid of 9 by 9, or 81 cells.
	 */
	public static final int		DISTRICT_WIDTH						= 9;
	public static final int		DISTRICT_HEIGHT						= 9;

	/**
	 * Equals the count of STATISTICS_ indices below, which run from 0 to 22, so a statistics array
	 * of this length has one slot for each; a new statistic index needs this raised with it.
	 */
	public static final int		NUMBER_OF_STATISTICS	 			= 23;

	// Pipeline road percentages
	public static final int		PIPELINE_ROAD_PERCENT_DEADEND		= 40;
	/**
	 * One percentage per road shape, from 40 for a dead end up to 100 for a crossroad.
	 */
	public static final int		PIPELINE_ROAD_PERCENT_T_SHAPE		= 80;
	public static final int		PIPELINE_ROAD_PERCENT_CROSSROAD		= 100;
	public static final int		PIPELINE_ROAD_PERCENT_L_SHAPE		= 80;
	public static final int		PIPELINE_ROAD_PERCENT_STRAIGHT		= 90;

	/**
	 * Rope length and path reductions are set separately for the two modes, with the quick game
	 * using 200 for both.
	 */
	public static final int		ROPE_LENGTH_REDUCTION_BUILD_CITY	= 100;
	public static final int		ROPE_LENGTH_REDUCTION_QUICK_GAME	= 200;
	public static final int		ROPE_PATH_REDUCTION_BUILD_CITY		= 80;
	public static final int		ROPE_PATH_REDUCTION_QUICK_GAME		= 200;

	/**
	 * The path arrays have five entries each; the roof widths match the normal widths while the
	 * roof heights are lower, 51 against 76 at index 0. The rope speed arrays have seven entries,
	 * the same value throughout within each array.
	 */
	public static final int[]	PATH_WIDTHS							= { 128, 140, 153, 166, 179 };
	public static final int[]	PATH_HEIGHTS						= { 76, 76, 76, 89, 102 };
	public static final int[]	PATH_WIDTHS_ROOF					= { 128, 140, 153, 166, 179 };
	public static final int[]	PATH_HEIGHTS_ROOF					= { 51, 51, 51, 64, 76 };
	public static final int[]	ROPE_SPEEDS							= { 2200, 2200,	2200, 2200, 2200, 2200,	2200 };
	public static final int[]	ROPE_SPEEDS_ROOF					= { 2500, 2500,	2500, 2500, 2500, 2500,	2500 };

	// Power-ups
	public static final int		POWER_UPS_ORB_SPEED_BLUE_X			= 500;
	/**
	 * Each orb colour has its own X and Y speed, with Y the larger of the pair for every colour.
	 */
	public static final int		POWER_UPS_ORB_SPEED_BLUE_Y			= 800;

	public static final int		POWER_UPS_ORB_SPEED_GREEN_X			= 300;
	public static final int		POWER_UPS_ORB_SPEED_GREEN_Y			= 600;

	public static final int		POWER_UPS_ORB_SPEED_RED_X			= 400;
	public static final int		POWER_UPS_ORB_SPEED_RED_Y			= 700;

	public static final int		POWER_UPS_FREEZE_TOWER_TIME			= 7000;

	/**
	 * Only the quick game starts with a power-up; time attack and challenge start with none.
	 */
	public static final int		POWER_UPS_INITIAL_NUMBER_QUICK_GAME	= 1;
	public static final int		POWER_UPS_INITIAL_NUMBER_TIME_ATTACK	= 0;
	public static final int		POWER_UPS_INITIAL_NUMBER_CHALLENGE	= 0;

	// HUD
	public static final int		HUD_BACKGROUND_COLOR				= 0xFFFFFF;
	/**
	 * Colours are written as 24-bit RGB, red in the high byte, with no alpha byte.
	 */
	public static final int		HUD_BORDER_COLOR					= 0x115EA0;
	public static final int		HUD_LEFT_SPACE						= 10;
	public static final int		HUD_RIGHT_SPACE						= 10;
	public static final int		POWER_UPS_CHANGE_SPEED				= 650;
	public static final int		POWER_UPS_POPULATION_TOONS_TO_ADD	= 50;	      

	// General
	public static final int		FIRST_BLOCK_VIBRA_DURATION 			= 400;
	public static final int		MISSED_BLOCK_VIBRA_DURATION 		= 250;
	
	public static final int		MAX_LIVES 							= 3;
	/**
	 * A negative percentage, so the crane position it is added to moves by 23 percent of the
	 * screen in the negative direction.
	 */
	public static final int		CRANE_POSITION_SCREEN_PERCENTAGE_TO_ADD = -23;

	// Intro
	public static final int		INTRO_LENGTH						= 8000;
	public static final int		INTRO_PAUSE							= 1000;
	public static final int		INTRO_PHASES						= 5;
	
	// Toons
	public static final int		TOON_LIMITS_NUMBER					= 6;
	/**
	 * Each toon limit array holds four entries, with the same value in every one.
	 */
	public static final int		TOON_MAX_NUMBER_OF_TOONS_TO_SHOW	= 2;

	public static final int[]	TOON_LIMIT_1						= { 43, 43, 43, 43 };
	public static final int[]	TOON_LIMIT_2						= { 59, 59, 59, 59 };
	public static final int[]	TOON_LIMIT_3						= { 155, 155, 155, 155 };

	// Tuner check points
	public static final int		CHECK_POINT_QUICK_GAME				= 0;
	public static final int		CHECK_POINT_TIME_ATTACK				= 1;

	/**
	 * Each row is in ascending order. Row 0 holds ten thresholds from 30 to 400, with gaps
	 * widening from 30 to 50; row 1 holds 25 thresholds from 10 to 250 in steps of 10, the same
	 * step as TIME_ATTACK_CHECKPOINT_HEIGHT.
	 */
	public static final int[][]	CHECK_POINTS						= { 
																	{ 30, 60, 90, 120, 150, 200, 250, 300, 350, 400 }, 
																	{ 10, 20, 30, 40, 50, 60, 70, 80, 90,
																	100, 110, 120, 130, 140, 150, 160, 170, 180, 
																 	190, 200, 210, 220, 230, 240, 250 } };
													  
	// Combo 		
	public static final int		COMBO_MAX_COUNT						= 3;

	// Time attack
	public static final int		TIME_ATTACK_INITIAL_TIME			= 30;
	/**
	 * Time attack starts with 30 and adds 12 at each checkpoint, which falls every 10 units of
	 * height.
	 */
	public static final int		TIME_ATTACK_CHECKPOINT_HEIGHT		= 10;
	public static final int		TIME_ATTACK_CECCKPOINT_TIME_ADD		= 12;
	public static final int		TIME_ATTACK_PERFECT_DROP_TIME		= 1000;
	public static final int		TIME_ATTACK_WARNING_TIME_LEFT		= 5000;

	// Rating
	public static final int		BLOCK_RATING_PERCENT_MARGIN_2		= 31;
	/**
	 * Two rating margins in percent; margin 3 is the tighter at 10, against 31 for margin 2.
	 */
	public static final int		BLOCK_RATING_PERCENT_MARGIN_3		= 10;
	
	public static final int		BLOCK_AFTER_DROP_SPEED_X_MULTIPLIER		= 13;
	public static final int		BLOCK_COLLAPSE_SPEED_X					= 250;
	public static final int		BLOCK_COLLAPSE_SPEED_Y					= 50;
	public static final int		BLOCK_FALLING_ANGLE_BACK_TO_NORMAL_SPEED= 5000;
	
	/**
	 * The three hit times rise from 100 to 800, and the largest hit angle is 24 with 32 as its
	 * divisor.
	 */
	public static final int		BLOCK_HITS_TOWER_TIME_ANGLE_1		= 100;
	public static final int		BLOCK_HITS_TOWER_TIME_ANGLE_2		= 500;
	public static final int		BLOCK_HITS_TOWER_TIME_ANGLE_3		= 800;
	public static final int		BLOCK_HITS_TOWER_MAX_ANGLE_DIVISOR	= 32;
	public static final int		BLOCK_HITS_TOWER_MAX_ANGLE			= 24;
	
	public static final int		CAMERA_SPEED						= 500;
	
	public static final int		Y_ROTATION							= 100;	
	
	public static final int		NORMAL_GRAVITY						= 100;
	/**
	 * Normal and roof gravity are the same, both 100.
	 */
	public static final int		ROOF_GRAVITY						= 100;
	
	// Block values
	public static final int		BLOCK_VALUE_MIN_RED_NORMAL				= 1;
	/**
	 * Every colour uses the same ranges, with each minimum no greater than its maximum: normal
	 * blocks from 1 to 5, roof and balcony blocks from 5 to 10, so 5 falls in both ranges.
	 */
	public static final int		BLOCK_VALUE_MAX_RED_NORMAL				= 5;
	
	public static final int		BLOCK_VALUE_MIN_RED_ROOF				= 5;
	public static final int		BLOCK_VALUE_MAX_RED_ROOF				= 10;
	
	public static final int		BLOCK_VALUE_MIN_RED_BALCONY				= 5;
	public static final int		BLOCK_VALUE_MAX_RED_BALCONY				= 10;
	
	public static final int		BLOCK_VALUE_MIN_GREEN_NORMAL			= 1;
	public static final int		BLOCK_VALUE_MAX_GREEN_NORMAL			= 5;
	
	public static final int		BLOCK_VALUE_MIN_GREEN_ROOF				= 5;
	public static final int		BLOCK_VALUE_MAX_GREEN_ROOF				= 10;
	
	public static final int		BLOCK_VALUE_MIN_GREEN_BALCONY			= 5;
	public static final int		BLOCK_VALUE_MAX_GREEN_BALCONY			= 10;
	
	public static final int		BLOCK_VALUE_MIN_BLUE_NORMAL				= 1;
	public static final int		BLOCK_VALUE_MAX_BLUE_NORMAL				= 5;
	
	public static final int		BLOCK_VALUE_MIN_BLUE_ROOF				= 5;
	public static final int		BLOCK_VALUE_MAX_BLUE_ROOF				= 10;
	
	public static final int		BLOCK_VALUE_MIN_BLUE_BALCONY			= 5;
	public static final int		BLOCK_VALUE_MAX_BLUE_BALCONY			= 10;
	
	// Milestones 
	public static final int MILESTONE_VALUE_INDEX_BANGALORE				= 0;
	/**
	 * Value milestone indices run 0 to 3, and MAX is the count of 4; the scores rise from 1500 to
	 * 15000 in the same order.
	 */
	public static final int MILESTONE_VALUE_INDEX_ROME					= 1;
	public static final int MILESTONE_VALUE_INDEX_SAN_FRANCISCO			= 2;
	public static final int MILESTONE_VALUE_INDEX_NEW_YORK				= 3;
	public static final int MILESTONE_VALUE_INDEX_MAX					= 4;
	public static final int MILESTONE_VALUE_SCORE_BANGALORE				= 1500;
	public static final int MILESTONE_VALUE_SCORE_ROME					= 4000;
	public static final int MILESTONE_VALUE_SCORE_SAN_FRANCISCO			= 8000;
	public static final int MILESTONE_VALUE_SCORE_NEW_YORK				= 15000;
	
	/**
	 * Population milestone indices run 0 to 3 with a count of 4, and the scores rise from 2000 to
	 * 20000 in the same order.
	 */
	public static final int MILESTONE_POPULATION_INDEX_HELSINKI			= 0;
	public static final int MILESTONE_POPULATION_INDEX_SYDNEY			= 1;
	public static final int MILESTONE_POPULATION_INDEX_BEIJING			= 2;
	public static final int MILESTONE_POPULATION_INDEX_TOKYO			= 3;
	public static final int MILESTONE_POPULATION_INDEX_MAX				= 4;
	public static final int MILESTONE_POPULATION_SCORE_HELSINKI			= 2000;
	public static final int MILESTONE_POPULATION_SCORE_SYDNEY			= 5000;
	public static final int MILESTONE_POPULATION_SCORE_BEIJING			= 10000;
	public static final int MILESTONE_POPULATION_SCORE_TOKYO			= 20000;
	
	// Statistics
	public static final int STATISTICS_BEST_COMBO						= 0;					
	/**
	 * Indices into the statistics table, from 0 up to 22.
	 */
	public static final int STATISTICS_BEST_PERFECT_DROPS_IN_A_ROW		= 1;
	public static final int STATISTICS_POWER_UPS_USED					= 2;
	public static final int STATISTICS_QUICK_GAME_MAX_TOWER_HEIGHT		= 3;
	public static final int STATISTICS_QUICK_GAME_TOONIES_IN_A_TOWER	= 4;
	public static final int STATISTICS_QUICK_GAME_TOONIES_BEFORE_50M	= 5;
	public static final int STATISTICS_QUICK_GAME_TOONIES_BEFORE_100M	= 6;
	public static final int STATISTICS_MAP_SCREEN_TUTORIAL				= 7;
	public static final int STATISTICS_MAP_SCREEN_METRO_TUTORIAL		= 8;
	public static final int STATISTICS_MAP_SCREEN_DIRT_TUTORIAL			= 9;
	public static final int STATISTICS_MAP_SCREEN_GRASS_TUTORIAL		= 10;
	public static final int STATISTICS_DISTRICT_BUILD_TUTORIAL			= 11;
	public static final int STATISTICS_QUICK_GAME_TUTORIAL				= 12;   

	public static final int STATISTICS_TIME_ATTACK_TUTORIAL				= 13;
	public static final int STATISTICS_DISTRICT_CONNECTIONS_DONE		= 14;
	public static final int STATISTICS_MILESTONE_POPULATION_FIRST		= 15;   
	/**
	 * The population milestones occupy statistics 15 to 18 in index order, so FIRST plus a
	 * population index gives its statistic: 15 + MILESTONE_POPULATION_INDEX_TOKYO (3) = 18, which
	 * is STATISTICS_MILESTONE_POPULATION_TOKYO.
	 */
	public static final int STATISTICS_MILESTONE_POPULATION_HELSINKI	= STATISTICS_MILESTONE_POPULATION_FIRST;
	public static final int STATISTICS_MILESTONE_POPULATION_SYDNEY		= 16;
	public static final int STATISTICS_MILESTONE_POPULATION_BEIJING		= 17;
	public static final int STATISTICS_MILESTONE_POPULATION_TOKYO		= 18;
	public static final int STATISTICS_MILESTONE_VALUE_FIRST			= 19;
	/**
	 * The value milestones likewise occupy statistics 19 to 22, so 19 +
	 * MILESTONE_VALUE_INDEX_NEW_YORK (3) = 22, the last statistic, one below NUMBER_OF_STATISTICS.
	 */
	public static final int STATISTICS_MILESTONE_VALUE_BANGALORE		= STATISTICS_MILESTONE_VALUE_FIRST;
	public static final int STATISTICS_MILESTONE_VALUE_ROME				= 20;
	public static final int STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO	= 21;   
	public static final int STATISTICS_MILESTONE_VALUE_NEW_YORK			= 22; 
	
	// Map     
	public static final int MAP_TILE_CURSOR_SPEED						= 250;
	/**
	 * Map cursor, debriefing and tutorial blink timings.
	 */
	public static final int MAP_DEBRIEFING_STEP_TIME					= 8;
	public static final int MAP_TUTORIAL_HUD_BLINK_SPEED				= 400;

	public static final int	MAP_SLIDER_BUTTON_MARGIN_X					= 5;
	public static final int MAP_SLIDER_SPEED							= 210;
	
	// Pause before displaing results
	public static final int PAUSE_BEFORE_RESULTS						= 2000;
	
	// Rolling ratio meter sizes
	public static final int RATIO_HUD_SEGMENT_WIDTH						= 4;
	/**
	 * Each ratio meter segment is 4 wide and 12 high.
	 */
	public static final int RATIO_HUD_SEGMENT_HEIGHT					= 12;
	public static final int RATIO_METER_FILL_TIME						= 25;
	public static final int RATIO_POSITION_OFFSET_SPEED					= 650;
	
	// Score multiplier animation times
	public static final int SCORE_MULTIPLIER_ZOOM_TIME					= 500;
	/**
	 * The zoom time of 500 is a third of the full multiplier time of 1500.
	 */
	public static final int	SCORE_MULTIPLIER_FULL_TIME					= 1500;
	
	// Map tower ratios 	
	public static final int MAP_GREEN_TOWER_RATIO						= 1;
	/**
	 * The three map tower ratios are the distinct values 1, 2 and 3, in the order green, red,
	 * blue.
	 */
	public static final int MAP_RED_TOWER_RATIO							= 2;
	public static final int MAP_BLUE_TOWER_RATIO						= 3;
	
	// Hook
	public static final int	HOOK_ROTATION_DIVISOR						= 32;
	
	/**
	 * The block on the hook takes 80 percent of the hook's rotation.
	 */
	public static final int	HOOK_ATTACHED_BLOCK_ROTATION_PERCENTAGE_OF_HOOK_ROTATION	= 80;

	// Deformation
	public static final int DEFORMATION_PIXELS_Y_MOVE					= 2;
	
	// Colors
	public static final int HAPPINESS_BAR_COLOR							= 0xF3FB01;

	// Rope color
	public static final int ROPE_LIGHT_COLOR							= 0x69848C;
	/**
	 * The dark rope colour is lower than the light one in every channel: 0x4F against 0x69 in red,
	 * 0x62 against 0x84 in green and 0x69 against 0x8C in blue.
	 */
	public static final int ROPE_DARK_COLOR								= 0x4F6269;

	// Woobling
	public static final int WOOBLING_TIME								= 150;
	/**
	 * The horizontal and vertical percentages have equal size and opposite signs, so the wobble
	 * moves the two axes the same amount in opposite directions.
	 */
	public static final int WOOBLING_HORIZONTAL_PRECENTAGE				= 10;
	public static final int WOOBLING_VERTICAL_PRECENTAGE				= -10;
	
}
