/*
 * Defines the shared integer IDs for the menu system: state groups, single states, branch states,
 * menu items and events. Each category is its own numbering space, so one value can mean different
 * things in different categories; 0 is STATE_MAIN_MENU, MENUITEM_SETTINGS_SOUNDS_SWITCH and
 * EVENT_ACTIVATE_LICENSE_MANAGER at once. A constant should only be compared with others of its
 * own category. A class that implements the interface can use the names unqualified.
 */
package com.talriro.androiddistrict;

public interface MenuIDs {


	//################MENU RELATED CONSTANTS - EVENTS - USE ONLY IN MENU	 ###################################
	public static final int STATEGROUP_MAIN_MENUS = 0;
	public static final int STATEGROUP_INSTRUCTIONS = 1;
	public static final int STATEGROUP_GAME_SCREENS = 2;
	public static final int STATEGROUP_STARTUP = 3;
	public static final int STATEGROUP_SPLASH_SCREENS = 4;	
	public static final int STATEGROUP_IPHONE_MAIN_MENUS = 5;
	

	/**
	 * STATE_ is 15, the one value left out between STATE_PLAY_MENU (14) and
	 * STATE_INSTRUCTIONS_DISTRICT (16), and it is the base that every branch ID below is built
	 * from.
	 */
	public static final int STATE_ = 15;

	//states
	public static final int STATE_MAIN_MENU = 0;
	public static final int STATE_INSTRUCTIONS = 1;
	public static final int STATE_ABOUT = 2;
	public static final int STATE_SETTINGS = 3;
	public static final int STATE_INSTRUCTIONS_QUICK_GAME = 4;
	public static final int STATE_EXIT_CONFIRMATION = 5;
	public static final int STATE_SOUNDS_QUERY = 6; 
	public static final int STATE_LANGUAGE_QUERY = 7; 
	public static final int STATE_SETTINGS_LANGUAGE = 8;
	public static final int STATE_PAUSE_MENU = 9;
	public static final int STATE_PAUSE_EXIT_CONFIRMATION = 10;
	public static final int STATE_RESET_GAME = 11;
	public static final int STATE_SOUNDS_MUTED_NOTIFICATION = 12;
	public static final int STATE_INSTRUCTIONS_TIME_ATTACK = 13;
	public static final int STATE_PLAY_MENU = 14;
	public static final int STATE_INSTRUCTIONS_DISTRICT = 16;
	public static final int STATE_INSTRUCTIONS_DISTRICT_CONTROLS = 17;
	public static final int STATE_INSTRUCTIONS_DISTRICT_RULES = 18;								 		
	public static final int STATE_INSTRUCTIONS_DISTRICT_MAP = 19; 									
	public static final int STATE_INSTRUCTIONS_DISTRICT_BUILD = 20;
	public static final int STATE_INSTRUCTIONS_QUICK_GAME_CONTROLS = 21;
	public static final int STATE_INSTRUCTIONS_QUICK_GAME_RULES = 22;
	public static final int STATE_INSTRUCTIONS_TIME_ATTACK_CONTROLS = 23;
	public static final int STATE_INSTRUCTIONS_TIME_ATTACK_RULES = 24;
	public static final int STATE_SPLASH = 25;
	public static final int STATE_TITLE = 26;
	public static final int STATE_HIGH_SCORE_MANAGER_FROM_MENU = 27;
	public static final int STATE_TELL_A_FRIEND = 28;
	public static final int STATE_GET_MORE_GAMES = 29;
	public static final int STATE_LICENSE_MANAGER_APP_START = 30;
	public static final int STATE_LICENSE_MANAGER_ACTIVATED = 31;
	public static final int STATE_LICENSE_MANAGER_FROM_MENU = 32;
	public static final int STATE_GAME = 33;
	public static final int STATE_HIGH_SCORE_MANAGER_APP_START = 34;
	public static final int STATE_LICENSE_MANAGER_GAME_START = 35;
	public static final int STATE_LICENSE_MANAGER_GAME_END = 36;
	public static final int STATE_HIGH_SCORE_MANAGER_FROM_GAME = 37;
	public static final int STATE_CONTROLLER_APP_START = 38;
	public static final int STATE_CONTROLLER_ACTIVATED = 39;
	public static final int STATE_CONTROLLER_FROM_MENU = 40;
	public static final int STATE_EXIT_SCREEN = 41;
	public static final int STATE_IPHONE_MAIN_MENU = 42;
	public static final int STATE_IPHONE_PAUSE = 43;
	public static final int STATE_MAP_SCREEN = 44;
	//branches
	public static final int STATE_BRANCH_LANGUAGE_QUERY = STATE_ + 30; 						//query language
	public static final int STATE_BRANCH_LICENSE_MANAGER_APP_START = STATE_ + 31; 			//license manager at app start
	public static final int STATE_BRANCH_SOUNDS_QUERY = STATE_ + 32;						//query music and sounds
	public static final int STATE_BRANCH_HIGH_SCORE_MANAGER_APP_START = STATE_ + 33;		//high score manager at app start
	public static final int STATE_BRANCH_LICENSE_MANAGER_GAME_START = STATE_ + 34;			//license manager when we enter the game
	public static final int STATE_BRANCH_LICENSE_MANAGER_GAME_END = STATE_ + 35;			//license manager when we exit the game
	public static final int STATE_BRANCH_SOUNDS_MUTED = STATE_ + 36;						//sounds muted notification
	public static final int STATE_BRANCH_CONTROLLER_APP_START = STATE_ + 37;				//controller at app start
	public static final int STATE_BRANCH_STARTUP = STATE_ + 38;
	public static final int STATE_BRANCH_IPHONE = STATE_ + 39;
	public static final int STATE_BRANCH_IPHONE_MAIN_MENU = STATE_ + 40;
	public static final int STATE_BRANCH_IPHONE_PAUSE = STATE_ + 41;
	public static final int STATE_BRANCH_DISTRICT_MODE = STATE_ + 42;
	public static final int STATE_BRANCH_MAP_SCREEN = STATE_ + 43;
	
