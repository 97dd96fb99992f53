package com.talriro.androiddistrict;

import java.io.EOFException;

import javax.microedition.lcdui.Graphics;

public class MapScreen {
	public static final int				WEATHER_STATE_NONE			= -1;
	public static final int				WEATHER_STATE_RAIN_LIGHT	= 0;
	public static final int				WEATHER_STATE_RAIN_HEAVY	= 1;
	public static final int				WEATHER_STATE_SNOW_LIGHT	= 2;
	public static final int				WEATHER_STATE_SNOW_HEAVY	= 3;

	/**
	 * Four entries, one per weather state 0..3. WEATHER_STATE_NONE (-1) falls outside this range.
	 */
	private static final int[] ANIM_WEATHER_EFFECTS = new int[] { -1, -1, -1, -1 };
	
	private static final int			TILE_ANIMATION_NONE				= -1;
	private static final int			TILE_ANIMATION_DIRT_STATIC_FIRST	= 0;
	private static final int			TILE_ANIMATION_DIRT_STATIC_LAST	= 4;
	private static final int			TILE_ANIMATION_DIRT_MOVING_LAST	= 7;
	/**
	 * Ranges: static dirt 0..4, moving dirt 5..7, grass 8..13 and metro station 14. That gives
	 * fifteen values, matching the fifteen entries of ANIM_TILE_ANIMATION.
	 */
	private static final int			TILE_ANIMATION_GRASS_FIRST			= TILE_ANIMATION_DIRT_MOVING_LAST + 1;

	private static final int			TILE_ANIMATION_GRASS_LAST			= 13;
	private static final int			TILE_ANIMATION_METRO_STATION		= TILE_ANIMATION_GRASS_LAST + 1;
	
	/* __ Tile Animation IDs: __ */
	private static final int[]			ANIM_TILE_ANIMATION				= new int[] { 
		327705, 
		327701, 
		327704, 
		327707, 
		327702, 
		327708, 
		327706, 
		327703, 
		327712, 
		327709, 
		327710, 
		327711, 
		327713, 
		327714, 
		262215 };
	
	public static final int TILE_BASE = 0;
	public static final int TILE_CURSOR = 1;
	public static final int TILE_CURSOR_GRAY = 2;
	public static final int TILE_INVALID = 3;	
	public static final int TILE_GRASS = 4;
	public static final int TILE_DIRT = 5;
	public static final int TILE_METRO = 6;
	
	/* __ TileBase IDs __ */
	private static final int[] ANIM_BASE_TILES = new int[] { 
		262194, 
		262187, 
		327856, 
		262226, 
		262217, 
		262352 };
	
	private static final int DIRT_EDGE_N = 0;
	private static final int DIRT_EDGE_S = 1;
	private static final int DIRT_EDGE_W = 2;
	private static final int DIRT_EDGE_E = 3;
	private static final int DIRT_CORNER_IN_NW = 4;
	private static final int DIRT_CORNER_IN_NE = 5;
	private static final int DIRT_CORNER_IN_SW = 6;
	private static final int DIRT_CORNER_IN_SE = 7;
	private static final int DIRT_CORNER_OUT_NW = 8;
	private static final int DIRT_CORNER_OUT_NE = 9;
	private static final int DIRT_CORNER_OUT_SW = 10;
	private static final int DIRT_CORNER_OUT_SE = 11;
	
	/* __ Dirt Border IDs: __ */
	/**
	 * Twelve entries in DIRT_ constant order: edges 0..3, inner corners 4..7, outer corners 8..11.
	 */
	private static final int[] ANIM_DIRT_BORDERS = new int[] { 
		262361, 
		262358, 
		262350, 
		327680, 
		262360,
		262356,
		262354,
		262355,
		262353,
		262351,
		262357,
		262359
	};

	private static final int TRAFFIC_VEHICLE_CAR_BLUE = 0;
	private static final int TRAFFIC_VEHICLE_CAR_RED = 1;
	private static final int TRAFFIC_VEHICLE_FIRST = TRAFFIC_VEHICLE_CAR_BLUE;
	private static final int TRAFFIC_VEHICLE_LAST = TRAFFIC_VEHICLE_CAR_RED;
	private static final int TRAFFIC_VEHICLE_NONE = -1;
	
	private static final int TRAFFIC_CAR_BLUE_N = 0;
	private static final int TRAFFIC_CAR_BLUE_E = 1;
	private static final int TRAFFIC_CAR_BLUE_S = 2;
	private static final int TRAFFIC_CAR_BLUE_W = 3;
	
	private static final int TRAFFIC_CAR_RED_FIRST = 4;
	
	/**
	 * Eight entries, four directions per vehicle in the order N, E, S, W. Blue fills 0..3 and red
	 * starts at TRAFFIC_CAR_RED_FIRST (4), so red facing S is 4 + 2 = 6.
	 */
	private static final int[] ANIM_TRAFFIC = new int[] { 
		-1, -1, -1, -1, -1, -1, -1, -1 };
	
	/**
	 * These direction values use their own order (up 1, down 2, left 3, right 4). It matches
	 * neither the N, E, S, W order of the traffic sprites nor the N, S, W, E order of
	 * DISTRICT_ROAD_, so values cannot be passed between these groups unchanged.
	 */
	public static final int DIR_LEFT = 3;
	public static final int DIR_RIGHT = 4;
	public static final int DIR_UP = 1;
	public static final int DIR_DOWN = 2;
	public static final int DIR_NONE = 0;
	
	/**
	 * A plan names the side a vehicle enters from and the side it leaves by. There are four plans
	 * per entry side, and the last of each group is the turn back to the same side, so NN, EE, SS
	 * and WW are 4, 8, 12 and 16.
	 */
	public static final int TRAFFIC_PLAN_NONE=0;
	
	public static final int TRAFFIC_PLAN_NE=1;
	public static final int TRAFFIC_PLAN_NS=2;
	public static final int TRAFFIC_PLAN_NW=3;
	public static final int TRAFFIC_PLAN_NN=4;
	
	public static final int TRAFFIC_PLAN_EN=5;
	public static final int TRAFFIC_PLAN_ES=6;
	public static final int TRAFFIC_PLAN_EW=7;
	public static final int TRAFFIC_PLAN_EE=8;
	
	public static final int TRAFFIC_PLAN_SN=9;
	public static final int TRAFFIC_PLAN_SE=10;
	public static final int TRAFFIC_PLAN_SW=11;
	public static final int TRAFFIC_PLAN_SS=12;
	
	public static final int TRAFFIC_PLAN_WN=13;
	public static final int TRAFFIC_PLAN_WE=14;
	public static final int TRAFFIC_PLAN_WS=15;
	public static final int TRAFFIC_PLAN_WW=16;
	
	public static final int TRAFFIC_SPEED = 2000;
	
	public final static int NON_PLAYABLE_AREA_WIDTH = 5;
	public final static int NON_PLAYABLE_AREA_HEIGHT = 5;
	
	public final static int PLAY_AREA_WIDTH = 9;
	public final static int PLAY_AREA_HEIGHT = 9;
	
	public static final int DISTRICT_ROAD_NONE = -1;
	
	/**
	 * Shapes are grouped by number of exits: dead ends 0..3, straights 4..5, bends 6..9, three-way
	 * junctions 10..13 and the crossing 14.
	 */
	public static final int DISTRICT_ROAD_FIRST = 0;
	public static final int DISTRICT_ROAD_N = 0;
	public static final int DISTRICT_ROAD_S = 1;
	public static final int DISTRICT_ROAD_W = 2;
	public static final int DISTRICT_ROAD_E = 3;
	
	public static final int DISTRICT_ROAD_NS = 4;
	public static final int DISTRICT_ROAD_WE = 5;
	
	public static final int DISTRICT_ROAD_NE = 6;
	public static final int DISTRICT_ROAD_SE = 7;
	public static final int DISTRICT_ROAD_SW = 8;
	public static final int DISTRICT_ROAD_NW = 9;
	
	public static final int DISTRICT_ROAD_NSE = 10;
	public static final int DISTRICT_ROAD_SWE = 11;
	public static final int DISTRICT_ROAD_NSW = 12;
	public static final int DISTRICT_ROAD_NWE = 13;
	public static final int DISTRICT_ROAD_NSWE = 14;
	
	public static final int DISTRICT_ROAD_METRO = 15;
	
	/**
	 * DISTRICT_ROAD_LAST is 14, not 15, so a loop from DISTRICT_ROAD_FIRST to DISTRICT_ROAD_LAST
	 * covers the fifteen road shapes and leaves out DISTRICT_ROAD_METRO.
	 */
	public static final int DISTRICT_ROAD_LAST = 14;
	
	/* __ TileOverlay IDs __ */
	/**
	 * Sixteen entries, one per DISTRICT_ROAD_ value 0..15, metro included.
	 */
	private static final int[] ANIM_ROADS = new int[] { 
		262163, 
		262165, 
		262164, 
		262174, 
		262179, 
		262182, 
		262181, 
		262162, 
		262172, 
		262178, 
		262157, 
		262180, 
		262159, 
		262156, 
		262175, 
		327877 };	
	
	/* __ Slum RoadPipelineDecos IDs __ */
	/**
	 * This table and ANIM_RED_ROADS also have sixteen entries, so any road id up to
	 * DISTRICT_ROAD_METRO stays in bounds. Their metro slot holds -1, the same value the NONE
	 * constants use.
	 */
	private static final int[] ANIM_SLUM_ROADS = new int[] {
		262314, 
		262312, 
		262330, 
		262318, 
		262316, 
		262328, 
		262324, 
		262326, 
		262329, 
		262313, 
		262315, 
		262317, 
		262321, 
		262320, 
		262323,
		-1
	};

	/* __ Red RoadPipelineDecos IDs __ */
	private static final int[] ANIM_RED_ROADS = new int[] { 
		262342, 
		262344,
		262341, 
		262331, 
		262338,
		262343,
		262334,
		262335,
		262333,
		262340,
		262336,
		262332,
		262339,
		262337,
		262346,
		-1
	};

	/* __ Road Railing IDs: __ */
	private static final int[] ANIM_ROAD_RAILINGS = new int[] {
		262319, 
		262322, 
		262327, 
		262325
	};

	public static final int DISTRICT_TOWER_FIRST = 12;

	public static final int DISTRICT_TOWER_DECO_FIRST = 4;
	public static final int DISTRICT_TOWER_DECO_1 = 4;
	public static final int DISTRICT_TOWER_DECO_2 = 5;
	public static final int DISTRICT_TOWER_DECO_3 = 6;
	public static final int DISTRICT_TOWER_DECO_4 = 7;
	public static final int DISTRICT_TOWER_DECO_5 = 8;
	public static final int DISTRICT_TOWER_DECO_6 = 9;
	public static final int DISTRICT_TOWER_DECO_7= 10;
	public static final int DISTRICT_TOWER_DECO_8 = 11;
	public static final int DISTRICT_TOWER_DECO_LAST = 11;
	
	public static final int DISTRICT_TOWER_RESIDENTIAL_1 = 12;
	public static final int DISTRICT_TOWER_RESIDENTIAL_2 = 13;
	public static final int DISTRICT_TOWER_RESIDENTIAL_3 = 14;
	
	public static final int DISTRICT_TOWER_COMMERCIAL_1 = 15;
	public static final int DISTRICT_TOWER_COMMERCIAL_2 = 16;
	public static final int DISTRICT_TOWER_COMMERCIAL_3 = 17;
	
	public static final int DISTRICT_TOWER_SKYSCRAPER_1 = 18;
	public static final int DISTRICT_TOWER_SKYSCRAPER_2 = 19;
	public static final int DISTRICT_TOWER_SKYSCRAPER_3 = 20;
	
	
	public static final int DISTRICT_TOWER_BLUE_FIRST = DISTRICT_TOWER_RESIDENTIAL_1;
	public static final int DISTRICT_TOWER_BLUE_LAST = DISTRICT_TOWER_RESIDENTIAL_3;
	
	public static final int DISTRICT_TOWER_RED_FIRST = DISTRICT_TOWER_COMMERCIAL_1;
	/**
	 * Red towers end just below the first skyscraper: 18 - 1 = 17. Red therefore covers the
	 * commercial towers 15..17.
	 */
	public static final int DISTRICT_TOWER_RED_LAST = DISTRICT_TOWER_SKYSCRAPER_1-1;
	
	public static final int DISTRICT_TOWER_GREEN_FIRST = DISTRICT_TOWER_SKYSCRAPER_1;
	public static final int DISTRICT_TOWER_GREEN_LAST = DISTRICT_TOWER_SKYSCRAPER_3;
	
	public static final int DISTRICT_BIG_SLOT_DECO_1 = DISTRICT_TOWER_GREEN_LAST+1;
	public static final int DISTRICT_BIG_SLOT_DECO_2 = DISTRICT_TOWER_GREEN_LAST+2;
	public static final int DISTRICT_BIG_SLOT_DECO_3 = DISTRICT_TOWER_GREEN_LAST+3;
	
	/**
	 * DISTRICT_TOWER_LAST equals DISTRICT_TOWER_GREEN_LAST (20), so the big slot decos come out as
	 * 21..23 both ways. If this value is changed, DISTRICT_BIG_SLOT_DECO_1..3 and
	 * DISTRICT_BIG_SLOT_DECO_FIRST/LAST will no longer agree.
	 */
	public static final int DISTRICT_TOWER_LAST = DISTRICT_TOWER_GREEN_LAST;
	
	public static final int DISTRICT_BIG_SLOT_DECO_FIRST = DISTRICT_TOWER_LAST+1;
	public static final int DISTRICT_BIG_SLOT_DECO_LAST = DISTRICT_TOWER_LAST+3;
	
	/**
	 * The slot deco ids run on without a gap: big 21..23, horizontal 24..25, vertical 26..27. That
	 * makes seven values, matching the seven entries of each ANIM_SLOT_DECOS table.
	 */
	public static final int DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_1 = DISTRICT_BIG_SLOT_DECO_LAST+1;
	public static final int DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_2 = DISTRICT_BIG_SLOT_DECO_LAST+2;
	public static final int DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_FIRST = DISTRICT_BIG_SLOT_DECO_LAST+1;
	public static final int DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_LAST = DISTRICT_BIG_SLOT_DECO_LAST+2;
	
	public static final int DISTRICT_SMALL_SLOT_DECO_VERTICAL_1 = DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_LAST+1;
	public static final int DISTRICT_SMALL_SLOT_DECO_VERTICAL_2 = DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_LAST+2;
	public static final int DISTRICT_SMALL_SLOT_DECO_VERTICAL_FIRST= DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_LAST+1;
	public static final int DISTRICT_SMALL_SLOT_DECO_VERTICAL_LAST= DISTRICT_SMALL_SLOT_DECO_HORIZONTAL_LAST+2;
	
	/* __ District IDs: __ */
	/**
	 * Twelve entries: 0..3 follow the DISTRICT_SLOT_ states and 4..11 follow
	 * DISTRICT_TOWER_DECO_1..8.
	 */
	private static final int[] ANIM_DISTRICTS = new int[] {
		262177, 
		262199, 
		-1, 
		-1, 
		262222, 
		262225, 
		262207, 
		262211, 
		262200, 
		262212, 
		262220, 
		262218 };
	
	/* __ District Tower IDs: __ */
	/**
	 * Each tower table has nine entries, one per tower type from DISTRICT_TOWER_FIRST (12) to
	 * DISTRICT_TOWER_LAST (20), in the same order. A tower id maps to entry id - 12.
	 */
	private static final int[] ANIM_TOWERS_SLUM = new int[] { 
		327686, 
		327689, 
		-1, 
		327691, 
		327688, 
		-1, 
		327687, 
		327690, 
		-1 };
	
	/**
	 * The three tower tables each have nine entries and are loaded in steps 10 to 12.
	 */
	private static final int[] ANIM_TOWERS_MIDDLE_CLASS = new int[] { 
		262205, 
		262193, 
		262196, 
		262198, 
		262191, 
		262210, 
		262214, 
		262216, 
		262201 };
	
	private static final int[] ANIM_TOWERS_WEALTHY = new int[] { 
		327699, 
		327693, 
		327694, 
		327698, 
		327692, 
		327697, 
		327700, 
		327696, 
		327695 
	};
	
	private static final int[] ANIM_TOWERS_CLIPPED = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };

	private static final int[] ANIM_TOWERS_SLUM_GREEN = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	private static final int[] ANIM_TOWERS_SLUM_ORANGE = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	

	private static final int[] ANIM_TOWERS_MIDDLE_CLASS_GREEN = new int[] {
		327744, 
		-1, 
		327745, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	private static final int[] ANIM_TOWERS_MIDDLE_CLASS_ORANGE = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	
	private static final int[] ANIM_TOWERS_WEALTHY_GREEN = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	private static final int[] ANIM_TOWERS_WEALTHY_ORANGE = new int[] {
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	
	/* __ Slot decoration IDs: __ */
	/**
	 * Seven entries, one per slot deco id 21..27. A slot deco id maps to entry id - 21.
	 */
	private static final int[] ANIM_SLOT_DECOS_SLUM = new int[] {
		-1, 
		-1, 
		262222, 
		-1, 
		-1, 
		-1, 
		-1, 
		};
	
	private static final int[] ANIM_SLOT_DECOS_MIDDLE_CLASS = new int[] {
		-1, 
		-1, 
		262225, 
		-1, 
		-1, 
		-1, 
		-1, 
		};
	
	private static final int[] ANIM_SLOT_DECOS_WEALTHY = new int[] {
		-1, 
		-1, 
		262207, 
		-1, 
		-1, 
		-1, 
		-1, 
		};
	
	private static final int[] ANIM_SLOT_DECOS_SLUM_CLIPPED = new int[] {
		-1, 
		-1,
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	
	private static final int[] ANIM_SLOT_DECOS_MIDDLE_CLASS_CLIPPED = new int[] {
		-1, 
		-1,
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };
	
	private static final int[] ANIM_SLOT_DECOS_WEALTHY_CLIPPED = new int[] {
		-1, 
		-1,
		-1, 
		-1, 
		-1, 
		-1, 
		-1 };

	public static final int DISTRICT_SLOT_NONE = -1;
	public static final int DISTRICT_SLOT_EMPTY= 0;
	public static final int DISTRICT_SLOT_CURSOR = 1;
	public static final int DISTRICT_SLOT_CURSOR_GREEN = 2;
	public static final int DISTRICT_SLOT_CURSOR_ORANGE = 3;
	
	
	private static final int DISTRICT_FX_TOWER_DEMOLISHED = 0;

	/* __ Effect IDs: __ */
	private static final int[] ANIM_EFFECTS = new int[] { 262345 };
	
	/* __ Pipeline Effect IDs __ */
	/**
	 * Five entries, one per pipeline state 0..4. PIPELINE_STATE_NORMAL (-1) falls outside this
	 * range.
	 */
	private static final int[] ANIM_PIPELINE_EFFECTS = new int[] { 327747,
			-1, -1,
			327753,
			327755 };
	
	/* __ Pipeline IDs __ */
	/**
	 * Thirty entries: road shapes 0..14 first, then the same fifteen shapes again from
	 * PIPELINE_DARK_START_INDEX.
	 */
	private static final int[] ANIM_PIPELINE_ROADS = new int[] { 262185,
		262184,
		262183,
		262186,
		262170,
		262158,
		262169,
		262161,
		262171,
		262155,
		262160,
		262176,
		262167,
		262154,
		262166,
		327729,
		327738,
		327734,
		327733,
		327731,
		327735,
		327743,
		327742,
		327730,
		327740,
		327737,
		327739,
		327741,
		327732,
		327736
		};
	
	
	public static final int PIPELINE_STATE_NORMAL = -1;
	
	public static final int PIPELINE_STATE_SLOT_DISAPPEAR = 0;
	public static final int PIPELINE_STATE_SLOT_WAIT_TO_MOVE = 1;
	public static final int PIPELINE_STATE_MOVE_UP = 2;
	public static final int PIPELINE_STATE_TURN_ACTIVE = 3;
	
	public static final int PIPELINE_STATE_SLOT_APPEAR = 4;
	/**
	 * The thirty entries of ANIM_PIPELINE_ROADS form two runs of fifteen, one entry per road shape
	 * 0..14; the second run starts at this index, so shape 7 of the second run sits at 15 + 7 =
	 * 22.
	 */
	private static final int PIPELINE_DARK_START_INDEX = 15;
	
	
	public static final int SLIDER_BUTTON_NONE = -1;
	public static final int SLIDER_BUTTON_BUILD_DESELECTED = 0;
	public static final int SLIDER_BUTTON_UPGRADE_DESELECTED = 1;
	public static final int SLIDER_BUTTON_REBUILD_DESELECTED = 2;
	public static final int SLIDER_BUTTON_DEMOLISH_AREA_DESELECTED = 3;
	public static final int SLIDER_BUTTON_BACK_DESELECTED = 4;
	/**
	 * Each selected button is its deselected one plus 5: BUILD goes 0 to 5 and BACK goes 4 to 9.
	 * Reordering either group breaks that pairing.
	 */
	public static final int SLIDER_BUTTON_BUILD_SELECTED = 5;
	public static final int SLIDER_BUTTON_UPGRADE_SELECTED = 6;
	public static final int SLIDER_BUTTON_REBUILD_SELECTED = 7;
	public static final int SLIDER_BUTTON_DEMOLISH_AREA_SELECTED = 8;
	public static final int SLIDER_BUTTON_BACK_SELECTED = 9;
	public static final int SLIDER_BUTTON_UPGRADE_LOCKED = 10;
	public static final int SLIDER_BUTTON_REBUILD_LOCKED = 11;
	private static final int SLIDER_ARROW_LEFT = 12;
	private static final int SLIDER_ARROW_RIGHT = 13;
	private static final int SLIDER_ARROW_LEFT_CLICKED = 14;
	private static final int SLIDER_ARROW_RIGHT_CLICKED = 15;
	
	/* __ Slider_Button IDs __ */
	/**
	 * Sixteen entries, one per SLIDER_ value 0..15 including the arrow states.
	 */
	private static final int[] ANIM_SLIDER_BUTTONS = new int[] { 327723,
			262275,
			327721,
			327719,
			327727,
			327725,
			327728,
			327722,
			327724,
			327716,
			327715,
			327726,
			262276,
			262274,
			262309,
			262310 };
	
	public static final int MAP_TUTORIAL_RATIO = 0;
	public static final int MAP_TUTORIAL_SCORE = 1;
	public static final int MAP_TUTORIAL_POPULATION = 2;
	public static final int MAP_TUTORIAL_PIPELINE = 3;
	/**
	 * Count of map tutorial ids 0..3, not an id itself.
	 */
	public static final int MAP_TUTORIAL_MAX = 4;
	
	/**
	 * Shared by all instances; its height also sets the top edge of the slider touch zone.
	 */
	private static ImageFont smHudSmallImageFont;
	private static ImageFont smMenusImageFont;
	
	/**
	 * Head and tail of the search queue that is threaded through mQueueNext.
	 */
	private int mQueueHead;
	private int mQueueTail;
	/* __ District Structure IDs: __ */
	private int[] mCameFrom;
	private int mGoalCell;
	
	public boolean mBlockDemolished;
	public boolean mAllTileSlotsFilled;
	
	private int mDistrictBonusScore;
	private int mDistrictPopulation;
	private String mDistrictPopulationText;
	private int mDistrictScore;
	private String mDistrictScoreText;
	private boolean cursorTileConnected;

	
	private SpriteObject mAnimTowerInfoPos;
	private SpriteObject mAnimTowerInfoPopulation;
	private SpriteObject mAnimTowerInfoStarBright;
	private SpriteObject mAnimTowerInfoStarDark;
	// TowerInfo sprites
	private SpriteObject[] mAnimTowerInfoStarsBright;
	
	// tower info HUD element
	private int mBlinkingTowerInfoStar;
	private boolean mBlinkTowerInfoStars;
	
	private int mDebriefingTimer;
	
	public static final int BUILD_TUTORIAL_RATING = 0;
	public static final int BUILD_TUTORIAL_HEIGHT = 1;
	public static final int BUILD_TUTORIAL_LIVES = 2;
	public static final int BUILD_TUTORIAL_POPULATION = 3;
	/**
	 * Count of build tutorial ids 0..3, not an id itself.
	 */
	public static final int BUILD_TUTORIAL_MAX = 4;
	
	private int				mBuildTutorialStep;
	private String mBuildTutorialHeight;
	// Build tutorial texts
	private String mBuildTutorialRating;
	private String mBuildTutorialLives;
	private String mBuildTutorialPopulation;
	// Used for tutorial navigation
	private int[] mBuildTutorialSteps;
	
	// Animations
	private SpriteObject[]			mAnimBaseTiles;
	private SpriteObject[]			mAnimDirtBorders;
	
	private SpriteObject[] mAnimWeatherEffect;
	
	private SpriteObject[]			mAnimTraffic;
	
	private SpriteObject[]			mAnimRoads;
	private SpriteObject[]			mAnimSlumRoads;
	private SpriteObject[]			mAnimRedRoads;
	private SpriteObject[]			mAnimRoadRailings;
	
	private SpriteObject[]			mAnimFlashConnectedRoads;
	private SpriteObject[]			mAnimFlashConnectedSlumRoads;
	private SpriteObject[]			mAnimRedFlashConnectedRoads;
	private SpriteObject[]			mAnimRedFlashConnectedSlumRoads;
	
	private SpriteObject[]			mAnimFlashDisconnectedRoads;
	private SpriteObject[]			mAnimFlashDisconnectedSlumRoads;
	private SpriteObject[]			mAnimDistrictSlots;
	private SpriteObject[]			mAnimTowersSlum;
	private SpriteObject[]			mAnimTowersMiddleClass;
	private SpriteObject[]			mAnimTowersWealthy;
	private SpriteObject[]			mAnimTowersClipped;
	private SpriteObject[]			mAnimTowersSlumGreen;
	private SpriteObject[]			mAnimTowersMiddleClassGreen;
	private SpriteObject[]			mAnimTowersWealthyGreen;
	private SpriteObject[]			mAnimTowersSlumOrange;
	private SpriteObject[]			mAnimTowersMiddleClassOrange;
	private SpriteObject[]			mAnimTowersWealthyOrange;
	
	private SpriteObject[]			mAnimSlotDecosSlum;
	private SpriteObject[]			mAnimSlotDecosMiddleClass;
	private SpriteObject[]			mAnimSlotDecosWealthy;
	private SpriteObject[]			mAnimSlotDecosSlumClipped;
	private SpriteObject[]			mAnimSlotDecosMiddleClassClipped;
	private SpriteObject[]			mAnimSlotDecosWealthyClipped;
	
	private SpriteObject mAnimPipelineSlotActive;
	private SpriteObject mAnimPipelineSlotDark;
	
	private SpriteObject[] mAnimSliderButtons;
	
	private SpriteObject[] mAnimPipelineEffects;
	
	/* __ MapScreen animations: __ */
	// Pipeline transition vars
	private SpriteObject[] mAnimPipelineRoads;
	
	private int[] mActivePipelineRoadShapes;
	
	private static final int RATIO_METER_FILL_TIME = 25;
		
	// The ratios of control, per faction.
	private int mBlueRatio;
	private int mBlueRatioGoal;
	
	private SpriteObject mAnimRatioDebriefingPos;
	// Ratio meter
	private SpriteObject mAnimRatioMeterBase;
	private SpriteObject mAnimRatioMeterFill;
	private SpriteObject mAnimRatioMeterFillFlash;
	
	// Ratio icons
	private SpriteObject mAnimBuildIconBase;
	private SpriteObject mAnimBuildIconBlue;
	private SpriteObject mAnimBuildIconGreen;
	private SpriteObject mAnimBuildIconRed;
	private int mBuildIconHeight;
	private SpriteObject mAnimMultiplierNumbers;
	
	private boolean mDeleteSlot;
	
	private boolean			mDrawBlockDemolishSlots;
	
	public static final int SPOTLIGHT_STATE_NONE = 0;
	public static final int SPOTLIGHT_STATE_ENABLE = 1;
	public static final int SPOTLIGHT_STATE_SHOW = 2;
	public static final int SPOTLIGHT_STATE_DISABLE = 3;
	
	private SpriteObject mAnimSpotlightAppear;
	private SpriteObject mAnimSpotlightDisappear;

	private int mCursorDirection;
	//components that makes up map
	/**
	 * Cursor tile as x then y into playArea.
	 */
	/**
	 * Both entries must stay within 0..8, since they index playArea and playAreaAvailability
	 * directly.
	 */
	private int[] areaCursorPos;

	private boolean mCheatEnabled;
	
	public static final int CHEAT_AUTO_TILE_1 = 0;
	public static final int CHEAT_AUTO_TILE_2 = 1;
	public static final int CHEAT_AUTO_TILE_3 = 2;
	
	public static final int CHEAT_AUTO_SLOT_1 = 3;
	public static final int CHEAT_AUTO_SLOT_2 = 4;
	public static final int CHEAT_AUTO_SLOT_3 = 5;

	public static final int CHEAT_PIPELINE = 6;
	
	private boolean mFlashConnectedRoads;
	private int[] mFlashConnectedRoadTypes;
	private int[] mFlashConnectedSlumRoadTypes;
	
	// HUD gradient, tiled across the screen width.
	// SpriteObjects
	private SpriteObject mAnimHudGradient;
	private SpriteObject mAnimHudScoreBase;
	private SpriteObject mAnimHudPopulationBase;
	
	private final static int				INTRO_LENGTH			= 8000;
	private final static int				INTRO_PAUSE			= 1000;
	private final static int				INTRO_PHASES			= 5;
	
	
	private int				mCraneDecoLengthMax;


	//buildable areas/tiles
	/**
	 * One tile of the map grid. Slot, population and rating arrays are indexed in parallel, one
	 * entry per slot.
	 */
   /**
    * This is an inner class, not a static one. Each District keeps a reference to its MapScreen
    * and can only be created through an instance of it.
    */
   public class District {
      
		/**
		 * New tiles start as type 4, the type that can become a crane tile (5).
		 */
      int type;
      
         int roadType;
         
         int tileRating;
         
         int tilePopulation;

         int trafficPlan;
         int trafficVehicle;
         int trafficTimer;

         boolean connected;
         boolean connectedOld;
      
		/**
		 * -1 is the value used for a cleared slot everywhere in this class.
		 */
		/**
		 * Nine entries, one per cell of a 3x3 grid. Only the corners 0, 2, 6 and 8 are checked by
		 * checkSlotPositions.
		 */
         int[] slots;
         
         int[] population;
         
         int[] rating;

		// tile animation
         int tileAnimationType;
         int tileAnimationTime;
         
         SpriteObject tileAnimation;
      
		/**
		 * Defaults for a new tile: type 4, no road (-1), no vehicle (-1), no animation (-1), all
		 * nine slots empty. loadGame relies on these for the fields it does not read.
		 */
      public District() {
         type = 4;
         // -1 marks a value that is not set, as with the neighbor slots below.
         roadType = -1;
         tileRating = 0;
         tilePopulation = 0;
         trafficPlan = 0;
         trafficVehicle = -1;         
         trafficTimer = 0;
         connected = false;
         connectedOld = false;
         
         
         // instantiate memory for each neighbor slot
         slots = new int[9];
         
         // set neighbor slot values to "not set" at startup
				// The -1 start value fails every corner check, so a new District reports no
				// available slot.
         for (int i = 0; i < slots.length; i++)
            slots[i] = -1;
         
         
         // instantiate memory for each neighbor slot
         population = new int[9];
         
         for (int i = 0; i < population.length; i++)
            population[i] = 0;                  
         
         
         // instantiate memory for each neighbor slot
         rating = new int[9];
         
         for (int i = 0; i < rating.length; i++)
            rating[i] = 0;
         
         tileAnimationType = -1;
         tileAnimationTime = 0;
         
         if (tileAnimation != null)
            tileAnimation.freeResources();
         tileAnimation = null;
      }
         
   }
	private String[] mTextParameters;
	private int mPopulationChange;
	private int mScoreChange;
	private StringBuffer mStringBuffer;
	
                                                        // slot in pipeline
	// spot light screen effect
	private int mSpotlightState;

	// slider variables.
	private boolean mSliderInit;
	private int mSliderOffset;
	private int mSliderClock;
	private int mSliderSpeed = 210;

	// Slot identifiers.
	private final int SLOT_0 = 0;
	/**
	 * The values run 0 to 3 and do not follow the digit in each name.
	 */
	private final int SLOT_2 = 1;
	private final int SLOT_6 = 2;
	private final int SLOT_8 = 3;

	// debriefing animation
	private int mDebriefingStepTime = 8;

	// populations milestones	
	private int mPopulationMilestoneIndex; // Used to decide which string to use from the next array
	private String[] mPopulationMilestoneText;
	
	// Value milestones
	private int mValueMilestoneIndex; // Used to decide which string to use from the next array
	private String[] mValueMilestoneText;

	private boolean mMoveCursor;
	private final int MULTIPLIER_FULL_TIME = 1500;
	private final int MULTIPLIER_ZOOM_TIME = 500;
	private int mScoreMultiplierTimer;
	// score multiplier data
	private int mScoreMultiplier;
	private boolean mScoreMultiplierChanged;

	private int mMapGridClock;
	private int mMapGridSpeed = 250;
	private int mMapGridAngleX = 62;
	private int mMapGridAngleY = 37;
	private int mMapGridAngleOffset;
	private int mSlantedGridWidth;
	private int mSlantedGridHeight;
	
	// Road shapes
	private final int ROAD_SHAPE_DEADEND = 0;
	private final int ROAD_SHAPE_STRAIGHT = 1;
	private final int ROAD_SHAPE_L = 2;
	private final int ROAD_SHAPE_T = 3;
	private final int ROAD_SHAPE_CROSSROAD = 4;
	/**
	 * One past the last shape, so it serves as the number of shapes.
	 */
	private final int ROAD_SHAPE_MAX = 5;
	
	// Used for tutorial navigation
	private String mMapTutorialRatioText;
	private String mMapTutorialPipelineText;
	private String mMapTutorialScoreText;
	private String mMapTutorialPopulationText;
	private String mMapTutorialDirtText;
	private String mMapTutorialGrassText;
	private String mMapTutorialMetroText;
	
	// Used for tutorial navigation
	private int[] mMapTutorialSteps;
	// sprite object arrays
	private int mMapTutorialStep;
	
	// Used by the tutorial to signalize the users to pay attention to the given hud elements
	private boolean mShowTutorialHudElement;
	private int mTutorialHudElementTime;
	
	// Value used to forward the score change
	private int mTurnScore;
	// Value used to forward the population change
	private int mTurnPopulation;

	// Weather state
	private int mWeatherState;
	private boolean mNewWeather;
	private boolean mInitWeatherAnimation;
	private boolean mInitBrightStars;
	// map data
    /**
     * Indexed as [row][column]. The neighbour checks in drawDirtBorders assume indices 0..8 on
     * both axes.
     */
	// local handle to all districts
	private District[][] playArea;
	
	/**
	 * Indexed [x+5][y-9], corners included.
	 */
	private District[][] nonPlayableAreaS;
	/**
	 * Indexed [x-9][y] for x 9..13.
	 */
	private District[][] nonPlayableAreaE;
	/**
	 * Indexed [x+5][y+5], corners included.
	 */
	private District[][] nonPlayableAreaN;
	/**
	 * Indexed [x+5][y] for x -5..-1.
	 */
	private District[][] nonPlayableAreaW;

	// ratio meter data
	private boolean[][] playAreaAvailability;

	private int[][] mTrafficPlansNew;

	private int mTowerInfoX;
	private int mTowerInfoY;
	// scrolling map
	private int mMapOffset;

	// red ratio.
	private int mRedRatio;
	private boolean mShowRedRatio;
	private int mRedRatioMax = 2;

	// green ratio.
	private int mGreenRatio;
	private boolean mShowGreenRatio;
	private int mGreenRatioMax = 1;

	// Which faction's ratio icon and meter are shown.
	// blue tower information ratio.
	private boolean mShowBlueRatio;
	// Maximum ratios, per faction
	private int mBlueRatioMax = 3;
	public boolean mShowOldRatio;
	private boolean mShowPreviousRatio;
	
	private boolean mShowTowerInfo;
	
	private String mTowerInfoPopulationText;
	
	// Path flash effect
	private boolean mShowFlashingPath;
	private boolean mFlashNeighbourNorth;
	private boolean mFlashNeighbourSouth;
	private boolean mFlashNeighbourWest;
	private boolean mFlashNeighbourEast;
	private int mFlashTime;
	private int mFlashTimeMax;
	
	private boolean mFlashDisconnectedRoads;
	private int[] mFlashDisconnectedRoadTypes;
	
	private boolean mFlashDisconnectedSlumRoads;
	private int[] mFlashDisconnectedSlumRoadTypes;
	
	private boolean mFlashPathRoads;
	private int[] mFlashPathRoadTypes;
	
	private boolean mFlashPathSlumRoads;
	private int[] mFlashPathSlumRoadTypes;
	
	private boolean mFlashConnectedSlumRoads;
	
	private int[] mFlashPathTilesX;
	private int[] mFlashPathTilesY;	
	
	private boolean mUpdatePipeline;
	
	// Pipeline styles and resources.
	private int mPipelineState = -1;
	private int mPipelineSteps;
	private int mPipelineSpeed = 500;
	private int mPipelineClock;
	private int mPipelineOffset;
	private int mPipelineOffsetMax;
	
	private int[] mPipelineRoadTypesPool;
                                                        // states
	private int[] mPipelineRoadTypes;
	
                                                        // clicked
	// Slider style and resources.
	private boolean mSliderRightArrowClicked;
	private boolean mSliderLeftArrowClicked;
	// slider buttons data
	private int mSliderButton;
	private int mSliderButtonMargin = 5;
                                                        // clicked
	private int mSliderButtonWidth;
	private int mSliderButtonHeight;
	private int[] mSliderButtons;
	private boolean mSliderSkip;

	private int mHudGradientWidth;

	// Icon texts
	private String mIconBackText;
	private String mIconDemolishAreaText;
	private String mIconRebuildText;
	private String mIconUpgradeText;

	// The area map;
	private int[][] mPlayAreaMap;
	private final int PLAY_AREA_MAP_WALL = 0;
	private final int PLAY_AREA_MAP_PATH = 1;	               
	private final int PLAY_AREA_MAP_START = 2;
	private final int PLAY_AREA_MAP_END = 3;
	
	private boolean mSouthSideConnection;
	private boolean mNorthSideConnection;
	private boolean mEastSideConnection;
	private boolean mWestSideConnection;
	
	private int mPipelineSlotX[];
	private int mPipelineSlotY[];

	private int mLatestStringMapStartX;
	private int mLatestStringMapStartY;

    private int mSelectedCheat;
    
	private int[] mTempSlots;
	
	private int mOldRatio;
	
	private int mOldRatioMax;
	
	private boolean mIntroPause;
	private int mIntroPauseTimer;
	
	private final int HORIZONTAL_GRIDS = 5;
	private final int VERTICAL_GRIDS = 5;
	
	/**
	 * Each component is 0 or 1, one of four slots in the centre tile.
	 */
	private int[] slotCursorPos;
	private int mIntroPhaseTimer;
	private int mIntroTimer;
	private boolean mSlotsRatioDrawing;
	private int mRatioDebriefingCenterY;
	private int mRatioIconDebriefingOffsetY;
	private int mRatioIconDebriefingMarginY;

	private int mRatioMeterBaseHeight;
	private int mRatioMeterDebriefingOffsetY;
	private int mRatioMeterDebriefingMarginY;
	private int mRatioMeterFillOffsetTimer;
	private int mRatioMeterFillMaxWidth;
	private int mRatioMeterFillMax;
	private boolean mRatioMeterFillDescending;
	private int mRatioPositionOffsetSpeed = 650;
	
	private int mLatestTowerType;
	private int mLatestBuildTower;

	GameEngine mGameEngineInstance;
	private String mEmptyString;

	
	/**
	 * isIntroCompleted reports done once this timer reaches 0 or less.
	 */
	public void initIntro() {
		mIntroTimer = 8000;
		mIntroPhase = 0;
		mIntroPause = false;
	}
	
	/**
	 * Moves the area cursor to the last cell, index 4 on both axes of the 5x5 grid. areaCursorPos
	 * needs at least two entries.
	 */
	public void skipIntro() {
		areaCursorPos[0] = HORIZONTAL_GRIDS - 1;
		areaCursorPos[1] = VERTICAL_GRIDS - 1;
	}
	
	/**
	 * Before initIntro has run the timer is 0, so the intro already reports completed.
	 */
	public boolean isIntroCompleted() {
		return (mIntroTimer <= 0);
	}

	/**
	 * The fonts are kept in static fields, so constructing another MapScreen replaces them for
	 * every instance.
	 */
	public MapScreen(GameEngine context, ImageFont smMenusImageFont, ImageFont smHudSmallImageFont)
	{
		mGameEngineInstance = context;
		MapScreen.smMenusImageFont = smMenusImageFont;
		MapScreen.smHudSmallImageFont = smHudSmallImageFont;
		
		mEmptyString = " ";
	}
    
    /**
     * Starts the blink in the visible phase with a full 400 period, the same reset
     * setNextMapTutorial performs.
     */
    public void resetShowTutorialHudElement() {
    	mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
    }
    
    public boolean isShowHudElement() {
		return mShowTutorialHudElement;
	}
    
	/**
	 * Visibility toggles each time 400 units of pDeltaTime have accumulated. A delta larger than
	 * the remainder still toggles only once and the overshoot is dropped. For example, 150 left
	 * and a delta of 500 restart the count at a full 400.
	 */
	public void updateHudElementShowTime (int pDeltaTime) {
	    mTutorialHudElementTime = mTutorialHudElementTime - pDeltaTime;
	    
	    if (mTutorialHudElementTime <= 0) {
	    	mTutorialHudElementTime = 400;
		    mShowTutorialHudElement = !mShowTutorialHudElement; // makes highlighted hud element blink
	    }
	}
	
	/**
	 * mMapTutorialStep is -1 after setMapTutorialSteps, so setNextMapTutorial must run first.
	 * Otherwise the index is -1 and this throws ArrayIndexOutOfBoundsException.
	 */
	public int getMapTutorialStep() {
		return mMapTutorialSteps[mMapTutorialStep];
	}
	
	/**
	 * Builds the step order 0, 1, 2, 3. getMapTutorialStep and getMapTutorialText map each
	 * position through this array, so changing its entries reorders the tutorial.
	 */
	public void setMapTutorialSteps() {
		mMapTutorialStep = -1;
		
		mMapTutorialSteps = new int[4];
		
		for (int i = 0; i < 4; i++) {
			switch(i) {
				case 0 : {
					mMapTutorialSteps[i] = 0;
					break;
				}
				
				case 1: {
					mMapTutorialSteps[i] = 1;
					break;
				}
				
				case 2: {
					mMapTutorialSteps[i] = 2;
					break;
				}
				
				case 3: {
					mMapTutorialSteps[i] = 3;
					break;
				}
			}
		}
	}
	
	/**
	 * There is no upper bound here. Advancing past step 3 makes the next lookup go out of range,
	 * so check isLastMapTutorial before advancing.
	 */
	public void setNextMapTutorial() {
		mMapTutorialStep++;
		
		// Reset the blinking in order to have the cue shown right away
		mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
	}
	
	public boolean isLastMapTutorial() {
		return (mMapTutorialStep == 3);
	}
	
	/**
	 * Step values 0 to 3 give the ratio, score, population and pipeline texts, and any other value
	 * returns null. This has the same -1 precondition as getMapTutorialStep.
	 */
	public String getMapTutorialText() {
		String currentTutorialString = null;
		
		switch(mMapTutorialSteps[mMapTutorialStep]) {
			case 0: {
				currentTutorialString = mMapTutorialRatioText;
				break;
			}
			
			case 1: {
				currentTutorialString = mMapTutorialScoreText;
				break;
			}
			
			case 2: {
				currentTutorialString = mMapTutorialPopulationText;
				break;
			}
			
			case 3: {
				currentTutorialString = mMapTutorialPipelineText;
				break;
			}
		}
		
		return currentTutorialString;
	}
	
	/**
	 * This returns the raw position, not the entry of mBuildTutorialSteps. The two match only
	 * while that array holds 0 to 3 in order, and the value is -1 before the first
	 * setNextBuildTutorial.
	 */
	public int getBuildTutorialStep() {
		return mBuildTutorialStep;
	}
	
	public void setBuildTutorialSteps() {
		mBuildTutorialStep = -1;
		
		mBuildTutorialSteps = new int[4];
		
		for (int i = 0; i < 4; i++) {
			switch(i) {
				case 0 : {
					mBuildTutorialSteps[i] = 0;
					break;
				}
				
				case 1: {
					mBuildTutorialSteps[i] = 1;
					break;
				}
				
				case 2: {
					mBuildTutorialSteps[i] = 2;
					break;
				}
				
				case 3: {
					mBuildTutorialSteps[i] = 3;
					break;
				}
			}
		}
	}
	
	/**
	 * There is no upper bound here. Check isLastBuildTutorial before advancing past step 3.
	 */
	public void setNextBuildTutorial() {
		mBuildTutorialStep++;
		
		// Reset the blinking in order to have the cue shown right away
		mShowTutorialHudElement = true; 
		mTutorialHudElementTime = 400;
	}
	
	public boolean isLastBuildTutorial() {
		return (mBuildTutorialStep == 3);
	}
	
	/**
	 * Step values 0 to 3 give the rating, height, lives and population texts, and any other value
	 * returns null. Calling this before setNextBuildTutorial indexes -1 and throws.
	 */
	public String getBuildTutorialText() {
		String currentTutorialString = null;
		
		switch(mBuildTutorialSteps[mBuildTutorialStep]) {
			case 0: {
				currentTutorialString = mBuildTutorialRating;
				break;
			}
			
			case 1: {
				currentTutorialString = mBuildTutorialHeight;
				break;
			}
			
			case 2: {
				currentTutorialString = mBuildTutorialLives;
				break;
			}
			
			case 3: {
				currentTutorialString = mBuildTutorialPopulation;
				break;
			}
		}
		
		return currentTutorialString;
	}
	
	
	/**
	 * Thresholds are checked from highest to lowest, so a score that jumps past several at once
	 * reports only the highest one. Every lower milestone not yet recorded is marked at the same
	 * time and will never fire later. Example: a sum going from 1000 to 9000 sets index 2 and
	 * records statistics 21, 20 and 19, and reaching 15000 afterwards sets index 3. Each milestone
	 * returns true only once, since its statistic is nonzero afterwards.
	 */
	public boolean isValueMilestone()
	{
		boolean reached = false;
		
		// Score milestones
		int scoreMilestone = (mDistrictScore + mDistrictBonusScore);
		if (scoreMilestone >= 15000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_NEW_YORK) == 0)
		{
			mValueMilestoneIndex = 3;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_NEW_YORK);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE);
			reached = true;
		}
		else if (scoreMilestone >= 8000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO) == 0)
		{
			mValueMilestoneIndex = 2;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE);
			
			reached = true;
		}
		else if(scoreMilestone >= 4000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME) == 0)
		{
			mValueMilestoneIndex = 1;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE);
			reached = true;
		}
		else if(scoreMilestone >= 1500 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE) == 0)
		{
			mValueMilestoneIndex = 0;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE);
			reached = true;
		}

		return reached;
	}
	
	/**
	 * Same scheme as isValueMilestone, applied to district population with thresholds 2000, 5000,
	 * 10000 and 20000 tied to statistics 15 to 18. A jump from 0 to 6000 sets index 1 and records
	 * statistics 16 and 15 together.
	 */
	public boolean isPopulationMilestone()
	{
		boolean reached = false;
		
		// Population milestones
		if(mDistrictPopulation >= 20000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_TOKYO) == 0)
		{
			mPopulationMilestoneIndex = 3;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_TOKYO);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_BEIJING)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_BEIJING);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI);
			reached = true;
		}
		else if (mDistrictPopulation >= 10000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_BEIJING) == 0)
		{
			mPopulationMilestoneIndex = 2;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_BEIJING);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI);
			reached = true;
		}
		else if (mDistrictPopulation >= 5000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY) == 0)
		{
			mPopulationMilestoneIndex = 1;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY);
			if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI)==0)
				mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI);
			reached = true;
		}
		else if (mDistrictPopulation >= 2000 && mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI) == 0)
		{
			mPopulationMilestoneIndex = 0;
			mGameEngineInstance.addStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI);
			reached = true;
		}
		
		return reached;
	}
	
	/**
	 * Only meaningful right after isValueMilestone returned true, since that is what sets the
	 * index. Entries whose statistic was already nonzero when the texts were built stay null.
	 */
	public String getValueMilestoneText()
	{
		return mValueMilestoneText[mValueMilestoneIndex];
	}
	/**
	 * Same rule as getValueMilestoneText, with the index set by isPopulationMilestone.
	 */
	public String getPopulationMilestoneText()
	{
		return mPopulationMilestoneText[mPopulationMilestoneIndex];
	}
	
	/**
	 * mTextParameters must already hold at least one entry, because its first entry is overwritten
	 * with each threshold before substitution.
	 */
	private void setValueMilestoneTexts()
	{
		// First clear previous values
		if(mValueMilestoneText != null)
		{
			for (int i = 0; i < mValueMilestoneText.length; ++i) {
				mValueMilestoneText[i] = null;
			}
			mValueMilestoneText = null;
		}

		mValueMilestoneText = new String[4];

		// The numbers written as parameters must stay in step with the thresholds checked in
		// isValueMilestone.
		for (int i = 0; i < mValueMilestoneText.length; i++) {
			switch(i)
			{
			case 0:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_BANGALORE) == 0)
				{
					mTextParameters[0] = "1500";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(129), mTextParameters);
				}
				break;
				
			case 1:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_ROME) == 0)
				{
					mTextParameters[0] = "4000";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(131), mTextParameters);
				}
				break;
				
			case 2:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_SAN_FRANCISCO) == 0)
				{
					mTextParameters[0] = "8000";
					mValueMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(133), mTextParameters);
				}
				break;
				
			case 3:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_VALUE_NEW_YORK) == 0)
				{
					mTextParameters[0] = "15000";
					mValueMilestoneText[i] =Toolkit.replaceParameters(Toolkit.getText(135), mTextParameters);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private void setPopulationMilestoneTexts()
	{
		// First clear previous values
		if(mPopulationMilestoneText != null)
		{
			for (int i = 0; i < mPopulationMilestoneText.length; ++i) {
				mPopulationMilestoneText[i] = null;
			}
			mPopulationMilestoneText = null;
		}

		mPopulationMilestoneText = new String[4];

		// The numbers written as parameters must stay in step with the thresholds checked in
		// isPopulationMilestone.
		for (int i = 0; i < mPopulationMilestoneText.length; i++) {
			switch(i)
			{
			case 0:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_HELSINKI) == 0)
				{
					mTextParameters[0] = "2000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(128), mTextParameters);
				}
				break;
				
			case 1:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_SYDNEY) == 0)
				{
					mTextParameters[0] = "5000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(130), mTextParameters);
				}
				break;
				
			case 2:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_BEIJING) == 0)
				{
					mTextParameters[0] = "10000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(132), mTextParameters);
				}
				break;
				
			case 3:
				
				if (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MILESTONE_POPULATION_TOKYO) == 0)
				{
					mTextParameters[0] = "20000";
					mPopulationMilestoneText[i] = Toolkit.replaceParameters(Toolkit.getText(134), mTextParameters);
				}
				break;
			default:
				break;	
			}
		}
	}
	    
	public void resetScoreMultiplierTimer()
	{
		mScoreMultiplierTimer = 0;
	}


	/**
	 * True only when all four sides are connected. A single missing side gives false.
	 */
	public boolean isSidesConnected() {
		return mNorthSideConnection && mSouthSideConnection && mWestSideConnection && mEastSideConnection;
	}
	
	public void setTowerMaxHeight(boolean b) {
         mTowerMaxHeight = b;        
	}

	public boolean isTowerMaxHeight() {
       return mTowerMaxHeight;
	}
	
	public void setLatestTowerType(int pLatestTowerType) {
    	 mLatestTowerType = pLatestTowerType;
     }
	
	public void setLatestTowerPopulation(int pLatestTowerPopulation) {
   	 mLatestTowerPopulation = pLatestTowerPopulation;
    }
	
	public void setLatestTowerRating(int pLatestTowerRating) {
   	 mLatestTowerRating = pLatestTowerRating;
    }
	
	
	public void setSlotsRatioDrawing(boolean pSlotsRatioDrawing) {
		mSlotsRatioDrawing = pSlotsRatioDrawing;
	}

	public int getWeatherState() {
		return mWeatherState;
	}

	public void setWeatherState( int pWeatherState) {
		mWeatherState = pWeatherState;
	}
    
 	public void setNewWeather()	{
		mNewWeather = true;	      
	}


