package com.talriro.androiddistrict;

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
	
	/**
	 * Twelve entries in DIRT_ constant order: edges 0..3, inner corners 4..7, outer corners 8..11.
	 */
	private static final int[] ANIM_DIRT_BORDRES = new int[] { 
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

	private static final int[] ANIM_EFFECTS = new int[] { 262345 };
	
	/**
	 * Five entries, one per pipeline state 0..4. PIPELINE_STATE_NORMAL (-1) falls outside this
	 * range.
	 */
	private static final int[] ANIM_PIPELINE_EFFECTS = new int[] { 327747,
			-1, -1,
			327753,
			327755 };
	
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
	
	private static ImageFont smHudSmallImageFont;
	private static ImageFont smMenusImageFont;
	
	private int a;
	private int b;
	private int[] g;
	private int gg;
	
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
	private SpriteObject[] mAnimTowerInfoStarsBright;
	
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
	private String mBuildTutorialRating;
	private String mBuildTutorialLives;
	private String mBuildTutorialPopulation;
	private int[] mBuildTutorialSteps;
	
	private SpriteObject[]			mAnimBaseTiles;
	private SpriteObject[]			mAnimTileAnimation;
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
	private SpriteObject[]			mAnimEffects;
	
	private SpriteObject mAnimPipelineSlotActive;
	private SpriteObject mAnimPipelineSlotDark;
	
	private SpriteObject[] mAnimSliderButtons;
	
	private SpriteObject[] mAnimPipelineEffects;
	
	private SpriteObject[] mAnimPipelineRoads;
	
	private int[] mActivePipelineRoadShapes;
	
	private static final int RATIO_METER_FILL_TIME = 25;
		
	private int mBlueRatio;
	private int mBlueRatioGoal;
	
	private SpriteObject mAnimRatioDebriefingPos;
	private SpriteObject mAnimRatioMeterBase;
	private SpriteObject mAnimRatioMeterFill;
	private SpriteObject mAnimRatioMeterFillFlash;
	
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
	
	private SpriteObject mAnimHudGradient;
	private SpriteObject mAnimHudScoreBase;
	private SpriteObject mAnimHudPopulationBase;
	
	private final static int				INTRO_LENGTH			= 8000;
	private final static int				INTRO_PAUSE			= 1000;
	private final static int				INTRO_PHASES			= 5;
	
	
	private int				mCraneDecoLengthMax;
	private boolean			mEastSideConnection;
}
