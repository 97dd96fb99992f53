/*
 * Maps each text the game can show to an integer id that indexes a single text table. Ids 0
 * through 143 are each used exactly once, which is why TEXT_COUNT is 144. Several neighbours are
 * declared out of numeric order, such as 5, 4, 3 or 137 among the 40s, so a constant's value
 * counts, not its position in the file. Texts left out of this build all share -2, TID_INVALID is
 * -1, and three purchase ids sit in a separate range from 131072 upward.
 */
package com.talriro.androiddistrict;

/**
 * Header file of text IDs.
 */
public interface TextIDs {


	/**
	 * Build settings for the text data rather than text ids; they play no part in the 0 to
	 * TEXT_COUNT-1 range.
	 */
	public static final String LANGUAGE_BINARY_FILE = "l";
	public static final boolean MULTI_LANGUAGE_BUILD = false;
	public static final int ENCODING_MAP = -2;

	/**
	 * Size of the text table: the highest regular id is 143 (TID_DEMO_DEMO), so 143 + 1 = 144, and
	 * every regular id i satisfies 0 <= i < TEXT_COUNT.
	 */
	public static final int TEXT_COUNT = 144;

	/**
	 * Shared value for texts not included in this build; -2 lies outside 0..143, so using it
	 * directly as a table index would throw.
	 */
	public static final int TID_INVALID_TEXT_NOT_INCLUDED = -2;
	/**
	 * Declared apart from the other -2 ids at the end of the interface, but it holds the same
	 * not-included value.
	 */
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_O2_UK = -2;

	/**
	 * One above the not-included value; both are negative, so neither can serve as a table index.
	 */
	public static final int TID_INVALID = -1;

	public static final int TID_LANGUAGE_NAME = 0;
	public static final int TID_LANGUAGE_CODE = 1;
	public static final int TID_GEN_SK_OK = 2;

	/**
	 * Declared out of order: BACK, EXIT and SELECT take 5, 4 and 3, so together with OK at 2 and
	 * the lines below, the run 2..18 has no gap.
	 */
	public static final int TID_GEN_SK_BACK = 5;
	public static final int TID_GEN_SK_EXIT = 4;
	public static final int TID_GEN_SK_SELECT = 3;


	public static final int TID_GEN_SK_MENU = 6;
	public static final int TID_GEN_SK_RETRY = 7;
	public static final int TID_GEN_SK_GET_IT = 8;
	public static final int TID_GEN_SK_GET_IT_BROWSE = 9;
	/**
	 * NO is 11 and YES is 10; the swapped declaration order does not change the values.
	 */
	public static final int TID_GEN_SK_NO = 11;
	public static final int TID_GEN_SK_YES = 10;
	public static final int TID_GEN_SK_CANCEL = 12;
	public static final int TID_GEN_SK_NEXT = 13;
	public static final int TID_GEN_SK_CHANGE = 14;
	public static final int TID_GEN_SK_DONE = 15;
	public static final int TID_GEN_SK_PAUSE = 16;
	public static final int TID_GEN_SK_CONTINUE = 17;
	public static final int TID_GEN_SK_SKIP = 18;
	public static final int TID_GEN_EXIT_CONFIRMATION = 19;
	public static final int TID_GEN_ABOUT_TEXT = 20;
	public static final int TID_GEN_ABOUT_TEXT_FREE_TRIAL = 21;
	public static final int TID_GEN_CHEATS_ENABLED = 22;
	public static final int TID_GEN_PLEASE_CONFIRM = 23;
	public static final int TID_GEN_ABOUT_TEXT_2_DC = 24;

	public static final int TID_GEN_PLAY = 25;
	public static final int TID_GEN_CONTINUE = 26;
	public static final int TID_GEN_CONTINUE_GAME = 27;
	/**
	 * OPTIONS is 29 and SETTINGS is 28, and ON, OFF and SOUND below take 31, 32 and 30, so ids 25
	 * to 33 are each used once despite the order.
	 */
	public static final int TID_GEN_OPTIONS = 29;
	public static final int TID_GEN_SETTINGS = 28;
	public static final int TID_GEN_ON = 31;
	public static final int TID_GEN_OFF = 32;
	public static final int TID_GEN_SOUND = 30;
	public static final int TID_GEN_VIBRATION = 33;
	public static final int TID_GEN_LANGUAGE = 34;
	public static final int TID_GEN_RESET_GAME = 35;
	public static final int TID_GEN_RESET_GAME_CONFIRMATION = 36;
	public static final int TID_GEN_INSTRUCTIONS = 37;
	public static final int TID_GEN_CONTROLS = 38;
	public static final int TID_GEN_GAME_RULES = 39;
	public static final int TID_GEN_GAME_MODES = 40;
	public static final int TID_GEN_QUICK_GAME = 41;
	public static final int TID_GEN_GAMEMODE_TIMEATTACK = 42;
	public static final int TID_GEN_ABOUT = 43;
	public static final int TID_GEN_PAUSE = 44;
	public static final int TID_GEN_ENABLE_SOUNDS = 45;
	public static final int TID_HS_HIGH_SCORES = 46;
	/**
	 * Declared among the 40s but valued 137, which places it between TID_GEN_INVALID_ASPECT_RATIO
	 * at 136 and TID_DEMO_START_MSG at 138.
	 */
	public static final int TID_GEN_NUMBER_THOUSANDS_SEPARATOR = 137;