/**
 * Draws the district map overlays: the weather effect, the road pipeline, flashing roads and the
 * tower info HUD. The cursor cell is playArea[areaCursorPos[0]][areaCursorPos[1]].
 */


    public int getPopulationHudHeightFromTop() {

        // The pivot may lie above the sprite, so its magnitude plus the height gives the HUD's
        // bottom edge measured from the top.
        return Math.abs(mAnimHudPopulationBase.getPivotY())
                + mAnimHudPopulationBase.getHeight();
    }

    public int getPipelineMargin() {
        // The right edge of the first pipeline slot.
        return (mPipelineSlotX[0] + mAnimPipelineSlotActive.getWidth());
    }

    private void setRandomWeatherState() {

        int chance = Utils.rand(1, 100);

        // only half of the rolls bring any weather at all
        if ((chance >= 11
                && chance <= 20)
                || (chance >= 31
                && chance <= 40)
                || (chance >= 51
                && chance <= 60)
                || (chance >= 71
                && chance <= 80)
                || (chance >= 91
                && chance <= 100)) {

            // Bands 1–10 and 21–30 reroll within {0, 1, none} when the weather is already 0 or 1.
            // From any other state, including none, they jump to 2 or 3. Bands 11–20 and 31–40 do
            // the mirror: they reroll within {2, 3, none}, and otherwise jump to 1 or 0.
            int weatherRand = Utils.rand(1, 40);

            int newType = 0;

            if (weatherRand >= 1
                    && weatherRand <= 10) {

                if (mWeatherState == 0
                        || mWeatherState == 1) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 0;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 1;

                            break;
                        }
                    }
                } else {

                    newType = 2;
                }
            } else if (weatherRand >= 11
                    && weatherRand <= 20) {

                if (mWeatherState == 2
                        || mWeatherState == 3) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 2;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 3;

                            break;
                        }
                    }
                } else {
                    newType = 1;
                }
            } else if (weatherRand >= 21
                    && weatherRand <= 30) {

                if (mWeatherState == 0
                        || mWeatherState == 1) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 0;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 1;

                            break;
                        }
                    }
                } else {
                    newType = 3;
                }

            } else {

                if (mWeatherState == 2
                        || mWeatherState == 3) {
                    switch (Utils.rand(1, 3)) {

                        case 1: {
                            newType = 2;

                            break;
                        }

                        case 2: {
                            newType = -1;

                            break;
                        }

                        case 3: {
                            newType = 3;

                            break;
                        }
                    }
                } else {
                    newType = 0;
                }
            }

            if (newType != -1) {

                // newType is -1 when the weather clears, so it must not be used as an index. An
                // effect is restarted only when the type changes, so continuing weather keeps
                // playing without a restart.
                if (mAnimWeatherEffect[newType] != null) {

                    if (newType != mWeatherState) {

                        mAnimWeatherEffect[newType].setAnimation(0, -1, false);
                    }
                }
            }

            mWeatherState = newType;

        } else {
            // The other half of the rolls clears the weather whatever it was before.
            mWeatherState = -1;
        }
    }

    public void initWeatherAnimation() {

        if (mWeatherState != -1) {
            if (mAnimWeatherEffect[mWeatherState] != null) {

                // 60 passes, each advancing by startTime. The effect appears on screen already in
                // progress.
                final int startTime = 60;

                // pre-run the effect off screen so it starts fully developed
                final int x = Toolkit.getScreenWidth() * 2;
                final int y = 0;

                for (int i = 0; i < startTime; i++) {

                    mAnimWeatherEffect[mWeatherState].logicUpdate(startTime);
                    mAnimWeatherEffect[mWeatherState].draw(x, y);
                }
            }
        }
    }

    private void setPipelineValues() {

        // Fills all three queue slots. Each slot rolls its own shape set and its own road type.
        for (int i = 0; i < 3; i++) {

            for (int j = 0; j < 5; j++) {

                int chance = 0;
                switch (j) {

                    case 0: {
                        chance = 40;

                        break;
                    }

                    case 1: {
                        chance = 90;

                        break;
                    }

                    case 2: {
                        chance = 80;

                        break;
                    }

                    case 3: {
                        chance = 80;

                        break;
                    }

                    // A chance of 100 passes any roll from 1 to 100. Shape 4 therefore stays
                    // active, and road type 14 is always in the pool. That keeps the rejection
                    // loop below finite.
                    case 4: {
                        chance = 100;

                        break;
                    }
                }

                if (Utils.rand(1, 100) <= chance) {

                    mActivePipelineRoadShapes[j] = 1;
                } else {

                    mActivePipelineRoadShapes[j] = 0;
                }
            }

            // The pool needs at least 15 entries, because indices 0 to 14 are set and sampled.
            for (int j = 0; j < mPipelineRoadTypesPool.length; j++) {
                mPipelineRoadTypesPool[j] = 0;
            }

            // each active shape enables its group of road types in the pool
            for (int j = 0; j < 5; j++) {

                switch (j) {

                    case 0: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[0] = 1;
                            mPipelineRoadTypesPool[1] = 1;
                            mPipelineRoadTypesPool[2] = 1;
                            mPipelineRoadTypesPool[3] = 1;
                        }

                        break;
                    }

                    case 1: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[4] = 1;
                            mPipelineRoadTypesPool[5] = 1;
                        }

                        break;
                    }

                    case 2: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[6] = 1;
                            mPipelineRoadTypesPool[7] = 1;
                            mPipelineRoadTypesPool[8] = 1;
                            mPipelineRoadTypesPool[9] = 1;
                        }

                        break;
                    }

                    case 3: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[10] = 1;
                            mPipelineRoadTypesPool[11] = 1;
                            mPipelineRoadTypesPool[12] = 1;
                            mPipelineRoadTypesPool[13] = 1;
                        }

                        break;
                    }

                    case 4: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[14] = 1;
                        }

                        break;
                    }
                }
            }

            boolean exit = false;

            // Rejection sampling: rolls until it hits an enabled type, so every enabled type is
            // equally likely. Road types in the same shape group share that group's activation
            // chance.
            while (!exit) {

                int random = Utils.rand(0, 14);

                if (mPipelineRoadTypesPool[random] != 0) {

                    mPipelineRoadTypes[i] = random;
                    exit = true;
                }
            }
        }
    }

    /**
     * Passing cheat advances the queue even when no update is pending.
     */
    public void updatePipelineValues(boolean cheat) {

        if (cheat || mUpdatePipeline) {

            mUpdatePipeline = false;

            // The queue moves one step: slot 0 is dropped, slots 1 and 2 move down, and only slot
            // 2 gets a fresh type using the same chances as setPipelineValues.
            mPipelineRoadTypes[0] = mPipelineRoadTypes[1];
            mPipelineRoadTypes[1] = mPipelineRoadTypes[2];

            for (int j = 0; j < 5; j++) {

                int chance = 0;

                switch (j) {

                    case 0: {

                        chance = 40;

                        break;
                    }

                    case 1: {

                        chance = 90;

                        break;
                    }

                    case 2: {

                        chance = 80;

                        break;
                    }

                    case 3: {

                        chance = 80;

                        break;
                    }

                    case 4: {

                        chance = 100;

                        break;
                    }
                }

                if (Utils.rand(1, 100) <= chance) {

                    mActivePipelineRoadShapes[j] = 1;
                } else {

                    mActivePipelineRoadShapes[j] = 0;
                }
            }

            for (int j = 0; j < mPipelineRoadTypesPool.length; j++) {
                mPipelineRoadTypesPool[j] = 0;
            }

            for (int j = 0; j < 5; j++) {

                switch (j) {

                    case 0: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[0] = 1;
                            mPipelineRoadTypesPool[1] = 1;
                            mPipelineRoadTypesPool[2] = 1;
                            mPipelineRoadTypesPool[3] = 1;
                        }

                        break;
                    }

                    case 1: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[4] = 1;
                            mPipelineRoadTypesPool[5] = 1;
                        }

                        break;
                    }

                    case 2: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[6] = 1;
                            mPipelineRoadTypesPool[7] = 1;
                            mPipelineRoadTypesPool[8] = 1;
                            mPipelineRoadTypesPool[9] = 1;
                        }

                        break;
                    }

                    case 3: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[10] = 1;
                            mPipelineRoadTypesPool[11] = 1;
                            mPipelineRoadTypesPool[12] = 1;
                            mPipelineRoadTypesPool[13] = 1;
                        }

                        break;
                    }

                    case 4: {

                        if (mActivePipelineRoadShapes[j] == 1) {

                            mPipelineRoadTypesPool[14] = 1;
                        }

                        break;
                    }
                }
            }

            boolean exit = false;

            while (!exit) {

                int random = Utils.rand(0, 14);

                if (mPipelineRoadTypesPool[random] != 0) {

                    mPipelineRoadTypes[2] = random;
                    exit = true;
                }
            }
        }
    }

    public void resetFlashConnectedRoads() {

        mFlashPathRoads = false;
        mFlashPathSlumRoads = false;

        mFlashConnectedRoads = false;
        mFlashConnectedSlumRoads = false;

        // Any flagged neighbour forces a path flash of type 14, plus the side type: 13 north, 11
        // south, 12 west, 10 east. These entries are set to 1 here and are never cleared by this
        // method.
        if (mFlashNeighbourNorth
                || mFlashNeighbourSouth
                || mFlashNeighbourWest
                || mFlashNeighbourEast) {

            mFlashPathRoads = true;

            mFlashPathRoadTypes[14] = 1;

            if (mFlashNeighbourNorth) {

                mFlashPathRoadTypes[13] = 1;
            }

            if (mFlashNeighbourSouth) {

                mFlashPathRoadTypes[11] = 1;
            }

            if (mFlashNeighbourWest) {

                mFlashPathRoadTypes[12] = 1;
            }

            if (mFlashNeighbourEast) {

                mFlashPathRoadTypes[10] = 1;
            }
        }

        // Otherwise, path flashing happens only when some entry of the path array is already 1.
        if (!mFlashPathRoads) {
            for (int i = 0; i < mFlashPathRoadTypes.length; i++) {

                if (mFlashPathRoadTypes[i] == 1) {

                    mFlashPathRoads = true;

                    break;
                }
            }
        }

        for (int i = 0; i < mFlashPathSlumRoadTypes.length; i++) {

            if (mFlashPathSlumRoadTypes[i] == 1) {

                mFlashPathSlumRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashConnectedRoadTypes.length; i++) {

            if (mFlashConnectedRoadTypes[i] == 1) {

                mFlashConnectedRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashConnectedSlumRoadTypes.length; i++) {

            if (mFlashConnectedSlumRoadTypes[i] == 1) {

                mFlashConnectedSlumRoads = true;

                break;
            }
        }

        if (mFlashPathRoads) {

            // The type arrays index the animation arrays directly, so each animation array must be
            // at least as long as its type array. Null animations are skipped.
            for (int i = 0; i < mFlashPathRoadTypes.length; i++) {

                if (mFlashPathRoadTypes[i] == 1) {

                    if (mAnimFlashConnectedRoads[i] != null) {

                        mAnimFlashConnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashPathSlumRoads) {

            for (int j = 0; j < mFlashPathSlumRoadTypes.length; j++) {

                if (mFlashPathSlumRoadTypes[j] == 1) {

                    if (mAnimFlashConnectedSlumRoads[j] != null) {

                        mAnimFlashConnectedSlumRoads[j].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // Connected roads use the red animations, while path roads use the normal connected ones.
        if (mFlashConnectedRoads) {

            for (int i = 0; i < mFlashConnectedRoadTypes.length; i++) {

                if (mFlashConnectedRoadTypes[i] == 1) {

                    if (mAnimRedFlashConnectedRoads[i] != null) {

                        mAnimRedFlashConnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashConnectedSlumRoads) {

            for (int i = 0; i < mFlashConnectedSlumRoadTypes.length; i++) {

                if (mFlashConnectedSlumRoadTypes[i] == 1) {

                    if (mAnimRedFlashConnectedSlumRoads[i] != null) {

                        mAnimRedFlashConnectedSlumRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // With nothing to flash, the timer starts at its maximum so the flash counts as finished.
        // Otherwise it restarts from 0.
        if (!mFlashPathRoads
                && !mFlashPathSlumRoads
                && !mFlashConnectedRoads
                && !mFlashConnectedSlumRoads) {

            mFlashTime = mFlashTimeMax;
        } else {

            mFlashTime = 0;
        }
    }

    public void resetFlashDisconnectedRoads() {

        mFlashDisconnectedRoads = false;
        mFlashDisconnectedSlumRoads = false;

        for (int i = 0; i < mFlashDisconnectedRoadTypes.length; i++) {

            if (mFlashDisconnectedRoadTypes[i] == 1) {

                mFlashDisconnectedRoads = true;

                break;
            }
        }

        for (int i = 0; i < mFlashDisconnectedSlumRoadTypes.length; i++) {

            if (mFlashDisconnectedSlumRoadTypes[i] == 1) {

                mFlashDisconnectedSlumRoads = true;

                break;
            }
        }

        if (mFlashDisconnectedRoads) {

            mFlashTime = 0;

            for (int i = 0; i < mFlashDisconnectedRoadTypes.length; i++) {

                if (mFlashDisconnectedRoadTypes[i] == 1) {

                    if (mAnimFlashDisconnectedRoads[i] != null) {
                        mAnimFlashDisconnectedRoads[i].setAnimation(0, 1, false);
                    }
                }
            }
        }

        if (mFlashDisconnectedSlumRoads) {

            mFlashTime = 0;

            for (int j = 0; j < mFlashDisconnectedSlumRoadTypes.length; j++) {

                if (mFlashDisconnectedSlumRoadTypes[j] == 1) {

                    if (mAnimFlashDisconnectedSlumRoads[j] != null) {
                        mAnimFlashDisconnectedSlumRoads[j].setAnimation(0, 1, false);
                    }
                }
            }
        }

        // The same timer rule applies as for connected roads: max means there is nothing to show,
        // 0 starts a flash.
        if (!mFlashDisconnectedRoads
                && !mFlashDisconnectedSlumRoads) {

            mFlashTime = mFlashTimeMax;
        } else {

            mFlashTime = 0;
        }
    }

    /**
     * One-shot flag: returns true once, then clears it, so the caller's bright-star setup runs
     * only once per request.
     */
    public boolean isInitBrightStars() {

        boolean init = false;

        if (mInitBrightStars) {

            mInitBrightStars = false;
            init = true;
        }

        return init;
    }

    public boolean isShowTowerInfo() {

        return mShowTowerInfo;
    }

    public void enableTowerInfoStarsBlink() {
        // Blinking starts with only the first star visible. drawTowerInfoHud stops at stars above
        // this count.
        mBlinkingTowerInfoStar = 1;
        mBlinkTowerInfoStars = true;
    }

    public void initTowerInfoBrightStars() {

        // Each star gets its own copy of the template so the three animations can run
        // independently.
        mAnimTowerInfoStarsBright = new SpriteObject[3];

        for (int i = 0; i < mAnimTowerInfoStarsBright.length; i++) {

            mAnimTowerInfoStarsBright[i] = new SpriteObject();
            mAnimTowerInfoStarBright.copyTo(mAnimTowerInfoStarsBright[i]);
        }
    }

    public void initTowerInfoHud() {

        // The HUD is hidden whenever the cursor is not on a tower slot.
        if (!isTowerSelected()) {

            mShowTowerInfo = false;

            return;
        }

        final int slotType = getSelectedSlotType();
        int slotPos = getSelectedSlotPos();

        // The slot is clamped to 0..8. The base tile then uses collision boxes 2 to 10, and the
        // tower arrays use indices 0 to 8.
        if (slotPos < 0) {
            slotPos = 0;
        }

        if (slotPos > 8) {
            slotPos = 8;
        }

        // Centres the base tile horizontally. For example, a 240 wide screen and a 200 wide tile
        // give x = 20.
        int posX = ((Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1);
        int posY = mPlayAreaDrawPositionY;

        posX += (mAnimBaseTiles[0].getCollisionBox(slotPos + 2).getX());
        posY += (mAnimBaseTiles[0].getCollisionBox(slotPos + 2).getY());

        // Ratings 0 and 1 both use the slum tower set. Any other rating adds no tower offset.
        // slotType - 12 is 0..8 because isTowerSelected accepted only 12..20.
        switch (playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating) {

            case 0:
            case 1: {

                posX += mAnimTowersSlum[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersSlum[slotType - 12].getCollisionBox(0).getY();

                break;
            }

            case 2: {

                posX += mAnimTowersMiddleClass[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersMiddleClass[slotType - 12].getCollisionBox(0).getY();

                break;
            }

            case 3: {

                posX += mAnimTowersWealthy[slotType - 12].getCollisionBox(0).getX();
                posY += mAnimTowersWealthy[slotType - 12].getCollisionBox(0).getY();

                break;
            }
        }

        posX += 0;
        posY += 0;

        mTowerInfoX = posX;
        mTowerInfoY = posY;


        mShowTowerInfo = true;

        setTowerInfoPopulationText();
    }

    private void drawTowerInfoHud(Graphics g, final int gameState) {

        if (!mShowTowerInfo) {

            return;
        }

        // The HUD draws in states 13, 16 and 17. State 27 draws only when the map is not in
        // debriefing, because the debriefing case falls through into default and returns. All
        // other states draw nothing.
        switch (gameState) {

            case GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION: {
                break;
            }

            case GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION: {
                break;
            }

            case GameEngine.GS_DISTRICT_TOWER_INFO_BLINK: {
                break;
            }

            case GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL: {

                if (!mGameEngineInstance.smMapDebriefing) {

                    break;

                }

            }

            default: {

                return;
            }
        }

        final int slotPos = getSelectedSlotPos();

        int posX = mTowerInfoX;
        int posY = mTowerInfoY;

        mAnimTowerInfoPos.draw(g, posX, posY);

        // Ratings of 0 or less show three dark stars, and ratings of 3 or more show three bright
        // ones.
        final int rating = playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos];

        SpriteObject star = null;

        // Stars take their x from collision boxes 2, 3 and 4. All of them stay on the y of
        // mTowerInfoY.
        for (int i = 1; i <= 3; i++) {

            // while blinking, only the stars up to the blinking one are shown
            if (mBlinkTowerInfoStars
                    && i > mBlinkingTowerInfoStar) {

                break;
            }

            if (i == 1) {

                star = mAnimTowerInfoStarsBright[0];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(2).getX();

            } else if (i == 2) {

                star = mAnimTowerInfoStarsBright[1];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(3).getX();

            } else if (i == 3) {

                star = mAnimTowerInfoStarsBright[2];

                posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(4).getX();
            }

            if (i
                    <= rating) {

                star.draw(g, posX, posY);

            } else {

                mAnimTowerInfoStarDark.draw(g, posX, posY);
            }
        }

        posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(0).getX();
        // Offsets are measured from box 3, the star row, because the stars are drawn at
        // mTowerInfoY itself.
        posY = mTowerInfoY + (mAnimTowerInfoPos.getCollisionBox(0).getY() - mAnimTowerInfoPos.getCollisionBox(3).getY());

        mAnimTowerInfoPopulation.draw(g, posX, posY);

        posX = mTowerInfoX + mAnimTowerInfoPos.getCollisionBox(1).getX();
        posY = mTowerInfoY + (mAnimTowerInfoPos.getCollisionBox(1).getY() - mAnimTowerInfoPos.getCollisionBox(3).getY());
        // Centres the text in box 1 using the small HUD font's height, even when the title bar
        // font draws it. For example, box height 20 and font height 10 give +10 - 5 = +5.
        posY += mAnimTowerInfoPos.getCollisionBox(1).getHeight() >> 1;
        posY -= smHudSmallImageFont.getHeight() >> 1;

        if (!DCDistrict.USE_GRAPHICAL_FONT) {
            DCDistrict.mTitleBarImageFont.drawString(g, mTowerInfoPopulationText, posX, posY, Graphics.TOP | Graphics.LEFT);
        } else {
            smHudSmallImageFont.drawString(g, mTowerInfoPopulationText, posX, posY, Graphics.TOP | Graphics.LEFT);
        }
    }


    public boolean isTowerSelected() {

        int slotType = getSelectedSlotType();

        // Only slot types 12 to 20 count as towers. The tower sprite arrays are indexed by
        // slotType - 12.
        if (slotType
                >= 12
                && slotType
                <= 20) {

            return true;
        } else {

            return false;
        }
    }

    public int getTowerRating() {

        int slotPos = getSelectedSlotPos();

        return playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos];
    }

    public int getTowerPopulation() {

        int slotPos = getSelectedSlotPos();

        return playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos];
    }

    public int getPipelineState() {

        return mPipelineState;
    }

    public void setPipelineState(final int pipelineState) {

        // Only states 0 and 2 set up a change-over. Other values are stored as given, and the step
        // count is left as it was.
        switch (pipelineState) {

            case PIPELINE_STATE_SLOT_DISAPPEAR: {

                // One step: the first isPipelineChangeOver call after this returns true.
                mPipelineSteps = 1;

                mAnimPipelineEffects[0].setAnimation(0, 1, false);

                break;
            }

            case PIPELINE_STATE_MOVE_UP: {

                // Three steps. Calls return false (state becomes 3), then false (state 4), then
                // true, with the state left at 4.
                mPipelineSteps = 3;
                mPipelineClock = 0;
                mPipelineOffset = 0;

                mAnimPipelineEffects[3].setAnimation(0, 1, false);
                mAnimPipelineEffects[4].setAnimation(0, 1, false);

                break;
            }
        }

        mPipelineState = pipelineState;
    }

    public boolean isPipelineChangeOver() {

        // Each call uses up one step. The state advances only while steps remain, so the final
        // state is not passed.
        mPipelineSteps--;

        boolean over = false;

        if (mPipelineSteps == 0) {

            over = true;

        } else {

            mPipelineState++;
        }

        return over;
    }

    private void updatePipelineOffset() {

        // Linear in the clock, capped at the maximum. mPipelineSpeed must not be zero. For
        // example, max 30 and speed 10 give 12 at clock 4, and 36 at clock 12, which is capped to
        // 30.
        mPipelineOffset = (mPipelineOffsetMax * mPipelineClock) / mPipelineSpeed;

        if (mPipelineOffset > mPipelineOffsetMax) {

            mPipelineOffset = mPipelineOffsetMax;
        }
    }

	
	// Ratio Debriefing Center Values
	private int mRatioDebriefingCenterX;
	
	// Ratio Debriefing Icon Margins
	private int mRatioIconDebriefingMarginX;
	// Ratio Debriefing Icon Offset Values
	private int mRatioIconDebriefingOffsetX;
	
	// Ratio Debriefing Meter Margins
	private int mRatioMeterDebriefingMarginX;
	// Ratio Debriefing Meter Offset Values
	private int mRatioMeterDebriefingOffsetX;
	
	// The Debriefing Position Offset Clock
	private int mRatioPositionOffsetClock;
	
	/**
	 * States 1 and 3 restart the appear and disappear animations; other states are only stored.
	 */
	public void setSpotlightState(int state) {
		
		switch(state) {
		case SPOTLIGHT_STATE_ENABLE:
			if (mAnimSpotlightAppear != null)
				mAnimSpotlightAppear.setAnimationFrame(0);
			break;
		case SPOTLIGHT_STATE_SHOW:
			// Jump to the end of the appear animation
			if (mAnimSpotlightAppear != null)
				mAnimSpotlightAppear.setElapsedTime(mAnimSpotlightAppear.getAnimationLength());
			break;
		case SPOTLIGHT_STATE_DISABLE:
			if (mAnimSpotlightDisappear != null)
				mAnimSpotlightDisappear.setAnimationFrame(0);
			break;
		default:
			break;
		}
		
		mSpotlightState = state;
	}
	
	public boolean isSliderInit() {
		
		return(mSliderInit);
	}
	
	/**
	 * Only while blue is shown; init is set when any slot holds 11 and tower slots exist.
	 */
	public void checkSliderInitAfterBuild() {
		
		if (!mShowBlueRatio)
			return;
		
		for (int i=0;i<mSliderButtons.length;i++)
			if (mSliderButtons[i] == 11 &&
					isTowerSlots())
				mSliderInit = true;
	}
	
	public void setSliderInit() {
		
		mSliderInit = true;
	}
	
	public int getSliderDirection() {
		
		return(mSliderDirection);
	}
	
	public int getSliderButton()  {
		
		return(mSliderButton);
	}
	
	// Direction 3 is left, direction 4 is right
	public void setNewTileSliderDirection(int direction) {

		mSliderDirection = direction;
		
		if (mSliderDirection == 3)
			mSliderLeftArrowClicked = true;
		else if (mSliderDirection == 4)
			mSliderRightArrowClicked = true;

		if (direction == 3 ||
				direction == 4) {
			
			// Button 11 is skipped over
			if (direction == 4 &&
					mSliderButtons[3] == 11)
				mSliderSkip = true;
			else if (direction == 3 &&
					mSliderButtons[1] == 11)
				mSliderSkip = true;
			else
				mSliderSkip = false;
			
			// Switches the centre from its selected id (7, 8) to its plain id (2, 3) before it
			// slides away.
			switch(mSliderButtons[2]) {
			case 7:
				mSliderButtons[2] = 2;
				break;
			case 8:
				mSliderButtons[2] = 3;
				break;
			default:
				break;
			}
		}
		
		updateSoftKeys();
	}
	
	public void initNewTileSlider() {
		
		mSliderInit = false;
		mSliderClock = 0;
		mSliderOffset = 0;
		initNewTileSliderButtons();
	}
	
	/**
	 * Five slots with the selection in slot 2; mSliderButton mirrors that slot.
	 */
	private void initNewTileSliderButtons() {
		
		if (isTowerSlots())
			mSliderButtons[0] = 2;
		else
			mSliderButtons[0] = 11;
		
		mSliderButtons[1] = 3;
		mSliderButtons[2] = 5;
		
		if (isTowerSlots())
			mSliderButtons[3] = 2;
		else
			mSliderButtons[3] = 11;
		
		mSliderButtons[4] = 3;
		mSliderButton = mSliderButtons[2];
	}
	
	/**
	 * Rebuilds all five slots around mSliderButton; slot 2 is the centre. An id with no case
	 * leaves the slots as they are, yet mSliderButton is still reloaded from slot 2.
	 */
	public void setNewTileSliderButtons() {
		
		switch(mSliderButton) {
		case 5:
			if (isTowerSlots())
				mSliderButtons[0] = 2;
			else
				mSliderButtons[0] = 11;
			
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 5;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
			break;
		// Without tower slots the centre becomes 11 even when 7 was asked for.
		case 7:
		case 11:
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 0;
			
			if (isTowerSlots())
				mSliderButtons[2] = 7;
			else
				mSliderButtons[2] = 11;
			
			mSliderButtons[3] = 3;
			mSliderButtons[4] = 0;
			
			break;
		case 8:
			mSliderButtons[0] = 0;
			
			if (isTowerSlots())
				mSliderButtons[1] = 2;
			else
				mSliderButtons[1] = 11;
			
			mSliderButtons[2] = 8;
			mSliderButtons[3] = 0;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
			
			break;
		default:
			break;
		}
		
		mSliderButton = mSliderButtons[2];
	}

	private void updateNewTileSlider() {
		
		// With direction neither 3 nor 4, buttonId stays 0 and the selection falls back to 5.
		int buttonId = 0;
		
		if (mSliderDirection == 4)
			buttonId = mSliderButtons[3];
		else if (mSliderDirection == 3)
			buttonId = mSliderButtons[1];
		
		// Maps the neighbour id in the slide direction to the id the new centre shows: 0 to 5, 2
		// to 7, 3 to 8, 11 to 11; other ids leave mSliderButton unchanged.
		switch(buttonId) {
		case 0:
			mSliderButton = 5;
			break;
		case 2:
			mSliderButton = 7;
			break;
		case 3:
			mSliderButton = 8;
			break;
		case 11:
			mSliderButton = 11;
			break;
		default:
			break;
		}
		
		// The slots must be rebuilt before the skip check below re-reads slots 1 and 3.
		setNewTileSliderButtons();
		mSliderClock = 0;
		mSliderOffset = 0;
		// A skip re-runs the direction setter after the slots were rebuilt, so it judges the new
		// neighbour and slides one more step; without a skip the cleared direction stops the
		// slide.
		if (mSliderSkip)
			setNewTileSliderDirection(mSliderDirection);
		else {
			mSliderDirection = 0;
			updateSoftKeys();
		}
		
		// Cleared last, so both arrow flags end false even when the skip branch set one again.
		mSliderLeftArrowClicked = false;
		mSliderRightArrowClicked = false;
		
		mAnimSliderButtons[14].setAnimation(0, 1, false);
		mAnimSliderButtons[15].setAnimation(0, 1, false);
	}

	// Direction 3 is left, direction 4 is right
	public void setOldTileSliderDirection(int direction) {
		
		mSliderDirection = direction;

		if (mSliderDirection == 3)
			mSliderLeftArrowClicked = true;
		else if (mSliderDirection == 4)
			mSliderRightArrowClicked = true;
		
		if (direction == 3 ||
				direction == 4) {
			
			// Buttons 10 and 11 are skipped over
			if (direction == 4 &&
							(mSliderButtons[3] == 10 ||
								mSliderButtons[3] == 11))
				mSliderSkip = true;
			else  if (direction == 3 &&
					(mSliderButtons[1] == 10 ||
						mSliderButtons[1] == 11))
				mSliderSkip = true;
			else
				mSliderSkip = false;
			
			// Same swap for the old-tile ids: 6 to 9 become 1 to 4.
			switch(mSliderButtons[2]) {
			case 6:
				mSliderButtons[2] = 1;
				break;
			case 7:
				mSliderButtons[2] = 2;
				break;
			case 8:
				mSliderButtons[2] = 3;
				break;
			case 9:
				mSliderButtons[2] = 4;
				break;
			default:
				break;
			}
		}
		
		updateSoftKeys();
	}
	
	public void initOldTileSlider() {
		
		mSliderInit = false;
		mSliderClock = 0;
		mSliderOffset = 0;
		initOldTileSliderButtons();
	}
	
	private void initOldTileSliderButtons() {
		
		if (isUpgradableSlots()) {
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 4;
			mSliderButtons[2] = 6;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
		} else {
			mSliderButtons[0] = 2;
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 9;
			
			if (isUpgradableSlots())
				mSliderButtons[3] = 1;
			else
				mSliderButtons[3] = 10;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
		}
		
		mSliderButton = mSliderButtons[2];
	}
	
	/**
	 * Rebuilds the five slots around mSliderButton; ids 10 and 11 take the places of 6 and 7 when
	 * the matching slot kind is absent.
	 */
	private void setOldTileSliderButtons() {
		
		switch(mSliderButton) {
		case 6:
		case 10:
			mSliderButtons[0] = 3;
			mSliderButtons[1] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[2] = 6;
			else
				mSliderButtons[2] = 10;
			
			if (isTowerSlots())
				mSliderButtons[3] = 2;
			else
				mSliderButtons[3] = 11;
			
			mSliderButtons[4] = 3;
			
			break;
		case 7:
		case 11:
			mSliderButtons[0] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[1] = 1;
			else
				mSliderButtons[1] = 10;
			
			if (isTowerSlots())
				mSliderButtons[2] = 7;
			else
				mSliderButtons[2] = 11;
			
			mSliderButtons[3] = 3;
			mSliderButtons[4] = 4;
			
			break;
		case 8:
			if (isUpgradableSlots())
				mSliderButtons[0] = 1;
			else
				mSliderButtons[0] = 10;
			
			if (isTowerSlots())
				mSliderButtons[1] = 2;
			else
				mSliderButtons[1] = 11;
			
			mSliderButtons[2] = 8;
			mSliderButtons[3] = 4;
			
			if (isUpgradableSlots())
				mSliderButtons[4] = 1;
			else
				mSliderButtons[4] = 10;
			
			break;
		case 9:
			if (isTowerSlots())
				mSliderButtons[0] = 2;
			else
				mSliderButtons[0] = 11;
			
			mSliderButtons[1] = 3;
			mSliderButtons[2] = 9;
			
			if (isUpgradableSlots())
				mSliderButtons[3] = 1;
			else
				mSliderButtons[3] = 10;
			
			if (isTowerSlots())
				mSliderButtons[4] = 2;
			else
				mSliderButtons[4] = 11;
			
			break;
		default:
			break;
		}
		
		mSliderButton = mSliderButtons[2];
	}
	
	private void updateOldTileSlider() {
		
		// With no direction set, buttonId stays 0, matches no case and keeps the current
		// selection.
		int buttonId = 0;
		
		if (mSliderDirection == 4)
			buttonId = mSliderButtons[3];
		else if (mSliderDirection == 3)
			buttonId = mSliderButtons[1];
		
		// Neighbour id to centre id: 1 to 6, 2 to 7, 3 to 8, 4 to 9; 10 and 11 map to themselves.
		switch(buttonId) {
		case 1:
			mSliderButton = 6;
			break;
		case 2:
			mSliderButton = 7;
			break;
		case 3:
			mSliderButton = 8;
			break;
		case 4:
			mSliderButton = 9;
			break;
		case 10:
			mSliderButton = 10;
			break;
		case 11:
			mSliderButton = 11;
			break;
		default:
			break;
		}
		
		// Rebuilt before the skip check below, which reads the new slots 1 and 3.
		setOldTileSliderButtons();
		mSliderClock = 0;
		mSliderOffset = 0;
		if (mSliderSkip)
			setOldTileSliderDirection(mSliderDirection);
		else {
			mSliderDirection = 0;
			updateSoftKeys();
		}
		
		mSliderLeftArrowClicked = false;
		mSliderRightArrowClicked = false;
		
		mAnimSliderButtons[14].setAnimation(0, 1, false);
		mAnimSliderButtons[15].setAnimation(0, 1, false);
	}
	
	private void updateSliderOffset() {
		
		if (mSliderDirection == 3 ||
				mSliderDirection == 4) {
			
			// Linear in the clock, capped at one button width. Example: width 40, speed 200, clock
			// 100 gives 20. mSliderSpeed must be nonzero.
			mSliderOffset = (mSliderButtonWidth * mSliderClock) / mSliderSpeed;
			if (mSliderOffset > mSliderButtonWidth)
				mSliderOffset = mSliderButtonWidth;
		}
	}

	public int getRatioMeterBaseHeight() {
		
		return(mAnimRatioMeterBase.getHeight());
	}

	public int getBuildIconHeight() {

		return(mBuildIconHeight);
	}
	
	public int getRatioMeterBaseHeightFromTop() {
		
		// The pivot Y is taken as a magnitude, so its sign does not matter.
		return(Math.abs(mAnimRatioMeterBase.getPivotY()) +
				mRatioMeterBaseHeight);
	}

	public int getDebriefingBuildIconOffsetY() {
		
		return(mAnimRatioDebriefingPos.getCollisionBox(1).getY());
	}
	
	public int getDebriefingRatioMeterOffsetY() {

		return(mAnimRatioDebriefingPos.getCollisionBox(0).getY());
	}
	
	/**
	 * At exactly half the duration both this and isDisableRatioDebriefingTextBox return true.
	 */
	public boolean isEnableRatioDebriefingTextBox() {
		
		return(mRatioPositionOffsetClock >= (mRatioPositionOffsetSpeed / 2));
	}

	public boolean isDisableRatioDebriefingTextBox() {

		return(mRatioPositionOffsetClock <= (mRatioPositionOffsetSpeed / 2));
	}

	/**
	 * Snapshots the shown meter; with none shown the old values stay, but the old-ratio flag is
	 * still set.
	 */
	public void setOldRatioValues() {
		
		if (mShowBlueRatio) {
			mOldRatio = mBlueRatio;
			
			if (mSlotsRatioDrawing)
				mOldRatioMax = mBlueRatioGoal;
			else
				mOldRatioMax = mBlueRatioMax;
		} else if (mShowRedRatio) {
			mOldRatio = mRedRatio;
			mOldRatioMax = mRedRatioMax;
		} else if (mShowGreenRatio) {
			mOldRatio = mGreenRatio;
			mOldRatioMax = mGreenRatioMax;
		}
		
		mShowOldRatio = true;
	}

	public boolean isRatioMeterFill() {
		
		return(mRatioMeterFillValue != mRatioMeterFillMax);
	}
	
	/**
	 * The fill animates from the old snapshot, or from one unit below the current ratio, to the
	 * current ratio. Example: width 60, blue 2, max 3 gives value 40 / 3 = 13 and target 120 / 3 =
	 * 40. All divisors must be nonzero.
	 */
	public void initRatioMeterFill() {
		
		if (mShowBlueRatio) {
			if (mSlotsRatioDrawing) {
				if (mShowOldRatio)
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
				else
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mBlueRatio - 1)) / mBlueRatioGoal;
					
				mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mBlueRatio) / mBlueRatioGoal;
			} else {
				if (mShowOldRatio)
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
				else
					mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mBlueRatio - 1)) / mBlueRatioMax;
				
				mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mBlueRatio) / mBlueRatioMax;
			}
		} else if (mShowRedRatio) {
			if (mShowOldRatio)
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
			else
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mRedRatio - 1)) / mRedRatioMax;
			
			mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mRedRatio) / mRedRatioMax;
		} else if (mShowGreenRatio) {
			if (mShowOldRatio)
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * mOldRatio) / mOldRatioMax;
			else
				mRatioMeterFillValue = (mRatioMeterFillMaxWidth * (mGreenRatio - 1)) / mGreenRatioMax;
			
			mRatioMeterFillMax = (mRatioMeterFillMaxWidth * mGreenRatio) / mGreenRatioMax;
		}
		
		// Equal values count as descending; isRatioMeterFill is then already false.
		if (mRatioMeterFillValue < mRatioMeterFillMax)
			mRatioMeterFillDescending = false;
		else
			mRatioMeterFillDescending = true;
		
		mRatioMeterFillOffsetTimer = 0;
		mAnimRatioMeterFillFlash.setAnimation(0, -1, false);
	}
	
	private void updateRatioMeterFillOffset(int deltaTimeInMilliSecs) {
		
		// One fill step every 25 ms
		mRatioMeterFillOffsetTimer += deltaTimeInMilliSecs;
		// Strictly greater, so a 25 ms remainder waits a frame. Example: 60 ms gives two steps and
		// keeps 10.
		while (mRatioMeterFillOffsetTimer > 25) {
			mRatioMeterFillOffsetTimer -= 25;

			if (mRatioMeterFillDescending)
				mRatioMeterFillValue--;
			else
				mRatioMeterFillValue++;
		}

		// Clamped to the target so a large time step never overshoots.
		if (mRatioMeterFillDescending) {
			if (mRatioMeterFillValue <= mRatioMeterFillMax)
				mRatioMeterFillValue = mRatioMeterFillMax;
		} else {
			if (mRatioMeterFillValue >= mRatioMeterFillMax)
				mRatioMeterFillValue = mRatioMeterFillMax;
		}
	}
	
	/**
	 * True puts the slide at its start, with zero offsets; false at its end, with the full centre
	 * plus margin offsets.
	 */
	public void resetRatioPositionOffset(boolean toStart) {
		
		if (toStart) {
			mRatioPositionOffsetClock = 0;
			
			mRatioIconDebriefingOffsetX = 0;
			mRatioIconDebriefingOffsetY = 0;
			
			mRatioMeterDebriefingOffsetX = 0;
			mRatioMeterDebriefingOffsetY = 0;
		} else {
			mRatioPositionOffsetClock = mRatioPositionOffsetSpeed;
			
			mRatioIconDebriefingOffsetX = (mRatioDebriefingCenterX + mRatioIconDebriefingMarginX);
			mRatioIconDebriefingOffsetY = (mRatioDebriefingCenterY + mRatioIconDebriefingMarginY);
			
			mRatioMeterDebriefingOffsetX = (mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX);
			mRatioMeterDebriefingOffsetY = (mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY);
		}
	}
	
	private void updateRatioPositionOffset(boolean countUp, int deltaTimeInMilliSecs) {
		
		// The clock stays within 0 to mRatioPositionOffsetSpeed, so offsets never pass their end
		// values.
		if (countUp) {
			mRatioPositionOffsetClock += deltaTimeInMilliSecs;
			if (mRatioPositionOffsetClock > mRatioPositionOffsetSpeed)
				mRatioPositionOffsetClock = mRatioPositionOffsetSpeed;
		} else {
			mRatioPositionOffsetClock -= deltaTimeInMilliSecs;
			if (mRatioPositionOffsetClock < 0)
				mRatioPositionOffsetClock = 0;
		}
		
		// Offsets scale linearly from 0 to centre plus margin. Example: 100 with clock 150 of 300
		// gives 50.
		mRatioIconDebriefingOffsetX = ((mRatioDebriefingCenterX + mRatioIconDebriefingMarginX) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		mRatioIconDebriefingOffsetY = ((mRatioDebriefingCenterY + mRatioIconDebriefingMarginY) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		
		mRatioMeterDebriefingOffsetX = ((mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
		mRatioMeterDebriefingOffsetY = ((mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY) * mRatioPositionOffsetClock) /
				mRatioPositionOffsetSpeed;
	}
	
	/**
	 * Collision box 1 positions the icon, box 0 the meter.
	 */
	private void initRatioMeterDebriefingMargins() {
		
		mRatioIconDebriefingMarginX = mAnimRatioDebriefingPos.getCollisionBox(1).getX();
		mRatioIconDebriefingMarginY = mAnimRatioDebriefingPos.getCollisionBox(1).getY();
		
		mRatioMeterDebriefingMarginX = mAnimRatioDebriefingPos.getCollisionBox(0).getX();
		mRatioMeterDebriefingMarginY = mAnimRatioDebriefingPos.getCollisionBox(0).getY();
	}

	/**
	 * Centre of the given rectangle, moved down by the meter base height and the correction.
	 * Example: x 10, w 100 gives 60.
	 */
	public void setRatioMeterDebriefingCenterPosition(int x, int y, int w, int h, int azTextHeightCorrection) {
		
		mRatioDebriefingCenterX = x + (w >> 1);
		mRatioDebriefingCenterY = y + (h >> 1) + mRatioMeterBaseHeight;
		mRatioDebriefingCenterY += azTextHeightCorrection;
	}

	private void increaseRatio() {
		
		if (mLatestBuildTower == 12 ||
				mLatestBuildTower == 13 ||
				mLatestBuildTower == 14) {
			// Blue has no cap here: going past its max raises all three maxes by one.
			mBlueRatio++;
			if (mTowerMaxHeight)
				mShowPreviousRatio = true;
			
			if (mBlueRatio > mBlueRatioMax) {
				mBlueRatioMax++;
				mRedRatioMax++;
				mGreenRatioMax++;
			}
		} else if (mLatestBuildTower == 15 ||
				mLatestBuildTower == 16 ||
					mLatestBuildTower == 17) {
			// Red and green rise only below their max, so mShowPreviousRatio is set only when the
			// value really grew.
			if (mRedRatio < mRedRatioMax) {
				mRedRatio++;
				if (mTowerMaxHeight)
					mShowPreviousRatio = true;
			}
			
			if (mBlueRatio > 0) {
				mBlueRatio--;
				if (mBlueRatioMax > 3) {
					mBlueRatioMax--;
					if (mRedRatioMax > 2) {
						mRedRatioMax--;
						if (mRedRatio > mRedRatioMax)
							mRedRatio = mRedRatioMax;
					}
					if (mGreenRatioMax > 1) {
						mGreenRatioMax--;
						if (mGreenRatio > mGreenRatioMax)
							mGreenRatio = mGreenRatioMax;
					}
				}
			}
			
			if (mBlueRatioMax <= 3)
				mSlotsRatioDrawing = false;
			
		} else if (mLatestBuildTower == 18 ||
				mLatestBuildTower == 19 ||
					mLatestBuildTower == 20) {
			if (mGreenRatio < mGreenRatioMax) {
				mGreenRatio++;
				if (mTowerMaxHeight)
					mShowPreviousRatio = true;
			}
			
			// A green build costs one red; no max changes.
			if (mRedRatio > 0) {
				mRedRatio--;
			}
		}
	}
	
	/**
	 * Shows the first meter not yet full, in the order blue, red, green.
	 */
	public void updateActiveRatioMeter() {
		
		if (mBlueRatio < mBlueRatioMax) {
			mShowBlueRatio = true;
			mShowRedRatio = false;
			mShowGreenRatio = false;
		} else if (mRedRatio < mRedRatioMax) {
			mShowBlueRatio = false;
			mShowRedRatio = true;
			mShowGreenRatio = false;
		} else if (mGreenRatio < mGreenRatioMax) {
			mShowBlueRatio = false;
			mShowRedRatio = false;
			mShowGreenRatio = true;
		} else {
			// All meters full: start over
			mBlueRatio = 0;
			mRedRatio = 0;
			mGreenRatio = 0;
			mBlueRatioMax = 3;
			mRedRatioMax = 2;
			mGreenRatioMax = 1;
			
			mShowBlueRatio = true;
			mShowRedRatio = false;
			mShowGreenRatio = false;
			mSlotsRatioDrawing = false;
		}
	}

/**
 * Ratio meter handling of the map screen: choosing which faction ratio is shown,
 * drawing the meter and its icon in the right place, and the initial state flags.
 */


	//
	private int mRatioMeterMarginWidth;

	/**
	 * Reports whether the shown ratio would switch faction, without changing the show flags;
	 * setShowBlueRatio and the draw code still read the old flags.
	 */
	public boolean isRatioMeterIconChange()
	{
		boolean currentShowBlueRatio = mShowBlueRatio;
		boolean currentShowRedRatio = mShowRedRatio;
		boolean currentShowGreenRatio = mShowGreenRatio;
		boolean newShowBlueRatio;
		boolean newShowRedRatio;
		boolean newShowGreenRatio;
		
		// The first faction below its maximum wins, checked in the order blue, red, green. If all
		// three are at their maximum, blue is chosen. For example, blue 5 of 5 and red 2 of 4
		// selects red.
		if (mBlueRatio < mBlueRatioMax) {
			newShowBlueRatio = true;
			newShowRedRatio = false;
			newShowGreenRatio = false;
		} else if (mRedRatio < mRedRatioMax) {
			newShowBlueRatio = false;
			newShowRedRatio = true;
			newShowGreenRatio = false;
		} else if	(mGreenRatio < mGreenRatioMax){
		newShowBlueRatio = false;
		newShowRedRatio = false;
		newShowGreenRatio = true;		
		} else {
		newShowBlueRatio = true;
		newShowRedRatio = false;
		newShowGreenRatio = false;		
		}

		// True only when a flag that is on now would turn off. If no flag is on yet, this is
		// always false.
		if ((currentShowBlueRatio == true 	&& newShowBlueRatio == false) ||
			(currentShowRedRatio == true 	&& newShowRedRatio == false)	||
			(currentShowGreenRatio == true 	&& newShowGreenRatio == false)) {
			return true;
		} else {
			return false;
		}
	}

	public int getBlueRatioMax()
	{
		return mBlueRatioMax;
	}

	public int getRedRatio()
	{
		return mRedRatio;		
	}
	public int getGreenRatio()
	{
		return mGreenRatio;		
	}
	private void setShowBlueRatio()
	{
		mShowBlueRatio = true;
		mShowRedRatio = false;
		mShowGreenRatio = false;
	}

	public boolean isShowBlueRatio()
	{
		return mShowBlueRatio;
	}
	public boolean isShowRedRatio()
	{
		return mShowRedRatio;
	}
	public boolean isShowGreenRatio()
	{
		return mShowGreenRatio;
	}

    private void drawHudGradient(Graphics g)
    {
		// A zero width would never advance the loop, so tiling is skipped. The last tile may run
		// past the right edge.
		if (mHudGradientWidth > 0) {
			int drawY = 0;
			int maxWidth = Toolkit.getScreenWidth();
	        for(int i = 0; i < maxWidth; i += mHudGradientWidth) {
	        	mAnimHudGradient.draw(g, i, drawY);
	        }
		}
    }
	
	public void drawRatioIconBase(Graphics g) 
	//***************************************************************************************
	{
		mAnimBuildIconBase.draw(g, 0, 0);
	}

	
	public void drawRatioMeter(Graphics g, int gameState) 
	//***************************************************************************************
	{		
		// State 27 uses the centred debriefing layout only while smMapDebriefing is set. States 28
		// to 30 always use it, 26 and 31 use the offset layout, and all other states draw at the
		// origin.
		boolean useDebriefingRatioMeter = false;
		boolean useMovingRatioMeter = false;
		if ((mGameEngineInstance.smMapDebriefing && gameState == GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL) || gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL ||
				gameState == GameEngine.GS_DISTRICT_RATIO_METER_ICON_CHANGE || gameState == GameEngine.GS_DISTRICT_RATIO_METER_FINISHED) {
			useDebriefingRatioMeter = true;
		} else {
			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX || gameState == GameEngine.GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX) {
				useMovingRatioMeter = true;				
			}
		}
		
		int x = 0;
		int y = 0;
		if (useDebriefingRatioMeter)
		{
			x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
			y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			mAnimRatioMeterBase.draw(g, x, y);
		} else if (useMovingRatioMeter){
			x = mRatioMeterDebriefingOffsetX; 
			y = mRatioMeterDebriefingOffsetY;
			mAnimRatioMeterBase.draw(g, x, y);
		} else {
			x = 0; 
			y = 0;
			mAnimRatioMeterBase.draw(g, x, y);
		}		

		if (mShowBlueRatio) 
		{
			int width = 0;
			int blueRatio = mBlueRatio; 
			
			// Shows the ratio one step lower, never below zero.
			if (mShowPreviousRatio && blueRatio > 0)
				blueRatio--;
				
			// Width scales by multiplying before dividing, so integer truncation happens once. For
			// example, a maximum width of 100 with ratio 3 of 4 gives 75. A maximum of zero would
			// divide by zero.
			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL) {
				// In the flashing state the fill width is set from outside instead of from the
				// ratio.
				width = mRatioMeterFillValue;

			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 

			} else {
				if (mSlotsRatioDrawing) {
					// With slot drawing on, blue fills toward mBlueRatioGoal instead of
					// mBlueRatioMax.
					width = mRatioMeterFillMaxWidth * blueRatio / mBlueRatioGoal; 
				} else {
					width = mRatioMeterFillMaxWidth * blueRatio / mBlueRatioMax; 
				}
			}

			// The clip starts at the meter base position and covers the margin plus the fill, so
			// only that share of the fill sprite appears.
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}

			
			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
			} else {
				mAnimRatioMeterFill.draw(g, x, y);
			}			
			// Restores a full-screen clip so the icon and any later drawing are not cut to the
			// meter.
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			
			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY;
			} else {
				x = 0; 
				y = 0;
			}
			mAnimBuildIconBlue.draw(g, x, y);			
		}
		else if (mShowRedRatio) 
		{
			int width = 0;
			int redRatio = mRedRatio; 
			
			if (mShowPreviousRatio && redRatio > 0)
				redRatio--;

			// Red flashes in state 28, not 27 as blue does.
			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) {
				width = mRatioMeterFillValue;
			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 
			} else {
				width = mRatioMeterFillMaxWidth * redRatio / mRedRatioMax; 
			}
			
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}					
			
			if(gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
				
			} else {
				mAnimRatioMeterFill.draw(g, x, y);				
			}			
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
			
			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							
			mAnimBuildIconRed.draw(g, x, y);
		}
		else if (mShowGreenRatio) 
		{
			int width = 0;
			int greenRatio = mGreenRatio; 

			if (mShowPreviousRatio && greenRatio > 0)
				greenRatio--;
			
			// Green also flashes in state 28.
			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) {
				width = mRatioMeterFillValue;
			} else if (mShowOldRatio) {
				width = mRatioMeterFillMaxWidth * mOldRatio / mOldRatioMax; 
			} else {
				width = mRatioMeterFillMaxWidth * greenRatio / mGreenRatioMax; 
			}
			g.setClip(x, y, mRatioMeterMarginWidth + width, mRatioMeterBaseHeight);				

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioMeterDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioMeterDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioMeterDebriefingOffsetX; 
				y = mRatioMeterDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							

			if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL) {
				mAnimRatioMeterFillFlash.draw(g, x, y);
			} else {
				mAnimRatioMeterFill.draw(g, x, y);				
			}								
			g.setClip(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());

			if (useDebriefingRatioMeter)
			{
				x = mRatioDebriefingCenterX + mRatioIconDebriefingMarginX;
				y = mRatioDebriefingCenterY + mRatioIconDebriefingMarginY; 
			} else if (useMovingRatioMeter){
				x = mRatioIconDebriefingOffsetX; 
				y = mRatioIconDebriefingOffsetY; 
			} else {
				x = 0; 
				y = 0;
			}							
			mAnimBuildIconGreen.draw(g, x, y);
		}

	}
	
	
	// Initialize Variables
	private boolean mInitVariables;

	// Full caching flag
	private boolean mFullCaching;
 
	
	/**
	 * Marks variables for initialisation and turns full caching off.
	 */
	public void setInitVariables()
	//***************************************************************************************
	{           
		mInitVariables = true;
		mFullCaching = false;
		
	}

	public boolean isFullCaching() {
		return mFullCaching;
	}
			
	public int getLoadingCount()
	//***************************************************************************************
	{
		return 31;		 
	}	
	
	
//***************************************************************************************


    /**
     * Runs one loading step per call, chosen by index - currentLoadingIndex from 0 to 30. Steps
     * 4-6, 18-20 and 28-29 do nothing. The order matters: step 23 reads mAnimBuildIconBase
     * from step 22, and step 30 reads mAnimBaseTiles[0] from step 0.
     */
    public void load(int currentLoadingIndex, int index)
    {
		/* ___ __ Base tiles: ___ __ */
		if (index == currentLoadingIndex + 0)
		{
			mAnimBaseTiles = new SpriteObject[ANIM_BASE_TILES.length];
			for(int i = 0; i < ANIM_BASE_TILES.length; i++)
				mAnimBaseTiles[i] = ResourceManager.getAnimation(2, ANIM_BASE_TILES[i]);
			
			mAnimBaseTiles[0].setAnimation(0, 1, false);
		}
		/* ___ __ Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 1)
		{
			mAnimRoads = new SpriteObject[ANIM_ROADS.length];
			for(int i = 0; i < ANIM_ROADS.length; i++)
			{			
				mAnimRoads[i] = ResourceManager.getAnimation(2, ANIM_ROADS[i]);
			}
		} 
		/* ___ __ Slum Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 2)
		{
			mAnimSlumRoads = new SpriteObject[ANIM_SLUM_ROADS.length];
			for(int i = 0; i < ANIM_SLUM_ROADS.length; i++)
			{
				mAnimSlumRoads[i] = ResourceManager.getAnimation(2, ANIM_SLUM_ROADS[i]);
			}
		} 
		/* ___ __ Red Road Animation: ___ __ */
		else if (index == currentLoadingIndex + 3)
		{
			mAnimRedRoads = new SpriteObject[ANIM_RED_ROADS.length];
			for(int i = 0; i < ANIM_RED_ROADS.length; i++)
			{
				mAnimRedRoads[i] = ResourceManager.getAnimation(2, ANIM_RED_ROADS[i]);
			}
		} 
		else if (index == currentLoadingIndex + 4
				|| index == currentLoadingIndex + 5
				|| index == currentLoadingIndex + 6)
		{            
		} 
		/* ___ __ Road Railing Animation: ___ __ */
		else if (index == currentLoadingIndex + 7)
		{
			mAnimRoadRailings = new SpriteObject[ANIM_ROAD_RAILINGS.length];
			for(int i = 0; i < ANIM_ROAD_RAILINGS.length; i++)
			{
				mAnimRoadRailings[i] = ResourceManager.getAnimation(2, ANIM_ROAD_RAILINGS[i]);
			}
		} 
		/* ___ __ Tile animations: ___ __ */
		else if (index == currentLoadingIndex + 8)
		{
			// CRANE HACK: get crane deco length max
			SpriteObject animCrane = new SpriteObject(DavinciUtilities.loadAnimation(-1, true));
			// Only the length is kept. The temporary sprite is freed straight away.
			mCraneDecoLengthMax = animCrane.getAnimationLength();
			animCrane.freeResources();
			
			mAnimTileAnimation = new SpriteObject[ANIM_TILE_ANIMATION.length];
			for(int i = 0; i < ANIM_TILE_ANIMATION.length; i++)
			{
				mAnimTileAnimation[i] = ResourceManager.getAnimation(2, ANIM_TILE_ANIMATION[i]);
				// Entries may come back null here. Only non-null sprites get the initial animation
				// set.
				if(mAnimTileAnimation[i] != null)
					mAnimTileAnimation[i].setAnimation(0, -1, false);
			}
			
			// add animations to the play area tiles
			for(int i = 0; i < playArea.length; i++)
			{
				for(int j = 0; j < playArea[i].length; j++)
				{
					if(playArea[i][j].type == 4)
					{
						if(playArea[i][j].tileAnimationType == -1)
						{
							// about half of the tiles without an animation get a random one
							if(Utils.rand(1, 1000) > 500)
							{
								// Uses indices 8 to 13, the second row of ANIM_TILE_ANIMATION. An
								// index outside the table would fail at copyTo below.
								int animType = Utils.rand(8, 13);
								playArea[i][j].tileAnimationType = animType;
								playArea[i][j].tileAnimationTime = 0;
								
								// Frees any sprite the tile already had before giving it a new
								// one, so the old resources are not left behind.
								if(playArea[i][j].tileAnimation != null)
								{
									playArea[i][j].tileAnimation.freeResources();
									playArea[i][j].tileAnimation = null;
								}
								
								playArea[i][j].tileAnimation = new SpriteObject();
								mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
								playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
							}
						}
						else
						{
							playArea[i][j].tileAnimation = new SpriteObject();
							mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
							playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
						}
					}
					else if(playArea[i][j].type == 5)
					{
						if(playArea[i][j].tileAnimationType != -1)
						{
							// Each type 5 tile starts at a random point between 0 and the crane
							// length, so these tiles do not all play in step.
							final int animTime = Utils.rand(0, mCraneDecoLengthMax);
							playArea[i][j].tileAnimationTime = animTime;							
							playArea[i][j].tileAnimation = new SpriteObject();
							mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
							playArea[i][j].tileAnimation.setElapsedTime(playArea[i][j].tileAnimationTime);
						}
					}
					else if(playArea[i][j].tileAnimationType == 14)
					{
						playArea[i][j].tileAnimation = new SpriteObject();
						mAnimTileAnimation[playArea[i][j].tileAnimationType].copyTo(playArea[i][j].tileAnimation);
						playArea[i][j].tileAnimation.setAnimation(0, -1, false);
					}
				}
			}
		} 
		/* ___ __ Dirt Borders: ___ __ */
		else if (index == currentLoadingIndex + 9)
		{
			mAnimDirtBorders = new SpriteObject[ANIM_DIRT_BORDERS.length];
			for(int i = 0; i < ANIM_DIRT_BORDERS.length; i++)
			{
				mAnimDirtBorders[i] = ResourceManager.getAnimation(2, ANIM_DIRT_BORDERS[i]);
			}
		} 
		/* ___ __ Slum Towers: ___ __ */
		else if (index == currentLoadingIndex + 10)
		{
			mAnimTowersSlum = new SpriteObject[ANIM_TOWERS_SLUM.length];
			for(int i = 0; i < ANIM_TOWERS_SLUM.length; i++)
			{
				mAnimTowersSlum[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_SLUM[i]);
			}
		} 
		/* ___ __ Middle Class Towers: ___ __ */
		else if (index == currentLoadingIndex + 11)
		{
			mAnimTowersMiddleClass = new SpriteObject[ANIM_TOWERS_MIDDLE_CLASS.length];
			for(int i = 0; i < ANIM_TOWERS_MIDDLE_CLASS.length; i++)
			{
				mAnimTowersMiddleClass[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_MIDDLE_CLASS[i]);
			}
		} 
		/* ___ __ Wealthy Towers: ___ __ */
		else if (index == currentLoadingIndex + 12)
		{
			mAnimTowersWealthy = new SpriteObject[ANIM_TOWERS_WEALTHY.length];
			for(int i = 0; i < ANIM_TOWERS_WEALTHY.length; i++)
			{
				mAnimTowersWealthy[i] = ResourceManager.getAnimation(2, ANIM_TOWERS_WEALTHY[i]);
			}
		} 
		else if (index == currentLoadingIndex + 13)
		{
			/* ___ __ Colored Towers: ___ __ */
			mAnimTowersSlumGreen 			= loadAnimations(ANIM_TOWERS_SLUM_GREEN);
			mAnimTowersMiddleClassGreen 	= loadAnimations(ANIM_TOWERS_MIDDLE_CLASS_GREEN);
			mAnimTowersWealthyGreen 		= loadAnimations(ANIM_TOWERS_WEALTHY_GREEN);
			mAnimTowersSlumOrange 			= loadAnimations(ANIM_TOWERS_SLUM_ORANGE);
			mAnimTowersMiddleClassOrange 	= loadAnimations(ANIM_TOWERS_MIDDLE_CLASS_ORANGE);
			mAnimTowersWealthyOrange 		= loadAnimations(ANIM_TOWERS_WEALTHY_ORANGE);
		} 
		/* ___ __ District Tiles: ___ __ */
		else if (index == currentLoadingIndex + 14)
		{
			mAnimDistrictSlots = new SpriteObject[ANIM_DISTRICTS.length];
			for(int i = 0; i < ANIM_DISTRICTS.length; i++)
			{
				mAnimDistrictSlots[i] = ResourceManager.getAnimation(2, ANIM_DISTRICTS[i]);
			}
		} 		
		else if (index >= currentLoadingIndex + 15 && index <= currentLoadingIndex + 20){
			/* ___ __ Slum Decos: ___ __ */
			if (index == currentLoadingIndex + 15)
			{
				mAnimSlotDecosSlum = new SpriteObject[ANIM_SLOT_DECOS_SLUM.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_SLUM.length; i++)
				{
					mAnimSlotDecosSlum[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_SLUM[i]);
				}
			} 
			/* ___ __ Middle Class Decos: ___ __ */
			else if (index == currentLoadingIndex + 16)
			{
				mAnimSlotDecosMiddleClass = new SpriteObject[ANIM_SLOT_DECOS_MIDDLE_CLASS.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_MIDDLE_CLASS.length; i++)
				{
					mAnimSlotDecosMiddleClass[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_MIDDLE_CLASS[i]);
				}
			} 
			/* ___ __ Wealthy Decos: ___ __ */
			else if (index == currentLoadingIndex + 17)
			{
				mAnimSlotDecosWealthy = new SpriteObject[ANIM_SLOT_DECOS_WEALTHY.length];
				for(int i = 0; i < ANIM_SLOT_DECOS_WEALTHY.length; i++)
				{
					mAnimSlotDecosWealthy[i] = ResourceManager.getAnimation(2, ANIM_SLOT_DECOS_WEALTHY[i]);
				}
			} 	
		} 
		/* ___ __ HUD ___ __ */
		else if (index == currentLoadingIndex + 21)
		{
			// The gradient width is read only when the sprite loaded.
			mAnimHudGradient 		= ResourceManager.getAnimation(2, -1);	
			mAnimHudScoreBase	 	= ResourceManager.getAnimation(2, 0x50001);	
			mAnimHudPopulationBase 	= ResourceManager.getAnimation(2, 0x50002);	
			
			if(mAnimHudGradient != null){
				mHudGradientWidth = mAnimHudGradient.getWidth();
			}
		}		
		else if (index == currentLoadingIndex + 22){
			/* ___ __ Build Icons: ___ __ */
			mAnimBuildIconBase 		= ResourceManager.getAnimation(2, 0x400A2);
			mAnimBuildIconBlue 		= ResourceManager.getAnimation(2, 0x500B5);
			mAnimBuildIconRed 		= ResourceManager.getAnimation(2, 0x500B7);
			mAnimBuildIconGreen 	= ResourceManager.getAnimation(2, 0x500B9);
			
			/* ___ __ Ratio meter: ___ __ */			
			mAnimRatioMeterBase 	= ResourceManager.getAnimation(2, 0x400A4);
			mAnimRatioMeterFill 	= ResourceManager.getAnimation(2, 0x400A3);
			mAnimRatioMeterFillFlash= ResourceManager.getAnimation(2, 0x500B6);			
			mAnimRatioDebriefingPos	= ResourceManager.getAnimation(2, 0x500B8);						

			// These reads are not null-checked, unlike the gradient width in step 21, so the four
			// sprites loaded above must exist.
			mBuildIconHeight 		= mAnimBuildIconBlue.getHeight();
			mRatioMeterFillMaxWidth = mAnimRatioMeterFill.getWidth();
			mRatioMeterBaseHeight	= mAnimRatioMeterBase.getHeight();
			mRatioMeterMarginWidth	= mAnimRatioMeterFill.getCollisionBox(0).getWidth();
		} 
		/* ___ __ Pipeline animations: ___ __ */
		else if (index == currentLoadingIndex + 23)
		{
			mAnimPipelineRoads = new SpriteObject[ANIM_PIPELINE_ROADS.length];
			for(int i = 0; i < ANIM_PIPELINE_ROADS.length; i++)
			{
				mAnimPipelineRoads[i] = ResourceManager.getAnimation(2, ANIM_PIPELINE_ROADS[i]);
			}
			
			mAnimPipelineSlotDark 		= ResourceManager.getAnimation(2, 0x4001D);	
			mAnimPipelineSlotActive		= ResourceManager.getAnimation(2, 0x50003);		
			
			mAnimPipelineEffects = new SpriteObject[ANIM_PIPELINE_EFFECTS.length];
			for(int i = 0; i < ANIM_PIPELINE_EFFECTS.length; i++)
			{
				mAnimPipelineEffects[i] = ResourceManager.getAnimation(2, ANIM_PIPELINE_EFFECTS[i]);
			}
			
			// The slot positions are built only once. Later runs of this step keep the existing
			// arrays and mPipelineOffsetMax.
			if(mPipelineSlotX == null && mPipelineSlotY == null)
			{
				// PIPELINE SLOT REFERENCES
				mPipelineSlotX = new int[3];
				mPipelineSlotY = new int[3];
				final CollisionBox[] slotCBoxes = mAnimBuildIconBase.getCollisionBoxes();		

				// get slot positions in reversed order
				for(int i = 0; i < 3; i++)
				{
					// Boxes are read in reverse: slot 0 takes box 2, slot 1 box 1 and slot 2 box
					// 0. The build icon base therefore needs at least three collision boxes.
					mPipelineSlotX[i] 	= slotCBoxes[2 - i].getX(); 
					mPipelineSlotY[i] 	= slotCBoxes[2 - i].getY(); 
				}

				// calc max pipeline offset
				mPipelineOffsetMax = slotCBoxes[0].getY() - slotCBoxes[1].getY();
					
				// release the collision box references
				for(int i = 0; i < slotCBoxes.length; i++)
					slotCBoxes[i] = null;
			}
		} 
		/* ___ __ Slider ___ __ */
		else if (index == currentLoadingIndex + 24)
		{
			// Created once and kept across reloads, so the current button values survive.
			if(mSliderButtons == null)
				mSliderButtons = new int[5];  
			
			mAnimSliderButtons = new SpriteObject[ANIM_SLIDER_BUTTONS.length];
			for(int i = 0; i < ANIM_SLIDER_BUTTONS.length; i++)
			{
				mAnimSliderButtons[i] = ResourceManager.getAnimation(2, ANIM_SLIDER_BUTTONS[i]);
			}
			
			// Slider button size is taken from entry 6 of the table, so the table needs at least
			// seven entries.
			mSliderButtonWidth 		= mAnimSliderButtons[6].getWidth();
			mSliderButtonHeight 	= mAnimSliderButtons[6].getHeight();
		} 	
		/* ___ __ TowerInfo ___ __ */
		else if (index == currentLoadingIndex + 25)
		{
			mAnimTowerInfoStarBright 	= ResourceManager.getAnimation(2, 0x50056);
			mAnimTowerInfoStarDark		= ResourceManager.getAnimation(2, 0x50063);
			mAnimTowerInfoPopulation 	= ResourceManager.getAnimation(2, 0x50088);
			mAnimTowerInfoPos		 	= ResourceManager.getAnimation(2, 0x500AB);
		    
		    mAnimTowerInfoStarBright.setAnimation(0, 1, false);

		    mInitBrightStars = true;
		} 
		/* ___ __ Effects ___ __ */
		else if (index == currentLoadingIndex + 26)
		{
			mAnimEffects = new SpriteObject[ANIM_EFFECTS.length];
			for(int i = 0; i < ANIM_EFFECTS.length; i++)
				mAnimEffects[i] = ResourceManager.getAnimation(2, ANIM_EFFECTS[i]);		
			mAnimMultiplierNumbers = ResourceManager.getAnimation(2, 0x40081);
		}
		/* ___ __ Weather variations ___ __ */
		else if (index == currentLoadingIndex + 27)
		{
			// Same effect as assigning true.
			mInitWeatherAnimation |= true;
		}
		else if (index == currentLoadingIndex + 28
			|| index == currentLoadingIndex + 29)
		{

		}
		/* ___ __ Various variables and buffers ___ __ */
		else if (index == currentLoadingIndex + 30)
		{			
			/* __ Init MapScreen specific variables: __ */
			if(mInitVariables)
			{	
				// The flag is cleared first, so the resets below happen only on the first pass.
				// Later reloads keep the current values.
				mInitVariables	= false;
				// Half the screen height plus a quarter of the base tile height. With an 800 px
				// screen and a 120 px tile this gives 400 + 30 = 430.
				mPlayAreaDrawPositionY = (Toolkit.getScreenHeight() >> 1) + (mAnimBaseTiles[0].getHeight() >> 2) + 0;
				mSlantedGridWidth	= 147;
				mSlantedGridHeight = 122;
				initRatioMeterDebriefingMargins();
				mSliderInit = true;
				mQueueHead 			= 0;
				mQueueTail				= 0;
				mStringMapWidth				= 0;
				mStringMapCellCount				= 0;
				mStartCell				= 0;
				mGoalCell		= 0;
			}

			/* __ General strings: __ */
			if(mStringBuffer == null)
				mStringBuffer 	= new StringBuffer(6);
						
			/* ___ __ Create various variables and buffers ___ __ */		
			if(mTempSlots == null)
				mTempSlots 		= new int[4];
			if(mActivePipelineRoadShapes == null)
				mActivePipelineRoadShapes = new int[5];
			if(mPipelineRoadTypesPool == null)
				mPipelineRoadTypesPool = new int[15];
			if(mFlashPathRoadTypes == null)
			{
				mFlashPathRoadTypes 			= new int[ANIM_ROADS.length];
				mFlashPathSlumRoadTypes 		= new int[ANIM_ROADS.length];
				mFlashConnectedRoadTypes 		= new int[ANIM_ROADS.length];
				mFlashConnectedSlumRoadTypes 	= new int[ANIM_ROADS.length];
				mAnimFlashConnectedRoads 		= new SpriteObject[ANIM_ROADS.length];
				mAnimFlashConnectedSlumRoads 	= new SpriteObject[ANIM_ROADS.length];
				mAnimRedFlashConnectedRoads 	= new SpriteObject[ANIM_ROADS.length];
				mAnimRedFlashConnectedSlumRoads = new SpriteObject[ANIM_ROADS.length];
			}
			if(mFlashDisconnectedRoadTypes == null)
			{
				mFlashDisconnectedRoadTypes 	= new int[ANIM_ROADS.length];
				mFlashDisconnectedSlumRoadTypes = new int[ANIM_ROADS.length];
				mAnimFlashDisconnectedRoads 	= new SpriteObject[ANIM_ROADS.length];
				mAnimFlashDisconnectedSlumRoads = new SpriteObject[ANIM_ROADS.length];
			}
			if(mPlayAreaMap == null)
				mPlayAreaMap 	= new int[27][27];			
			if(mQueueNext == null)
				mQueueNext 			= new int[729];
			if(mCameFrom == null)
				mCameFrom 	= new int[729];	
		}
    } 
    
    private SpriteObject[] loadAnimations(int[] ids)
    {
        SpriteObject[] anims = new SpriteObject[ids.length];
        for (int i = 0; i < ids.length; i++)
            anims[i] = ResourceManager.getAnimation(2, ids[i]);
        return anims;
    }

    /**
     * Must run after load step 30, because the helpers below append to mStringBuffer. Each
     * tutorial text is fetched only while its statistic is still 0; otherwise the field keeps
     * whatever it held before.
     */
    public void setMapTexts()
    {
    // Array for holding parameters for string formatting
    	if(mTextParameters == null)
    		mTextParameters = new String[1];
    	
    	mIconBuildText     = Toolkit.getText(75);
    	mIconUpgradeText   = Toolkit.getText(76);
    	mIconRebuildText   = Toolkit.getText(77);
    	mIconDemolishAreaText = Toolkit.getText(78);
    	mIconBackText      = Toolkit.getText(79);
    	
    	if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_TUTORIAL) == 0){
    		mMapTutorialRatioText 		= Toolkit.getText(90);
    		mMapTutorialScoreText 		= Toolkit.getText(91);  		    		
    		mMapTutorialPopulationText 	= Toolkit.getText(92);      	
    		mMapTutorialPipelineText 	= Toolkit.getText(93);
    	}
    	
    	if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_METRO_TUTORIAL) == 0)
    		mMapTutorialMetroText 		= Toolkit.getText(94);
    	
    	if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_DIRT_TUTORIAL) == 0)
    		mMapTutorialDirtText 		= Toolkit.getText(95);

    	if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_GRASS_TUTORIAL) == 0)
    		mMapTutorialGrassText 		= Toolkit.getText(96);
    	
    	setPopulationMilestoneTexts();
    	setValueMilestoneTexts();
    	setDistrictScoreText();
    	setDistrictPopulationText();
    }
    
    public void setBuildTexts()
    {
    	// The four build tutorial texts are fetched only while statistic 11 is 0.
    	if(mGameEngineInstance.getStatistic(Tuner.STATISTICS_DISTRICT_BUILD_TUTORIAL) == 0)
    	{
    		mBuildTutorialRating		= Toolkit.getText(97);
    		mBuildTutorialHeight		= Toolkit.getText(98);
    		mBuildTutorialLives			= Toolkit.getText(99);
    		mBuildTutorialPopulation	= Toolkit.getText(100);
    	}
    }
    
    private void setDistrictScoreText()
    {
    	// The shown number is the sum of base and bonus score, e.g. 250 + 40 gives "290".
    	mStringBuffer.append(mDistrictScore + mDistrictBonusScore);
		mDistrictScoreText = mStringBuffer.toString();
		// The buffer is shared, so it is emptied after each use. Every helper relies on it being
		// empty on entry.
		mStringBuffer.delete(0, mStringBuffer.length());
    }
    
    private void setDistrictPopulationText()
    {
    	mStringBuffer.append(mDistrictPopulation);
		mDistrictPopulationText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
    }
    
    private void setTowerInfoPopulationText()
    {
    	// Reads the population of the selected slot on the tile under the cursor. Both indices
    	// must be inside playArea and the slot array.
    	int nextValue = playArea[areaCursorPos[0]][areaCursorPos[1]].population[getSelectedSlotPos()];
		// The number is written after mEmptyString in the same buffer.
		mStringBuffer.append(mEmptyString);
		mStringBuffer.append(nextValue);
		mTowerInfoPopulationText = mStringBuffer.toString();
		mStringBuffer.delete(0, mStringBuffer.length());
    }
 
    public boolean isMetroStationTutorial()
    {
    	// Uses the same statistic (8) that decides whether the metro text was fetched in
    	// setMapTexts.
    	return (mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_METRO_TUTORIAL) == 0 && playArea[areaCursorPos[0]][areaCursorPos[1]].type == 6); 
    }
    
    public boolean isDirtTileTutorial()
    {
    	// Unlike the other tile tutorials, this one is also held back while the blue ratio is
    	// shown.
    	return 		(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_DIRT_TUTORIAL) == 0 
				&& playArea[areaCursorPos[0]][areaCursorPos[1]].type == 5
				&& !isShowBlueRatio()); 
    }
    
    public boolean isGrassTileTutorial()
    {
    	return 		(mGameEngineInstance.getStatistic(Tuner.STATISTICS_MAP_SCREEN_GRASS_TUTORIAL) == 0
    			&& playArea[areaCursorPos[0]][areaCursorPos[1]].type == 4); 
    }
    
    /**
	 * Returns PopUp Text for Tutorial Popup 
	 * @param currentGameState The current, active GameState
	 * @return The new PopUp Text
	 */
	public String getTileTutorialText(final int currentGameState)
	{
		String tutorialText; 

		// States 39, 40 and 41 map to the metro, dirt and grass texts. Any other state returns ""
		// rather than null. A listed state can still return null if setMapTexts skipped that text.
		switch(currentGameState)
		{
		case GameEngine.GS_TUTORIAL_DISTRICT_MAP_METRO:
			tutorialText = mMapTutorialMetroText;
			break;
		case GameEngine.GS_TUTORIAL_DISTRICT_MAP_DIRT:
			tutorialText = mMapTutorialDirtText;
			break;
		case GameEngine.GS_TUTORIAL_DISTRICT_MAP_GRASS:
			tutorialText = mMapTutorialGrassText;
			break;
		default:
			tutorialText = "";
		}

		return tutorialText;
	}



	private SpriteObject[] mAnimTileAnimation;
	// path search state: columns and cell count of the string map
	private int mStringMapWidth=0; 
	private int mStringMapCellCount=0; 


	//true if any neighbouring tile is neither type 4 nor type 5
	private boolean isTilePlayArea(int x, int y){
		// All indexes assume a 9x9 grid, with x and y in 0..8. The bounds tests stop edge tiles
		// from reading outside the array. The tile at x, y itself is never tested.
		return  (y > 0              				&& (playArea[x][y-1].type != 4 && playArea[x][y-1].type != 5))|| 
				(y > 0              	&& x > 0 	&& (playArea[x-1][y-1].type != 4 && playArea[x-1][y-1].type != 5)) || 
				(y > 0              	&& x < 8 	&& (playArea[x+1][y-1].type != 4 && playArea[x+1][y-1].type != 5)) || 
				(y < 8 	&&                		 	(playArea[x][y+1].type != 4 && playArea[x][y+1].type != 5)) || 
				(y < 8 	&& x > 0              	&& (playArea[x-1][y+1].type != 4 && playArea[x-1][y+1].type != 5)) || 
				(y < 8 	&& x < 8	&& (playArea[x+1][y+1].type != 4 && playArea[x+1][y+1].type != 5)) || 
				(                      			x > 0 	&& (playArea[x-1][y].type != 4 && playArea[x-1][y].type != 5)) || 
				(                      			x < 8		&& (playArea[x+1][y].type != 4 && playArea[x+1][y].type != 5));

	}

	private void createCranes(int x, int y) {
		// Neighbours outside the grid are dropped by the bounds check in generateCraneField, so a
		// cursor on the edge is fine. The cursor tile itself is not changed.
		generateCraneField(x-1, y-1);
		generateCraneField(x, y-1);
		generateCraneField(x+1, y-1);
		generateCraneField(x-1, y);
		generateCraneField(x+1, y);
		generateCraneField(x-1, y+1);
		generateCraneField(x, y+1);
		generateCraneField(x+1, y+1);
	}

	private void updateCraneField() {
		for(int x=0 ; x < 9 ; x++){
			for(int y=0 ; y < 9 ; y++){
				if(playArea[x][y].type == 4 || playArea[x][y].type == 5){

					// Types 4 and 5 count alike as open ground, so turning a tile into 5 during
					// this pass never changes the result for tiles scanned later, and cranes do
					// not spread tile by tile.
					if(isTilePlayArea(x, y)){
						playAreaAvailability[x][y] = true;
						//we create crane fields
						if( playArea[x][y].type == 4){
							generateCraneField(x, y);
						}
					} else{
						playAreaAvailability[x][y] = false;
						//we delete crane fields
						if( playArea[x][y].type == 5){
							deleteCraneField(x, y);
						}
					}

				} else {
					//no play area at this point
					playAreaAvailability[x][y] = false;
				}
			}
		}
	}

	private void generateCraneField(int x, int y){
		if(x < 0 || x >= 9 || y < 0 || y >= 9 ){
			return;			
		}

		boolean createCranes = true;

		// Only type 4 becomes a crane, so an existing type 5 keeps its animation on repeated
		// calls.
		if(playArea[x][y].type != 4){
			createCranes = false;
		}

		//crane on top
		if(createCranes){
			playArea[x][y].type = 5;
			for(int i=0; i < playArea[x][y].slots.length; i++){
				playArea[x][y].slots[i] = -1;
			}

			playArea[x][y].tileAnimationTime = 0;
			playArea[x][y].tileAnimationType = -1;
			// A draw above 300 out of 1..1000 gives roughly a 70% chance of getting an animation.
			if(Utils.rand(1, 1000) > 300){
				playArea[x][y].tileAnimationType = Utils.rand(0, 7);	//pick random animation
				// Animations 0 to 4 start from the beginning. Animations 5 to 7 start at a random
				// point up to mCraneDecoLengthMax, so tiles showing the same animation are out of
				// step.
				if(playArea[x][y].tileAnimationType <= 4){
					playArea[x][y].tileAnimationTime = 0;
				} else {
					playArea[x][y].tileAnimationTime = Utils.rand(0, mCraneDecoLengthMax);
				}
				// Free the previous sprite before replacing it, so a tile never holds two.
				if(playArea[x][y].tileAnimation != null){
					playArea[x][y].tileAnimation.freeResources();
					playArea[x][y].tileAnimation = null;
				}
				playArea[x][y].tileAnimation = new SpriteObject();
				// The animation index runs from 0 to 7, so mAnimTileAnimation needs at least 8
				// entries.
				mAnimTileAnimation[playArea[x][y].tileAnimationType].copyTo(playArea[x][y].tileAnimation);
				playArea[x][y].tileAnimation.setElapsedTime(playArea[x][y].tileAnimationTime);					
			}
		}
	}

	private void deleteCraneField(int x, int y){
		if(x < 0 || x >= 9 || y < 0 || y >= 9 ){
			return;			
		}
		// Unlike generateCraneField, this does not check the current type. Any tile in range is
		// reset to 4, with empty slots and no animation.
		playArea[x][y].type = 4;
		for(int i=0; i < playArea[x][y].slots.length; i++){
			playArea[x][y].slots[i] = -1;
		}

		playArea[x][y].tileAnimationTime = 0;
		playArea[x][y].tileAnimationType = -1;
		if(playArea[x][y].tileAnimation != null){
			playArea[x][y].tileAnimation.freeResources();
			playArea[x][y].tileAnimation = null;
		}
	}

	public boolean isBuildGridSelected() {
		// areaCursorPos must hold two values in 0..8, or this throws.
		return playAreaAvailability[areaCursorPos[0]][areaCursorPos[1]];
	}

	public boolean isEditGridSelected() {
		return playArea[areaCursorPos[0]][areaCursorPos[1]].type  == 0;
	}

	public boolean isUpgradableSlot() {
		boolean result = false;
		// getSelectedSlotPos must return 0..8. Slots 12 to 14 count only while the red ratio is
		// shown, and 15 to 17 only while the green one is.
		int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
		//buildings
		if (slot == 12
			||
			slot == 13
			||
			slot == 14
			||
			slot == 15
			||
			slot == 16
			||
			slot == 17
		) {
			
			if (slot == 12 
				|| 
				slot == 13 
				|| 
				slot == 14
			)
			{
				if (isShowRedRatio()) {
					result = true;
				}
			} else if (slot == 15
						||
					   slot == 16
					   ||
					   slot == 17
			) {
				if (isShowGreenRatio()) {
					result = true;
				}
			}
			
		}
		return result;
	}
	
	/*
	 * Checks whether the selected slot holds a removable building
	 */
	public boolean isRemovableSlot() {
		int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
		//buildings
		if (slot == 12
			||
			slot == 13
			||
			slot == 14
			||
			slot == 15
			||
			slot == 16
			||
			slot == 17
			||
			slot == 18
			||
			slot == 19
			||
			slot == 20
		) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isTowerSlots() {
		// True as soon as any of the nine slots holds 12 to 20. False when all are empty (-1) or
		// hold other values.
		boolean result = true;
		for (int i=0; i < 9; i++) {
			int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i];
			//buildings
			if (slot == 12
				||
				slot == 13
				||
				slot == 14
				||
				slot == 15
				||
				slot == 16
				||	
				slot == 17
				||
				slot == 18
				||
				slot == 19
				||
				slot == 20
			) {
				return result;
			}
		}
		result = false;
		
		return result;
	}
	
	private boolean isUpgradableSlots() {
		boolean result = false;
		// Never true while the blue ratio is shown. Red is tested before green, so if both are
		// shown only 12 to 14 count.
		if (!isShowBlueRatio()) {
			for (int i=0; i < 9; i++) {
				int slot = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i];
				if (isShowRedRatio()) {
					if (slot == 12 || slot == 13 || slot == 14) {
						return true;
					}
				} else if (isShowGreenRatio()) {
					if (slot == 15 || slot == 16 || slot == 17) {
						return true;
					}
				}
			}
		}
		return result;
	}
	
	public void setFirstTimeValues() {
		// Order matters: createCranes only turns the cursor's type 4 neighbours into 5 and sets no
		// availability. The scan then fills availability and turns back into 4 any crane tile with
		// no neighbour outside types 4 and 5.
		createCranes(areaCursorPos[0],areaCursorPos[1]);
		updateCraneField();

		setPipelineValues();
	}
	
	private void createNonPlayableArea() {
		int i; 
		
		// N and S are 19x5 and W and E are 5x9. Every tile is type 0, has rating 3 and is marked
		// as connected. mTempSlots must be allocated before this runs.
		nonPlayableAreaN = new District[19][5];
		nonPlayableAreaS = new District[19][5];
		nonPlayableAreaW = new District[5][9];
		nonPlayableAreaE = new District[5][9];
		
		for(int x=0 ; x < 19 ; x++){			//19 x 5
			for(int y=0 ; y < 5 ; y++){
				//north
				nonPlayableAreaN[x][y] = new District();
				nonPlayableAreaN[x][y].type = 0;
				nonPlayableAreaN[x][y].tileRating = 3;
				// The strip is 19 wide, which is 5 + 9 + 5, so it also covers the corners. Row 4
				// touches the grid, and its columns 5 to 13 lie over grid columns 0 to 8. For
				// example, column 9 lies over grid column 4, the middle one, where the crossing
				// road runs.
				if(y == 4) {
					if (x > 4 && x < 14) {
						if (x == 9){
							nonPlayableAreaN[x][y].roadType = 14; //crossing road
						} else {
							nonPlayableAreaN[x][y].roadType = 13;
						}
					} else {
						nonPlayableAreaN[x][y].roadType = 14;
					}
				} else {
					nonPlayableAreaN[x][y].roadType = 14;
				}
				nonPlayableAreaN[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaN[x][y].slots[i] = -1;
				}
				
				// Slots 0, 2, 6 and 8 are the four corners of the 3x3 slot grid. Two distinct
				// corners get 21 or 22 and the other two get 4 to 11. Only the crossing tile gets
				// 21 or 22 in all four.
				if(y != 4 || x != 9) { //the crossing road tile is excluded
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					// The rerolls below end as soon as an unused index comes up. They terminate
					// only if Utils.rand can return every value from 0 to 3.
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						// Every value written above is 4 or more, so a 0 left here always marks
						// the one corner no draw picked.
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaN[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaN[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaN[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaN[x][y].slots[8] = mTempSlots[3];
				} else { //crossing road
					nonPlayableAreaN[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaN[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}

				//south
				nonPlayableAreaS[x][y] = new District();
				nonPlayableAreaS[x][y].type = 0;
				nonPlayableAreaS[x][y].tileRating = 3;
				if(y == 0) {
					if (x > 4 && x < 14) {
						if (x == 9){
							nonPlayableAreaS[x][y].roadType = 14; //crossing road
						} else {
							nonPlayableAreaS[x][y].roadType = 11;
						}
					} else {
						nonPlayableAreaS[x][y].roadType = 14;
					}
				} else {
					nonPlayableAreaS[x][y].roadType = 14;
					
				}
				nonPlayableAreaS[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaS[x][y].slots[i] = -1;
				}
				if (y != 0 || x != 9) {
				//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaS[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaS[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaS[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaS[x][y].slots[8] = mTempSlots[3];
				} else { //crossing road
					nonPlayableAreaS[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaS[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}
			}
		}
		
		for(int x=0 ; x < 5 ; x++){			//5 x 9
			for(int y=0 ; y < 9 ; y++){
				//west
				nonPlayableAreaW[x][y] = new District();
				nonPlayableAreaW[x][y].type = 0;
				nonPlayableAreaW[x][y].tileRating = 3;
				// Column 4 touches the grid. Row 4 is the grid's middle row, so that tile lines up
				// with the crossing.
				if(x == 4) {
					if (y == 4) {
						nonPlayableAreaW[x][y].roadType = 14;
					} else {
						nonPlayableAreaW[x][y].roadType = 12; //ROAD
					}
				} else {
					nonPlayableAreaW[x][y].roadType = 14;
				}
				nonPlayableAreaW[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaW[x][y].slots[i] = -1;
				}
				if (x != 4 || y != 4) { //cross-road center
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaW[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaW[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaW[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaW[x][y].slots[8] = mTempSlots[3];
				} else { //center
					nonPlayableAreaW[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaW[x][y].slots[8] = 21 + Utils.rand(0, 1);					
				}
				//east
				nonPlayableAreaE[x][y] = new District();
				nonPlayableAreaE[x][y].type = 0;
				nonPlayableAreaE[x][y].tileRating = 3;
				// Column 0 touches the grid. Row 4 is the crossing row, as on the west side.
				if(x == 0) {
					if (y == 4) {
						nonPlayableAreaE[x][y].roadType = 14;
					} else {
						nonPlayableAreaE[x][y].roadType = 10;
					}
				} else {
					nonPlayableAreaE[x][y].roadType = 14;
				}
				nonPlayableAreaE[x][y].connected = true;
				for(i=0 ; i < 9 ; i++){
					nonPlayableAreaE[x][y].slots[i] = -1;
				}
				if (x != 0 || y != 4) { //cross-road center
					//randomize some FAR views...
					mTempSlots[0] = 0;
					mTempSlots[1] = 0;
					mTempSlots[2] = 0;
					mTempSlots[3] = 0;
					
					int slot1_rnd = Utils.rand(0, 3);
					mTempSlots[slot1_rnd] = 21 + Utils.rand(0, 1);

					int slot2_rnd = Utils.rand(0, 3);
					while( slot2_rnd == slot1_rnd ) {
						slot2_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot2_rnd] = 21 + Utils.rand(0, 1);

					int slot3_rnd = Utils.rand(0, 3);
					while( slot3_rnd == slot1_rnd || slot3_rnd == slot2_rnd) {
						slot3_rnd = Utils.rand(0, 3);
					}
					mTempSlots[slot3_rnd] = 4 + Utils.rand(0, 7);
					
					for (i=0; i<mTempSlots.length; i++){
						if (mTempSlots[i] == 0) //for 4th free slot
							mTempSlots[i] = 4 + Utils.rand(0, 7);
					}

					nonPlayableAreaE[x][y].slots[0] = mTempSlots[0];
					nonPlayableAreaE[x][y].slots[2] = mTempSlots[1];
					nonPlayableAreaE[x][y].slots[6] = mTempSlots[2];
					nonPlayableAreaE[x][y].slots[8] = mTempSlots[3];
				} else { //center
					nonPlayableAreaE[x][y].slots[0] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[2] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[6] = 21 + Utils.rand(0, 1);
					nonPlayableAreaE[x][y].slots[8] = 21 + Utils.rand(0, 1);
				}
			}
		}

	}
	
	//picks a traffic plan for the road type, some road types choose randomly between plans
	private int createTrafficPlan(int roadType) {
		int plan = 0;

		// Both draws are taken for every road type, even where they go unused. Types 0 to 3 ignore
		// them. Types 4 to 9 take the first plan when rand1 is 2 or 3, which is half the time. A
		// road type not listed returns plan 0.
		int rand1 = Utils.rand(0, 3);
		int rand2 = Utils.rand(0, 3);

		switch(roadType) {
		
		case 0:
			plan = 4;
			break;
		case 1:
			plan = 12;
			break;
		case 2:
			plan = 16;
			break;
		case 3:
			plan = 8;
			break;
			
		case 4:
			if(rand1 > 1) {
				plan = 2;
			} else {
				plan = 9;
			}
			break;
		case 5:
			if(rand1 > 1) {
				plan = 14;
			} else {
				plan = 7;
			}
			break;
		case 6:
			if(rand1 > 1) {
				plan = 1;
			} else {
				plan = 5;
			}
			break;
		case 7:
			if(rand1 > 1) {
				plan = 10;
			} else {
				plan = 6;
			}
			break;
		case 8:
			if(rand1 > 1) {
				plan = 11;
			} else {
				plan = 15;
			}
			break;
		case 9:
			if(rand1 > 1) {
				plan = 3;
			} else {
				plan = 13;
			}
			break;
			
		case 10:
			// Bring both draws into 0..2 and make them differ. The reroll uses 0..2, so a rand2 of
			// 3 is always redrawn. This leaves six ordered pairs over three plans for each rand1.
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				// For rand1 0, this covers rand2 2.
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				default:
					plan = 6;
					break;
				}
				break;
			}
			break;
			
		case 11:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 11;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 15;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 6;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
			
		case 12:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				default:
					plan = 3;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				default:
					plan = 11;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				default:
					plan = 15;
					break;
				}
				break;
			}
			break;

		case 13:
			while(rand1 > 2) {
				rand1 = Utils.rand(0, 2);
			}
			//rand2 must differ from rand1
			while(rand2 > 2 || rand2 == rand1) {
				rand2 = Utils.rand(0, 2);
			}			
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 3;
					break;
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
		
		case 14:
			//rand2 must differ from rand1
			while(rand2 == rand1) {
				rand2 = Utils.rand(0, 3);
			}
			switch(rand1) {
			case 0:
				switch(rand2) {
				case 1:
					plan = 2;
					break;
				case 2:
					plan = 3;
					break;
				default:
					plan = 1;
					break;
				}
				break;
			case 1:
				switch(rand2) {
				case 0:
					plan = 9;
					break;
				case 2:
					plan = 11;
					break;
				default:
					plan = 10;
					break;
				}
				break;
			case 2:
				switch(rand2) {
				case 0:
					plan = 13;
					break;
				case 1:
					plan = 15;
					break;
				default:
					plan = 14;
					break;
				}
				break;
			case 3:
				switch(rand2) {
				case 0:
					plan = 5;
					break;
				case 1:
					plan = 6;
					break;
				default:
					plan = 7;
					break;
				}
				break;
			}
			break;
		}		
		return plan;		
	}

	
	//Traffic
	private int[][] mTrafficVehiclesNew;
	
	/**
	 * Maps a road type entered from the north to one of plans 1-4. Branching types pick an exit at
	 * random. Types without a case return 0. Both random values are drawn on every call, even when
	 * unused.
	 */
	private int createTrafficPlanFromNorth(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
				
		switch(roadType) {
			case 0: {
				// Plan 4 counts as leaving north, so a road-type-0 tile entered from the north
				// sends traffic back north.
				trafficPlan = 4;
				break;
			}
			case 4: {
				trafficPlan = 2;
				
				break;
			}
			case 6: {
				trafficPlan = 1;
				
				break;
			}
			case 9: {
				trafficPlan = 3;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 2;					
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 2;					
				} else {
					trafficPlan = 3;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 3;					
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 2;				
				} else if(rand3 == 2) {
					trafficPlan = 3;
				} else {
					trafficPlan = 1;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromSouth(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 1: {
				trafficPlan = 12;
				break;
			}
			case 4: {
				trafficPlan = 9;
				
				break;
			}
			case 7: {
				trafficPlan = 10;
				
				break;
			}
			case 8: {
				trafficPlan = 11;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 9;					
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 11;					
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 9;					
				} else {
					trafficPlan = 11;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 9;				
				} else if(rand3 == 2) {
					trafficPlan = 11;
				} else {
					trafficPlan = 10;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromWest(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 2: {
				trafficPlan = 16;
				break;
			}
			case 5: {
				trafficPlan = 14;
				
				break;
			}
			case 8: {
				trafficPlan = 15;
				
				break;
			}
			case 9: {
				trafficPlan = 13;
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 15;					
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
			case 12: {
				if(rand1 == 1) {
					trafficPlan = 13;					
				} else {
					trafficPlan = 15;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 13;					
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 13;				
				} else if(rand3 == 2) {
					trafficPlan = 15;
				} else {
					trafficPlan = 14;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficPlanFromEast(int roadType) {
		int trafficPlan = 0;
		int rand1 = Utils.rand(1, 2);
		int rand3 = Utils.rand(1, 3);
		
		switch(roadType) {
			case 3: {
				trafficPlan = 8;
				break;
			}
			case 5: {
				trafficPlan = 7;
				
				break;
			}
			case 6: {
				trafficPlan = 5;
				
				break;
			}
			case 7: {
				trafficPlan = 6;
				
				break;
			}
			case 10: {
				if(rand1 == 1) {
					trafficPlan = 5;					
				} else {
					trafficPlan = 6;
				}
				
				break;
			}
			case 11: {
				if(rand1 == 1) {
					trafficPlan = 6;					
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
			case 13: {
				if(rand1 == 1) {
					trafficPlan = 5;					
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
			case 14: {
				if(rand3 == 1) {
					trafficPlan = 5;				
				} else if(rand3 == 2) {
					trafficPlan = 6;
				} else {
					trafficPlan = 7;
				}
				
				break;
			}
		}
		
		return trafficPlan;
	}

	private int createTrafficVehicle() {
		return Utils.rand(0, 1);
	}

	/**
	 * Only road tiles (type 0) are committed. Buffer entries for other tiles are ignored.
	 */
	private void setNewTraffic() {
		for(int i = 0; i < playArea.length; i++) {
			if(playArea[i] != null) {
				for(int j = 0; j < playArea[i].length; j++) {
					if(playArea[i][j] != null) {
						if(playArea[i][j].type == 0) {
							playArea[i][j].trafficPlan = mTrafficPlansNew[i][j];
							playArea[i][j].trafficVehicle = mTrafficVehiclesNew[i][j];
						}
					}
				}
			}
		}
	}

	/**
	 * Writes only into the New buffers while reading neighbours' current plans, so every road tile
	 * is planned from the previous step's state. setNewTraffic must run afterwards to commit.
	 * Committing inside this loop would make the result depend on the loop order.
	 */
	private void createNewTrafficPlans() {
		for(int i = 0; i < playArea.length; i++) {
			if(playArea[i] != null) {
				for(int j = 0; j < playArea[i].length; j++) {
					if(playArea[i][j] != null) {
						if(playArea[i][j].type == 0) {
							if(playArea[i][j].connected) {
								mTrafficPlansNew[i][j] = createTrafficPlanFromSurrounding(i, j);
							} else {
								mTrafficPlansNew[i][j] = 0;
								// A disconnected road tile gets plan 0 and vehicle -1, so it feeds
								// no neighbour in the next step.
								mTrafficVehiclesNew[i][j] = -1;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the vehicle to -1 first. An isTrafficFrom* check overwrites it only when it finds a
	 * neighbour feeding this tile. Sides are tried north, south, west, then east, and the first
	 * hit wins, so a tile fed from two sides takes the earlier side's plan and vehicle. Returns 0
	 * when nothing feeds it.
	 */
	private int createTrafficPlanFromSurrounding(int x, int y) {
		int newTrafficPlan = 0;
		
		mTrafficVehiclesNew[x][y] = -1;
		
		if(isTrafficFromNorth(x, y)) {
			newTrafficPlan = createTrafficPlanFromNorth(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromSouth(x, y)) {
			newTrafficPlan = createTrafficPlanFromSouth(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromWest(x, y)) {
			newTrafficPlan = createTrafficPlanFromWest(
				playArea[x][y].roadType
			);
		} else if(isTrafficFromEast(x, y)) {
			newTrafficPlan = createTrafficPlanFromEast(
				playArea[x][y].roadType
			);
		}		
		
		return newTrafficPlan;
	}

	private boolean isTrafficFromNorth(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isNorthRoadType(roadType)) {			
			// Row 0 has no northern neighbour.
			if(y > 0) {
				//Neighbour to the north sends traffic south
				if(isTrafficToSouth(x, y - 1)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x][y - 1].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromSouth(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isSouthRoadType(roadType)) {
			// The last row index is 8, so a southern neighbour exists only for y < 8.
			if(y < 8) {
				//Neighbour to the south sends traffic north
				if(isTrafficToNorth(x, y + 1)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x][y + 1].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromWest(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isWestRoadType(roadType)) {
			if(x > 0) {
				//Neighbour to the west sends traffic east
				if(isTrafficToEast(x - 1, y)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x - 1][y].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficFromEast(int x, int y) {
		boolean isTraffic = false;
		
		int roadType = playArea[x][y].roadType;
		
		if(isEastRoadType(roadType)) {
			// The last column index is 8, so an eastern neighbour exists only for x < 8.
			if(x < 8) {
				//Neighbour to the east sends traffic west
				if(isTrafficToWest(x + 1, y)) {
					isTraffic = true;
					mTrafficVehiclesNew[x][y] = playArea[x + 1][y].trafficVehicle;
				}
			}
		}
		
		return isTraffic;
	}

	/**
	 * Plan numbers come in groups of four by entry side: 1-4 from north, 5-8 from east, 9-12 from
	 * south, 13-16 from west. Each group has exactly one plan leaving north (4, 5, 9, 13). Plan 0
	 * matches no direction, and non-road tiles never send traffic.
	 */
	private boolean isTrafficToNorth(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 4:
				case 5:
				case 9:
				case 13: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToSouth(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 2:
				case 6:
				case 12:
				case 15: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToWest(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 3:
				case 7:
				case 11:
				case 16: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	private boolean isTrafficToEast(int x, int y) {
		boolean isTraffic = false;
		
		if(playArea[x][y].type == 0) {
			int trafficPlan = playArea[x][y].trafficPlan;

			switch(trafficPlan) {
				case 1:
				case 8:
				case 10:
				case 14: {
					isTraffic = true;
				}
			}
		}
		
		return isTraffic;
	}

	/**
	 * Turns the cursor tile into a road of the type at the head of the pipeline, clears its stats
	 * and rolls new decorations. Animation resources are freed before the reference is dropped.
	 */
	private void createBlock() {
		mUpdatePipeline = true;
		
		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 0;			
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = mPipelineRoadTypes[0];
		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;			
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationTime = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationType = -1;
		
		if(playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation != null) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation.freeResources();
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation = null;
		}
		
		updateRoadConnections();
		updateBonusMultiplier();
		updateCraneField();
		
		// Slots form a 3x3 block: corners 0, 2, 6, 8, edges 1, 3, 5, 7, and centre 4. All start at
		// -1, and the centre is not refilled here.
		for(int j=0;j<9;j++) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].slots[j] = -1;
		}
		
		// Entries 0-3 stand for corners 0, 2, 6, 8. A 0 left there marks a free corner, which
		// initSlotCursorPos looks for.
		mTempSlots[0] = 0;
		mTempSlots[1] = 0;
		mTempSlots[2] = 0;
		mTempSlots[3] = 0;
		int emptySlots = 0;

		// Road types 0-3 leave four free corners, 4-9 leave three and 10-14 leave two. Any other
		// type leaves emptySlots at 0, so all four corners stay free.
		switch(playArea[areaCursorPos[0]][areaCursorPos[1]].roadType) {
			case 0: 
			case 1: 
			case 2: 
			case 3:
				emptySlots = 4;
				break;
			case 4: 
			case 5: 
			case 6: 
			case 7: 
			case 8:
			case 9:
				emptySlots = 3;
				break;
			case 10: 
			case 11: 
			case 12: 
			case 13:
			case 14: 
				emptySlots = 2;
				break;
		}
		
		// Corners that are not free get a decoration value from 21 upward. For two decorations the
		// second index is re-rolled until it differs from the first, so two distinct corners are
		// used.
		switch(emptySlots) {
			case 2: {
				int slot1_rnd = Utils.rand(0, 3);
				mTempSlots[slot1_rnd] = Utils.rand(0, 2) + 21;
				
				int slot2_rnd = Utils.rand(0, 3);
				while(slot2_rnd == slot1_rnd) {
					slot2_rnd = Utils.rand(0, 3);
				}
				mTempSlots[slot2_rnd] = Utils.rand(0, 2) + 21;
				
				break;
			}
			case 3: {
				int slot_rnd = Utils.rand(0, 3);
				mTempSlots[slot_rnd] = Utils.rand(0, 2) + 21;
				
				break;
			}
		}
		
		//Corner slots
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] = mTempSlots[0];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] = mTempSlots[1];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] = mTempSlots[2];
		playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] = mTempSlots[3];
		
		//Edge slots, only on sides the road does not lead to
		mTempSlots[0] = Utils.rand(0, 1) + 26;
		mTempSlots[3] = Utils.rand(0, 1) + 26; 
		mTempSlots[1] = Utils.rand(0, 1) + 24;
		mTempSlots[2] = Utils.rand(0, 1) + 24;
		
		// Each edge is filled unless rand(1, 3) returns 1, and only when the road has no exit on
		// that side. Otherwise it stays -1.
		if(Utils.rand(1, 3) != 1) {
			if(!isNorthRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[1] = mTempSlots[0];
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isSouthRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[7] = mTempSlots[3];
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isWestRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[3] = mTempSlots[1]; 
			}
		}
		
		if(Utils.rand(1, 3) != 1) {
			if(!isEastRoadType(mPipelineRoadTypes[0])) {
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[5] = mTempSlots[2];
			}
		}
	}

	/**
	 * Places the 2x2 slot cursor on the first corner, in the order 0, 2, 6, 8, that suits the
	 * active slider button. Those corners map to (0,0), (1,0), (0,1) and (1,1). If no corner
	 * suits, the cursor keeps its previous position.
	 */
	public void initSlotCursorPos() {
		// Button 5 accepts only a free corner (0).
		if(mSliderButton == 5) {
			if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}
		} else if(mSliderButton == 6) {
			// Red ratio accepts 12-14 or a free corner, and green accepts 15-17 or a free corner.
			// With neither shown, the cursor is not moved.
			if(isShowRedRatio()) {
				if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 0;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 0;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 1;
				} else if(
						(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 14) ||
								playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 1;
				}
			} else if(isShowGreenRatio()) {
				if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 0;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 0;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
				) { 
					slotCursorPos[0] = 0;
					slotCursorPos[1] = 1;
				} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 15 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 17) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
				) { 
					slotCursorPos[0] = 1;
					slotCursorPos[1] = 1;
				}
			}
		} else if(mSliderButton == 7) {			
			// Button 7 accepts only a tower corner (12-20), never a free one.
			if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 20
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 20
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 20
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
							playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 20
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}			
		} else {
			// Any other button accepts a tower or a free corner.
			if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 0;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 0;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0
			) { 
				slotCursorPos[0] = 0;
				slotCursorPos[1] = 1;
			} else if(
					(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] >= 12 &&
						playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] <= 20) ||
					playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0
			) { 
				slotCursorPos[0] = 1;
				slotCursorPos[1] = 1;
			}
		}
	}


	/**
	 * Sums population and rating over tower slots (12-20) only, then turns the average rating into
	 * a band from 0 to 3.
	 */
	private void updateTileValues() {
		int towerCount = 0;
		int rating = 0;
		int population = 0;
		
		for(int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].slots.length; i++) {
			switch(playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i]) {
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
					//Count only towers
					towerCount++;
					rating += playArea[areaCursorPos[0]][areaCursorPos[1]].rating[i];
					population += playArea[areaCursorPos[0]][areaCursorPos[1]].population[i];
					break;
			}
		}
		
		// Scaled before dividing so the integer average keeps three decimals. For ratings 1, 2, 2
		// on three towers, 5000 / 3 = 1666 gives band 2, where 5 / 3 = 1 would give band 1.
		rating = rating * 1000;
		
		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = population;
		
		int tileRating = 0;
		
		// With no towers the average stays 0, avoiding division by zero, and the band is 0.
		if(towerCount > 0) {
			tileRating = rating / towerCount;			
		}
		
		// Bands: below 1.0 gives 0, 1.0 to under 1.5 gives 1, 1.5 to under 2.5 gives 2, and 2.5 or
		// more gives 3.
		if(tileRating < 1000) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;
		} else if(tileRating >= 1000 && tileRating < 1500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 1;
		} else if(tileRating >= 1500 && tileRating < 2500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 2;
		} else if(tileRating >= 2500) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 3;
		}
	}


	// start and goal cells of the string map
	private int mStartCell;

	// per-cell link to the next queued cell and the direction it was reached from
	private int[] mQueueNext;

	// each road tile becomes a 3x3 block of the string map: 0 blocked, 1 road, 3 goal at the center tile
	private void createStringMap() {
		for (int y = 0; y < playArea.length; y++) {
			for (int l = 0; l < 3; l++) {
				// Tile row y covers map rows 3y to 3y+2, and tile column x covers columns 3x to
				// 3x+2. For example, tile (2,1) with l=1 writes row 4, columns 6 to 8.
				int mapRow = 3*y + l;
				int i = 0;
				for (int x = 0; x < playArea[y].length; x++) {
					// The grid is read as playArea[x][y] while the loop bounds use playArea.length
					// and playArea[y].length, so rows and columns must be the same length.
					switch (playArea[x][y].roadType) {
					case -1:
						mPlayAreaMap[mapRow][i++] = 0;
						mPlayAreaMap[mapRow][i++] = 0;
						mPlayAreaMap[mapRow][i++] = 0;
						break;
					case 0:
						if (l == 2) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 1:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 2:
						if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 3:
						if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 4:
						mPlayAreaMap[mapRow][i++] = 0;
						mPlayAreaMap[mapRow][i++] = 1;
						mPlayAreaMap[mapRow][i++] = 0;
						break;
					case 5:
						if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 6:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 7:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 8:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 9:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 10:
						if (l != 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						break;
					case 11:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 12:
						if (l != 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 13:
						if (l == 0) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (l == 1) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						break;
					case 14:
					case 15:
						if (l != 1) {
							mPlayAreaMap[mapRow][i++] = 0;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 0;
						}
						else if (x == 4 && y == 4) {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 3;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						else {
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
							mPlayAreaMap[mapRow][i++] = 1;
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	private void setStringMapStartPoint(int x, int y) {
		mLatestStringMapStartX = x;
		mLatestStringMapStartY = y;

		int mapRow = 3*y + 1;
		//set start map point

		for (int i = 0; i < playArea[y].length; i++) {
			int d = 3*i;
			if (i == x) {
				// Marks the center cell of tile (x,y), at row 3y+1 and column 3x+1, as the start
				// (2). The position is remembered so the mark can be undone.
				mPlayAreaMap[mapRow][d+1] = 2;
			}
		}
	}

	private void removeStringMapStartPoint() {
		//remove start point from map

		int x = mLatestStringMapStartX;
		int y = mLatestStringMapStartY;
		int mapRow = 3*y + 1;
		for (int i = 0; i < playArea[y].length; i++) {
			int d = 3*i;
			if (i == x) {
				// Writes back 1, the center value every road type gets on its middle row.
				mPlayAreaMap[mapRow][d+1] = 1;
			}
		}
	}
	

	/**
	 * A step of +1 gives 4, -1 gives 3, any other positive step gives 2, and 0 or any other
	 * negative step gives 1.
	 */
	private int stepToDirection(int dir) {
		int ret = 1;
		if (dir > 0) {
			if (dir == 1) {
				ret = 4;
			}
			else {
				ret = 2;
			}
		}
		else if (dir == -1) {
			ret = 3;
		}

		return ret;
	}

	// queues the neighbour cell if it is inside the map and not visited or blocked
	private void enqueueNeighbour(int cell, int offset) {
		// The bounds test is on the flat index only. A cell is queued only while its mQueueNext entry is
		// still -1, so walls (-2) and cells already linked are skipped. mCameFrom keeps the negated step,
		// which points back toward the cell it was reached from.
		if ((cell + offset >= 0 && cell + offset < mQueueNext.length) && mQueueNext[cell + offset] == -1) {
			mQueueNext[mQueueTail] = cell + offset;
			mQueueTail = cell + offset;
			mCameFrom[cell + offset] =  -offset;
		}
	}

	// searches from the goal cell until the start cell is reached
	private boolean checkStringMapConnected(boolean selected) {
		boolean mapConnected = false;

		mStringMapWidth = mPlayAreaMap[0].length;
		mStringMapCellCount = mPlayAreaMap.length*mStringMapWidth;

		for (int i = 0; i < mStringMapCellCount; i++) {
			mQueueNext[i] = -1;
			mCameFrom[i] = -1;

			// A flat index maps to row i/mStringMapWidth and column i%mStringMapWidth. With 9 tiles per row, the width is 27, so cell
			// 30 is row 1, column 3.
			int map = mPlayAreaMap[i/mStringMapWidth][i%mStringMapWidth];
			if (map == 0) { //wall
				mQueueNext[i] = -2;
			}
			else if (map == 2) { //start
				mStartCell = i;
			}
			else if (map == 3) { //goal
				mGoalCell = i;
			}
		}

		// The search starts at the goal and succeeds once the start cell is dequeued.
		mQueueHead = mGoalCell;

		mQueueTail = mGoalCell;
		int passCount = 0;
		int limit = mQueueNext.length;

		// Each pass dequeues the cell after mQueueHead. When the queue runs dry, mQueueHead becomes -1 and stays
		// there, so only the pass count ends the loop.
		while (mQueueHead != mStartCell) {
			enqueueNeighbour(mQueueHead, +1);
			enqueueNeighbour(mQueueHead, -1);
			enqueueNeighbour(mQueueHead, +mStringMapWidth);
			enqueueNeighbour(mQueueHead, -mStringMapWidth);

			if (mQueueHead >= 0 && mQueueHead < mQueueNext.length) {
				mQueueHead = mQueueNext[mQueueHead];
			}
			// Caps the passes at the cell count, so an unreachable start returns false instead of
			// looping forever.
			if (++passCount == limit) {
				return mapConnected;
			}
		}

		mapConnected = true;

		return mapConnected;
	}

	/**
	 * Rebuilds the map once, then runs one search for each type 0 tile, from that tile's center to
	 * the goal.
	 */
	private void updateRoadConnections() {
		createStringMap();

		for (int x = 0; x < playArea.length; x++) {
			for (int y = 0; y < playArea[x].length; y++) {
				if (playArea[x][y].type == 0) {
					setStringMapStartPoint(x, y);

					// Keeps the previous result before it is overwritten, so callers can see which
					// tiles changed.
					playArea[x][y].connectedOld = playArea[x][y].connected;
					if (x == areaCursorPos[0] && y == areaCursorPos[1]) {
						playArea[x][y].connected = checkStringMapConnected(true);
					}
					else {
						playArea[x][y].connected = checkStringMapConnected(false);
					}
					// Only one start cell may be on the map at a time. The scan keeps the last 2
					// it meets as the start, so this must run before the next tile is marked.
					removeStringMapStartPoint();
				}
			}
		}
	}

	private boolean isPipelineRoadConnection(int x, int y) {
		boolean ret = false;

		int mType = mPipelineRoadTypes[0];

		//check N,S,E,W side
		if (x >= 0 && y >= 0 && x < 9 && y < 9 && playArea[x][y].type != 4) {
			if (y > 0 && playArea[x][y-1].type != 4 && playArea[x][y-1].type != 5 && playArea[x][y-1].connected) {
				if (isNorthRoadType(mType) && isSouthRoadType(playArea[x][y-1].roadType)) {
					ret = true;
				}								
			}
			if (y < 8 && playArea[x][y+1].type != 4 && playArea[x][y+1].type != 5 && playArea[x][y+1].connected) {
				if (isSouthRoadType(mType) && isNorthRoadType(playArea[x][y+1].roadType)) {
					ret = true;
				}
			}
			if (x > 0 && playArea[x-1][y].type != 4 && playArea[x-1][y].type != 5 && playArea[x-1][y].connected) {
				if (isWestRoadType(mType) && isEastRoadType(playArea[x-1][y].roadType)) {
					ret = true;
				}
			}
			if (x < 8 && playArea[x+1][y].type != 4 && playArea[x+1][y].type != 5 && playArea[x+1][y].connected) {
				if (isEastRoadType(mType) && isWestRoadType(playArea[x+1][y].roadType)) {
					ret = true; 
				}
			}
		}

		return ret;
	}

	/**
	 * These four lists must match createStringMap. Each one names the types whose 3x3 block has
	 * road in the middle cell of that side.
	 */
	private boolean isNorthRoadType(int roadType) {
		return (roadType == 0 || roadType == 4 || roadType == 6 ||
				roadType == 9 || roadType == 10 || roadType == 12 ||
				roadType == 13 || roadType == 14 || roadType == 15 ? true : false);
	}

	private boolean isSouthRoadType(int roadType) {
		return (roadType == 1 || roadType == 4 ||  roadType == 7 ||
				roadType == 8 || roadType == 10 ||  roadType == 11 ||
				roadType == 12 ||  roadType == 14 ||  roadType == 15 ? true : false);
	}

	private boolean isWestRoadType(int roadType) {
		return (roadType == 2 || roadType == 5 || roadType == 8 || roadType == 9 ||
				roadType == 11 || roadType == 12 || roadType == 13 ||
				roadType == 14 || roadType == 15 ? true : false);
	}

	private boolean isEastRoadType(int roadType) {
		return (roadType == 3 || roadType == 5 || roadType == 6 || roadType == 7 ||
				roadType == 10 || roadType == 11 || roadType == 13 ||
				roadType == 14 || roadType == 15 ? true : false);
	}

	private void deleteBlock() {
		mBlockDemolished = true;

		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 5;
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = -1;

		// The tile is cleared before the road update runs. Road type -1 turns into an all-blocked
		// block, so the search no longer passes through it.
		playArea[areaCursorPos[0]][areaCursorPos[1]].connected = false;

		playArea[areaCursorPos[0]][areaCursorPos[1]].tilePopulation = 0;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileRating = 0;

		if (playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation != null) {
			// Resources are freed once, and the reference is dropped so they are not freed again.
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation.freeResources();
			playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimation = null;
		}

		updateRoadConnections();
		// Runs after the connection flags are refreshed, because it reads them.
		updateBonusMultiplier();
		updateCraneField();

		for (int i = 0; i < 9; i++) {
			switch (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i]) {
			case 12:
			case 13:
			case 14:
				if (mBlueRatio > 0) {
					mBlueRatio--;

					// Losing a blue slot also shrinks the maximums, down to floors of 3 for blue,
					// 2 for red and 1 for green. Red and green are clamped to their new maximums.
					// For example, blue max 5, red max 4 and red 4 become blue max 4, red max 3
					// and red 3.
					if (mBlueRatioMax > 3) {
						mBlueRatioMax--;
						if (mRedRatioMax > 2) {
							mRedRatioMax--;
							if (mRedRatio > mRedRatioMax) {
								mRedRatio = mRedRatioMax;
							}
						}
						if (mGreenRatioMax > 1) {
							mGreenRatioMax--;
							if (mGreenRatio > mGreenRatioMax) {
								mGreenRatio = mGreenRatioMax;
							}
						}
					}
				}
				break;
			case 15:
			case 16:
			case 17:
				if (mRedRatio > 0) {
					mRedRatio--;
				}
				break;
			case 18:
			case 19:
			case 20:
				if (mGreenRatio > 0) {
					mGreenRatio--;
				}
				break;
			}

			// Every one of the 9 slots is emptied, whatever it held.
			playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i] = -1;
		}
		for (int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].population.length; i++) {
			playArea[areaCursorPos[0]][areaCursorPos[1]].population[i] = 0;
		}
	}

	/**
	 * The multiplier is 1 plus the number of edge-middle tiles that are connected and have road
	 * facing the map edge, so it ranges from 1 to 5. For example, linking the north and east edges
	 * gives 3.
	 */
	private void updateBonusMultiplier() {
		int multiplier = 1;

		boolean mOldNorthSideConnection = mNorthSideConnection;
		boolean mOldSouthSideConnection = mSouthSideConnection;
		boolean mOldWestSideConnection = mWestSideConnection;
		boolean mOldEastSideConnection = mEastSideConnection;

		mNorthSideConnection = false;
		mSouthSideConnection = false;
		mWestSideConnection = false;
		mEastSideConnection = false;

		if (playArea[4][0].type == 0 && playArea[4][0].connected) {
			int roadType = playArea[4][0].roadType;
			if (isNorthRoadType(roadType)) {
				mNorthSideConnection = true;
				multiplier++;
			}
		}

		if (playArea[4][8].type == 0 && playArea[4][8].connected) {
			int roadType = playArea[4][8].roadType;
			if (isSouthRoadType(roadType)) {
				mSouthSideConnection = true;
				multiplier++;
			}
		}

		if (playArea[0][4].type == 0 && playArea[0][4].connected) {
			int roadType = playArea[0][4].roadType;
			if (isWestRoadType(roadType)) {
				mWestSideConnection = true;
				multiplier++;
			}
		}

		if (playArea[8][4].type == 0 && playArea[8][4].connected) {
			int roadType = playArea[8][4].roadType;
			if (isEastRoadType(roadType)) {
				mEastSideConnection = true;
				multiplier++;
			}
		}

		if (multiplier != mScoreMultiplier) {
			mScoreMultiplier = multiplier;

			// Set only when the value actually changes.
			mScoreMultiplierChanged = true;

			if (mScoreMultiplier == 1) {
				//reset the district bonus score
				mDistrictBonusScore = 0;
			}
		}

	}

	public int getCursorDirection() {
		return mCursorDirection;
	}
	
	// 0 stops the cursor; 1..4 move it along -y, +y, -x, +x while it stays on the grid
	public void setGridCursorDirection(int direction) {
		// Every call resets the movement animation, even one that is rejected.
		mMapOffset = 0;
		mMapGridAngleOffset = 0;
		mMapGridClock = 0;

		if (direction == 0) {
			mMoveCursor = false;
			mCursorDirection = 0;
		}
		else if (areaCursorPos[0] > 0 && direction == 3 ||
				areaCursorPos[0] < 8 && direction == 4 ||
				areaCursorPos[1] > 0 && direction == 1 ||
				areaCursorPos[1] < 8 && direction == 2) {
			mMoveCursor = true;
			mCursorDirection = direction;
			updateSoftKeys();
		}
		else {
			// A move off the 9x9 grid stops the cursor instead of keeping the old direction.
			mMoveCursor = false;
			mCursorDirection = 0;
		}
	}


	private SpriteObject[] mAnimEffects;
	private int mLatestTowerPopulation;

                                                        // play area draws
	// creating slider
	private int mSliderDirection;

	// creating blocks
	private boolean mTowerMaxHeight;

	// intro animation
	private int mIntroPhase;

	// ratio meter animation
	private int mRatioMeterFillValue;
	
	// animate slot selection
	public void setSlotCursorDirection(int direction)
	{
        // Every move or stop starts the scroll from zero, so a new direction never continues an
        // old offset.
        mMapOffset = 0;
        mMapGridAngleOffset = 0;
        mMapGridClock = 0;
        
		if (direction == 0)
		{
			mMoveCursor = false;
			mCursorDirection = 0;
		}
		else
		{
			mMoveCursor = true;
			mCursorDirection = direction;

			// Soft keys are refreshed only when a move starts, not when it stops.
			updateSoftKeys();
		}
	}

	private void updateMapOffset()
	{
	    if (mCursorDirection == 3 || mCursorDirection == 4)
	    {
	        // Linear interpolation over mMapGridSpeed ms, which must not be 0. For example, a
	        // width of 40 with clock 150 of speed 300 gives 20. The clamp is needed because the
	        // last delta can push the clock past the speed. The angle offset is not clamped.
	        mMapOffset = mSlantedGridWidth * mMapGridClock / mMapGridSpeed;
	        mMapGridAngleOffset = mMapGridAngleY * mMapGridClock / mMapGridSpeed;
	        
	        if (mMapOffset > mSlantedGridWidth)
	        {
	            mMapOffset = mSlantedGridWidth;
	        }
	    }
	    else if (mCursorDirection == 1 || mCursorDirection == 2)
	    {
	        mMapOffset = mSlantedGridHeight * mMapGridClock / mMapGridSpeed;
            mMapGridAngleOffset = mMapGridAngleX * mMapGridClock / mMapGridSpeed;
	        
	        if (mMapOffset > mSlantedGridHeight)
	        {
	            mMapOffset = mSlantedGridHeight;
	        }
	    }
	}

	private int getSelectedSlotPos()
	{
		// Maps the 2x2 cursor to the corner slots 0, 2, 6 and 8 of a 3x3 row-major block. Any
		// non-zero coordinate counts as 1.
		int slot = 0;

		if (slotCursorPos[1] == 0)
		{
			if (slotCursorPos[0] == 0)
			{
				slot = 0;
			}
			else
			{
				slot = 2;
			}
		}
		else
		{
			if (slotCursorPos[0] == 0)
			{
				slot = 6;
			}
			else
			{
				slot = 8;
			}
		}

		return slot;
	}

	public int getSelectedSlotType()
	{
		// playArea is indexed [areaCursorPos[0]][areaCursorPos[1]].
		return playArea[areaCursorPos[0]][areaCursorPos[1]].slots[getSelectedSlotPos()];
	}

	public void initEffects(int gameState)
	{
		// init
		switch (gameState)
		{
		// States 21 to 23 restart the one-shot effect animation that logicUpdate watches for these
		// states.
		case GameEngine.GS_DISTRICT_DEMOLISH_BLOCK:
		case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CHOICE:
		case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_FORCED:
			mAnimEffects[0].setAnimation(0, 1, false);
			break;
		default:
			break;
		}

		switch (gameState)
		{
		case GameEngine.GS_DISTRICT_DEMOLISH_BLOCK:
			mDrawBlockDemolishSlots = true;
			break;
		default:
			break;
		}
		
		switch (gameState)
		{
		case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CHOICE:
		case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_FORCED:
		    // Arms the one-time slot deletion that fires partway through the effect.
		    mDeleteSlot = true;
		    break;
        default:
            break;
		}
	}

	// main logic update; returns 2 when the current state's step is done, 0 otherwise
  public int logicUpdate(int mDelta) {
        // The bright stars are set up at the start of the next update rather than at the moment
        // they are requested.
        if (mInitBrightStars)
        {
            mInitBrightStars = false;
            initTowerInfoBrightStars();
        }

        int state = mGameEngineInstance.getGameState();

        switch (state) {
        case GameEngine.GS_DISTRICT_FIRST_TIME_INTRO:
        {
            if (mIntroPause)
            {
                mIntroPauseTimer -= mDelta;

                if (mIntroPauseTimer <= 0)
                {
                    mIntroPhase++;
                    mIntroPause = false;
                }
            }
            else
            {
                mIntroTimer -= mDelta;
            }
            break;
        }
        case GameEngine.GS_DISTRICT_GRID_SELECTION:
        {
            if (mMoveCursor)
            {
                mMapGridClock += mDelta;
                updateMapOffset();

                // The move is committed only after the whole scroll time has passed. Direction 3/4
                // changes index 0 and direction 1/2 changes index 1.
                if (mMapGridClock >= mMapGridSpeed)
                {
                    // save new cursor position
                    if (mCursorDirection == 3)
                    {
                        areaCursorPos[0]--;
                    }

                    if (mCursorDirection == 4)
                    {
                        areaCursorPos[0]++;
                    }

                    if (mCursorDirection == 1)
                    {
                        areaCursorPos[1]--;
                    }

                    if (mCursorDirection == 2)
                    {
                        areaCursorPos[1]++;
                    }

                    setGridCursorDirection(0);
                    updateCursorTileConnected();
                    updateSoftKeys();
                }
            }
            break;
        }
        case GameEngine.GS_DISTRICT_BLOCK_PLACEMENT:
        {
            updateBlockPlacement();
            return 2;
        }
        case GameEngine.GS_DISTRICT_ROADS_FLASH_CONNECTED:
        case GameEngine.GS_DISTRICT_ROADS_FLASH_DISCONNECTED:
        {
            return 2;
        }
        case GameEngine.GS_DISTRICT_MULTIPLIER_PLACE_BLOCK:
        case GameEngine.GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK:
        {
            if (mScoreMultiplierChanged)
            {
                mScoreMultiplierTimer += mDelta;

                // The changed multiplier stays on screen for 1500 ms. The timer is not reset here.
                if (mScoreMultiplierTimer >= 1500)
                {
                    mScoreMultiplierChanged = false;
                    return 2;
                }
                break;
            }
            return 2;
        }
        case GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION:
        case GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION:
        {
            if (mMoveCursor)
            {
                int oldX = slotCursorPos[0];
                int oldY = slotCursorPos[1];
                int curSlot = getSelectedSlotPos();
                // Entry i tells whether corner 0, 2, 6 or 8 (in that order) can be reached. For
                // example, hasConnection[2] moves the cursor to slot 6.
                boolean hasConnection[] = checkSlotPositions();

                // Directions 1 and 2 both just flip the row, so up and down act the same here.
                if (mCursorDirection == 1 || mCursorDirection == 2)
                {
                    switch (curSlot) 
                    {
                    case 0:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    }
                }
                else if (mCursorDirection == 3)
                {
                    switch (curSlot)
                    {
                    case 0:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    }
                }
                else if (mCursorDirection == 4)
                {
                    switch (curSlot)
                    {
                    case 0:
                    {
                        if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]++;
                        }
                        break;
                    }
                    case 2:
                    {
                        if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[3])
                        {
                            slotCursorPos[1]++;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                        }
                        break;
                    }
                    case 6:
                    {
                        if (hasConnection[3])
                        {
                            slotCursorPos[0]++;
                        }
                        else if (hasConnection[0])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[0]++;
                            slotCursorPos[1]--;
                        }
                        break;
                    }
                    case 8:
                    {
                        if (hasConnection[0])
                        {
                            slotCursorPos[0]--;
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[1])
                        {
                            slotCursorPos[1]--;
                        }
                        else if (hasConnection[2])
                        {
                            slotCursorPos[0]--;
                        }
                        break;
                    }
                    }
                }

                // The tower info HUD is rebuilt only when the cursor actually moved.
                if (oldX != slotCursorPos[0] || oldY != slotCursorPos[1])
                {
                     initTowerInfoHud();
                }

                setSlotCursorDirection(0);
                updateSoftKeys();

                break;
            }
            break;
        }
        case GameEngine.GS_DISTRICT_BLOCK_NEW_UI:
        case GameEngine.GS_DISTRICT_BLOCK_OLD_UI:
        {
            if (mSliderDirection == 3 || mSliderDirection == 4)
            {
                mSliderClock += mDelta;
                updateSliderOffset();

                // The clock goes back to 0 rather than carrying the overshoot. Each time it
                // elapses, the slider moves by exactly one tile.
                if (mSliderClock > mSliderSpeed)
                {
                    mSliderClock = 0;

                    if (state == 14)
                    {
                        updateNewTileSlider();
                    }
                    else
                    {
                        updateOldTileSlider();
                    }
                }
            }

            if (mSliderLeftArrowClicked)
            {
                mAnimSliderButtons[14].logicUpdate(mDelta);

            }

            if (mSliderRightArrowClicked)
            {
                mAnimSliderButtons[15].logicUpdate(mDelta);

            }
            break;
        }
        case GameEngine.GS_DISTRICT_TOWER_INFO_BLINK:
        {
            // mBlinkingTowerInfoStar is 1-based and must be between 1 and the array length. Each
            // star is reset to frame 0 once its blink ends, and the step finishes after the last
            // star.
            mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].logicUpdate(mDelta);

            if (mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].isFinishedAnimation())
            {
                mAnimTowerInfoStarsBright[mBlinkingTowerInfoStar - 1].setAnimationFrame(0);
                if (mBlinkingTowerInfoStar == mAnimTowerInfoStarsBright.length)
                {
                    mBlinkTowerInfoStars = false;
                    return 2;
                }
                else
                {
                    mBlinkingTowerInfoStar++;
                }
            }
            break;
        }
        case GameEngine.GS_DISTRICT_SLOT_FILL:
        {
            int slotPos = getSelectedSlotPos();
            // Slot code = 12 + 3 * type + step, where step is 0 for rating 0 or 1, 1 for rating 2,
            // and 2 for anything higher. For example, type 1 with rating 2 gives 16. deleteSlot
            // treats 12..14 as blue, 15..17 as red and 18..20 as green. Any other type leaves both
            // the slot and mLatestBuildTower unchanged.
            switch (mLatestTowerType)
            {
            case 0:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 12;
                    mLatestBuildTower = 12;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 13;
                    mLatestBuildTower = 13;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 14;
                    mLatestBuildTower = 14;
                }
                break;
            }
            case 1:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 15;
                    mLatestBuildTower = 15;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 16;
                    mLatestBuildTower = 16;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 17;
                    mLatestBuildTower = 17;
                }
                break;
            }
            case 2:
            {
                if (mLatestTowerRating == 0 || mLatestTowerRating == 1)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 18;
                    mLatestBuildTower = 18;
                }
                else if (mLatestTowerRating == 2)
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 19;
                    mLatestBuildTower = 19;
                }
                else
                {
                    playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 20;
                    mLatestBuildTower = 20;
                }
                break;
            }
            }

            increaseRatio();

            // Population and rating are stored only once the tower is at full height.
            if (mTowerMaxHeight)
            {
                playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos] = mLatestTowerPopulation;
                playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos] = mLatestTowerRating;

                updateTileValues();
            }

            mAllTileSlotsFilled = true;

            // Only the four corner slots count toward "all filled"; slots 1, 3, 4, 5 and 7 are
            // ignored.
            if (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0 ||
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0 || 
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0 || 
                playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0)
            {
                mAllTileSlotsFilled = false;
            }

            return 2;
        }
        case GameEngine.GS_DISTRICT_DEMOLISH_BLOCK:
        {
            mAnimEffects[0].logicUpdate(mDelta);

            // From frame 2 onward the demolish slots are hidden behind the effect. The block
            // itself is removed only when the animation ends.
            if (mAnimEffects[0].getCurrentFrameIndex() == 2)
            {
                mDrawBlockDemolishSlots = false;
            }

            if (mAnimEffects[0].isFinishedAnimation())
            {
                deleteBlock();
                return 2;
            }
            
            break;
        }
        case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CHOICE:
        case GameEngine.GS_DISTRICT_DEMOLISH_TOWER_FORCED:
        {
            mAnimEffects[0].logicUpdate(mDelta);

            // Uses >= because a large delta can skip frame 2. mDeleteSlot makes sure the slot is
            // deleted exactly once per effect.
            if (mAnimEffects[0].getCurrentFrameIndex() >= 2 && mDeleteSlot)
            {
                mDeleteSlot = false;
                deleteSlot();
                setShowBlueRatio();
            }

            if (mAnimEffects[0].isFinishedAnimation())
            {
                return 2;
            }

            break;
        }
        case GameEngine.GS_DISTRICT_TURN_END_SCORES:
        {
            mDebriefingTimer += mDelta;

            // The loop catches up on several steps when one frame's delta spans more than one step
            // time, and the leftover carries to the next frame. mDebriefingStepTime must be
            // positive or this loop never ends. Even when nothing changes, the step only finishes
            // after one step time has passed.
            while (mDebriefingTimer >= mDebriefingStepTime)
            {
                mDebriefingTimer -= mDebriefingStepTime;
                updateDistrictValuesStep();

                if (mScoreChange == 0 && mPopulationChange == 0)
                {
                    return 2;
                }
            }

            break;
        }
        case GameEngine.GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX:
        {
            updateRatioPositionOffset(true, mDelta);

            // Finishes only when the clock exactly equals the speed, so updateRatioPositionOffset
            // has to land on that value.
            if (mRatioPositionOffsetClock == mRatioPositionOffsetSpeed)
            {
                return 2;
            }

            break;
        }
        case GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL:
        case GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL:
        {
            updateRatioMeterFillOffset(mDelta);

            if (mRatioMeterFillValue == mRatioMeterFillMax)
            {
                mShowPreviousRatio = false;

                if (mShowOldRatio)
                {
                    setOldRatioValues();
                }

                return 2;
            }

            break;
        }
        case GameEngine.GS_DISTRICT_RATIO_METER_ICON_CHANGE:
        {
            // animate ratio icon
            if (mShowBlueRatio)
            {
                mAnimBuildIconBlue.logicUpdate(mDelta);

                if (mAnimBuildIconBlue.isFinishedAnimation())
                {
                    return 2;
                }
            }
            else if (mShowRedRatio)
            {
                mAnimBuildIconRed.logicUpdate(mDelta);

                if (mAnimBuildIconRed.isFinishedAnimation())
                {
                    return 2;
                }
            }
            else if (mShowGreenRatio)
            {
                mAnimBuildIconGreen.logicUpdate(mDelta);

                if (mAnimBuildIconGreen.isFinishedAnimation())
                {
                    return 2;
                }
            }
            break;
        }
        case GameEngine.GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX:
        {
            updateRatioPositionOffset(false, mDelta);

            // The reverse slide finishes only when the clock is exactly 0.
            if (mRatioPositionOffsetClock == 0)
            {
                return 2;
            }

            break;
        }
        case GameEngine.GS_DISTRICT_PIPELINE_CHANGE:
        {
            // State 2 is a timed slide. Every other state plays the effect with that index.
            if (mPipelineState == 2)
            {
                mPipelineClock += mDelta;

                updatePipelineOffset();
                if (mPipelineClock > mPipelineSpeed)
                {
                    return 2;
                }
            }
            else
            {
                mAnimPipelineEffects[mPipelineState].logicUpdate(mDelta);

                if (mAnimPipelineEffects[mPipelineState].isFinishedAnimation())
                {
                    // Pipeline values are committed after effect 3 only while the old ratio is not
                    // being shown.
                    if (mPipelineState == 3 && !mShowOldRatio)
                    {
                        updatePipelineValues(false);
                    }

                    return 2;
                }
            }

            break;
        }
        case GameEngine.GS_TUTORIAL_DISTRICT_MAP_SCREEN:
        {
            // HUD show time runs only during tutorial steps 0 to 3.
            if (mMapTutorialStep == 0 ||
                mMapTutorialStep == 1 ||
                mMapTutorialStep == 2 ||
                mMapTutorialStep == 3)
            {
                updateHudElementShowTime(mDelta);
            }

            break;
        }
        case GameEngine.GS_TUTORIAL_DISTRICT_MAP_DIRT:
        {
            updateHudElementShowTime(mDelta);
        }
        default:
            break;
        }
        return 0;
    }

	public void setRatioIconChangeAnimations()
	{
		// animate ratio icon
		if (mShowBlueRatio)
		{
			mAnimBuildIconBlue.setAnimation(0, 1, false);
		}
		else if (mShowRedRatio)
		{
			mAnimBuildIconRed.setAnimation(0, 1, false);
		}
		else if (mShowGreenRatio)
		{
			mAnimBuildIconGreen.setAnimation(0, 1, false);
		}
	}

	public void updateBlockPlacement()
	{
		createBlock();

		// count empty slots
		int emptySlots = 0;
		for (int i = 0; i < playArea[areaCursorPos[0]][areaCursorPos[1]].slots.length; i++)
		{
			if (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[i] == 0)
				emptySlots++;
		}

		// empty slots exceed the blue ratio maximum -> draw slots ratio
		if (mBlueRatio + emptySlots > mBlueRatioMax)
		{
			mSlotsRatioDrawing = true;
			mBlueRatioGoal = mBlueRatio + emptySlots;
		}
		else
		{
			mSlotsRatioDrawing = false;
		}
	}

	public int getScoreChange()
	{
		return mScoreChange;
	}

	public int getPopulationChange()
	{
		return mPopulationChange;
	}

	public void updateTurnValues()
	{
		updateTurnScore();
		updateTurnPopulation();
		updateValueChanges();
	}

	private void updateTurnScore()
	{
		mTurnScore = 0;

		for (int y = 0; y < playArea.length; y++)
		{
			for (int x = 0; x < playArea[y].length; x++)
			{
				if (playArea[y][x].type == 0 
					&& playArea[y][x].connected)
				{
					// Only connected tiles of type 0 count, each worth 100 per rating point.
					// Ratings 3 and 1 give 400.
					mTurnScore += playArea[y][x].tileRating * 100;
				}
			}
		}
	}

	private void updateTurnPopulation()
	{
		mTurnPopulation = 0;

		for (int y = 0; y < playArea.length; y++)
		{
			for (int x = 0; x < playArea[y].length; x++)
			{
				if (playArea[y][x].type == 0 
					&& playArea[y][x].connected)
				{
					mTurnPopulation += playArea[y][x].tilePopulation;
				}
			}
		}
	}

	private void updateValueChanges()
	{
		// The change is measured against the displayed district values, which the debriefing then
		// moves toward the turn totals.
		mScoreChange = mTurnScore - mDistrictScore;
		mPopulationChange = mTurnPopulation - mDistrictPopulation;
	}

	private void updateDistrictValuesStep()
	{
		// Moves the score and the population one unit each toward their targets per step.
		if (mScoreChange > 0)
		{
			mDistrictScore++;
			mScoreChange--;

			// Each score point also adds multiplier - 1 to the bonus. For example, 10 points at a
			// multiplier of 3 add 20, and losing points takes the bonus back the same way.
			if (mScoreMultiplier > 1)
			{
				mDistrictBonusScore += mScoreMultiplier - 1;
			}

			setDistrictScoreText();
		}
		else if (mScoreChange < 0)
		{
			mDistrictScore--;
			mScoreChange++;

			if (mScoreMultiplier > 1)
			{
				mDistrictBonusScore -= mScoreMultiplier - 1;
			}

			setDistrictScoreText();
		}

		if (mPopulationChange > 0)
		{
			mDistrictPopulation++;
			mPopulationChange--;

			setDistrictPopulationText();
		}
		else if (mPopulationChange < 0)
		{
			mDistrictPopulation--;
			mPopulationChange++;

			setDistrictPopulationText();
		}
	}

	/**
	 * Jumps straight to the final values without the animation. The timer is reset so a later
	 * debriefing starts with no leftover time.
	 */
	public void updateDistrictValues()
	{
		while (mScoreChange != 0 || mPopulationChange != 0)
		{
			updateDistrictValuesStep();
		}

		mDebriefingTimer = 0;
	}

    public void deleteSlot()
    {
        int slotPos = getSelectedSlotPos();
        int slotType = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos];
        
        switch (slotType)
        {
     
          case 12:
          case 13:
          case 14:
            if (mBlueRatio > 0)
            {
                mBlueRatio--;
                if (mBlueRatioMax > 3)
                {
                    mBlueRatioMax--;
                    
                    if (mRedRatioMax > 2)
                    {
                        mRedRatioMax--;
                        if (mRedRatio > mRedRatioMax)
                        {
                            mRedRatio = mRedRatioMax;
                        }
                    }
                    
                    if (mGreenRatioMax > 1)
                    {
                        mGreenRatioMax--;
                        if (mGreenRatio > mGreenRatioMax)
                        {
                            mGreenRatio = mGreenRatioMax;
                        }
                    }
                }
            }
            break;
          case 15:
          case 16:
          case 17:
            if (mRedRatio > 0)
            {
                mRedRatio--;
            }
            break;
          case 18:
          case 19:
          case 20:
            if (mGreenRatio > 0)
            {
                mGreenRatio--;
            }
            break;
        }
        
        // The slot is emptied whatever it held, even a code outside 12..20, and its population and
        // rating are cleared too.
        playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotPos] = 0;
        playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotPos] = 0;
        playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotPos] = 0;
    }

/**
 * Draws the district map and routes touch input and soft keys by game state; every method reads
 * the current state from the game engine instead of keeping its own copy.
 */


	
	/**
	 * Resets the animations of the colored towers of the focused slider button.
	 */
	public void resetColoredBuildings()
	{
		// Slider button 6 restarts the green tower holders and 7 the orange ones. Any other value
		// changes nothing, and null holder entries are skipped.
		if (mSliderButton == 6)
		{
			for (int i = 0; i < mAnimTowersSlumGreen.length; i++)
			{
				if (mAnimTowersSlumGreen[i] != null)
					mAnimTowersSlumGreen[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersMiddleClassGreen.length; i++)
			{
				if (mAnimTowersMiddleClassGreen[i] != null)
					mAnimTowersMiddleClassGreen[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersWealthyGreen.length; i++)
			{
				if (mAnimTowersWealthyGreen[i] != null)
					mAnimTowersWealthyGreen[i].setAnimation(0, -1, false);
			}
		}
		else if (mSliderButton == 7)
		{
			for (int i = 0; i < mAnimTowersSlumOrange.length; i++)
			{
				if (mAnimTowersSlumOrange[i] != null)
					mAnimTowersSlumOrange[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersMiddleClassOrange.length; i++)
			{
				if (mAnimTowersMiddleClassOrange[i] != null)
					mAnimTowersMiddleClassOrange[i].setAnimation(0, -1, false);
			}
			for (int i = 0; i < mAnimTowersWealthyOrange.length; i++)
			{
				if (mAnimTowersWealthyOrange[i] != null)
					mAnimTowersWealthyOrange[i].setAnimation(0, -1, false);
			}
		}		
	}

	/**
	 * Updates the map animations.
	 */	
	public void updateAnimations(int gameState, int deltaTime)								
	{	
		// update slot tile animation
		mAnimBaseTiles[1].logicUpdate(deltaTime);
		
		// update selection tile animation
		mAnimBaseTiles[2].logicUpdate(deltaTime);

		// update slot cursor animation
		mAnimDistrictSlots[1].logicUpdate(deltaTime);
		
		// The slot and selection tiles and slot cursor above are advanced without a null check, so
		// they must always exist.
		if (mAnimPipelineSlotActive != null)
			mAnimPipelineSlotActive.logicUpdate(deltaTime); 
		
		// update tower animations
		for (int i = 0; i < playArea.length; i++)
		{
			for (int j = 0; j < playArea[i].length; j++)
			{
				// Every playArea cell must be non-null. Only the non-error animations copy their
				// elapsed time back to tileAnimationTime.
				if (playArea[i][j].tileAnimationType != -1 && playArea[i][j].tileAnimation != null)
				{
					// error animation
					if (playArea[i][j].tileAnimationType == 14)
					{
						// update animation
						playArea[i][j].tileAnimation.logicUpdate(deltaTime);
					}
					else
					{
						// update animation
						playArea[i][j].tileAnimation.logicUpdate(deltaTime);
						
						// just set the elapsed time directly to the elapsed time of the animation
						playArea[i][j].tileAnimationTime = playArea[i][j].tileAnimation.getElapsedTime();
					}
				}
			}
		}
		
		// update ratio meter base animation
		if (mAnimRatioMeterBase != null)
			mAnimRatioMeterBase.logicUpdate(deltaTime);
		
		// update ratio meter fill animation
		if (mAnimRatioMeterFill != null)
			mAnimRatioMeterFill.logicUpdate(deltaTime);
		
		// update ratio meter fill flash animation
		if (gameState == GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL || gameState == GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL)
			if (mAnimRatioMeterFillFlash != null)
				mAnimRatioMeterFillFlash.logicUpdate(deltaTime);
		
		// update hud score base animation
		if (mAnimHudScoreBase != null)
			mAnimHudScoreBase.logicUpdate(deltaTime);
		
		// update hud population base animation
		if (mAnimHudPopulationBase != null)
			mAnimHudPopulationBase.logicUpdate(deltaTime);
		
		// update slider buttons animation
		if (gameState == GameEngine.GS_DISTRICT_BLOCK_NEW_UI || gameState == GameEngine.GS_DISTRICT_BLOCK_OLD_UI)
			if (mAnimSliderButtons != null)
			{
				for (int i = 0; i < mAnimSliderButtons.length; i++)
				{
					// Entries 14 and 15 are never advanced here; every other entry must be
					// non-null.
					if (i != 14 && i != 15)
						mAnimSliderButtons[i].logicUpdate(deltaTime);
				}
			}
	}
	
	/**
	 * Pointer event for input handling.
	 */
	public boolean pointerEvent(int x, int y)
	{				
		// get game state
		int gameState = mGameEngineInstance.getGameState();
		
		// get screen width and height
		int scrWidth = Toolkit.getScreenWidth();
		int scrHeight = Toolkit.getScreenHeight();
		
		// set input states
		switch (gameState)
		{
			// map state
			case GameEngine.GS_DISTRICT_GRID_SELECTION:
			{
				// get squared vector length to touch position
				int vX = x - (scrWidth >> 1);
				int vY = y - (scrHeight >> 1);
				int vLen2 = (vX * vX + vY * vY);
				
				// get base tile actual dimensions
				CollisionBox baseX = mAnimBaseTiles[0].getCollisionBox(0);
				CollisionBox baseY = mAnimBaseTiles[0].getCollisionBox(1);
				int cX = (baseX.getWidth() >> 1) + (baseY.getWidth() >> 1);
				int cY = (baseX.getHeight() >> 1) + (baseY.getHeight() >> 1);
				// A touch counts as the centre tile when its squared distance from screen centre
				// is at most half of cLen2. Example: two 40x20 boxes give cX 40, cY 20, cLen2
				// 2000, so the radius is about 31 px.
				int cLen2 = (cX * cX + cY * cY);

				// if not touching center tile
				if (vLen2 > cLen2 / 2)
				{
					// The bands are each 64 units wide. Any angle outside the three listed bands
					// falls through to direction 2.
					int pAng = FP.toInt(Utils.getAngle(FP.toFP(vX), FP.toFP(vY), true, true));
					if (pAng >= 19 && pAng < 83)
					{
						setGridCursorDirection(4);
					}
					else if (pAng >= 83 && pAng < 147)
					{
						setGridCursorDirection(1);
					}
					else if (pAng >= 147 && pAng < 211)
					{
						setGridCursorDirection(3);
					}
					else
					{
						setGridCursorDirection(2);
					}
					return false;
				}
				else
				{					
					// Returns true only for a touch on the centre tile; outer touches only start a
					// cursor move and return false.
					return true;
				}			
			}		
			
			// ratio adjust slot selection states
			case GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION:
			case GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION:
			{
				// get squared vector length to touch position
				int vX = x - (scrWidth >> 1);
				int vY = y - (scrHeight >> 1);
				int vLen2 = (vX * vX + vY * vY);
				
				// get base tile actual dimensions
				CollisionBox baseX = mAnimBaseTiles[0].getCollisionBox(0);
				CollisionBox baseY = mAnimBaseTiles[0].getCollisionBox(1);
				int cX = (baseX.getWidth() >> 1) + (baseY.getWidth() >> 1);
				int cY = (baseX.getHeight() >> 1) + (baseY.getHeight() >> 1);
				// The test below uses a strict < while state 7 uses >. A touch exactly on the
				// threshold therefore selects the centre in state 7 but changes no slot here.
				int cLen2 = (cX * cX + cY * cY);
				
				// get which slots are available
				boolean[] slots = checkSlotPositions();
				
				// snapshot the active slot position
				int slotCursorPosX = slotCursorPos[0];
				int slotCursorPosY = slotCursorPos[1];
				
				// if touching center tile
				if (vLen2 < cLen2 / 2)
				{
					// determine new slot position depending on angle and if slot is available
					int pAng = FP.toInt(Utils.getAngle(FP.toFP(vX), FP.toFP(vY), true, true));
					// These bands start at 56 rather than 19. Slot flag index maps to x + 2*y, so
					// (1,1) uses slots[3]. An unavailable slot leaves the cursor where it was.
					if (pAng >= 56 && pAng < 120)
					{
						// right upper slot used to drop on
						if (slots[1])
						{
							slotCursorPos[0] = 1;
							slotCursorPos[1] = 0;
						}
					}
					else if (pAng >= 120 && pAng < 184)
					{
						// left upper slot used to drop on
						if (slots[0])
						{
							slotCursorPos[0] = 0;
							slotCursorPos[1] = 0;
						}
					}
					else if (pAng >= 184 && pAng < 248)
					{
						// left bottom slot used to drop on
						if (slots[2])
						{
							slotCursorPos[0] = 0;
							slotCursorPos[1] = 1;
						}
					}
					else
					{
						// right bottom slot used to drop on
						if (slots[3])
						{
							slotCursorPos[0] = 1;
							slotCursorPos[1] = 1;
						}
					}
				}
				
				// check if new slot position is different than the old one.
				if (slotCursorPosX != slotCursorPos[0] || slotCursorPosY != slotCursorPos[1])
				{
					// reinit the info hud
					initTowerInfoHud();
				}
				
				// set slot cursor to idle state
				setSlotCursorDirection(0);
				
				// update soft keys because ratio slot has changed
				updateSoftKeys();
				
				// Slot-selection states always report false, even after a slot change.
				return false;
			}
	
			// slider create mode
			case GameEngine.GS_DISTRICT_BLOCK_NEW_UI:	
				// test if touch is performed on the slider controll
				if (y > scrHeight - Toolkit.getSoftKeyAreaHeight() - mSliderButtonHeight - smHudSmallImageFont.getHeight() - 50)
				{
					// The slider zone starts above the soft keys, button height, small font height
					// and a 50 px margin. Example: 320 screen, 40 soft keys, 60 button, 12 font
					// puts its top at y 158. Touches higher up return false.
					if (x < (scrWidth >> 1) - (mSliderButtonWidth >> 1))
					{
						// slide left
						setNewTileSliderDirection(3);
						return false;
					}
					else if (x > (scrWidth >> 1) + (mSliderButtonWidth >> 1))
					{
						// slide right
						setNewTileSliderDirection(4);
						return false;
					}
					else
					{
						// True only for a touch on the centred slider button itself.
						return true;
					}
				}
				break;
				
			case GameEngine.GS_DISTRICT_BLOCK_OLD_UI:
				// test if touch is performed on the slider controll
				if (y > scrHeight - Toolkit.getSoftKeyAreaHeight() - mSliderButtonHeight - smHudSmallImageFont.getHeight() - 50)
				{
					if (x < (scrWidth >> 1) - (mSliderButtonWidth >> 1))
					{
						// slide left
						setOldTileSliderDirection(3);
						return false;
					}
					else if (x > (scrWidth >> 1) + (mSliderButtonWidth >> 1))
					{
						// slide right
						setOldTileSliderDirection(4);
						return false;
					}
					else
					{
						return true;
					}
				}
				break;
		}
		return false;
	}
	
	/**
	 * Set available soft keys depending on map state.
	 */
	public void updateSoftKeys()
	{		
		// remove all soft keys
		Toolkit.removeAllSoftKeys();
		
		// by default set the back soft key
		Toolkit.setSoftKey(9,0);
		
		// get current game state
		int gameState = mGameEngineInstance.getGameState();
		
		// update soft keys depending on game state
		if (gameState == GameEngine.GS_DISTRICT_GRID_SELECTION)		
		{
			// While the cursor is moving, only the back key is offered.
			if (mMoveCursor)
				return;
			
			// if ratio meter is on blue display and selected slot is available(i.e. nr of tower types < 3)
			if (mShowBlueRatio && playAreaAvailability[areaCursorPos[0]][areaCursorPos[1]])
			{
				// show ratio adjust softkey
				Toolkit.setSoftKey(42, 0);
			}
			else
			{
				// if district is wasteland
				if (playArea[areaCursorPos[0]][areaCursorPos[1]].type == 0)
					Toolkit.setSoftKey(43, 0);
			}	
		}
		else if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION || gameState == GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
		{
			// get touched slot type
			int slotType = getSelectedSlotType();
			
			// slot selection state
			if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION)
			{
				// Wasteland slots and slot types 12 to 20 offer different keys for the same
				// focused slider button.
				if (slotType == 0)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 5:
							Toolkit.setSoftKey(42, 0);
							break;
		
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
				else if (slotType >= 12 && slotType <= 20)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
			}
			// individual ratio selected
			else
			{	
				if (gameState == GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION && slotType >= 12 && slotType <= 20)
				{
					// test which slider button is focused and choose corresponding soft key
					switch (mSliderButton)
					{
						case 6:
							Toolkit.setSoftKey(44, 0);
							break;
				
						case 7:
							Toolkit.setSoftKey(45, 0);
							break;
					}	
				}
			}
		}
		else if (gameState == GameEngine.GS_DISTRICT_BLOCK_NEW_UI || gameState == GameEngine.GS_DISTRICT_BLOCK_OLD_UI)
		{
			// While the slider is moving, only the back key is offered; accept appears once it
			// stops.
			if (mSliderDirection != 0)
				return;
			
			// add accept softkey to accept new tile or tile transform
			Toolkit.setSoftKey(0, 0);
		}		
	}
	
	/**
	 * Draws the map screen.
	 */
	public void doDraw(Graphics g)								
	{	
		// get game state
		int gameState = mGameEngineInstance.getGameState();
		
		// clear background		
		g.setColor(11513772);
		// The whole screen is cleared every frame, because the layers below are drawn on top of it
		// without clearing.
		g.fillRect(0, 0, Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
		
		// map tutorial state
		if (gameState == GameEngine.GS_TUTORIAL_DISTRICT_MAP_SCREEN)
		{
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], 0, 0); 
			
			// draw tutorial overlay
			if (mMapTutorialStep == 0)
			{
				// Each tutorial step draws the gradient before its element. Step 3 (pipeline)
				// draws no gradient.
				drawHudGradient(g);
				
				// draw ratio distribution meter if flag is enabled
				if (mShowTutorialHudElement)
				{
					drawRatioIconBase(g);
					drawRatioMeter(g, gameState);
				}
			}
			else if (mMapTutorialStep == 1)
			{
				drawHudGradient(g);
				
				// draw score if flag is enabled
				if (mShowTutorialHudElement)
					drawDistrictScore(g);
			}
			else if (mMapTutorialStep == 2)
			{
				drawHudGradient(g);

				// draw population if flag is enabled
				if (mShowTutorialHudElement)
					drawDistrictPopulation(g);
			}
			else if (mMapTutorialStep == 3)
			{
				// draw pipeline if flag is enabled
				if (mShowTutorialHudElement)
					drawPipeline(g);
			}
		}
		
		// map intro state
		else if (gameState == GameEngine.GS_DISTRICT_FIRST_TIME_INTRO)
		{
			int xSlot = areaCursorPos[0];
			int ySlot = areaCursorPos[1];
			
			// halting time for each direction
			final int phaseMaxTime = 1600;
			
			// While paused, the phase and both timers stay frozen here; the pause timer is not
			// counted down in this method.
			if (!mIntroPause)
			{
				// check previous phase
				int phase = mIntroPhase;
				
				// determine the phase of the scrolling
				if (mIntroTimer > phaseMaxTime * 4)
				{
					mIntroPhase = 0;
					// The intro timer is read as running from 8000 (five 1600 slices) down to 0,
					// so phases 0 to 4 follow in that order, and the phase timer is the time spent
					// inside the current slice. Example: mIntroTimer 5000 gives phase 1 with phase
					// timer 6400 - 5000 = 1400.
					mIntroPhaseTimer = 8000 - mIntroTimer;
				}
				else if (mIntroTimer > phaseMaxTime * 3)
				{
					mIntroPhase = 1;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime;
				}
				else if (mIntroTimer > phaseMaxTime * 2)
				{
					mIntroPhase = 2;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 2;
				}
				else if (mIntroTimer > phaseMaxTime)
				{
					mIntroPhase = 3;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 3;
				}
				else
				{
					mIntroPhase = 4;	
					mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 4;
				}
				
				// adjust the phase timer
				int val = Utils.sin(FP.toFP(mIntroPhaseTimer * 64 / phaseMaxTime));
				// The phase time is scaled to 0..64 before the sine and scaled back by 1600 after
				// it, so the camera moves along a sine curve instead of at a constant speed.
				// Example: 800 ms becomes sine input 32.
				mIntroPhaseTimer = FP.toInt(FP.mul(val, FP.toFP(phaseMaxTime)));
				
				// check if new phase was started
				if (phase != mIntroPhase && !mIntroPause)
				{
					// set a pause between direction scrolling
					mIntroPhase--;
					// Stepping back one phase and snapping the timers to that phase's end keeps
					// the finished pose on screen for the 1000 ms pause. Example: entering phase 1
					// sets phase 0, mIntroTimer 6400, phase timer 1600. A step down to -1 matches
					// no branch, so no offset is applied.
					mIntroPauseTimer = 1000;
					mIntroPause = true;
					
					// reset the phase timer
					if (mIntroPhase == 0)
					{
						mIntroTimer = phaseMaxTime * 4;
						mIntroPhaseTimer = 8000 - mIntroTimer;
					}
					else if (mIntroPhase == 1)
					{
						mIntroTimer = phaseMaxTime * 3;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime;
					}
					else if (mIntroPhase == 2)
					{
						mIntroTimer = phaseMaxTime * 2;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 2;
					}
					else if (mIntroPhase == 3)
					{
						mIntroTimer = phaseMaxTime;	
						mIntroPhaseTimer = 8000 - mIntroTimer - phaseMaxTime * 3;
					}
				}
			}
			
			// If no phase case matches, the map is drawn at the slot with no fine offset.
			int xOff = 0;
			int yOff = 0;
			
			// get current intro phase(directions are animated as follows, starting from center: up, left, right, down, center)
			switch (mIntroPhase)
			{
				// scroll up to top center
				case 0:
					{
						// steps is a divisor below, so the cursor row must not be 8.
						int steps = 8 - areaCursorPos[1];
						ySlot += mIntroPhaseTimer * steps / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTime = mIntroPhaseTimer * steps / phaseMaxTime;
						// Whole tiles go into the slot index and the remainder becomes a pixel
						// offset. Example: steps 4, phase timer 1000 gives 2 tiles, remainder 1000
						// - 800 = 200 of a 400 ms tile, so half of one grid step.
						stepTime = mIntroPhaseTimer - stepTime * phaseMaxTime / steps;
						xOff = mMapGridAngleX * stepTime / (phaseMaxTime / steps);
						yOff = -(mSlantedGridHeight * stepTime / (phaseMaxTime / steps));
					}
					break;
					
				case 1:
					{
						// The cursor column and row are divisors in phases 1 to 4, so neither may
						// be 0 while the intro runs.
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot -= mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot = 8 - mIntroPhaseTimer * stepsY / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX);
						yOff = mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX);
						xOff += -(mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY));
						yOff += mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY);					
					}
					break;
					
				case 2:
					{
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot = mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot -= mIntroPhaseTimer * stepsY / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = -(mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX));
						yOff = -(mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX));
						xOff += -(mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY));
						yOff += mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY);					
					}
					break;
					
				case 3:
					{
						int stepsX = areaCursorPos[0];
						int stepsY = areaCursorPos[1];
						xSlot += mIntroPhaseTimer * stepsX / phaseMaxTime;
						ySlot = mIntroPhaseTimer * stepsY / phaseMaxTime;

						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						int stepTimeY = mIntroPhaseTimer * stepsY / phaseMaxTime;
						stepTimeY = mIntroPhaseTimer - stepTimeY * phaseMaxTime / stepsY;
						xOff = -(mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX));
						yOff = -(mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX));
						xOff += mMapGridAngleX * stepTimeY / (phaseMaxTime / stepsY);
						yOff += -(mSlantedGridHeight * stepTimeY / (phaseMaxTime / stepsY));					
					}
					break;
					
				case 4:
					{
						int stepsX = areaCursorPos[0];
						xSlot = 8 - mIntroPhaseTimer * stepsX / phaseMaxTime;
						
						// calculate small travel and apply offset to fine position
						int stepTimeX = mIntroPhaseTimer * stepsX / phaseMaxTime;
						stepTimeX = mIntroPhaseTimer - stepTimeX * phaseMaxTime / stepsX;
						xOff = mSlantedGridWidth * stepTimeX / (phaseMaxTime / stepsX);
						yOff = mMapGridAngleY * stepTimeX / (phaseMaxTime / stepsX);						
					}
					break;
			}
			
			// draw playing field
			drawPlayArea(g, xSlot, ySlot, xOff, yOff); 
		}
		
		// map overview state
		else if (gameState == GameEngine.GS_DISTRICT_FIRST_TIME_TEXT_BOX)
		{
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], 0, 0); 
		}
		else
		{
			int offsetX = 0;
			int offsetY = 0;

			// if moving calculate playing field move offset
			if (mMoveCursor)
			{
				if (mCursorDirection == 1)
				{
					// Directions 1 and 2 are mirror images, as are 3 and 4. The two pairs swap
					// which axis uses the pseudo scroll offset and which uses the grid angle
					// offset.
					offsetX = -mMapGridAngleOffset;
					offsetY = mMapOffset;
				}
				else if (mCursorDirection == 2)
				{
					offsetX = mMapGridAngleOffset;
					offsetY = -mMapOffset;
				}
				else if (mCursorDirection == 3)
				{
					offsetX = mMapOffset;
					offsetY = mMapGridAngleOffset;
				}
				else if (mCursorDirection == 4)
				{
					offsetX = -mMapOffset;
					offsetY = -mMapGridAngleOffset;
				}		
			}
			
			// draw playing field
			drawPlayArea(g, areaCursorPos[0], areaCursorPos[1], offsetX, offsetY); 
			
			if (gameState == GameEngine.GS_DISTRICT_BLOCK_NEW_UI || gameState == GameEngine.GS_DISTRICT_BLOCK_OLD_UI)
			{
				// render slider controlls
				drawSlider(g);
			}			
			
			// draw pipeline hud
			drawPipeline(g);

			// draw gradient overlay for score and ratio icons
			drawHudGradient(g);
			
			// special case for ratio meter in tutorial mode
			if (gameState == GameEngine.GS_TUTORIAL_DISTRICT_MAP_DIRT)
			{	
				// draw ratio distribution meter
				if (mShowTutorialHudElement)
				{
					// State 40 shows the meter only once the tutorial flag is set. Other states
					// draw it unless they are 26 or 28 to 31, or 27 while map debriefing is set.
					drawRatioIconBase(g);
					drawRatioMeter(g, gameState);
				}
			}
			else if (gameState != GameEngine.GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX && (!mGameEngineInstance.smMapDebriefing && gameState == GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL || gameState != GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL) && gameState != GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL && gameState != GameEngine.GS_DISTRICT_RATIO_METER_ICON_CHANGE && gameState != GameEngine.GS_DISTRICT_RATIO_METER_FINISHED && gameState != GameEngine.GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)
			{
				// redraw the ratio base and meter
				drawRatioIconBase(g);
				drawRatioMeter(g, gameState);
			}
			
			// draw score hud
			drawDistrictScore(g);
			
			// draw district population hud 
			drawDistrictPopulation(g);
			
			// draw tower selection info hud
			drawTowerInfoHud(g, gameState);
			
			// if score multiplier changed, draw the multiplier on center tile
			if ((gameState == GameEngine.GS_DISTRICT_MULTIPLIER_PLACE_BLOCK || gameState == GameEngine.GS_DISTRICT_MULTIPLIER_DEMOLISH_BLOCK) && mScoreMultiplierChanged)
				drawScoreMultiplier(g);
		}
	}
	
	/**
	 * Draw score multiplier
	 */
	private void drawScoreMultiplier(Graphics g)
	{
		// get center of screen
		int x = Toolkit.getScreenWidth() >> 1;
		int y = Toolkit.getScreenHeight() >> 1;
		
		// draw score
		Utils.drawNumber(g, mAnimMultiplierNumbers, mScoreMultiplier, -1, 'x', false, x, y, 0, 65);
	}
	
	/**
	 * Draw map area
	 */
	private void drawPlayArea(Graphics g, int centerTileX, int centerTileY, int offX, int offY)
	{
		// get current game state
		int gameState = mGameEngineInstance.getGameState();

		boolean drawCursorTile = false;
		boolean drawCursorBorder = false;
		
		// if selection is present, show selecton tile 
		if (gameState == GameEngine.GS_DISTRICT_GRID_SELECTION || gameState == GameEngine.GS_DISTRICT_BLOCK_PLACEMENT)
		{
			// The filled cursor tile is drawn only with the blue ratio display; the border shows
			// in states 7 and 8.
			if (mShowBlueRatio)
				drawCursorTile = true;

			// show selection tile
			drawCursorBorder = true;
		}
		
		// set playing field grid size
		int horizontalGrids = 5;
		// The visible grid is 5 by 5 tiles around the centre tile.
		int verticalGrids = 5;
				
		// adjust grid size for intro
		if (gameState == GameEngine.GS_DISTRICT_FIRST_TIME_INTRO)
		{
			// The intro pans with fine offsets, so one extra tile each way keeps the edges
			// covered.
			horizontalGrids += 1;
			verticalGrids += 1;
		}
		
		// adjust playing field grid size to match moving offset plus one tile in cursor directions
		if (mMoveCursor)
		{
			// One extra tile along the movement axis draws the row scrolling into view.
			if (mCursorDirection == 1 || mCursorDirection == 2)
			{
				verticalGrids += 1;
			}
			else if (mCursorDirection == 4 || mCursorDirection == 3)
			{
				horizontalGrids += 1;
			}		
		}
		
		// render basic tiles
		drawPlayAreaTileBase(g, horizontalGrids, verticalGrids, centerTileX, centerTileY, offX, offY, drawCursorTile);
		
		// draw cursors
		if (drawCursorBorder)
		{
			// draw grid cursor border
			drawGridCursorBorder(g);
		}
		else
		{
			// draw slot cursor
			drawSlotCursor();
		}
		
		// render slots + towers animations		
		drawPlayAreaTileSlots(g, horizontalGrids, verticalGrids, centerTileX, centerTileY, offX, offY);
	}