	/**
	 * These three values sit above the highest branch ID (58), so they clash with no plain or
	 * branch state.
	 */
	public static final int STATE_ENTER_UNCLOCKING_CODE = 65;
	public static final int STATE_PURCHASE_THIS_GAME = 66;
	public static final int STATE_PURCHASE_HELP = 67;
	

	/**
	 * Main menu item IDs are sparse (0, 1, 3, 4, 6, 7, 10); the two license manager items take the
	 * lowest and highest of them.
	 */
	public static final int MENUITEM_MAIN_MENU_GMG_FIRST = 1;
	public static final int MENUITEM_MAIN_MENU_LICENSE_MANAGER_MENU_ITEM_TOP = 0;
	public static final int MENUITEM_MAIN_MENU_LICENSE_MANAGER_MENU_ITEM_BOTTOM = 10;
	public static final int MENUITEM_MAIN_MENU_CONTROLLER = 4;
	public static final int MENUITEM_MAIN_MENU_HIGHSCORES = 3;
	public static final int MENUITEM_MAIN_MENU_TAF = 7;
	public static final int MENUITEM_MAIN_MENU_GMG_NORMAL = 6;
	public static final int MENUITEM_INSTRUCTIONS_DISTRICT_MODE = 0;
	public static final int MENUITEM_ABOUT_GAME_NAME = 0;
	