	/**
	 * Numbering picks up at 47, straight after TID_HS_HIGH_SCORES at 46, not after the 137 just
	 * above.
	 */
	public static final int TID_DEMO_GAME_START_MSG = 47;
	public static final int TID_DEMO_BROWSER = 48;
	public static final int TID_GEN_PAUSE_MENU_EXIT_CONFIRMATION = 49;	
	public static final int TID_DEMO_GET_THE_GAME = 50;
	public static final int TID_DEMO_BROWSER_GET_THE_GAME= 51;
	public static final int TID_DEMO_FREE_TRIAL = 52;
	public static final int TID_DEMO_START_TRIAL = 53;
	public static final int TID_GMG_DCHOC_GENERIC_TEXT = 54;
	public static final int TID_GEN_GET_PREMIUM = 55;
	public static final int TID_GEN_PLAY_BONUS_LEVEL = 56;
	public static final int TID_GAME_TITLE = 57;
	public static final int TID_GAME_HIGH_SCORE_TABLE = 58;
	public static final int TID_GAME_HIGH_SCORE_TABLE_QUICK_HEIGHT = 59;
	public static final int TID_GAME_HIGH_SCORE_TABLE_QUICK_TOONIES = 60;
	public static final int TID_GAME_HIGH_SCORE_TABLE_TIME_ATTACK_HEIGHT = 61;
	public static final int TID_MENU_BUILD_DISTRICT = 62;
	public static final int TID_RETRY = 63;

	/**
	 * Takes 64, between TID_RETRY at 63 and the soft-key ids 65 to 68.
	 */
	public static final int TID_RESET_CURRENT_GAME_MODE = 64;

	public static final int TID_SK_BUILD = 65;
	public static final int TID_SK_MODIFY = 66;
	public static final int TID_SK_UPGRADE = 67;
	public static final int TID_SK_REBUILD = 68;

	public static final int TID_DISTRICT_WELCOME = 69;
	public static final int TID_BLOCK_DEMOLITION_CONFIRMATION = 70;
	public static final int TID_TOWER_DEMOLITION_CONFIRMATION = 71;
	public static final int TID_DISTRICT_DEBRIEFING = 72;
	public static final int TID_DISTRICT_DEBRIEFING_POPULATION = 73;
	public static final int TID_DISTRICT_DEBRIEFING_VALUE = 74;


	/**
	 * Ids 75 through 88 follow in declaration order, with no gaps and no repeats.
	 */
	public static final int TID_DISTRICT_ICON_BUILD_TOWER = 75;
	public static final int TID_DISTRICT_ICON_UPGRADE_TOWER = 76;
	public static final int TID_DISTRICT_ICON_REBUILD_TOWER= 77;
	public static final int TID_DISTRICT_ICON_DEMOLISH_AREA= 78;
	public static final int TID_DISTRICT_ICON_BACK = 79;
	public static final int TID_DISTRICT_CONNECTIONS = 80;
	public static final int TID_POWERUP_1 = 81;
	public static final int TID_POWERUP_2=82;
	public static final int TID_POWERUP_3=83;
	public static final int TID_POWERUP_4=84;
	public static final int TID_RATING = 85;
	public static final int TID_POPULATION = 86;
	public static final int TID_TOWER_HEIGHT = 87;
	public static final int TID_CHECKPOINT_REACHED = 88;

	public static final int TID_BUILD_FAILED = 89;
	public static final int TID_DISTRICT_TUTORIAL_RATIO = 90;
	public static final int TID_DISTRICT_TUTORIAL_SCORE = 91;
	public static final int TID_DISTRICT_TUTORIAL_POPULATION = 92;
	public static final int TID_DISTRICT_TUTORIAL_PIPELINE = 93;
	public static final int TID_DISTRICT_TUTORIAL_METRO = 94;

	public static final int TID_DISTRICT_TUTORIAL_DIRT = 95;
	public static final int TID_DISTRICT_TUTORIAL_GRASS = 96;
	public static final int TID_BUILD_TUTORIAL_RATING = 97;
	public static final int TID_BUILD_TUTORIAL_HEIGHT = 98;
	public static final int TID_BUILD_TUTORIAL_LIVES = 99;
	public static final int TID_BUILD_TUTORIAL_POPULATION = 100;
	public static final int TID_QUICK_GAME_TUTORIAL = 101;

	public static final int TID_TIME_ATTACK_TUTORIAL = 102;
	public static final int TID_INSTRUCTIONS_DISTRICT_MENU = 103;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_MENU = 104;
	public static final int TID_INSTRUCTIONS_QUICKGAME_MENU = 105;
	public static final int TID_INSTRUCTIONS_DISTRICT_RULES_MENU = 106;
	public static final int TID_INSTRUCTIONS_DISTRICT_RULES_SCREENTITLE = 107;
	public static final int TID_INSTRUCTIONS_DISTRICT_CONTROLS_MENU = 108;
	public static final int TID_INSTRUCTIONS_DISTRICT_CONTROLS_SCREENTITLE = 109;