/**
 * Map Screen contains the map scene where all visual elements
 * are displayed and where user can interact and play.
 * 
 * Map Screen distinguishes between:
 * - 9x9 play area (this is where buildings are placed). 
 *   The tile under the area cursor is the "selected" tile.
 * - non-playable areas, 5 tiles deep, on the 4 sides of the play area.
 *   They provide seamless neighbourhoods around the play area.
 */

                                                        // buttons
	/**
	 * The screen y of the play-area origin, which drawTraffic offsets from.
	 */
	private int mPlayAreaDrawPositionY;
	
		
	/**
	 * Draw base tiles, roads and fire decorations of the play area and of the surrounding non-playable areas. 
	 * On the cursor tile the grid cursor tile is drawn instead when requested.
	 */
	private void drawPlayAreaTileBase(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY, boolean drawCursor) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			// horizontalGrids and verticalGrids are local copies, so the extra row or column does
			// not reach the caller. Direction 1 or 2 adds a row, and 3 or 4 adds a column.
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}	
			
		int nonPlayableOffset = 5;	// index offset into the north, south and west non-playable areas
		
		// x and y each run over 19 values, -5..13: the 9 play-area tiles plus 5 non-playable tiles
		// on each side. Coordinates below 0 or above 8 are mapped into the side arrays below.
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
																	
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids-50) && (x < centeredTileX+horizontalGrids+50) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Draw play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
			
						boolean drawTile = true;
						
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
						}
							
						if (drawTile) {
							
							// On a cursor tile of type 4 or 5, the grid cursor tile replaces base,
							// road and decoration, but only while the cursor is still and
							// drawCursor is set.
							if ((!mMoveCursor)&&(drawCursor)&&
							    (x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1]) &&
							    ((playArea[x][y].type == 4)||(playArea[x][y].type == 5)) ) {	
								drawGridCursorTile(g);					
							}
							else {
							
								// Draw base
								drawTile(playArea[x][y].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

								// Draw dirt borders for tile type 5, otherwise the road
								if (playArea[x][y].type == 5) {			
									drawDirtBorders(x,y, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);
								}	
								// -- Draw tile road
								else if (playArea[x][y].roadType != -1) {	
									drawRoads(playArea[x][y].connected, playArea[x][y].connectedOld, playArea[x][y].tileRating, 
											  playArea[x][y].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
								}					
								
								// Draw tile decoration animation
								if (playArea[x][y].tileAnimationType == 14) {
									drawTileDecoration(playArea[x][y].tileAnimation,
													   playArea[x][y].tileAnimationType,
													   playArea[x][y].type, 
													   (x-centeredTileX),(y-centeredTileY), 
													   screenUpdateX, screenUpdateY);
								}
							}
						}	
					} 
			
					// Draw north non playable area:
					if (y < 0) {
						// The north strip is 19 wide and includes both corners: (-5,-5) reads
						// nonPlayableAreaN[0][0] and (13,-1) reads [18][4].
						int nx = x+nonPlayableOffset;
						int nyAbove = y+nonPlayableOffset;
					
						// Draw base
						drawTile(nonPlayableAreaN[nx][nyAbove].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						
						// -- Draw tile road
						if (nonPlayableAreaN[nx][nyAbove].roadType != -1) {
							// The four flags mark the side the tile lies on, in the order north,
							// south, west, east. The calls below keep this order.
							drawNeighbourRoads(true, false, false, false, nonPlayableAreaN[nx][nyAbove].tileRating, nonPlayableAreaN[nx][nyAbove].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						}															
					}
				
					// Draw south non playable area:
					if (y >= 9) {
						int nx = x+nonPlayableOffset;
						// The south strip also covers the corners: (13,13) reads
						// nonPlayableAreaS[18][4].
						int nyBelow = y-9;
						
						// Draw base
						drawTile(nonPlayableAreaS[nx][nyBelow].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

						// -- Draw tile road
						if (nonPlayableAreaS[nx][nyBelow].roadType != -1) {
							drawNeighbourRoads(false, true, false, false, nonPlayableAreaS[nx][nyBelow].tileRating, nonPlayableAreaS[nx][nyBelow].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						}
					}
				
					// Draw west non playable area:
					if ((x < 0 )&&
						(y >= 0)&&(y < 9)) {
						// The west strip covers rows 0..8 only: (-1,4) reads
						// nonPlayableAreaW[4][4].
						int nxLeft = x+nonPlayableOffset;
						int ny = y;
						
						// Draw base
						drawTile(nonPlayableAreaW[nxLeft][ny].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
					
						// -- Draw tile road
						if (nonPlayableAreaW[nxLeft][ny].roadType != -1) {
							drawNeighbourRoads(false, false, true, false, nonPlayableAreaW[nxLeft][ny].tileRating, nonPlayableAreaW[nxLeft][ny].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);							
						}						
					}
				
					// Draw east non playable area:
					if ((x >= 9)&&
						(y >= 0)&&(y < 9)) {
						// The east strip covers rows 0..8 only: (9,0) reads nonPlayableAreaE[0][0]
						// and (13,8) reads [4][8].
						int nxRight = x-9; 
						int ny = y;
						
						// Draw base
						drawTile(nonPlayableAreaE[nxRight][ny].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
						
						// -- Draw tile road
						if (nonPlayableAreaE[nxRight][ny].roadType != -1) {
							drawNeighbourRoads(false, false, false, true, nonPlayableAreaE[nxRight][ny].tileRating, nonPlayableAreaE[nxRight][ny].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);							
						}	
					}					
				}						
			}
		}	
	}
	
	
	/**
	 * Draw base tile of the current selected tile. 
	 *  Draw only base tile at tile cursor position (with its dirt borders or road)
	 */
	private void drawSelectedTileBase(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY, boolean drawCursor) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}	
		
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
																	
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids-50) && (x < centeredTileX+horizontalGrids+50) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {						
						// Only the cursor tile is drawn, without the grid cursor substitution. If
						// the cursor tile lies outside the visible window, nothing is drawn.
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
							
							// Draw base
							drawTile(playArea[x][y].type, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);

							// Draw dirt borders for tile type 5, otherwise the road
							if (playArea[x][y].type == 5) {			
								drawDirtBorders(x,y, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);
							}	
							// -- Draw tile road
							else if (playArea[x][y].roadType != -1) {	
								drawRoads(playArea[x][y].connected, playArea[x][y].connectedOld, playArea[x][y].tileRating, playArea[x][y].roadType, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY);
							}					
						}	
					} 

				}
			}
		}	
	}
	
	
	/**
	 * Draw game world traffic. 
	 */
	private void drawTraffic(int mTrafficPath, int mTrafficVehicleType, int mTrafficTimer, int type, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {	
		int drawType = 0;
		// timeFactor splits a 2000 ms traffic cycle into thirds by integer division. Timer 0..666
		// gives 0, 667..1333 gives 1 and 1334..1999 gives 2. A timer of 2000 or more leaves
		// drawType at 0.
		int timeFactor = (mTrafficTimer*3)/2000;
		 
		if (timeFactor == 0) {
			if ((mTrafficPath == 2)||(mTrafficPath == 3)||(mTrafficPath == 1)||(mTrafficPath == 4)) {
				drawType = 1;
			}
			else if ((mTrafficPath == 5)||(mTrafficPath == 6)||(mTrafficPath == 7)||(mTrafficPath == 8)) {
				drawType = 5;
			}
			else if ((mTrafficPath == 9)||(mTrafficPath == 10)||(mTrafficPath == 11)||(mTrafficPath == 12)) {
				drawType = 7;
			}
			else if ((mTrafficPath == 13)||(mTrafficPath == 14)||(mTrafficPath == 15)||(mTrafficPath == 16)) {
				drawType = 3;
			}
		}
		else if (timeFactor == 1) {
			drawType = 4;
		}
		else if (timeFactor == 2) {
			// In the last third the paths are grouped differently than in the first third, so a
			// vehicle on one path can switch layer during its crossing.
			if ((mTrafficPath == 5)||(mTrafficPath == 9)||(mTrafficPath == 13)||(mTrafficPath == 4)) {
				drawType = 1;
			}
			else if ((mTrafficPath == 1)||(mTrafficPath == 10)||(mTrafficPath == 14)||(mTrafficPath == 8)) {
				drawType = 5;
			}
			else if ((mTrafficPath == 2)||(mTrafficPath == 6)||(mTrafficPath == 15)||(mTrafficPath == 12)) {
				drawType = 7;
			}
			else if ((mTrafficPath == 3)||(mTrafficPath == 7)||(mTrafficPath == 11)||(mTrafficPath == 16)) {
				drawType = 3;
			}
		}
		
	
		// A vehicle is drawn only in the call whose type equals drawType, so each call draws it in
		// at most one layer pass. In the middle third every path uses layer 4.
		if (type == drawType) {
			
			// Get tile base to find out position
			CollisionBox tb = mAnimBaseTiles[0].getCollisionBox(0);
			CollisionBox tb2 = mAnimBaseTiles[0].getCollisionBox(1);
			
			// Convert [x,y] tile position into position on the screen
			int drawPositionX = (Toolkit.getScreenWidth()-mAnimBaseTiles[0].getWidth()) >> 1;	// centered X
			int drawPositionY = mPlayAreaDrawPositionY;
		
			// This is an isometric projection: box 0 gives the screen step for one tile along x,
			// and box 1 the step along y. With both boxes 20 wide and 10 high, tile offset (1,1)
			// moves 0 px right and 20 px down.
			drawPositionX += tb.getWidth() * centeredTileX - tb2.getWidth() * centeredTileY;
			drawPositionY += tb.getHeight() * centeredTileX + tb2.getHeight() * centeredTileY;
			drawPositionX += screenUpdateX;
			drawPositionY += screenUpdateY;
				
			// Shift from the tile's corner to its centre, half a step along each axis.
			drawPositionX += tb.getWidth()>>1;
			drawPositionY += tb.getHeight()>>1;			
			drawPositionX += tb2.getWidth()>>1;
			drawPositionY -= tb2.getHeight()>>1;
			
			// Vehicle type 0 uses sprites 0..3 and type 1 uses sprites 4..7. Any other vehicle
			// type keeps sprite 0.
			int drawTileType = 0;
			if (mTrafficVehicleType == 0) {
				drawTileType = 0;
			}
			else if (mTrafficVehicleType == 1) {
				drawTileType = 4;
			}
		
				// In the first half of the cycle the vehicle starts half a step from the centre
				// and reaches it at 1000 ms. With a 40 px box it starts 20 px out, is 10 px out at
				// 500 ms and is at 0 at 1000 ms.
				if (mTrafficTimer < 1000) {
					if ((mTrafficPath == 1)||(mTrafficPath == 2)||(mTrafficPath == 3)||(mTrafficPath == 4)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 2;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 6;
						}
						drawPositionX += tb2.getWidth()>>1;	
						drawPositionY -= tb2.getHeight()>>1;
						// Multiplying before dividing by 2000 keeps the motion smooth. Dividing
						// first would make timer/2000 zero for every timer below 2000.
						drawPositionX -= tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb2.getHeight()*mTrafficTimer/2000;
					}        
					else if ((mTrafficPath == 5)||(mTrafficPath == 6)||(mTrafficPath == 7)||(mTrafficPath == 8)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 3;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 7;
						}
						drawPositionX += tb.getWidth()>>1;	
						drawPositionY += tb.getHeight()>>1;
						drawPositionX -= tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 9)||(mTrafficPath == 10)||(mTrafficPath == 11)||(mTrafficPath == 12)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 0;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 4;
						}
						drawPositionX -= tb2.getWidth()>>1;	
						drawPositionY += tb2.getHeight()>>1;
						drawPositionX += tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb2.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 13)||(mTrafficPath == 14)||(mTrafficPath == 15)||(mTrafficPath == 16)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 1;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 5;
						}
						drawPositionX -= tb.getWidth()>>1;	
						drawPositionY -= tb.getHeight()>>1;
						drawPositionX += tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb.getHeight()*mTrafficTimer/2000;
					}		
				}
				else {
					// In the second half the vehicle leaves the centre and is half a step out at
					// 2000 ms. Its direction comes from a different path grouping than in the
					// first half.
					if ((mTrafficPath == 8)||(mTrafficPath == 10)||(mTrafficPath == 14)||(mTrafficPath == 1)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 1;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 5;
						}
						drawPositionX -= tb.getWidth()>>1;	
						drawPositionY -= tb.getHeight()>>1;
						drawPositionX += tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 3)||(mTrafficPath == 7)||(mTrafficPath == 16)||(mTrafficPath == 11)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 3;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 7;
						}
						drawPositionX += tb.getWidth()>>1;	
						drawPositionY += tb.getHeight()>>1;
						drawPositionX -= tb.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 9)||(mTrafficPath == 13)||(mTrafficPath == 4)||(mTrafficPath == 5)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 0;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 4;
						}
						drawPositionX -= tb2.getWidth()>>1;	
						drawPositionY += tb2.getHeight()>>1;
						drawPositionX += tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY -= tb2.getHeight()*mTrafficTimer/2000;
					}		
					else if ((mTrafficPath == 12)||(mTrafficPath == 15)||(mTrafficPath == 6)||(mTrafficPath == 2)) {
						if (mTrafficVehicleType == 0) {
							drawTileType = 2;
						}
						else if (mTrafficVehicleType == 1) {
							drawTileType = 6;
						}
						drawPositionX += tb2.getWidth()>>1;	
						drawPositionY -= tb2.getHeight()>>1;
						drawPositionX -= tb2.getWidth()*mTrafficTimer/2000;	
						drawPositionY += tb2.getHeight()*mTrafficTimer/2000;
					}		

				}					
		
			mAnimTraffic[drawTileType].draw(drawPositionX, drawPositionY);
			
		}
	}
	
	
	
	/**
	 * Draw tile decorations and district slots of the play area, and the slots of the 
	 * surrounding non-playable areas.
	 */
	private void drawPlayAreaTileSlots(Graphics g, int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
		// Draw one more row/column in the direction the cursor moves.
		if (mMoveCursor) {
			if ((mCursorDirection == 1)||(mCursorDirection == 2))
				verticalGrids++;
			else if ((mCursorDirection == 3)||(mCursorDirection == 4))
				horizontalGrids++;
		}
		
		// The state is read once per call, and both the blending and the demolition checks use
		// this value.
		int state = mGameEngineInstance.getGameState();
		
		int nonPlayableOffset = 5;	// index offset into the north, south and west non-playable areas
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
					
					// Draw play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						
						// Draw tile decoration (fire decorations are drawn with the tile base)
						if ((playArea[x][y].tileAnimationType != -1)&&
					    	(playArea[x][y].tileAnimationType != 14)) {
						
							// A decorated tile gets no slots, because slots are drawn only in the
							// else branch. When the blue ratio is shown and the cursor is still,
							// the cursor tile's decoration is left out.
							if (mShowBlueRatio == false) {
								drawTileDecoration(playArea[x][y].tileAnimation,
										   		   playArea[x][y].tileAnimationType,
										   		   playArea[x][y].type, 
										   		   (x-centeredTileX),(y-centeredTileY), 
										   		   screenUpdateX, screenUpdateY);
							}
							else {
								if (mMoveCursor) {
									drawTileDecoration(playArea[x][y].tileAnimation,
							   		   				   playArea[x][y].tileAnimationType,
							   		   				   playArea[x][y].type, 
							   		   				   (x-centeredTileX),(y-centeredTileY), 
							   		   				   screenUpdateX, screenUpdateY);
							
								}
								else {
									// Skip the decoration of the cursor tile
									if ((x != this.areaCursorPos[0]) || (y != this.areaCursorPos[1])) {
										drawTileDecoration(playArea[x][y].tileAnimation,
							   		   				   playArea[x][y].tileAnimationType,
							   		   				   playArea[x][y].type, 
							   		   				   (x-centeredTileX),(y-centeredTileY), 
							   		   				   screenUpdateX, screenUpdateY);
									}
									
								}
							}	
							
					
						}
						else {
						
						boolean drawSlots = true;
						
						if (drawSlots) {
						// Slots of tiles next to the cursor tile are drawn clipped
						// so the cursor tile stays visible.
						boolean slotAlfaBlenBox = false;
						
					    boolean richArea = (playArea[x][y].tileRating == 3);
						
						
						for (int i = 0; i < 9; i++) {
							if (playArea[x][y].slots[i] != -1) {
								
									// The flag is set when the cursor sits at (x-1,y), (x-1,y-1)
									// or (x,y-1), and either the state is one of those listed or
									// both the cursor tile and this tile have type 0. The flag
									// does not depend on i.
									if (( this.areaCursorPos[0]==x-1 && this.areaCursorPos[1]==y ||
										  this.areaCursorPos[0]==x-1 && this.areaCursorPos[1]==y-1 ||
										  this.areaCursorPos[0]==x && this.areaCursorPos[1]==y-1 )
										  && 
										  (   (state == 8) 	  || 
											  (state == 13) ||
											  (state == 16)		  ||
											  (state == 14)	  ||
											  (state == 15)		  ||
											  (state == 19)   ||
											  (state == 20)    ||
											  ( (this.playArea[this.areaCursorPos[0]][this.areaCursorPos[1]].type == 0) &&
											    (playArea[x][y].type == 0)
											    ) 
											 ) 
											) {	
										slotAlfaBlenBox = true;
									}
									else {
										slotAlfaBlenBox = false;
									}
									
									// Draw slots, highlighted on the cursor tile
									if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
										// In state 21 the cursor tile's slots appear only while
										// mDrawBlockDemolishSlots is set. In other states they are
										// always drawn, highlighted.
										if (state == 21) {	
											if (mDrawBlockDemolishSlots) {
								        		drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,true);
											}								        			       
										}
										else {	
								        	drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,true);
										}
								    }
								    else {
								    	drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,slotAlfaBlenBox,false);
								    }
									
									// Draw demolition marks on the cursor tile
									if (( this.areaCursorPos[0]==x && this.areaCursorPos[1]==y )) {
										// State 21 marks every occupied slot of the cursor tile.
										// States 22 and 23 mark only the slot at
										// getSelectedSlotPos.
										if (state == 21) {	
											// Draw slot regardless of it's state
											drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
										}
										// Actually selected slot is only drawn
										else if ( (state == 22)||
												  (state == 23)     
										        ) {       
											if (i == this.getSelectedSlotPos()) {
												drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
											}		
										}																							
									}

					
								    // Railings are drawn for each occupied slot, and only on tiles
								    // with tileRating 3.
								    if (richArea) {
									   // Draw tile railings
                                       drawRoadRailings(playArea[x][y].roadType,i, x-centeredTileX, y-centeredTileY, screenUpdateX, screenUpdateY);
								    }   								
							}
						}	
					}
					
					}    // non decoration drawing
						
					} 
			
					// Draw north non playable area:
					if (y < 0) {
						int nx = x+nonPlayableOffset;
						int nyAbove = y+nonPlayableOffset;					
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaN[nx][nyAbove].slots[i] != -1) {
								// Slots in the non-playable areas always use rating 3, with no
								// blending and no highlight.
								drawDistrictSlot(3, nonPlayableAreaN[nx][nyAbove].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);      
							}
						}	
					}
				
					// Draw south non playable area:
					if (y >= 9) {
						int nx = x+nonPlayableOffset;
						int nyBelow = y-9;
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaS[nx][nyBelow].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaS[nx][nyBelow].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}							
					
				
					// Draw west non playable area:
					if ((x < 0 )&&
						(y >= 0)&&(y < 9)) {
						int nxLeft = x+nonPlayableOffset;
						int ny = y;				
					
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaW[nxLeft][ny].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaW[nxLeft][ny].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}
				
					// Draw east non playable area:
					if ((x >= 9)&&
						(y >= 0)&&(y < 9)) {
						int nxRight = x-9; 
						int ny = y;
				
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (nonPlayableAreaE[nxRight][ny].slots[i] != -1) {
								drawDistrictSlot(3, nonPlayableAreaE[nxRight][ny].slots[i], i, (x-centeredTileX),(y-centeredTileY), screenUpdateX, screenUpdateY,false,false);
							}
						}	
					}
				
				}
			}
		}
	
	}
	
	
	/**
	 * Draw slots only of the currently selected tile.
	 */
	private void drawSelectedTileSlots(int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
		// Unlike the other passes, the visible window is not widened while the cursor moves.
		int state = mGameEngineInstance.getGameState();
		
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
				
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
											
						// Draw slots
						for (int i = 0; i < 9; i++) {
							if (playArea[x][y].slots[i] != -1) {
									// The state rules match the cursor tile in
									// drawPlayAreaTileSlots, but here the demolition marks are
									// drawn after the railings, so they end up on top.
									if (state == 21) {	
										if (mDrawBlockDemolishSlots) {
											drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i,  x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,false,true);
										}
									}								        			       
									else {	
										drawDistrictSlot(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY,false,true);	
									}
									
									
								    // Draw tile railings
								 	if (playArea[x][y].tileRating == 3) {
								 		 drawRoadRailings(playArea[x][y].roadType,i, x-centeredTileX, y-centeredTileY, screenUpdateX, screenUpdateY);
								 	}
								 	
								 	// Draw demolition marks
								 	if (state == 21) {	
										// Draw slot regardless of it's state
										drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
									}
									// Actually selected slot is only drawn
									else if ( (state == 22)||
											  (state == 23)     
									        ) {       
										if (i == this.getSelectedSlotPos()) {
											drawDistrictSlotDemolition(playArea[x][y].tileRating, playArea[x][y].slots[i], i, x-centeredTileX,y-centeredTileY, screenUpdateX, screenUpdateY);		
										}		
									}										
								}	
						}
						
						
					} 
			
					}		
				}
			}
		}
	
	}
	
		
	/**
	 * Draw spotlight around selected tile.  
	 */
	private void drawSelectedTileSpotlight(int horizontalGrids, int verticalGrids, int centeredTileX, int centeredTileY, int screenUpdateX, int screenUpdateY) {
						
		for (int x = -5; x < 14; x++) {
			for (int y = -5; y < 14; y++) {
							
				// Draw only visible tiles on the screen (for improved FPS)
				if ((x > centeredTileX-horizontalGrids) && (x < centeredTileX+horizontalGrids) && 
					(y > centeredTileY-verticalGrids) && (y < centeredTileY+verticalGrids)) {
				
					// Only play area tiles
					if ((x >= 0) && (x < 9) && (y >= 0) && (y < 9)) {
					
						// If the cursor tile is outside the visible window, no spotlight is drawn.
						if ((x == this.areaCursorPos[0]) && (y == this.areaCursorPos[1])) {
											
							drawSpotlight(x-centeredTileX,y-centeredTileY);
					
						} 
					}		
				}
			}
		}
	
	}
	
	
	/**
	 * Caches, for drawGridCursorTile, whether the cursor tile has type 5 and a pipeline road
	 * connection. Call it after the cursor moves or the pipeline changes, or the flag goes stale.
	 * areaCursorPos must be within 0..8.
	 */
	public void updateCursorTileConnected() {

		int x = this.areaCursorPos[0];
		int y = this.areaCursorPos[1];
				
		
		if ((playArea[x][y].type == 5) && isPipelineRoadConnection(x,y)) {			
			cursorTileConnected = true;
		}
		else {
			cursorTileConnected = false;	
		}
	}
	
	
	/**
	 * Draw the grid cursor tile with a pipeline road on it.
	 * The road is drawn connected when the cursor tile is connected to the road pipeline.
	 */
	private void drawGridCursorTile(Graphics g) {

		// Base 0 with a possibly connected road is used only when the blue ratio is shown and the
		// cursor tile is available. Otherwise base 3 is drawn with an unconnected road. Only the
		// first pipeline road type is used. Everything is drawn at relative offset 0,0 with no
		// scroll, which is the centred tile position; the shown caller uses this only while the
		// cursor is still.
		if (mShowBlueRatio&&(playAreaAvailability[this.areaCursorPos[0]][this.areaCursorPos[1]])) {
			
			// Draw base
			drawTile(0,0,0, 0,0);
			
			if (cursorTileConnected) {
				this.drawRoads(true, true, 0, mPipelineRoadTypes[0],0,0,0,0);
			}
			else {
				this.drawRoads(false, false, 0, mPipelineRoadTypes[0],0,0,0,0);
			}
			
		}
		else {	
			
			// Draw base
			drawTile(3,0,0, 0,0);	
			
			this.drawRoads(false, false, 0, mPipelineRoadTypes[0],0,0,0,0);								    		
		}		
		
			
	}
	
	
	/**
	 * Draw the grid cursor border; the border tile depends on the type of the cursor tile
	 * and on whether the blue ratio is shown.
	 */
	private void drawGridCursorBorder(Graphics g) {

		int type = playArea[this.areaCursorPos[0]][this.areaCursorPos[1]].type;
		
		// Border 2 is used when the blue ratio is hidden and the tile type is not 0, or when it is
		// shown and the type is 4 or 6. Border 1 is used otherwise.
		if (((this.isShowBlueRatio() == false) && (type != 0))||
		    ((this.isShowBlueRatio()) && ((type == 4)||(type == 6)))) {				  	    		
			drawTile(2,0,0, 0,0); 
		}
		else {
			drawTile(1,0,0, 0,0); 
		}
			
	}
	
	