	/**
	 * Event IDs from 0 to 29 are each used once, so a handler can switch on them without
	 * ambiguity.
	 */
	public static final int EVENT_ACTIVATE_LICENSE_MANAGER = 0;
	public static final int EVENT_ACTIVATE_CONTROLLER = 1;
	public static final int EVENT_GMG_FIRST = 2;
	public static final int EVENT_PLAY_GAME = 3;
	public static final int EVENT_PLAY_GAME_DISTRICT = 4;
	public static final int EVENT_PLAY_GAME_QUICK = 5;
	public static final int EVENT_PLAY_GAME_TIME_ATTACK = 6;
	public static final int EVENT_PAUSE_FROM_GAME = 7;
	public static final int EVENT_ACTIVATE_HIGH_SCORE_MANAGER_FROM_GAME = 8;
	public static final int EVENT_MAP_SCREEN = 9;
	
	
	public static final int EVENT_CONTINUE_GAME = 10;
	public static final int EVENT_RESTART_GAME = 11;
	public static final int EVENT_PAUSE_MENU_SWITCH_SOUND = 12;
	public static final int EVENT_PAUSE_MENU_SOUND_SLIDER_SETTING = 13;
	public static final int EVENT_PAUSE_MENU_SWITCH_VIBRA = 14;
	public static final int EVENT_PAUSE_MENU_SWITCH_CONTROLLER = 15;
	public static final int EVENT_EXIT_GAME_FROM_PAUSE_MENU = 16;
	public static final int EVENT_GAME_FROM_MAP = 17;
	public static final int EVENT_PAUSE_FROM_MAP = 18;
	public static final int EVENT_RESET_CURRENT_GAME_MODE = 19;
	public static final int EVENT_SWITCH_SOUND_SETTING = 20;
	public static final int EVENT_SOUND_SLIDER_SETTING = 21;
	public static final int EVENT_SWITCH_VIBRA_SETTING = 22;
	public static final int EVENT_SWITCH_CONTROLLER_SETTING = 23;
	public static final int EVENT_SETTINGS_LANGUAGE_SELECTED = 24;
	public static final int EVENT_RESET_GAME = 25;
	public static final int EVENT_ENABLE_SOUNDS_AND_GO_TO_SPLASH = 26;
	public static final int EVENT_DISABLE_SOUNDS_AND_GO_TO_SPLASH = 27;
	public static final int EVENT_LANGUAGE_SELECTED = 28;
	public static final int EVENT_CONTROLLER_ACTIVATED_GO_TO_PAUSE_MENU = 29;

	/**
	 * The soft key exit event is negative, well outside the 0 to 29 range of the other events, so
	 * it cannot equal any of them.
	 */
	public static final int EVENT_SOFTKEY_EXIT = -256;
	
	/**
	 * Play menu items use 0 and 2, with 1 unused.
	 */
	public static final int MENUITEM_PLAY_MENU_BOARD_GAME = 0;
	public static final int MENUITEM_PLAY_MENU_TIME_ATTACK = 2;
	
	public static final int MENUITEM_SETTINGS_SOUNDS_SWITCH = 0;
	public static final int MENUITEM_SETTINGS_SOUNDS_SLIDER = 1;
	public static final int MENUITEM_SETTINGS_VIBRA = 2;
	public static final int MENUITEM_SETTINGS_CONTROLLER = 3;
	public static final int MENUITEM_SETTINGS_LANGUAGE = 4;
	public static final int MENUITEM_SETTINGS_RESET_GAME = 5;
	
	/**
	 * Pause menu items are numbered from 1, not 0.
	 */
	public static final int MENUITEM_PAUSE_MENU_RETRY = 1;	
	public static final int MENUITEM_PAUSE_MENU_RESET_MODE = 2;
	public static final int MENUITEM_PAUSE_MENU_SOUNDS_SWITCH = 3;
	public static final int MENUITEM_PAUSE_MENU_SOUNDS_SLIDER = 4;
	public static final int MENUITEM_PAUSE_MENU_VIBRA = 5;
	public static final int MENUITEM_PAUSE_MENU_CONTROLLER = 6;
	public static final int MENUITEM_PAUSE_MENU_INSTRUCTIONS = 7;

}