	public static final int TID_INSTRUCTIONS_DISTRICT_MAP_MENU = 110;
	public static final int TID_INSTRUCTIONS_DISTRICT_BUILD_MENU = 111;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_RULES_MENU = 112;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_RULES_SCREENTITLE = 113;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_CONTROLS_MENU = 114;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_CONTROLS_SCREENTITLE = 115;
	public static final int TID_INSTRUCTIONS_QUICKGAME_RULES_MENU = 116;
	public static final int TID_INSTRUCTIONS_QUICKGAME_RULES_SCREENTITLE = 117;

	public static final int TID_INSTRUCTIONS_QUICKGAME_CONTROLS_MENU = 118;
	public static final int TID_INSTRUCTIONS_QUICKGAME_CONTROLS_SCREENTITLE = 119;
	public static final int TID_INSTRUCTIONS_DISTRICT_RULES = 120;
	public static final int TID_INSTRUCTIONS_DISTRICT_MAP = 121;
	public static final int TID_INSTRUCTIONS_DISTRICT_BUILD = 122;
	public static final int TID_INSTRUCTIONS_DISTRICT_CONTROLS = 123;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_RULES = 124;
	public static final int TID_INSTRUCTIONS_TIMEATTACK_CONTROLS = 125;
	public static final int TID_INSTRUCTIONS_QUICKGAME_RULES = 126;
	public static final int TID_INSTRUCTIONS_QUICKGAME_CONTROLS= 127;
	/**
	 * The eight milestone ids run 128 to 135 in declaration order.
	 */
	public static final int TID_MILESTONE_1=128;
	public static final int TID_MILESTONE_2=129;
	public static final int TID_MILESTONE_3=130;
	public static final int TID_MILESTONE_4=131;
	public static final int TID_MILESTONE_5=132;
	public static final int TID_MILESTONE_6=133;
	public static final int TID_MILESTONE_7=134;
	public static final int TID_MILESTONE_8=135;
	public static final int TID_GEN_INVALID_ASPECT_RATIO = 136;
	public static final int TID_DEMO_START_MSG = 138;
	public static final int TID_DEMO_PLAY_COUNT = 139;
	/**
	 * The last six regular ids are declared as 138, 139, 143, 142, 140 and 141, which still covers
	 * 138..143 once each; 143 is the highest and fixes TEXT_COUNT.
	 */
	public static final int TID_DEMO_DEMO = 143;
	public static final int TID_DEMO_NO_BROWSER = 142;
	public static final int TID_DEMO_EXPIRED_MSG = 140;
	public static final int TID_DEMO_END_MSG = 141;
	/**
	 * 131072 equals 0x00020000, so the three purchase ids are 0x20000, 0x20001 and 0x20002, far
	 * above TEXT_COUNT and outside the regular table range.
	 */
	public static final int TID_PURCHASE_THIS_GAME = 131072;
	public static final int TID_PURCHASE_HELP = 0x00020001;
	public static final int TID_ENTER_UNLOCKING_CODE = 0x00020002;
	/**
	 * From here on every id is -2, the not-included value, so these names all compare equal to one
	 * another and to TID_INVALID_TEXT_NOT_INCLUDED.
	 */
	public static final int TID_GEN_ACCELEROMETER_LABEL_TEXT = -2;
    public static final int TID_GMG_MULTI_LINK_CONFIRMATION = -2;
    public static final int TID_GMG_CONFIRMATION = -2;
    public static final int TID_GEN_ABOUT_TEXT_FREE_IPHONE = -2;
	public static final int TID_NETWORK_TERM_FREE_CHARGE = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_THREE_UK_IT = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_O2_UK = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_THREE_UK_IT = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_SHORT_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_GET_MORE_GAMES_QUERY_VODAFONE_DE = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_STANDARD_CHARGE = -2;
	public static final int TID_NETWORK_TERM_CONNECTION_QUERY_LONG_THREE_UK_IT = -2;
	public static final int TID_GEN_NOKIA_DISCLAIMER_SK_SKIP = -2;
	public static final int TID_RETRY_MENU_BB_APP = -2;
	public static final int TID_GMG_GET_MORE_GAMES = -2;
	public static final int TID_TAF_TELL_A_FRIEND = -2;
	public static final int TID_TAF_MESSAGE = -2;
	public static final int TID_GEN_ABOUT_TEXT_2_IPHONE = -2;
	public static final int TID_GEN_SK_EDIT = -2;
	public static final int TID_GMG_BB_APPWORLD = -2;
	public static final int TID_GEN_VOLUME = -2;
	
	/**
	 * More not-included texts, all -2 like the block above.
	 */
	public static final int TID_GEN_NOKIA_DISCLAIMER_SCREEN = -2;
	public static final int TID_GEN_SOUND_EFFECTS = -2;
	public static final int TID_GEN_MUSIC = -2;
	public static final int TID_GEN_SOUNDS_MUTED = -2;
	public static final int TID_GEN_SK_ERASE = -2;
}