/**
 * Draws the isometric district map: tiles, roads, slots, dirt borders, the road pipeline, the
 * slider and the score HUD. All map positions are projected from row and column through collision
 * boxes 0 and 1 of the first base tile.
 */

    
    
    private void drawSlotCursor()
    {
        int gameState = mGameEngineInstance.getGameState();
        if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION
                || gameState == GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION
                || gameState == GameEngine.GS_DISTRICT_SLOT_FILL
                || gameState == GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION)
        {
            // The selected slot position is passed to drawDistrictSlot as the orientation
            // argument, with row, column and offsets all 0. It therefore picks the diamond
            // collision box (index 2 + slot) on the tile at row 0, column 0.
            int slot = this.getSelectedSlotPos();

            // Check which slot icon cursor to draw
            if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION
                    || gameState == GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION)
            {
                // Do not draw icons but only slot
                if (mSliderButton == 5)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else if (mSliderButton == 7)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else if (mSliderButton == 6)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                }
            } else if (gameState == GameEngine.GS_DISTRICT_SLOT_FILL
                    || gameState == GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION)
            {
                if (gameState == GameEngine.GS_DISTRICT_DEMOLISH_TOWER_CONFIRMATION)
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                } else
                {
                    this.drawDistrictSlot(0, 1, slot, 0, 0, 0, 0, false, false);
                }
            }
        }
    }
    
    private void drawTile(int type, int row, int column, int x, int y)
    {
        // Draw the isometric base tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // Type 6 has no base tile sprite of its own and falls back to tile 0.
        if (type == 6)
        {
            mAnimBaseTiles[0].draw(x, y);
        } else
        {
            mAnimBaseTiles[type].draw(x, y);
        }
    }

    private void drawTileDecoration(SpriteObject decoAnim, int animType, int tileType,
            int row, int column, int x, int y)
    {
        if (decoAnim != null)
        {
            x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
            y += mPlayAreaDrawPositionY;

            CollisionBox xCollisionBox = mAnimBaseTiles[0]
                    .getCollisionBox(0);
            CollisionBox yCollisionBox = mAnimBaseTiles[0]
                    .getCollisionBox(1);
            x += row * xCollisionBox.getWidth() - column
                    * yCollisionBox.getWidth();
            y += row * xCollisionBox.getHeight() + column
                    * yCollisionBox.getHeight();

            if (decoAnim != null)
            {
                decoAnim.draw(x, y);
            }
        }
    }
    private void drawSpotlight(int row, int column)
    {
        int x = 0, y = 0;
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;
        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // States 1 and 2 both show the appear animation and state 3 the disappear one. Any other
        // state draws nothing.
        switch (mSpotlightState)
        {
            case SPOTLIGHT_STATE_ENABLE :
            case SPOTLIGHT_STATE_SHOW :
                mAnimSpotlightAppear.draw(x, y);
                break;
            case SPOTLIGHT_STATE_DISABLE :
                mAnimSpotlightDisappear.draw(x, y);
                break;
        }
    }
    
    private void drawDistrictSlot(int buildingRating, int slotType, int slotAnimOrientation,
            int row, int column, int x, int y, boolean bIsTransition,
            boolean bIsReplacement)
    {

        mGameEngineInstance.getGameState();

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        // The orientation is clamped to 0..8 so that collision box 2 + orientation stays within
        // boxes 2..10. For example, 12 becomes 8 and uses box 10.
        if (slotAnimOrientation < 0)
        {
            slotAnimOrientation = 0;
        }
        if (slotAnimOrientation > 8)
        {
            slotAnimOrientation = 8;
        }
        // Slot collision boxes start at index 2
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(2 + slotAnimOrientation);

        // Draw tower for tower slot types
        if (slotType >= 12
                && slotType <= 20)
        {
            int towerType = slotType
                    - 12;
            this.getSelectedSlotPos();

            if (buildingRating >= 0 && buildingRating <= 1)
            {
                // Draw slum tower
                mAnimTowersSlum[towerType].draw(
                        diamondCollisionBox.getX() + x,
                        diamondCollisionBox.getY() + y);
            } 
            else if (buildingRating == 2)
            {
                // Draw middle class tower
            	mAnimTowersMiddleClass[towerType].draw(
                        diamondCollisionBox.getX()
                                + x, diamondCollisionBox.getY()
                                + y);
            } 
            else if (buildingRating == 3)
            {
                // Draw wealthy tower
            	mAnimTowersWealthy[towerType].draw(
                        diamondCollisionBox.getX() + x,
                        diamondCollisionBox.getY() + y);
            }

        }
        // Draw decoration for decoration slot types
        else if (slotType >= 21
                && slotType <= 27)
        {
            int decoType = slotType
                    - 21;

            if (buildingRating >= 0 && buildingRating <= 1)
            {
                // Draw deco slum
                if (mAnimSlotDecosSlum[decoType] != null)
                {
                    mAnimSlotDecosSlum[decoType].draw(diamondCollisionBox
                            .getX()
                            + x, diamondCollisionBox.getY() + y);
                }
            } else if (buildingRating == 2)
            {
                // Draw deco middle class
                if (mAnimSlotDecosMiddleClass[decoType] != null)
                {
                    mAnimSlotDecosMiddleClass[decoType].draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
                }
            } else if (buildingRating == 3)
            {
                // Draw deco wealthy
                if (mAnimSlotDecosWealthy[decoType] != null)
                {
                    mAnimSlotDecosWealthy[decoType].draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
                }
            }

        } else
        {
            // All other slot types index mAnimDistrictSlots directly, so slotType must be a valid
            // index there.
            mAnimDistrictSlots[slotType].draw(diamondCollisionBox
                    .getX()
                    + x, diamondCollisionBox.getY() + y);
        }
    }
    
    private void drawDistrictSlotDemolition(int buildingRating, int slotType,
            int slotAnimOrientation, int row, int column, int x, int y)
    {

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        if (slotAnimOrientation < 0)
        {
            slotAnimOrientation = 0;
        }
        if (slotAnimOrientation > 8)
        {
            slotAnimOrientation = 8;
        }
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(2 + slotAnimOrientation);
        // Demolition always plays effect 0 at the slot's diamond position, whatever the building
        // rating or slot type.
        mAnimEffects[0].draw(diamondCollisionBox.getX()
                + x, diamondCollisionBox.getY() + y);
    }
    
    private void drawRoads(boolean bConnected, boolean bConnectedOld,
            int buildingRating, int roadType, int row, int column, int x, int y)
    {

        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        // Roads are always placed with diamond collision box 6 of the base tile.
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        // Draw road type that was created/lies on this slot
        
        mGameEngineInstance.getGameState();

        // Road type 15 always uses the normal road set, whether or not the camera 1 flag is set.
        if (roadType == 15)
        {
            mAnimRoads[roadType].draw(diamondCollisionBox.getX()
                    + x, diamondCollisionBox.getY() + y);
        }
        // Draw normal road
        else if (bConnected == true)
        {
            if (buildingRating > 1)
            {
                mAnimRoads[roadType].draw(diamondCollisionBox
                        .getX()
                        + x, diamondCollisionBox.getY() + y);
            } else
            {
                mAnimSlumRoads[roadType].draw(diamondCollisionBox
                        .getX()
                        + x, diamondCollisionBox.getY() + y);
            }

        }
        // Draw an unconnected road tile
        else
        {
            mAnimRedRoads[roadType]
                    .draw(
                            diamondCollisionBox.getX() + x,
                            diamondCollisionBox.getY() + y);
        }

    }
    
    private void drawNeighbourRoads(boolean bRoadUp, boolean bRoadDown,
    		boolean bRoadLeft, boolean bRoadRight, int buildingRating,
            int roadType, int row, int column, int x, int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        // Draw road type that was created/lies on this slot
        
        mGameEngineInstance.getGameState();

        mAnimRoads[roadType].draw(diamondCollisionBox
                .getX()
                + x, diamondCollisionBox.getY()
                + y);

    }
    
    private void drawDirtBorders(int row, int column, int tileRow, int tileColumn, int x,
            int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        x += tileRow * xCollisionBox.getWidth() - tileColumn * yCollisionBox.getWidth();
        y += tileRow * xCollisionBox.getHeight() + tileColumn
                * yCollisionBox.getHeight();

        
        boolean bDirtNorth = false;
        boolean bDirtSouth = false;
        boolean bDirtWest = false;
        boolean bDirtEast = false;
        
        // Draw dirt border tiles based on neighbours
        if (column > 0 
        		&& playArea[row][column - 1].type == 4)
        {
        	bDirtNorth = true;
            mAnimDirtBorders[0].draw(x, y);
        }
        if (column < 8 
        		&& playArea[row][column + 1].type == 4)
        {
        	bDirtSouth = true;
            mAnimDirtBorders[1].draw(x, y);
        }
        if (row > 0 
        		&& playArea[row - 1][column].type == 4)
        {
        	bDirtWest = true;
            mAnimDirtBorders[2].draw(x, y);
        }
        if (row < 8 
        		&& playArea[row + 1][column].type == 4)
        {
        	bDirtEast = true;
            mAnimDirtBorders[3].draw(x, y);
        }
        
        // Outer corner overlays are only added where two adjacent dirt edges meet, on top of the
        // edge sprites already drawn for those sides.
        if (bDirtNorth)
        {
        	if (bDirtWest)
        	{
                mAnimDirtBorders[4].draw(x, y);
        	}
        	if (bDirtEast)
        	{
                mAnimDirtBorders[5].draw(x, y);
        	}
        }
        if (bDirtSouth)
        {
        	if (bDirtWest)
        	{
                mAnimDirtBorders[6].draw(x, y);
        	}
        	if (bDirtEast)
        	{
                mAnimDirtBorders[7].draw(x, y);
        	}
        }
        
        // Draw inner corner tiles
        if (row > 0
        		&& playArea[row - 1][column].type == 5
        		&& column > 0
        		&& playArea[row][column - 1].type == 5
        		&& row > 0
        		&& column > 0
        		&& playArea[row - 1][column - 1].type == 4)
        {
        	mAnimDirtBorders[8].draw(x, y);
        }
        // Each inner corner needs both orthogonal neighbours of type 5 and the diagonal neighbour
        // between them of type 4. Every bounds test comes before the index that depends on it, so
        // the && short-circuit keeps the lookups inside the grid.
        if (row < 8
        		&& playArea[row + 1][column].type == 5
        		&& column > 0
        		&& playArea[row][column - 1].type == 5
        		&& row < 8
        		&& column > 0
        		&& playArea[row + 1][column - 1].type == 4)
        {
        	mAnimDirtBorders[9].draw(x, y);
        }
        if (row > 0
        		&& playArea[row - 1][column].type == 5
        		&& column < 8
        		&& playArea[row][column + 1].type == 5
        		&& row > 0
        		&& column < 8
        		&& playArea[row - 1][column + 1].type == 4)
        {
        	mAnimDirtBorders[10].draw(x, y);
        }
        if (row < 8
        		&& playArea[row + 1][column].type == 5
        		&& column < 8
        		&& playArea[row][column + 1].type == 5
        		&& row < 8
        		&& column < 8
        		&& playArea[row + 1][column + 1].type == 4)
        {
        	mAnimDirtBorders[11].draw(x, y);
        }
        
        
    }

    private void drawRoadRailings(int roadType, int slotId, int row, 
    		int column, int x, int y)
    {
        // Isometric position of the tile
        x += (Toolkit.getScreenWidth() - mAnimBaseTiles[0].getWidth()) >> 1;
        y += mPlayAreaDrawPositionY;

        CollisionBox xCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(0);
        CollisionBox yCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(1);
        CollisionBox diamondCollisionBox = mAnimBaseTiles[0]
                .getCollisionBox(6);
        x += row * xCollisionBox.getWidth() - column * yCollisionBox.getWidth();
        y += row * xCollisionBox.getHeight() + column
                * yCollisionBox.getHeight();

        // Railings are only drawn on the slots 0, 2 and 6
        if (slotId == 0){
        	
        // Draw west railing	   	
	        if (isWestRoadType(roadType)) {mAnimRoadRailings[2]
	        	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}
	        
	     // Draw north railing
	        if (isNorthRoadType(roadType)) {mAnimRoadRailings[0]
	         	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}
        } 
        else if (slotId == 2){
        // Draw east railing	        			
	        	if (isEastRoadType(roadType)) {mAnimRoadRailings[3]
	             	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}        	
	        }
        else if (slotId == 6){
        // Draw south railing
	            if (isSouthRoadType(roadType)) {mAnimRoadRailings[1]
	             	.draw(diamondCollisionBox.getX() + x,diamondCollisionBox.getY() + y);}        	
	        }
        }        	
    
    private void drawPipeline(Graphics g)
    {

        int gameState = mGameEngineInstance.getGameState();

        // Draw pipeline
        int x, y, i;

        // Roads only show in certain map states
        boolean bShowRoads = false;
        // Active pipeline content is shown only when mShowBlueRatio is set and the game state is
        // outside 24..31. The dark slots are drawn either way.
        if (mShowBlueRatio
                && gameState != GameEngine.GS_DISTRICT_TURN_END_SCORES
                && gameState != GameEngine.GS_DISTRICT_TURN_END
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_MOVE_INSIDE_BOX
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_BLUE_FILL
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_RED_GREEN_FILL
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_ICON_CHANGE
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_FINISHED
                && gameState != GameEngine.GS_DISTRICT_RATIO_METER_MOVE_OUTSIDE_BOX)
        {
            bShowRoads = true;
        }
        // The pipeline always has exactly 3 slots. Slot 0 is the active one and slots 1 and 2 are
        // the queued ones.
        for (i = 0; i < 3; i++)
        {
            // Static pipeline (not moving)
            if (mPipelineState == -1)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Draw slot tower (Active slot tile) only if map state is roads
                if (i == 0 && mAnimPipelineSlotActive != null)
                {
                    if (bShowRoads)
                    {
                        mAnimPipelineSlotActive.draw(g, x, y);
                    }
                } else if (mAnimPipelineSlotDark != null)
                {
                    // Draw dark slot tiles
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                {
                    if (i == 0)
                    {
                        // Draw active road tiles only if map state is roads
                        if (bShowRoads)
                        {
                            mAnimPipelineRoads[mPipelineRoadTypes[i]].draw(g,
                                    x, y);
                        }
                    } else
                    {
                        // Queued slots use the road sprite 15 entries further on, so
                        // mAnimPipelineRoads must hold both sets.
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            }
            // Remove the active pipe
            else if (mPipelineState == 0)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Slot 0: effect animation
                // Slot 1: just dark display
                // Slot 2: just dark display
                if (i == 0 && mAnimPipelineEffects[0] != null)
                {
                    mAnimPipelineEffects[0].draw(g, x, y);
                } else if (mAnimPipelineSlotDark != null)
                {
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                // Slot 1 and 2: remaining pipes
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null && i > 0)
                {
                    mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                            x, y);
                }
            }
            else if (mPipelineState == 1)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // slot 0: not drawn, dark display of next 2
                if (i > 0)
                {
                    if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15]
                                .draw(g, x, y);
                    }
                }
            }
            // Move pipe out of the visible area
            else if (mPipelineState == 2)
            {
                // slot 0: do not draw
                if (i != 0)
                {
                    x = mPipelineSlotX[i];
                    y = mPipelineSlotY[i] - mPipelineOffset;
                    if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            } else if (mPipelineState == 3)
            {
                // State 3 draws each queued slot one position earlier. Slot 1 plays effect 3 where
                // the active slot sits.
                if (i != 0)
                {
                    // slot 0: do not draw
                    // slot 1: use position of slot 0
                    // slot 2: use position of slot 1
                    x = mPipelineSlotX[i - 1];
                    y = mPipelineSlotY[i - 1];
                    if (i == 1 && mAnimPipelineEffects[3] != null)
                    {
                        mAnimPipelineEffects[3].draw(g, x, y);
                    } else if (mAnimPipelineSlotDark != null)
                    {
                        mAnimPipelineSlotDark.draw(g, x, y);
                    }
                    if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            } 
            // Animate adding new road to pipe
            else if (mPipelineState == 4)
            {
                x = mPipelineSlotX[i];
                y = mPipelineSlotY[i];
                // Draw active slot tiles
                if (i == 0 && mAnimPipelineSlotActive != null)
                {
                    mAnimPipelineSlotActive.draw(g, x, y);
                } else if (i == 2 && mAnimPipelineEffects[4] != null)
                {
                    // Last slot is building platform
                    mAnimPipelineEffects[4].draw(g, x, y);
                }
                // Draw dark slot tiles
                else if (mAnimPipelineSlotDark != null)
                {
                    mAnimPipelineSlotDark.draw(g, x, y);
                }
                if (mAnimPipelineRoads[mPipelineRoadTypes[i]] != null)
                {
                    // Slot 0: active road, slot 1: dark road
                    if (i == 0)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i]]
                                .draw(g, x, y);
                    } else if (i < 2)
                    {
                        mAnimPipelineRoads[mPipelineRoadTypes[i] + 15].draw(g,
                                x, y);
                    }
                }
            }
        }
    }
    
    private void drawSlider(Graphics g)
    {
        // Draw slider
        // Get drawing positions and sizes
        int screenWidth = Toolkit.getScreenWidth();
        int screenHeight = Toolkit.getScreenHeight();
        int textHeight = smHudSmallImageFont.getHeight();

        // Starting x sits one button plus one margin to the left of the clip start. For example,
        // with screen width 240, button width 40 and margin 4, drawX = 120 - 20 - 4 - 40 - 4 - 20
        // = 32, while the clip spans x 56 to 184.
        int drawX = (screenWidth >> 1) - (mSliderButtonWidth >> 1)
                - mSliderButtonMargin - mSliderButtonWidth
                - mSliderButtonMargin - (mSliderButtonWidth >> 1);
        int drawY = screenHeight - Toolkit.getSoftKeyAreaHeight() - textHeight
                - 50;

        // Override slider x-position if it is moving and drawing anim
        switch (mSliderDirection)
        {
            case 3 :
                drawX = drawX + mSliderOffset;
                break;
            case 4 :
                drawX = drawX - mSliderOffset;
                break;
        }
        // Set slider buttons clip
        g
                .setClip(
                        (screenWidth >> 1) - (mSliderButtonWidth >> 1)
                                - mSliderButtonMargin - mSliderButtonWidth,
                        drawY - mSliderButtonHeight - 5, mSliderButtonWidth * 3
                                + mSliderButtonMargin * 2,
                        mSliderButtonHeight + 5);
        // Draw buttons
        for (int i = 0; i < mSliderButtons.length; i++)
        {
            // Each entry of mSliderButtons is an index into mAnimSliderButtons.
            mAnimSliderButtons[mSliderButtons[i]].draw(g, drawX, drawY);
            drawX += mSliderButtonWidth + mSliderButtonMargin;
        }
        // Reset clip
        g.setClip(0, 0, screenWidth, screenHeight);

        // Draw arrow buttons of the slider
        drawX = 3;
        drawY = drawY - (mSliderButtonHeight >> 1);
        // Check which render state left button has to use
        if (mSliderLeftArrowClicked)
        {
            mAnimSliderButtons[14]
                    .draw(g, drawX, drawY);
        } else
        {
            mAnimSliderButtons[12]
                    .draw(g, drawX, drawY);
        }
        // Check which render state right button has to use
        drawX = screenWidth - 12;
        if (mSliderRightArrowClicked)
        {
            mAnimSliderButtons[15]
                    .draw(g, drawX, drawY);
        } else
        {
            mAnimSliderButtons[13]
                    .draw(g, drawX, drawY);
        }
        // Draw slider text
        if (mSliderDirection == 0)
        {
            drawX = (screenWidth >> 1);
            drawY = screenHeight - Toolkit.getSoftKeyAreaHeight() - textHeight
                    - 50;
            switch (mSliderButton)
            {
                case 5 :
                    smHudSmallImageFont.drawString(g, mIconBuildText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 7 :
                    smHudSmallImageFont.drawString(g, mIconRebuildText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 8 :
                    smHudSmallImageFont.drawString(g, mIconDemolishAreaText,
                            drawX, drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
                case 6 :
                    smHudSmallImageFont.drawString(g, mIconUpgradeText, drawX, drawY,
                            Graphics.HCENTER | Graphics.TOP);
                    break;
                case 9 :
                    smHudSmallImageFont.drawString(g, mIconBackText, drawX,
                            drawY, Graphics.HCENTER | Graphics.TOP);
                    break;
            }
        }
    }

    private void drawDistrictScore(Graphics g)
    {

        // Position in upper right corner of screen
        int drawX = Toolkit.getScreenWidth();
        int drawY = 0;
        // Draw background anim for district score
        mAnimHudScoreBase.draw(g, drawX, drawY);
        CollisionBox box = mAnimHudScoreBase
                .getCollisionBox(0);
        // Calculate drawing positions for messages
        drawX = drawX
        + (box.getX())
                - 0;
        // The text is centred vertically in the box. For example, a box at y 4 that is 20 high,
        // with a font 10 high, gives 4 + 10 - 5 = 9.
        drawY = (box.getY()) +
          (box.getHeight() >> 1) -
          (smMenusImageFont.getHeight() >> 1) + 0;
        smMenusImageFont.drawString(g, mDistrictScoreText, drawX,
                drawY, Graphics.LEFT | Graphics.TOP);

    }
    
    
    


	// Tutorial Texts
	private String mIconBuildText;

	// Latest built tower values
	private int mLatestTowerRating;
	private int[] mFlagBuffer;
	private int[] mTileBuffer;

	private void drawDistrictPopulation(Graphics g) {
		int screenWidth = Toolkit.getScreenWidth();
		// The base is drawn at the right screen edge, so the collision box offsets are added to
		// screenWidth, not to 0.
		int x = screenWidth;
		int y = 0;
		mAnimHudPopulationBase.draw(g, x, y);

		// center the text vertically inside the collision box of the base
		CollisionBox box = mAnimHudPopulationBase.getCollisionBox(0);
		x = screenWidth + box.getX();
		// Centers the font inside the box: box y 4, height 20 and font height 10 give 4 + 10 - 5 =
		// 9.
		y = box.getY() + (box.getHeight() >> 1) - (smMenusImageFont.getHeight() >> 1) + 0;
		smMenusImageFont.drawString(g, mDistrictPopulationText, x, y, Graphics.TOP | Graphics.LEFT);
	}

	private void drawWeatherEffect(Graphics g) {
		// A weather state of -1 means no effect and must be checked before it is used as an index;
		// a null entry is also skipped.
		if (mWeatherState != -1 && mAnimWeatherEffect[mWeatherState] != null) {
			mAnimWeatherEffect[mWeatherState].draw(g, Toolkit.getScreenWidth() >> 1, Toolkit.getScreenHeight() >> 1);
		}
	}

	public boolean isCheatEnabled() {
		return mCheatEnabled;
	}

	public void setCheatEnabled(boolean enabled) {
		mCheatEnabled = enabled;
	}

	public int getSelectedCheat() {
		return mSelectedCheat;
	}

	/**
	 * Selecting a cheat also enables it, so callers need no separate setCheatEnabled(true).
	 */
	public void setCheat(int cheat) {
		mSelectedCheat = cheat;
		mCheatEnabled = true;
	}

	/**
	 * mLatestTowerType must already hold a valid index into Tuner.TOWER_HEIGHTS.
	 */
	public void setAutoTowerCheat(int towerRating) {
		mLatestTowerRating = towerRating;
		// Population scales TOWER_HEIGHTS[mLatestTowerType] by 2, 3 or 6 for ratings 1, 2 and 3; a
		// height of 5 at rating 3 gives 30. Any other rating still stores the rating but leaves
		// the population unchanged.
		switch (towerRating) {
		case 1:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 2;
			break;
		case 2:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 3;
			break;
		case 3:
			mLatestTowerPopulation = Tuner.TOWER_HEIGHTS[mLatestTowerType] * 6;
			break;
		default:
			break;
		}
	}

	// ========================================================
	// BUILD TOWER utilities
	// ========================================================

	public int getSelectedGridType() {
		// Requires playArea and areaCursorPos to be set up; index 0 of the cursor picks the outer
		// array and index 1 the inner one.
		return playArea[areaCursorPos[0]][areaCursorPos[1]].type;
	}

	public void autoTileFill(int towerRating) {
		
		int slotID;

		// Visits the even slots 0, 2, 4, 6 and 8 only; odd slots are never filled here.
		for (int i = 0; i <= 8; i += 2) {

			slotID = i;
			// Reset on every pass so that an occupied slot skips the ratio, population and rating
			// update below.
			mLatestBuildTower = 0;

			int slotState = playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotID];
			int towerType;
			switch (slotState) {
			case 0: // free slot
				// Ratings 1 and 2 give types 12 and 13; any other rating, including 0 or out of
				// range, gives 14.
				if (towerRating == 1) towerType = 12;
				else if (towerRating == 2) towerType = 13;
				else towerType = 14;
				
				playArea[areaCursorPos[0]][areaCursorPos[1]].slots[slotID] = towerType;
				mLatestBuildTower = towerType;
				break;
			default:
				break;
			}

			// ------------------------

			if (mLatestBuildTower >= 12
					&& mLatestBuildTower <= 14) {

				increaseRatio(); // increase ratio

				// set population and rating
				int towerPopulation = 0;
				// Population always uses TOWER_HEIGHTS[0], not the placed tower type, scaled by 2,
				// 3 or 6 for ratings 1, 2 or anything else.
				if (towerRating == 1)
					towerPopulation = Tuner.TOWER_HEIGHTS[0] * 2;
				else if (towerRating == 2)
					towerPopulation = Tuner.TOWER_HEIGHTS[0] * 3;
				else
					towerPopulation = Tuner.TOWER_HEIGHTS[0] * 6;

				playArea[areaCursorPos[0]][areaCursorPos[1]].population[slotID] = towerPopulation;
				playArea[areaCursorPos[0]][areaCursorPos[1]].rating[slotID] = towerRating;
			}
		}
		
		mAllTileSlotsFilled = true;
		// Only the corner slots 0, 2, 6 and 8 are tested; slot 4 does not affect the filled flag.
		if ((playArea[areaCursorPos[0]][areaCursorPos[1]].slots[0] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[2] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[6] == 0)
			|| (playArea[areaCursorPos[0]][areaCursorPos[1]].slots[8] == 0)) {
			mAllTileSlotsFilled = false;
		}

		// Runs after every slot, population and rating write above so the tile totals include the
		// new towers.
		updateTileValues();

		mShowPreviousRatio = true;

	}// end auto fill tile

	/**
	 * Clears only the build tutorial strings; the other texts stay until freeResources.
	 */
	public void freeBuildText() {

		mBuildTutorialRating = null;
		mBuildTutorialHeight = null;
		mBuildTutorialLives = null;
		mBuildTutorialPopulation = null;
	}

	/**
	 * Drops references to text, buffers and sprites. Every step checks for null, so calling it
	 * twice is harmless, but drawing afterwards dereferences null fields. The static font is kept.
	 */
	public void freeResources() {

		if (mStringBuffer != null) {

			// Clears the buffer contents before dropping the reference.
			mStringBuffer.delete(0, mStringBuffer.length());
			mStringBuffer = null;
		}

		mTextParameters = null;
		mIconBuildText = null;
		mIconUpgradeText = null;
		mIconRebuildText = null;
		mIconDemolishAreaText = null;
		mIconBackText = null;
		mMapTutorialRatioText = null;
		mMapTutorialScoreText = null;
		mMapTutorialPopulationText = null;
		mMapTutorialPipelineText = null;
		mMapTutorialMetroText = null;
		mMapTutorialDirtText = null;
		mMapTutorialGrassText = null;
		mDistrictScoreText = null;
		mDistrictPopulationText = null;

		int i;

		if (mPopulationMilestoneText != null) {

			for (i = 0; i < mPopulationMilestoneText.length; i++) {
				mPopulationMilestoneText[i] = null;
			}
			mPopulationMilestoneText = null;
		}

		if (mValueMilestoneText != null) {
			for (i = 0; i < mValueMilestoneText.length; i++) {
				mValueMilestoneText[i] = null;
			}
			mValueMilestoneText = null;
		}

		if (mTempSlots != null)
			mTempSlots = null;
		if (mPipelineRoadTypesPool != null)
			mPipelineRoadTypesPool = null;
		if (mActivePipelineRoadShapes != null)
			mActivePipelineRoadShapes = null;

		// Tile animations are released through the District grids before the grids' map is
		// dropped.
		freeNonPlayableArea();
		freePlayArea();
		if (mPlayAreaMap != null)
			mPlayAreaMap = null;

		if (mFlagBuffer != null)
			mFlagBuffer = null;
		if (mTileBuffer != null)
			mTileBuffer = null;

		if (mAnimBaseTiles != null) {
			for (i = 0; i < mAnimBaseTiles.length; i++) {
				if (mAnimBaseTiles[i] != null)
					mAnimBaseTiles[i] = null;
			}
			mAnimBaseTiles = null;
		}

		if (mAnimRoads != null) {
			for (i = 0; i < mAnimRoads.length; i++) {
				if (mAnimRoads[i] != null)
					mAnimRoads[i] = null;
			}
			mAnimRoads = null;
		}

		if (mAnimSlumRoads != null) {
			for (i = 0; i < mAnimSlumRoads.length; i++) {
				if (mAnimSlumRoads[i] != null)
					mAnimSlumRoads[i] = null;
			}
			mAnimSlumRoads = null;
		}

		if (mAnimRedRoads != null) {
			for (i = 0; i < mAnimRedRoads.length; i++) {
				if (mAnimRedRoads[i] != null)
					mAnimRedRoads[i] = null;
			}
			mAnimRedRoads = null;
		}

		if (mAnimRoadRailings != null) {
			for (i = 0; i < mAnimRoadRailings.length; i++) {
				if (mAnimRoadRailings[i] != null)
					mAnimRoadRailings[i] = null;
			}
			mAnimRoadRailings = null;
		}

		if (mAnimTileAnimation != null) {
			for (i = 0; i < mAnimTileAnimation.length; i++) {
				if (mAnimTileAnimation[i] != null)
					mAnimTileAnimation[i] = null;
			}
			mAnimTileAnimation = null;
		}

		if (mAnimDirtBorders != null) {
			for (i = 0; i < mAnimDirtBorders.length; i++) {
				if (mAnimDirtBorders[i] != null)
					mAnimDirtBorders[i] = null;
			}
			mAnimDirtBorders = null;
		}

		if (mAnimTowersSlum != null) {
			for (i = 0; i < mAnimTowersSlum.length; i++) {
				if (mAnimTowersSlum[i] != null)
					mAnimTowersSlum[i] = null;
			}
			mAnimTowersSlum = null;
		}

		if (mAnimTowersMiddleClass != null) {
			for (i = 0; i < mAnimTowersMiddleClass.length; i++) {
				if (mAnimTowersMiddleClass[i] != null)
					mAnimTowersMiddleClass[i] = null;
			}
			mAnimTowersMiddleClass = null;
		}

		if (mAnimTowersWealthy != null) {
			for (i = 0; i < mAnimTowersWealthy.length; i++) {
				if (mAnimTowersWealthy[i] != null)
					mAnimTowersWealthy[i] = null;
			}
			mAnimTowersWealthy = null;
		}

		if (mAnimDistrictSlots != null) {
			for (i = 0; i < mAnimDistrictSlots.length; i++) {
				if (mAnimDistrictSlots[i] != null)
					mAnimDistrictSlots[i] = null;
			}
			mAnimDistrictSlots = null;
		}

		if (mAnimSlotDecosSlum != null) {
			for (i = 0; i < mAnimSlotDecosSlum.length; i++) {
				if (mAnimSlotDecosSlum[i] != null)
					mAnimSlotDecosSlum[i] = null;
			}
			mAnimSlotDecosSlum = null;
		}

		if (mAnimSlotDecosMiddleClass != null) {
			for (i = 0; i < mAnimSlotDecosMiddleClass.length; i++) {
				if (mAnimSlotDecosMiddleClass[i] != null)
					mAnimSlotDecosMiddleClass[i] = null;
			}
			mAnimSlotDecosMiddleClass = null;
		}

		if (mAnimSlotDecosWealthy != null) {
			for (i = 0; i < mAnimSlotDecosWealthy.length; i++) {
				if (mAnimSlotDecosWealthy[i] != null)
					mAnimSlotDecosWealthy[i] = null;
			}
			mAnimSlotDecosWealthy = null;
		}

		if (mAnimHudGradient != null)
			mAnimHudGradient = null;
		if (mAnimHudScoreBase != null)
			mAnimHudScoreBase = null;
		if (mAnimHudPopulationBase != null)
			mAnimHudPopulationBase = null;
		if (mAnimBuildIconBase != null)
			mAnimBuildIconBase = null;
		if (mAnimBuildIconBlue != null)
			mAnimBuildIconBlue = null;
		if (mAnimBuildIconRed != null)
			mAnimBuildIconRed = null;
		if (mAnimBuildIconGreen != null)
			mAnimBuildIconGreen = null;
		if (mAnimRatioMeterBase != null)
			mAnimRatioMeterBase = null;
		if (mAnimRatioMeterFill != null)
			mAnimRatioMeterFill = null;
		if (mAnimRatioMeterFillFlash != null)
			mAnimRatioMeterFillFlash = null;
		if (mAnimRatioDebriefingPos != null)
			mAnimRatioDebriefingPos = null;

		if (mAnimPipelineRoads != null) {
			for (i = 0; i < mAnimPipelineRoads.length; i++) {
				if (mAnimPipelineRoads[i] != null)
					mAnimPipelineRoads[i] = null;
			}
			mAnimPipelineRoads = null;
		}

		if (mAnimPipelineSlotDark != null)
			mAnimPipelineSlotDark = null;
		if (mAnimPipelineSlotActive != null)
			mAnimPipelineSlotActive = null;

		if (mAnimPipelineEffects != null) {
			for (i = 0; i < mAnimPipelineEffects.length; i++) {
				if (mAnimPipelineEffects[i] != null)
					mAnimPipelineEffects[i] = null;
			}
			mAnimPipelineEffects = null;
		}

		if (mAnimSliderButtons != null) {
			for (i = 0; i < mAnimSliderButtons.length; i++) {
				if (mAnimSliderButtons[i] != null)
					mAnimSliderButtons[i] = null;
			}
			mAnimSliderButtons = null;
		}

		if (mAnimTowerInfoStarsBright != null) {
			for (i = 0; i < mAnimTowerInfoStarsBright.length; i++) {
				if (mAnimTowerInfoStarsBright[i] != null) {
					// Of the sprite arrays, only the bright star sprites get freeResources(); the
					// others are only dereferenced.
					mAnimTowerInfoStarsBright[i].freeResources();
					mAnimTowerInfoStarsBright[i] = null;
				}
			}
			mAnimTowerInfoStarsBright = null;
		}

		if (mAnimTowerInfoStarBright != null)
			mAnimTowerInfoStarBright = null;
		if (mAnimTowerInfoStarDark != null)
			mAnimTowerInfoStarDark = null;
		if (mAnimTowerInfoPopulation != null)
			mAnimTowerInfoPopulation = null;
		if (mAnimTowerInfoPos != null)
			mAnimTowerInfoPos = null;

		if (mAnimEffects != null) {
			for (i = 0; i < mAnimEffects.length; i++) {
				if (mAnimEffects[i] != null)
					mAnimEffects[i] = null;
			}
			mAnimEffects = null;
		}

		if (mAnimMultiplierNumbers != null)
			mAnimMultiplierNumbers = null;
	}// end free resources

	/**
	 * Releases each District's tileAnimation but keeps the playArea grid and its District objects.
	 * Null rows and cells are skipped.
	 */
	private void freePlayArea() {

		if (playArea != null) {
			for (int i = 0; i < playArea.length; i++) {
				if (playArea[i] != null) {

					for (int j = 0; j < playArea[i].length; j++) {

						if (playArea[i][j] != null && playArea[i][j].tileAnimation != null) {
							playArea[i][j].tileAnimation.freeResources();
							playArea[i][j].tileAnimation = null;
						}
					}
				}
			}
		}

	}// end free play area

	/**
	 * Same release as freePlayArea for the four border grids N, S, W and E; any grid still null is
	 * skipped.
	 */
	private void freeNonPlayableArea() {

			if (nonPlayableAreaN != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaN.length; i++) {

					if (nonPlayableAreaN[i] != null) {
						for (int j = 0; j < nonPlayableAreaN[i].length; j++) {
							if (nonPlayableAreaN[i][j] != null
									&& nonPlayableAreaN[i][j].tileAnimation != null) {
								nonPlayableAreaN[i][j].tileAnimation.freeResources();
								nonPlayableAreaN[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}// end if initialized

			if (nonPlayableAreaS != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaS.length; i++) {

					if (nonPlayableAreaS[i] != null) {
						for (int j = 0; j < nonPlayableAreaS[i].length; j++) {
							if (nonPlayableAreaS[i][j] != null
									&& nonPlayableAreaS[i][j].tileAnimation != null) {
								nonPlayableAreaS[i][j].tileAnimation.freeResources();
								nonPlayableAreaS[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}

			if (nonPlayableAreaW != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaW.length; i++) {

					if (nonPlayableAreaW[i] != null) {
						for (int j = 0; j < nonPlayableAreaW[i].length; j++) {
							if (nonPlayableAreaW[i][j] != null
									&& nonPlayableAreaW[i][j].tileAnimation != null) {
								nonPlayableAreaW[i][j].tileAnimation.freeResources();
								nonPlayableAreaW[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}

			if (nonPlayableAreaE != null) { // check if initialized
				for (int i = 0; i < nonPlayableAreaE.length; i++) {

					if (nonPlayableAreaE[i] != null) {
						for (int j = 0; j < nonPlayableAreaE[i].length; j++) {
							if (nonPlayableAreaE[i][j] != null
									&& nonPlayableAreaE[i][j].tileAnimation != null) {
								nonPlayableAreaE[i][j].tileAnimation.freeResources();
								nonPlayableAreaE[i][j].tileAnimation = null;
							}
						}
					}
				}// end for
			}
	}


// Map screen state: saving and loading the game state to a byte array, and
// resetting the play area and counters.


	/**
	 * Writes the whole map state into data and returns the same object. The layout is positional
	 * with no field tags, so loadGame depends on this exact order.
	 */
	public DChocByteArray saveGame(DChocByteArray data)
	{
		// Array lengths are written before their contents so a reader with no array yet can
		// allocate one of the right size.
		data.writeInt(areaCursorPos.length);
		for (int i = 0; i < areaCursorPos.length; i++)
		{
			data.writeInt(areaCursorPos[i]);
		}
		data.writeInt(slotCursorPos.length);
		for (int i = 0; i < slotCursorPos.length; i++)
		{
			data.writeInt(slotCursorPos[i]);
		}
		data.writeInt(mCursorDirection);
		data.writeBoolean(mMoveCursor);
		data.writeBoolean(cursorTileConnected);
		data.writeInt(mBlueRatioMax);
		data.writeInt(mRedRatioMax);
		data.writeInt(mGreenRatioMax);
		data.writeInt(mBlueRatio);
		data.writeInt(mRedRatio);
		data.writeInt(mGreenRatio);
		data.writeBoolean(mShowBlueRatio);
		data.writeBoolean(mShowRedRatio);
		data.writeBoolean(mShowGreenRatio);
		data.writeBoolean(mShowPreviousRatio);
		data.writeBoolean(mShowOldRatio);
		data.writeInt(mBlueRatioGoal);
		data.writeBoolean(mSlotsRatioDrawing);
		data.writeInt(mDistrictScore);
		data.writeInt(mDistrictBonusScore);
		data.writeInt(mDistrictPopulation);
		data.writeBoolean(mNorthSideConnection);
		data.writeBoolean(mSouthSideConnection);
		data.writeBoolean(mWestSideConnection);
		data.writeBoolean(mEastSideConnection);
		data.writeInt(mSpotlightState);
		data.writeInt(mWeatherState);
		data.writeInt(mScoreMultiplier);
		data.writeBoolean(mUpdatePipeline);
		data.writeInt(mPipelineRoadTypes.length);
		for (int i = 0; i < mPipelineRoadTypes.length; i++)
		{
			data.writeInt(mPipelineRoadTypes[i]);
		}
		data.writeInt(mPipelineState);
		// Every 2D grid is written as a row count, then per row its length and cells, so ragged
		// rows round-trip as long as the reader's rows are null or the same size.
		data.writeInt(playAreaAvailability.length);
		for (int i = 0; i < playAreaAvailability.length; i++)
		{
			data.writeInt(playAreaAvailability[i].length);
			for (int j = 0; j < playAreaAvailability[i].length; j++)
			{
				data.writeBoolean(playAreaAvailability[i][j]);
			}
		}
		data.writeInt(playArea.length);
		for (int i = 0; i < playArea.length; i++)
		{
			data.writeInt(playArea[i].length);
			for (int j = 0; j < playArea[i].length; j++)
			{
				// Each cell starts with a presence flag, so a null tile costs one boolean and the
				// reader knows whether tile fields follow.
				if (playArea[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (playArea[i][j] != null)
				{
					data.writeInt(playArea[i][j].type);
					data.writeInt(playArea[i][j].roadType);
					data.writeInt(playArea[i][j].tileRating);
					data.writeInt(playArea[i][j].tilePopulation);
					data.writeInt(playArea[i][j].trafficPlan);
					data.writeInt(playArea[i][j].trafficVehicle);
					data.writeBoolean(playArea[i][j].connected);
					data.writeBoolean(playArea[i][j].connectedOld);
					data.writeInt(playArea[i][j].slots.length);
					for (int k = 0; k < playArea[i][j].slots.length; k++)
					{
						data.writeInt(playArea[i][j].slots[k]);
					}
					data.writeInt(playArea[i][j].population.length);
					for (int k = 0; k < playArea[i][j].population.length; k++)
					{
						data.writeInt(playArea[i][j].population[k]);
					}
					data.writeInt(playArea[i][j].rating.length);
					for (int k = 0; k < playArea[i][j].rating.length; k++)
					{
						data.writeInt(playArea[i][j].rating[k]);
					}
					// trafficTimer, tileAnimationTime and the tileAnimation sprite are not
					// written, so after a load they keep whatever the tile object already held.
					data.writeInt(playArea[i][j].tileAnimationType);
				}
			}
		}
		// Border tiles store only type, roadType and slots. Their ratings, population and traffic
		// fields are not part of the save.
		data.writeInt(nonPlayableAreaN.length);
		for (int i = 0; i < nonPlayableAreaN.length; i++)
		{
			data.writeInt(nonPlayableAreaN[i].length);
			for (int j = 0; j < nonPlayableAreaN[i].length; j++)
			{
				if (nonPlayableAreaN[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaN[i][j] != null)
				{
					data.writeInt(nonPlayableAreaN[i][j].type);
					data.writeInt(nonPlayableAreaN[i][j].roadType);
					data.writeInt(nonPlayableAreaN[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaN[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaN[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaS.length);
		for (int i = 0; i < nonPlayableAreaS.length; i++)
		{
			data.writeInt(nonPlayableAreaS[i].length);
			for (int j = 0; j < nonPlayableAreaS[i].length; j++)
			{
				if (nonPlayableAreaS[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaS[i][j] != null)
				{
					data.writeInt(nonPlayableAreaS[i][j].type);
					data.writeInt(nonPlayableAreaS[i][j].roadType);
					data.writeInt(nonPlayableAreaS[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaS[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaS[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaW.length);
		for (int i = 0; i < nonPlayableAreaW.length; i++)
		{
			data.writeInt(nonPlayableAreaW[i].length);
			for (int j = 0; j < nonPlayableAreaW[i].length; j++)
			{
				if (nonPlayableAreaW[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaW[i][j] != null)
				{
					data.writeInt(nonPlayableAreaW[i][j].type);
					data.writeInt(nonPlayableAreaW[i][j].roadType);
					data.writeInt(nonPlayableAreaW[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaW[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaW[i][j].slots[k]);
					}
				}
			}
		}
		data.writeInt(nonPlayableAreaE.length);
		for (int i = 0; i < nonPlayableAreaE.length; i++)
		{
			data.writeInt(nonPlayableAreaE[i].length);
			for (int j = 0; j < nonPlayableAreaE[i].length; j++)
			{
				if (nonPlayableAreaE[i][j] == null)
				{
					data.writeBoolean(false);
				}
				else
				{
					data.writeBoolean(true);
				}
				if (nonPlayableAreaE[i][j] != null)
				{
					data.writeInt(nonPlayableAreaE[i][j].type);
					data.writeInt(nonPlayableAreaE[i][j].roadType);
					data.writeInt(nonPlayableAreaE[i][j].slots.length);
					for (int k = 0; k < nonPlayableAreaE[i][j].slots.length; k++)
					{
						data.writeInt(nonPlayableAreaE[i][j].slots[k]);
					}
				}
			}
		}
		return data;
	}

	/**
	 * Reads fields in exactly the order saveGame writes them, so any change to one method must be
	 * mirrored in the other. An existing array is reused and keeps its length, and the stored
	 * length is then read only to advance the stream. Saved and current sizes must therefore
	 * match, or every later value is read from the wrong position.
	 */
	public DChocByteArray loadGame(DChocByteArray data) throws EOFException
	{
		// Consumed even when areaCursorPos exists, because the stream position must move past it.
		int length = data.readInt();
		if (areaCursorPos == null)
		{
			areaCursorPos = new int[length];
		}
		for (int i = 0; i < areaCursorPos.length; i++)
		{
			areaCursorPos[i] = data.readInt();
		}
		length = data.readInt();
		if (slotCursorPos == null)
		{
			slotCursorPos = new int[length];
		}
		for (int i = 0; i < slotCursorPos.length; i++)
		{
			slotCursorPos[i] = data.readInt();
		}
		mCursorDirection = data.readInt();
		mMoveCursor = data.readBoolean();
		cursorTileConnected = data.readBoolean();
		mBlueRatioMax = data.readInt();
		mRedRatioMax = data.readInt();
		mGreenRatioMax = data.readInt();
		mBlueRatio = data.readInt();
		mRedRatio = data.readInt();
		mGreenRatio = data.readInt();
		mShowBlueRatio = data.readBoolean();
		mShowRedRatio = data.readBoolean();
		mShowGreenRatio = data.readBoolean();
		mShowPreviousRatio = data.readBoolean();
		mShowOldRatio = data.readBoolean();
		mBlueRatioGoal = data.readInt();
		mSlotsRatioDrawing = data.readBoolean();
		mDistrictScore = data.readInt();
		mDistrictBonusScore = data.readInt();
		mDistrictPopulation = data.readInt();
		mNorthSideConnection = data.readBoolean();
		mSouthSideConnection = data.readBoolean();
		mWestSideConnection = data.readBoolean();
		mEastSideConnection = data.readBoolean();
		mSpotlightState = data.readInt();
		mWeatherState = data.readInt();
		mScoreMultiplier = data.readInt();
		mUpdatePipeline = data.readBoolean();
		length = data.readInt();
		if (mPipelineRoadTypes == null)
		{
			mPipelineRoadTypes = new int[length];
		}
		for (int i = 0; i < mPipelineRoadTypes.length; i++)
		{
			mPipelineRoadTypes[i] = data.readInt();
		}
		mPipelineState = data.readInt();
		length = data.readInt();
		// The row count, then each row's length, is read before that row's flags, mirroring the
		// nested writes in saveGame.
		if (playAreaAvailability == null)
		{
			playAreaAvailability = new boolean[length][];
		}
		for (int i = 0; i < playAreaAvailability.length; i++)
		{
			length = data.readInt();
			if (playAreaAvailability[i] == null)
			{
				playAreaAvailability[i] = new boolean[length];
			}
			for (int j = 0; j < playAreaAvailability[i].length; j++)
			{
				playAreaAvailability[i][j] = data.readBoolean();
			}
		}
		length = data.readInt();
		if (playArea == null)
		{
			playArea = new District[length][];
		}
		for (int i = 0; i < playArea.length; i++)
		{
			length = data.readInt();
			if (playArea[i] == null)
			{
				playArea[i] = new District[length];
			}
			for (int j = 0; j < playArea[i].length; j++)
			{
				// A false flag skips the cell without touching it, so a tile already present there
				// stays as it was rather than becoming null.
				if (data.readBoolean() == true)
				{
					// A tile is created only when the cell is empty. A new one starts from the
					// constructor defaults for every field the stream does not carry.
					if (playArea[i][j] == null)
					{
						playArea[i][j] = new District();
					}
					playArea[i][j].type = data.readInt();
					playArea[i][j].roadType = data.readInt();
					playArea[i][j].tileRating = data.readInt();
					playArea[i][j].tilePopulation = data.readInt();
					playArea[i][j].trafficPlan = data.readInt();
					playArea[i][j].trafficVehicle = data.readInt();
					playArea[i][j].connected = data.readBoolean();
					playArea[i][j].connectedOld = data.readBoolean();
					// As with the outer arrays, this length only sizes a slots array that is null.
					// A tile from the constructor already has 9 slots, so 9 values are read
					// whatever was stored.
					length = data.readInt();
					if (playArea[i][j].slots == null)
					{
						playArea[i][j].slots = new int[length];
					}
					for (int k = 0; k < playArea[i][j].slots.length; k++)
					{
						playArea[i][j].slots[k] = data.readInt();
					}
					length = data.readInt();
					if (playArea[i][j].population == null)
					{
						playArea[i][j].population = new int[length];
					}
					for (int k = 0; k < playArea[i][j].population.length; k++)
					{
						playArea[i][j].population[k] = data.readInt();
					}
					length = data.readInt();
					if (playArea[i][j].rating == null)
					{
						playArea[i][j].rating = new int[length];
					}
					for (int k = 0; k < playArea[i][j].rating.length; k++)
					{
						playArea[i][j].rating[k] = data.readInt();
					}
					playArea[i][j].tileAnimationType = data.readInt();
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaN == null)
		{
			nonPlayableAreaN = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaN.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaN[i] == null)
			{
				nonPlayableAreaN[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaN[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaN[i][j] == null)
					{
						nonPlayableAreaN[i][j] = new District();
					}
					nonPlayableAreaN[i][j].type = data.readInt();
					nonPlayableAreaN[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaN[i][j].slots == null)
					{
						nonPlayableAreaN[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaN[i][j].slots.length; k++)
					{
						nonPlayableAreaN[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaS == null)
		{
			nonPlayableAreaS = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaS.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaS[i] == null)
			{
				nonPlayableAreaS[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaS[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaS[i][j] == null)
					{
						nonPlayableAreaS[i][j] = new District();
					}
					nonPlayableAreaS[i][j].type = data.readInt();
					nonPlayableAreaS[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaS[i][j].slots == null)
					{
						nonPlayableAreaS[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaS[i][j].slots.length; k++)
					{
						nonPlayableAreaS[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaW == null)
		{
			nonPlayableAreaW = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaW.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaW[i] == null)
			{
				nonPlayableAreaW[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaW[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaW[i][j] == null)
					{
						nonPlayableAreaW[i][j] = new District();
					}
					nonPlayableAreaW[i][j].type = data.readInt();
					nonPlayableAreaW[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaW[i][j].slots == null)
					{
						nonPlayableAreaW[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaW[i][j].slots.length; k++)
					{
						nonPlayableAreaW[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		length = data.readInt();
		if (nonPlayableAreaE == null)
		{
			nonPlayableAreaE = new District[length][];
		}
		for (int i = 0; i < nonPlayableAreaE.length; i++)
		{
			length = data.readInt();
			if (nonPlayableAreaE[i] == null)
			{
				nonPlayableAreaE[i] = new District[length];
			}
			for (int j = 0; j < nonPlayableAreaE[i].length; j++)
			{
				if (data.readBoolean() == true)
				{
					if (nonPlayableAreaE[i][j] == null)
					{
						nonPlayableAreaE[i][j] = new District();
					}
					nonPlayableAreaE[i][j].type = data.readInt();
					nonPlayableAreaE[i][j].roadType = data.readInt();
					length = data.readInt();
					if (nonPlayableAreaE[i][j].slots == null)
					{
						nonPlayableAreaE[i][j].slots = new int[length];
					}
					for (int k = 0; k < nonPlayableAreaE[i][j].slots.length; k++)
					{
						nonPlayableAreaE[i][j].slots[k] = data.readInt();
					}
				}
			}
		}
		return data;
	}

	/**
	 * Puts the map into a new-game state. Existing cursor, pipeline and availability arrays are
	 * reused rather than reallocated.
	 */
	public void resetGame()
	{
		mTempSlots = new int[4];
		mUpdatePipeline = false;
		if (mPipelineRoadTypes == null)
		{
			mPipelineRoadTypes = new int[3];
		}
		if (playAreaAvailability == null)
		{
			playAreaAvailability = new boolean[9][9];
		}
		if (areaCursorPos == null)
		{
			areaCursorPos = new int[2];
		}
		// Must be set before the grid is filled, because the starting tile below is indexed by
		// this cursor. In a 9x9 grid, index 4 is the centre cell.
		areaCursorPos[0] = 4;
		areaCursorPos[1] = 4;
		if (slotCursorPos == null)
		{
			slotCursorPos = new int[2];
		}
		slotCursorPos[0] = 0;
		slotCursorPos[1] = 0;

		// Sprites are freed before their tiles are dropped, so tile animation resources are
		// released on each reset.
		if (playArea != null)
		{
			for (int i = 0; i < playArea.length; i++)
			{
				for (int j = 0; j < playArea[i].length; j++)
				{
					if (playArea[i][j] != null)
					{
						if (playArea[i][j].tileAnimation != null)
						{
							playArea[i][j].tileAnimation.freeResources();
							playArea[i][j].tileAnimation = null;
						}
						playArea[i][j] = null;
					}
				}
				if (playArea[i] != null)
				{
					playArea[i] = null;
				}
			}
			playArea = null;
		}
		// Every cell gets a District, so after a reset no play-area cell is null and saveGame
		// writes full data for all 81 tiles.
		playArea = new District[9][9];
		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 9; j++)
			{
				playArea[i][j] = new District();
			}
		}
		// Starting tile in the middle of the play area
		playArea[areaCursorPos[0]][areaCursorPos[1]].type = 6;
		// The only tile marked connected at the start; all others keep the constructor default of
		// false.
		playArea[areaCursorPos[0]][areaCursorPos[1]].roadType = 15;
		playArea[areaCursorPos[0]][areaCursorPos[1]].tileAnimationType = 14;
		playArea[areaCursorPos[0]][areaCursorPos[1]].connected = true;

		createNonPlayableArea();

		mDistrictScore = 0;
		mDistrictBonusScore = 0;
		mDistrictPopulation = 0;
		mTurnScore = 0;
		mTurnPopulation = 0;
		mScoreChange = 0;
		mPopulationChange = 0;
		mPipelineState = -1;
		mSliderDirection = 0;
		mBlueRatio = 0;
		mRedRatio = 0;
		mGreenRatio = 0;
		mShowPreviousRatio = false;
		mShowOldRatio = false;
		// Blue, red and green maxima restart at 3, 2 and 1.
		mBlueRatioMax = 3;
		mRedRatioMax = 2;
		mGreenRatioMax = 1;
		cursorTileConnected = false;
		mNorthSideConnection = false;
		mSouthSideConnection = false;
		mWestSideConnection = false;
		mEastSideConnection = false;
		mSpotlightState = 0;
		// -1 is also the constructor's "none" value for roadType, trafficVehicle and
		// tileAnimationType.
		mWeatherState = -1;
		// Reset to 1, not 0, since this is a multiplier.
		mScoreMultiplier = 1;
		mTowerMaxHeight = false;
		// Only the blue ratio is shown at the start. Red and green start hidden.
		mShowBlueRatio = true;
		mShowRedRatio = false;
		mShowGreenRatio = false;
		mShowPreviousRatio = false;
		mShowOldRatio = false;
	}


	// check available slot positions (corner slots 0, 2, 6 and 8 of the 3x3 grid)
	private boolean[] checkSlotPositions() {
		// Only entries 0 to 3 are ever set, for corner slots 0, 2, 6 and 8 in that order. Entries
		// 4 to 7 always stay false.
		boolean[] bSlotPositions = new boolean[8];

		// Callers must keep areaCursorPos inside playArea; every branch below indexes the cursor
		// district without a bounds check.
		int gameState = mGameEngineInstance.getGameState();
		if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION && mSliderButton == 5) {
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0) { bSlotPositions[0] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0) { bSlotPositions[1] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0) { bSlotPositions[2] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0) { bSlotPositions[3] = true; }
		}
		else
		if (gameState == GameEngine.GS_DISTRICT_BLOCK_SLOT_SELECTION && mSliderButton == 7) {
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 20) { bSlotPositions[0] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 20) { bSlotPositions[1] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 20) { bSlotPositions[2] = true; }
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 20) { bSlotPositions[3] = true; }
		}
		else
		if (gameState == GameEngine.GS_DISTRICT_BLOCK_EDIT_SLOT_SELECTION && mSliderButton == 6) {
			// If neither the red nor the green ratio is shown, all entries stay false. This case
			// does not fall through to the default rule at the bottom.
			if (isShowRedRatio() == true) {
				// A corner qualifies when it holds 0 or a value from 12 to 14.
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 14)
				   ) {
					bSlotPositions[0] = true;
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 14)
				   ) { 
					bSlotPositions[1] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 14)
				   ) { 
					bSlotPositions[2] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 14)
				   ) {
					bSlotPositions[3] = true; 
				}
			}
			else
			if (isShowGreenRatio() == true) {
				// A corner qualifies when it holds 0 or a value from 15 to 17. Both this range and
				// the red one lie within 12 to 20.
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 17)
				   ) {
					bSlotPositions[0] = true;
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 17)
				   ) { 
					bSlotPositions[1] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 17)
				   ) { 
					bSlotPositions[2] = true; 
				}
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 15 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 17)
				   ) {
					bSlotPositions[3] = true; 
				}
			}
		}
		else {
			// Any other state and slider pair, including state 13 or 16 with other slider values,
			// accepts 0 or 12 to 20.
			if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[0] <= 20)
				   ) { bSlotPositions[0] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[2] <= 20)
				   ) { bSlotPositions[1] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[6] <= 20)
				   ) { bSlotPositions[2] = true; }
				if (playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] == 0 ||
					(playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] >= 12 && playArea[ areaCursorPos[0] ][ areaCursorPos[1] ].slots[8] <= 20)
				   ) { bSlotPositions[3] = true; }
		}
		return bSlotPositions;
	}

}
