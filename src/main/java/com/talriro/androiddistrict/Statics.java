/*
 * Holds the program's build, device, drawing, sound, input and feature settings as public static
 * final fields of one final class, with no methods and no changing state. Every field is a
 * primitive or a String set by a constant expression, so each is a compile-time constant. javac
 * copies its value into any class that reads it, which means a change here reaches only the
 * classes recompiled after it. Several fields form small numbered families, such as rendering
 * platforms, keypads, sound formats and payment managers. A USED_ or similar field picks one
 * member of a family, sometimes by the constant's name and sometimes by a bare literal. The only
 * value computed by arithmetic is PIXEL_COUNT, which the compiler works out from the real screen
 * size.
 */
package com.talriro.androiddistrict;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java still gives
 * it a public no-argument one, but an instance carries nothing because every field is static.
 */
public final class Statics
{


    //---------- APPLICATION ---------------------------------------------------------------------
    public static final boolean REMOVE_DISPLAYABLE_FULLY = false;
    /**
     * DEBUG does not control the other DEBUG_ flags: it is false while DEBUG_EXCEPTIONS,
     * DEBUG_TOOLKIT and DEBUG_ASSERTIONS are true, so turning DEBUG off leaves those on. When an
     * if statement tests a constant that is false, the Java language lets the compiler leave the
     * guarded branch out, so code behind such a flag adds nothing to the build.
     */
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_EXCEPTIONS = true;
    public static final boolean DEBUG_VERBOSE = false;
    public static final boolean DEBUG_TOOLKIT = true;
    public static final boolean DEBUG_USE_RECORD_STORE = false;
    public static final boolean DEBUG_PROFILER = false;
    public static final boolean DEBUG_ASSERTIONS = true;
    public static final boolean PREVIEW = false;
    public static final boolean ENABLE_BB_APP_IMPL_IN_GAME = false;
    public static final boolean USE_DOUBLE_BUFFERING = false;
    
    public static final int CURRENT_YEAR = 2010;
    
    
    //---------- BUILD ---------------------------------------------------------------------------
    public static final String OBFUSCATOR = "proguard";    
    public static final String COMPRESSOR = "none";
    public static final boolean PACK_MIDLET_SUITE = true;
    public static final boolean USE_ALPHA_IMAGES = false;
    /**
     * The value is the four-letter text "null", not a null reference, so BUILD_OPTIONS == null is
     * false and a length check sees 4. The same is true of MASTER_PROFILE, PROGUARD_DCHOC_OPTIONS,
     * PACKAGER_PROFILE, ADDITIONAL_SOURCE_FILE_FOLDER, ADDITIONAL_PARAMETER_FOR_MICROJOCS_EMU,
     * DAVINCI_COLOR_CORRECTION and DAVINCI_TEXTURE_SIZE. Code that wants to treat these as absent
     * must compare against the text itself.
     */
    public static final String BUILD_OPTIONS = "null";
    public static final int ABSOLUTE_JAR_SIZE_LIMIT = 51591967;
    public static final int JAR_SIZE_LIMIT = 10000;
    public static final int HEAP_LIMIT = 100000;
    public static final int MAX_RESOURCE_PACK_SIZE = 20;
    public static final int MAX_TEXT_PACK_SIZE = 20;
    public static final boolean ENABLE_CLASS_INLINING = false;
    /**
     * Two numbers are held in one string with a comma between them, not as two ints. Any reader
     * must split the string at the comma and parse each half, so a malformed entry shows up only
     * when it is parsed, not at compile time.
     */
    public static final String RESOLUTION = "120,130";
    public static final boolean SKIP_OBFUSCATION= false;
    public static final String MASTER_PROFILE = "null";
    public static final String PROGUARD_DCHOC_OPTIONS = "null";
    
    public static final boolean PRELOAD_SOUNDS = false;
    public static final boolean PRELOAD_MULTIPLE_PLAYERS = false;
    public static final int PRELOAD_HEAP_SIZE = 0;

    public static final String CLDC_PROFILE = "CLDC-1.1";

    public static final String MIDP_PROFILE = "MIDP-2.0";
    
    /**
     * The jar names are joined by semicolons with no spaces, the same separator BOT_CLASSPATH
     * uses, so both strings can be split the same way and yield their jars in the order written.
     */
    public static final String CLASSPATH = "cldcapi10.jar;midpapi20.jar;mmapi.jar;wma11.jar;jsr184.jar";
    
    /**
     * The three orientation values are 0, 1 and 2. MIDLET_APP_ORIENATION names its choice through
     * the constant rather than the number, so renumbering this family keeps that choice.
     * Landscape-only matches PORTRAIT_MODE_NOT_SUPPORTED being true and
     * LANDSCAPE_MODE_NOT_SUPPORTED being false further down.
     */
    public static final int APP_ORIENTATION_BOTH_LANDSCAPE_AND_PORTRAIT = 0;
    public static final int APP_ORIENTATION_LANDSCAPE_ONLY = 1;
    public static final int APP_ORIENTATION_PORTRAIT_ONLY = 2;
    public static final int MIDLET_APP_ORIENATION = APP_ORIENTATION_LANDSCAPE_ONLY;
    
    public static final String MIDLET_ICON = "64x64x12";
    
    public static final String BUILD_TARGET = "1.4";
    
    public static final String BOT_CLASSPATH = "j2me2android.jar;android.jar";
    
    /**
     * This field and the other implementation choices, such as USED_SOUND_IMPLEMENTATION,
     * USED_KEY_IMPLEMENTATION, USED_RECORDSTORE_IMPLEMENTATION and USED_VIBRA_IMPLEMENTATION, are
     * plain strings. The compiler therefore cannot catch a misspelled name; a wrong value surfaces
     * only where the string is matched or used.
     */
    public static final String USED_CANVAS_IMPLEMENTATION = "FullTouchScreenCanvas";
   
    public static final String PACKAGER_PROFILE = "null";
    
    public static final String ADDITIONAL_SOURCE_FILE_FOLDER = "null";
    
    public static final String ADDITIONAL_PARAMETER_FOR_MICROJOCS_EMU = "null";
    
    public static final boolean KEEP_SOUND_FILE_EXTENSIONS = false;
   
    public static final int ACCELEROMETER_ANALOG_RANGE_ANGLE = 45;
    public static final int ACCELEROMETER_DEVICE_MAX_ANGLE_VALUE = -1;
    public static final boolean HAS_SPRITE_BUG_3D = false;

    
    //---------- DEVICE --------------------------------------------------------------------------
    public static final int DEVICE_ID = 0;    

    public static final int USED_LICENSE_MANAGER = 100;

    /**
     * The Facebook connection choices are 0 and 1, and USED_FACEBOOK_CONNECTION selects EMPTY by
     * name. USED_TWITTER_CONNECTION and USED_WCRM_CLIENT just below are bare zeros with no named
     * family in this class.
     */
    public static final int FACEBOOK_CONNECTION_EMPTY = 0;
    public static final int FACEBOOK_CONNECTION_DCHOC = 1;
    public static final int USED_FACEBOOK_CONNECTION = FACEBOOK_CONNECTION_EMPTY;

    public static final int USED_TWITTER_CONNECTION = 0;

    public static final int USED_WCRM_CLIENT = 0;
   
    public static final boolean DYNAMIC_APP_NAME_AND_ID = false;
    
    public static final boolean USE_IPHONE_LITE = false;
    public static final boolean USE_SONYERICSSON_EMBED = false;
    public static final boolean USE_NEW_STYLE_VODAFONE_EMBEDS = true;
    public static final boolean USE_SPRINT_HIGHSCORES = false;

    public static final int USED_HIGH_SCORE_MANAGER = 2;


    
    //---------- DRAWING -------------------------------------------------------------------------
    public static final int HIGH_PORTRAIT = 1;
    /**
     * The screen-shape numbers are HIGH_PORTRAIT 1, PORTRAIT 2, SQUARE 3, LANDSCAPE 4 and
     * WIDE_LANDSCAPE 5, and all five are distinct. Only the first two sit here; PORTRAIT, SQUARE
     * and WIDE_LANDSCAPE are declared in the long alphabetical block lower down.
     */
    public static final int LANDSCAPE     = 4;
    
    /**
     * SCREEN_RATIO is the bare number 2, the same value PORTRAIT has, not a reference to it.
     * Renumbering the shape family would therefore not carry over to this field.
     */
    public static final int SCREEN_RATIO = 2;
    
    public static final boolean USE_CHANGING_SCREEN_SIZE = false;

    /**
     * REAL_SCREEN_WIDTH and REAL_SCREEN_HEIGHT feed PIXEL_COUNT whatever this flag says, because
     * that product is fixed at compile time.
     */
    public static final boolean USE_REAL_SCREEN_SIZE = false;
    public static final int REAL_SCREEN_WIDTH = 1024;
    
    public static final boolean USE_PORTRAIT_IMAGES = false;
    public static final int MAX_IMAGE_WIDTH = -1;
    
    public static final int REAL_SCREEN_HEIGHT = 600;

    public static final int MAX_IMAGE_HEIGHT = -1;
    
    public static final int SCREEN_X_MARGIN = 8;

    public static final int SCREEN_Y_MARGIN = 8;

    public static final int IMAGE_SCALE_FACTOR = 1;
    
    public static final int FREE_TRIAL_TITLE_Y_OFFSET = 0;
    
    /**
     * The rendering platform values here are 0, 1, 2 and 4, and RENDERING_PLATFORM_OPENGL = 3 is
     * declared much lower in the file. USED_RENDERING_PLATFORM picks MIDP2 by name, so it is 1.
     * The separate constant M3G = 2 is not this family's RENDERING_PLATFORM_M3G, which is 4, so
     * one cannot stand in for the other.
     */
    public static final int RENDERING_PLATFORM_SIMPLE = 0;
    public static final int RENDERING_PLATFORM_MIDP2 = 1;
    public static final int RENDERING_PLATFORM_DCHOC = 2;    
    public static final int RENDERING_PLATFORM_M3G = 4;
    public static final int USED_RENDERING_PLATFORM = RENDERING_PLATFORM_MIDP2;

    /**
     * The compiler works this out once as 1024 * 600 = 614400 and stores it as a constant. Both
     * factors are ints, so if they grew until the product passed Integer.MAX_VALUE (2147483647),
     * the result would wrap silently: 65536 * 32768, for example, gives -2147483648.
     */
    public static final int PIXEL_COUNT = REAL_SCREEN_WIDTH * REAL_SCREEN_HEIGHT;
    
    public static final boolean DISABLE_DRAWING_OUTSIDE_VIEWPORT = false;
    
    public static final int M3G_DEPTH_OFFSET_3D = 3;

    public static final boolean HIDE_CANVAS_IN_MOBILE_LEAGUE = false;
    public static final boolean IGNORE_END_OF_MEDIA_EVENTS = false;

    /**
     * The value is a literal 1, the same number as VIRTUAL_KEYPAD_FULL and
     * VIRTUAL_KEYPAD_IMPLEMENTATION_DCHOC declared further down. USE_VIRTUAL_KEYPAD is false and
     * USED_VIRTUAL_KEYPAD_IMPLEMENTATION is 0; none of these fields is derived from another.
     */
    public static final int USED_DEVICE_VIRTUAL_KEY_PAD = 1;
    
    public static final boolean USE_SET_CLIP = true;
    
    public static final boolean USE_MULTI_LANGUAGE_SPLASH = true;
	
    public static final boolean USE_ROTATING_SCREEN = false;
    
    
    //---------- EDITOR --------------------------------------------------------------------------
    public static final boolean FILLRECT_IN_TITLESPLASH = true; 
    public static final boolean FILLRECT_IN_MENUBACKGROUND = true; 
    public static final boolean FIX_HIGHSCORE_ALIGNMENT = false;
    public static final boolean USE_IPHONE = false;
    public static final boolean USE_IPHONE_MAIN_MENU = false;

    public static final int DCHOC_PERFORMANCE = 24;
    public static final int PERFORMANCE_FLOAT = 4329;
    public static final int NO_3D = 0;
    /**
     * PERFORMANCE_3D refers to NO_3D by name, so both are 0 and move together. USED_3D_API below
     * is a separate literal 0 and does not follow NO_3D.
     */
    public static final int PERFORMANCE_3D = NO_3D;
    
    public static final int USED_3D_API = 0;
    
    public static final boolean USE_EXIT_CONFIRMATION = true;
    
    public static final boolean LICENSE_MANAGER_MENU_ITEM_ON_TOP = true;
    public static final boolean USE_MENU_ITEM_FOR_LICENSE_MANAGER = true;
    
    public static final boolean USE_MENU_ITEM_FOR_HIGH_SCORE_MANAGER = true;

    public static final boolean USE_NOKIA_UI_API = false;
    
    public static final boolean USE_SAMSUNG_SMS = false;
    
    public static final boolean USE_UNLOCKABLE_TRIAL = false;
    
    public static final String USED_BACKLIGHT_IMPLEMENTATION = "none";

    /**
     * The payment manager values are 0, 1 and 2, and USED_PAYMENT_MANAGER names NONE, so it is 0.
     * The product kinds below start at 1, so 0 is not one of them.
     */
    public static final int PAYMENT_MANAGER_NONE           = 0;
    public static final int PAYMENT_MANAGER_APPLE_APP_STORE = 1;
    public static final int PAYMENT_MANAGER_ANDROID = 2;
    public static final int USED_PAYMENT_MANAGER = PAYMENT_MANAGER_NONE;
    
    public static final int PAYMENT_PRODUCT_SUBSCRIPTION = 1;
    public static final int PAYMENT_PRODUCT_CONSUMABLE = 2;
    public static final int PAYMENT_PRODUCT_NONCONSUMABLE = 3;
    
    public static final boolean PAYMENT_USE_SANDBOX = true;
    

    public static final String USED_RECORDSTORE_IMPLEMENTATION = "FileSystem";
		
    public static final boolean USE_NETWORK = true;
  
    public static final boolean USE_POWER_ICON = true;
	
    public static final boolean USE_SOUND_QUERY_ICON = true;
    

    public static final boolean PREVENT_PARTIALLY_VISIBLE_LINES = false;
    
    //---------- EDITOR - BUILD ------------------------------------------------------------------
    public static final boolean USE_LITE_TOWER_ANIMATIONS = false;
    public static final boolean USE_AFFINE_TEXTURE_3D       = false;
    public static final boolean USE_LINEAR_FILTERING_3D     = false;
    public static final boolean USE_GROUPING_3D             = true;
    public static final boolean  USE_MULTI_TEXTURE_3D       = false;
    public static final boolean USE_DRAW_TO_IMAGE           = true;
    public static final boolean USE_ALA_CARTE_RESOURCE_LOADING = false;
    public static final boolean USE_BACKLIGHT               = false;
    public static final boolean USE_PACKAGER_DROPPABLE_CONTENT = false;
    
    //---------- EDITOR - BETA1 - PLUGINS --------------------------------------------------------
    public static final boolean USE_LEVEL_FACTORY = false;
    public static final boolean USE_BLACKBERRY_PHONE_LISTENER = false;

    public static final int INTERRUPTION_SLEEP_TIME  = 10;
    public static final boolean USE_YIELD_TO_INTERRUPT = false;
	
    
    //---------- SIMULATOR - BUILD ---------------------------------------------------------------
    public static final int LETTER_BOX_SCREEN_WIDTH = 100;
    public static final int LETTER_BOX_SCREEN_HEIGHT = 100;
    public static final boolean REAL_WIDTH_HEIGHT_AT_PORTRAITSCREEN = false;
    public static final boolean USE_LETTER_BOX = false;
    public static final boolean USE_REAL_TIME_BLOCK_ROTATION = false;
    public static final boolean ON_BACKLIGHT_WITH_EVERY_LOOP = true;
    public static final int MASCOT = 1;
    
    
    //---------- SIMULATOR - BETA1 - PLUGINS -----------------------------------------------------
    public static final boolean USE_FREE_TRIAL = true;


    //---------- SIMULATOR - RC0 - PLUGINS -------------------------------------------------------
    public static final String USED_GRAPHICS_IMPLEMENTATION = "none";

    public static final boolean USE_LEFT_SK_AS_DEFAULT = true;

    /**
     * The mouse choices are 0 and 1, and USED_MOUSE_IMPLEMENTATION picks NONE by name.
     * USE_MOUSE_POINTER_IMAGE and USE_MOUSE_WHEEL_EVENTS are separate flags and are not derived
     * from it.
     */
    public static final int MOUSE_NONE = 0;
    public static final int MOUSE_DCHOC = 1;
    public static final int USED_MOUSE_IMPLEMENTATION = MOUSE_NONE;
    
    public static final boolean USE_ALTERNATE_MIDLET_NAME_IN_PACKAGER = false;

    public static final boolean USE_MAP_CLIPPING = false;
    public static final boolean PAUSE_ON_SHOW_NOTIFY = false;

    public static final boolean SLEEP_IN_ML_LOGIC_UPDATE = false;
    
    public static final boolean REMOVE_MAPSCREEN_SOUND = false;

    /**
     * These are two independent fields: the image format is the string "png", while
     * USE_DAVINCI_PNG_FORMAT just below is false. Neither is computed from the other, so changing
     * one leaves the other as it is.
     */
    public static final String USE_DAVINCI_IMAGE_FORMAT = "png";
    public static final boolean USE_DAVINCI_PNG_FORMAT = false;
    
    public static final boolean USE_POWER_UPS = true;

    public static final boolean KEEP_IMAGE_FILE_EXTENSIONS = false;
    
    public static final boolean USE_POWER_UP_EFFECTS = false;
    
    public static final boolean USE_BOARD_MODE = true;

    public static final boolean USE_CUSTOM_DATA_INPUT_STREAM = false;

public static final boolean USE_GHOST_RECORD_STORE = false;

public static final boolean USE_MOUSE_WHEEL_EVENTS = false;

public static final boolean USE_CHEAT_CODE = true;

public static final int MAX_NUMBER_OF_SCORES = 5;

public static final boolean USE_QUICK_GAME_TIME_ATTACK_SCORECARD_FULL_BOX = false;
public static final boolean USE_QUICK_GAME_TIME_ATTACK_TUTORIAL_FULL_BOX = false;
public static final boolean USE_ONLY_FREE_TRIAL = false;

public static final boolean USE_MAIN_MENU_ITEM_FOR_CONTROLLER = false;
public static final boolean USE_SETTINGS_MENU_SWITCH_ITEM_FOR_CONTROLLER = false;

/**
 * This is the only colour in the class written in hex; the others are decimal. SLIDER_ACTIVE_COLOR
 * 16711680 is this same 0xFF0000, BORDER_COLOR 255 is 0x0000FF, and FONT_COLOR_TITLEBAR 16776960
 * is 0xFFFF00. Every colour value in the class is at most 0xFFFFFF, so none sets any bit above the
 * low 24.
 */
public static final int FONT_COLOR_MENU_BLINK = 0xFF0000;

public static final boolean DISABLE_FREE_IMAGE_RESOURCES = false;

public static final boolean HIDE_CANVAS_ON_PLATFORM_REQUEST = false;

public static final boolean FIX_MBX_CHIP_3D_HEAP_BUG = false;
public static final int SIMPLE_COMBO_METER_FRACTION_WIDTH = 7;
public static final int SIMPLE_COMBO_METER_MARGIN = 5;

public static final boolean USE_SE_RETURN_KEY = false;

    public static final boolean ENABLE_RIM_APP_WORLD_IMPL = false;

public static final boolean USE_SHORT_SMS_MESSAGE = false;

 public static final boolean DAVINCI_HEAP_LOADING = false;
    
    public static final boolean WAIT_ON_UPDATE = false;

    public static final int ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS = 0;
    public static final int ACCELEROMETER_CONTROL_SCHEME_RAW_DATA = 1;
    public static final int ACCELEROMETER_ZERO_Y_ANGLE = 0;
    public static final int ADJUST_TEXT_Y_OFFSET = 0;
    /**
     * The soft key codes -6 and -7 appear under three naming styles. ALTERNATIVE_KEY_CODE_*,
     * KEYCODE_*_SOFTKEY and KEY_CODE_*_SOFTKEY all hold -6 for left and -7 for right, each as its
     * own literal. To keep them equal, a change must be made in every copy.
     */
    public static final int ALTERNATIVE_KEY_CODE_LEFT_SOFTKEY = -6;
    public static final int ALTERNATIVE_KEY_CODE_RIGHT_SOFTKEY = -7;
    /**
     * The value is the string "4", not an int, so comparing it with a number needs parsing first,
     * and comparing it with another string is by text.
     */
    public static final String APPLICATION_ID = "4";
    public static final int ARROW_AREA_TOUCH_SENSE = 35;
    public static final int BACKGROUND_COLOR = 11781073;
    public static final int BACKGROUND_GRADIENTS_SLICE_HEIGHT = 5;
    public static final int BACKGROUND_GRADIENT_COLOR = 13689327;
    public static final int BACKGROUND_GRADIENT_SLIDE_HEIGHT = 2;
    public static final int BLOCK_SIZE = 25;
    public static final int BLOCK_WIDTH = 76;
    /**
     * Each block colour keeps its own base, block and roof heights: blue 78/78/81, green 79/76/71
     * and red 76/74/73. No single height fits all three colours, and none of these values is
     * derived from BLOCK_SIZE 25 or BLOCK_WIDTH 76.
     */
    public static final int BLUE_BASE_BLOCK_HEIGHT = 78;
    public static final int BLUE_BLOCK_HEIGHT = 78;
    public static final int BLUE_ROOF_BLOCK_HEIGHT = 81;
    public static final String BOKU_SERVICE_ID = "PLACEHOLDER";
    public static final int BORDER_COLOR = 255;
    /**
     * The placement values BOTTOM 1, TOP 2, RIGHT 3, LEFT 4 and CENTER 5 are spread through the
     * alphabetical block. All are distinct and none is 0.
     */
    public static final int BOTTOM = 1;
    public static final boolean BUFFER_KEY_AND_APP_EVENTS = true;
    /**
     * Two language codes are joined by a hyphen in one string. "ru" also appears alone in
     * DISABLE_GRAPHICAL_FONT_FROM_LANGS, which sits next to the true flag
     * DISABLE_GRAPHICAL_FONT_FROM_SPECIFIC_LANGS.
     */
    public static final String BUILD_LANGUAGES = "en-ru";
    public static final boolean CALL_GET_DURATION_WHILE_PLAYING_MUSIC = false;
    public static final int CENTER = 5;
    public static final boolean CLOSE_MAIN_LOOP_ON_PAUSE = false;
    /**
     * 16777215 is 0xFFFFFF. The same literal is written separately in this field and in
     * FONT_COLOR_LOADING_SCREEN, FONT_COLOR_SELECTION, INPUT_BOX_ACTIVE_BACKGROUND_COLOR,
     * INPUT_BOX_INACTIVE_BORDER_COLOR, SOFTKEY_AREA_BACKGROUND_COLOR and SOFTKEY_COLOR. Changing
     * one of the seven leaves the rest unchanged.
     */
    public static final int COLOR_BLANK_BACKGROUND = 16777215;
    public static final int COLOR_BLANK_SELECTED_TEXT_BACKGROUND = 9486550;
    public static final int COLOR_BLANK_TEXT = 0;
    public static final int COMBO_METER_X_OFFSET = -20;
    public static final int COMBO_METER_Y_OFFSET = 20;
    public static final boolean CONNECTION_KEEPALIVE = false;
    public static final int CONTROLLER_THRESHOLD_OFF = 200;
    public static final int CONTROLLER_THRESHOLD_ON = 200;
    public static final boolean CREATE_BUTTONS = true;
    public static final int CUSTOM_SOFTKEY_AREA_HEIGHT = 0;
    public static final String DAVINCI_COLOR_BIT_DEPTH = "8888";
    public static final String DAVINCI_COLOR_CORRECTION = "null";
    public static final boolean DAVINCI_PACK_IMAGES = true;
    public static final String DAVINCI_TEXTURE_SIZE = "null";
    public static final int DEFAULT_MENU_SCREEN_ALIGNMENT = 0;
    public static final int DEFAULT_SOUND_VOLUME = 75;
    public static final int DEFAULT_TEXT_SCREEN_ALIGNMENT = 0;
    public static final int DEFAULT_TITLE_BAR_ALIGNMENT = 1;
    public static final boolean DELAY_ON_SETTING_SOFTKEYS = true;
    public static final boolean DELAY_SOUNDS_ON_RESUME = false;
    /**
     * DEMO_PLAY_COUNT_LIMIT and DEMO_TIME_LIMIT hold 5 and 60, the same numbers as
     * LG_TNB_DEMO_COUNT and LG_TNB_DEMO_TIME. They are separate constants, so editing one pair
     * does not touch the other.
     */
    public static final int DEMO_PLAY_COUNT_LIMIT = 5;
    public static final int DEMO_TIME_LIMIT = 60;
    public static final String DISABLE_GRAPHICAL_FONT_FROM_LANGS = "ru";
    public static final boolean DISABLE_GRAPHICAL_FONT_FROM_SPECIFIC_LANGS = true;
    public static final boolean DISABLE_HIDE_NOTIFY_PAUSE = false;
    public static final boolean DISABLE_MAIN_LOOP_PAUSING = false;
    public static final int DISCLAIMER_DISPLAY_TIME = 10000;
    public static final int DOWNARROW_Y_OFFSET = 0;
    public static final boolean DO_GC_IN_EVERY_LOOP = false;
    public static final boolean DRAW_SOFTKEY_ICON = false;
    public static final boolean ENABLE_BACKGROUND_GRADIENT = false;
    public static final boolean ENABLE_BLINKING_GET_THE_GAME_ITEM = false;
    public static final boolean ENABLE_BOX_BORDERS = false;
    public static final boolean ENABLE_BOX_DISAPPEAR = false;
    public static final boolean ENABLE_DAVINCI_ICONS = true;
    public static final boolean ENABLE_DAVINCI_SCROLL_ARROWS = true;
    public static final boolean ENABLE_DIRT_ANIMATIONS = true;
    public static final boolean ENABLE_DIRT_BORDERS = true;
    public static final boolean ENABLE_EXTENDED_ITEM_PARAMETERS = false;
    public static final boolean ENABLE_GRAPHICAL_LOADING_SCREEN = true;
    public static final boolean ENABLE_GRASS_ANIMATIONS = true;
    public static final boolean ENABLE_IMAGE_ICONS = true;
    public static final boolean ENABLE_INGAME_IN_MEMORY = false;
    public static final boolean ENABLE_INPUT_ITEMS = false;
    public static final boolean ENABLE_ITEM_BLINK = false;
    public static final boolean ENABLE_ITEM_SCROLLING = true;
    public static final boolean ENABLE_ITEM_SPECIFIC_TITLE_BARS = false;
    public static final boolean ENABLE_LG_TNB_WRAPPER = false;
    public static final boolean ENABLE_LOCALIZED_TEXT_INPUT = false;
    public static final boolean ENABLE_MAP_IN_MEMORY = false;
    public static final boolean ENABLE_NUMERIC_INPUT = false;
    public static final boolean ENABLE_PHONENUMBER_INPUT = false;
    public static final boolean ENABLE_ROAD_CONNECTED_FLASHING = false;
    public static final boolean ENABLE_ROAD_DISCONNECTED_FLASHING = false;
    public static final boolean ENABLE_SETTING_RECORD_STORE_READ_ONLY = true;
    public static final boolean ENABLE_SLIDER_ITEMS = false;
    public static final boolean ENABLE_SMOOTH_TEXT_SCROLLING = false;
    public static final boolean ENABLE_SUB_MENUS = true;
    public static final boolean ENABLE_TABLE_ITEMS = false;
    public static final boolean ENABLE_TEXT_INPUT = false;
    public static final boolean ENABLE_TITLE_BARS = true;
    public static final boolean ENABLE_TOONS = false;
    public static final boolean ENABLE_USER_NAME_INPUT = false;
    public static final boolean EXIT_ON_PLATFORM_REQUEST = false;
    public static final boolean FIX_BLOCK_HEIGHT_COLLISION = false;
    public static final boolean FIX_BROKEN_CLOCK_ON_MANUAL_PAUSE = false;
    public static final boolean FIX_BUILD_IN_TOUCHSCREEN = false;
    public static final boolean FIX_FREE_3D_WORLD = false;
    public static final int FIX_GHOST_BLOCK_HEIGHT = 0;
    public static final boolean FIX_MIDP2_GETRGB_BUG = false;
    public static final boolean FIX_SK_PLACEMENT_USING_EMPTY_SK = false;
    public static final int FONT_COLOR_BORDERS = 0;
    public static final int FONT_COLOR_LOADING_SCREEN = 16777215;
    public static final int FONT_COLOR_SELECTION = 16777215;
    public static final int FONT_COLOR_TEXT = 0;
    public static final int FONT_COLOR_TITLEBAR = 16776960;
    /**
     * These are the font codes: faces 0, 32 and 64; sizes 0, 8 and 16; styles 0 and 1. The three
     * families reuse 0, so the number alone does not say whether it is a face, a size or a style.
     */
    public static final int FONT_FACE_MONOSPACE = 32;
    public static final int FONT_FACE_PROPORTIONAL = 64;
    public static final int FONT_FACE_SYSTEM = 0;
    public static final int FONT_SIZE_LARGE = 16;
    /**
     * FONT_SIZE_MEDIUM is 0, lower than FONT_SIZE_SMALL at 8, so the size codes do not sort by
     * size. Only comparing them for equality gives a meaningful result.
     */
    public static final int FONT_SIZE_MEDIUM = 0;
    public static final int FONT_SIZE_SMALL = 8;
    public static final int FONT_STYLE_BOLD = 1;
    public static final int FONT_STYLE_PLAIN = 0;
    public static final boolean FORCE_GRAPHICAL_FONT = false;
    public static final boolean FORCE_REDRAW = false;
    public static final boolean FORCE_RESUMING_ON_SHOW_NOTIFY = false;
    public static final boolean FREE_MENUS_IN_NETWORK_COMPONENTS = true;
    public static final int GREEN_BASE_BLOCK_HEIGHT = 79;
    public static final int GREEN_BLOCK_HEIGHT = 76;
    public static final int GREEN_ROOF_BLOCK_HEIGHT = 71;
    public static final boolean IMAGE_CACHING = false;
    public static final int INCREASE_TOUCH_SOFTKEY_AREA = 0;
    public static final int INGAME_BACKGROUND_COLOR = 12116991;
    public static final int INGAME_HUD_TEXT_Y_OFFSET = -5;
    public static final int INITIAL_DELTA_TIME = 0;
    public static final int INPUT_BOX_ACTIVE_BACKGROUND_COLOR = 16777215;
    /**
     * In hex, the input box colours are 0xA00000 (10485760) and 0xFF9000 (16748544) for the active
     * border and inner border. For the inactive background and inner border they are 0xB0B0B0
     * (11579568) and 0x333333 (3355443).
     */
    public static final int INPUT_BOX_ACTIVE_BORDER_COLOR = 10485760;
    public static final int INPUT_BOX_ACTIVE_INNER_BORDER_COLOR = 16748544;
    public static final int INPUT_BOX_INACTIVE_BACKGROUND_COLOR = 11579568;
    public static final int INPUT_BOX_INACTIVE_BORDER_COLOR = 16777215;
    public static final int INPUT_BOX_INACTIVE_INNER_BORDER_COLOR = 3355443;
    public static final int ITEM_X_MARGIN = 8;
    public static final int ITEM_Y_MARGIN = 16;
    /**
     * The digit key codes run 7 to 16 for 0 to 9, so digit d has code 7 + d; KEYCODE_KEY_5, for
     * example, is 7 + 5 = 12. STAR 17 and POUND 18 come next, then the arrows UP 19, DOWN 20, LEFT
     * 21 and RIGHT 22, then KEYCODE_ACTION_KEY 23.
     */
    public static final int KEYCODE_ACTION_KEY = 23;
    /**
     * -11111 is shared by KEYCODE_GREEN_DIAL_KEY, KEYCODE_KEY_BACK, KEYCODE_KEY_CLEAR and
     * KEYCODE_RED_DIAL_KEY, so a key code equal to it cannot tell those four apart.
     */
    public static final int KEYCODE_GREEN_DIAL_KEY = -11111;
    public static final int KEYCODE_KEY_0 = 7;
    public static final int KEYCODE_KEY_1 = 8;
    public static final int KEYCODE_KEY_2 = 9;
    public static final int KEYCODE_KEY_3 = 10;
    public static final int KEYCODE_KEY_4 = 11;
    public static final int KEYCODE_KEY_5 = 12;
    public static final int KEYCODE_KEY_6 = 13;
    public static final int KEYCODE_KEY_7 = 14;
    public static final int KEYCODE_KEY_8 = 15;
    public static final int KEYCODE_KEY_9 = 16;
    /**
     * The letter-group codes reuse the digit codes: ABC 9 is KEY_2, DEF 10 is KEY_3, PQRS 14 is
     * KEY_7, and so on through WXYZ 16, which is KEY_9. WHITESPACE 7 equals KEY_0, SYMBOL 17
     * equals STAR, and UPPER_CASE 18 equals POUND. Because javac rejects duplicate case labels, no
     * switch can list both members of such a pair.
     */
    public static final int KEYCODE_KEY_ABC = 9;
    public static final int KEYCODE_KEY_BACK = -11111;
    public static final int KEYCODE_KEY_CLEAR = -11111;
    public static final int KEYCODE_KEY_DEF = 10;
    public static final int KEYCODE_KEY_DOWN = 20;
    public static final int KEYCODE_KEY_GHI = 11;
    public static final int KEYCODE_KEY_JKL = 12;
    public static final int KEYCODE_KEY_LEFT = 21;
    public static final int KEYCODE_KEY_MNO = 13;
    public static final int KEYCODE_KEY_POUND = 18;
    public static final int KEYCODE_KEY_PQRS = 14;
    public static final int KEYCODE_KEY_RIGHT = 22;
    public static final int KEYCODE_KEY_STAR = 17;
    public static final int KEYCODE_KEY_SYMBOL = 17;
    public static final int KEYCODE_KEY_TUV = 15;
    public static final int KEYCODE_KEY_UP = 19;
    public static final int KEYCODE_KEY_UPPER_CASE = 18;
    public static final int KEYCODE_KEY_WHITESPACE = 7;
    public static final int KEYCODE_KEY_WXYZ = 16;
    public static final int KEYCODE_LEFT_SOFTKEY = -6;
    public static final int KEYCODE_RED_DIAL_KEY = -11111;
    public static final int KEYCODE_RIGHT_SOFTKEY = -7;
    /**
     * The keypad types run 1 to 7, each used once, with KEYPAD_STANDARD at 1. KEYPAD_TYPE below is
     * the bare literal 1, equal to KEYPAD_STANDARD but not written through it.
     */
    public static final int KEYPAD_3650 = 2;
    public static final int KEYPAD_7600 = 3;
    public static final int KEYPAD_BLACKBERRY = 5;
    public static final int KEYPAD_NO_NAVIGATION = 6;
    public static final int KEYPAD_NO_NUMBERS = 4;
    public static final int KEYPAD_QWERTY = 7;
    public static final int KEYPAD_STANDARD = 1;
    public static final int KEYPAD_TYPE = 1;
    public static final boolean KEYPRESS_STARVATION_FIX = false;
    /**
     * This is a second key-code set in the KEY_CODE_ spelling: BACK -11, ERASE -8 and
     * MIDDLE_SOFTKEY -5, with the left and right soft keys repeating -6 and -7. KEY_CODE_SYMBOL 49
     * and KEY_CODE_WHITESPACE 48 equal MIDP_KEY_CODE_NUM1 and MIDP_KEY_CODE_NUM0.
     */
    public static final int KEY_CODE_BACK_KEY = -11;
    public static final int KEY_CODE_ERASE_KEY = -8;
    public static final int KEY_CODE_LEFT_SOFTKEY = -6;
    public static final int KEY_CODE_MIDDLE_SOFTKEY = -5;
    public static final int KEY_CODE_RIGHT_SOFTKEY = -7;
    public static final int KEY_CODE_SYMBOL = 49;
    /**
     * Both volume key codes are 0, so they compare equal to each other and cannot be told apart by
     * value.
     */
    public static final int KEY_CODE_VOLUME_DOWN = 0;
    public static final int KEY_CODE_VOLUME_UP = 0;
    public static final int KEY_CODE_WHITESPACE = 48;
    public static final boolean LANDSCAPE_MODE_NOT_SUPPORTED = false;
    public static final int LANDSCAPE_TOWER_HUD_Y_OFFSET = 0;
    public static final int LANDSCAPE_WIDTH_PERCENTAGE = 75;
    public static final int LEFT = 4;
    /**
     * Both letterbox positions are the literal 5, the same number CENTER and WIDE_LANDSCAPE hold;
     * neither field refers to those constants.
     */
    public static final int LETTERBOX_SCREEN_HORIZONTAL_POSITION = 5;
    public static final int LETTERBOX_SCREEN_VERTICAL_POSITION = 5;
    public static final boolean LEVEL_FACTORY_PLUGIN_DEBUG = false;
    public static final int LG_TNB_DEMO_COUNT = 5;
    public static final int LG_TNB_DEMO_TIME = 60;
    public static final boolean LOWEST_SCORE_IS_THE_BEST = false;
    /**
     * M3G is separate from RENDERING_PLATFORM_M3G, which is 4, so the two cannot be swapped.
     */
    public static final int M3G = 2;
    public static final int MANUAL_PAUSE_TIME = 2000;
    public static final int MAPSCREEN_HUD_TEXT_YOFFSET = 0;
    public static final int MAPSCREEN_TEXTBOX_END_OF_DEBRIEF_SCREEN_Y_OFFSET = 0;
    public static final int MAPSCREEN_TEXTBOX_STARTY_OFFSET = -40;
    public static final int MAPSCREEN_TEXTBOX_WIDTH_OFFSET = 0;
    public static final int MAPSCREEN_TEXTBOX_Y_OFFSET = 70;
    public static final int MAPSCREEN_TOWERINFOHUD_X_OFFSET = 0;
    public static final int MAPSCREEN_TOWERINFOHUD_Y_OFFSET = 0;
    /**
     * The grid angles 62 and 37 and the slanted sizes 147 and 122 are independent literals. None
     * is computed from another, so changing one leaves the others as they are.
     */
    public static final int MAP_GRID_ANGLE_X = 62;
    public static final int MAP_GRID_ANGLE_Y = 37;
    public static final int MAP_GRID_SLANTED_HEIGHT = 122;
    public static final int MAP_GRID_SLANTED_WIDTH = 147;
    public static final int MAP_HORIZONTAL_GRIDS = 5;
    public static final int MAP_PLAY_AREA_VERTICAL_OFFSET = 0;
    public static final int MAP_VERTICAL_GRIDS = 5;
    /**
     * The menu text, menu title and soft key fonts all use face 32 and size 16, the values of
     * FONT_FACE_MONOSPACE and FONT_SIZE_LARGE. They differ only in style: text is 0, while title
     * and soft keys are 1. All are written as literals, so changing a FONT_ constant does not
     * update them.
     */
    public static final int MENU_TEXT_FONT_FACE = 32;
    public static final int MENU_TEXT_FONT_SIZE = 16;
    public static final int MENU_TEXT_FONT_STYLE = 0;
    public static final int MENU_TITLE_FONT_FACE = 32;
    public static final int MENU_TITLE_FONT_SIZE = 16;
    public static final int MENU_TITLE_FONT_STYLE = 1;
    public static final String MIDLET_ICON_FILE_NAME = "icon.png";
    /**
     * 48, 49, 35 and 42 are the character codes of '0', '1', '#' and '*', so MIDP_KEY_CODE_NUM0 ==
     * '0' is true in Java, and for the two digits shown, NUMn equals '0' + n.
     */
    public static final int MIDP_KEY_CODE_NUM0 = 48;
    public static final int MIDP_KEY_CODE_NUM1 = 49;
    public static final int MIDP_KEY_CODE_POUND = 35;
    public static final int MIDP_KEY_CODE_STAR = 42;
    public static final boolean MINIMIZE_ON_SYS_NOTIFICATION = false;
    public static final int MINIMUM_LOADING_TIME = 50;
    public static final int MOVE_ROPE_HIGHER = -80;
    public static final boolean NEGATIVE_SOFTKEY_NOT_VISIBLE = false;
    public static final String OBFUSCATOR_OPTIONS = "-keepclasseswithmembers public class * extends DChocMIDlet; -overloadaggressively; -dontusemixedcaseclassnames; -allowaccessmodification; -defaultpackage";
    public static final int OFFSET_X_ASPECT_NOT_SUPPORTED = 0;
    public static final boolean PAD_SOFTKEY_WITH_BLANK = false;
    public static final boolean PASSIVE_MATRIX_DISPLAY = false;
    public static final boolean PAUSE_ON_PLATFORM_REQUEST = false;
    public static final String PAYPAL_APP_ID = "PLACEHOLDER";
    public static final boolean PLAY_EMPTY_MIDI_AT_PAUSE = false;
    public static final boolean PLAY_EMPTY_SOUND_TO_STOP = false;
    public static final boolean PLAY_MUSIC_AND_EFFECTS_SIMULTANEOUSLY = false;
    public static final boolean PLAY_SIMULTANEOUS_SOUND_EFFECTS = false;
    public static final int POPULATION_HUD_Y_OFFSET = 0;
    public static final int PORTRAIT = 2;
    public static final int PORTRAIT_IMAGE_MARGIN_Y = 5;
    public static final boolean PORTRAIT_MODE_NOT_SUPPORTED = true;
    public static final boolean PP_DEBUG_VERBOSE = false;
    public static final boolean PREFETCH_SOUNDS_ON_LOADING = false;
    public static final int RED_BASE_BLOCK_HEIGHT = 76;
    public static final int RED_BLOCK_HEIGHT = 74;
    public static final int RED_ROOF_BLOCK_HEIGHT = 73;
    public static final boolean REMOVE_DISPLAYABLE_IN_NETWORK_COMMUNICATIONS = false;
    public static final boolean REMOVE_SELECT_SOFTKEY = false;
    /**
     * This fills the gap at 3 in the RENDERING_PLATFORM_ family declared near the top, whose other
     * members are 0, 1, 2 and 4.
     */
    public static final int RENDERING_PLATFORM_OPENGL = 3;
    public static final boolean RESOURCE_CACHING = false;
    /**
     * The path begins and ends with a slash, so joining a bare file name straight onto it gives a
     * well-formed path with no doubled or missing slash: RESOURCE_PATH + MIDLET_ICON_FILE_NAME,
     * for example, gives "/assets/icon.png".
     */
    public static final String RESOURCE_PATH = "/assets/";
    public static final boolean RESOURCE_STREAM_MEMORY_LEAK = false;
    public static final boolean REVERSE_BRACKETS_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_DIGITS_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_PARENTHESES_IN_ARABIC_STRINGS = false;
    public static final boolean REVERSE_SOFTKEYS_IN_SYSTEM_COMPONENTS = false;
    public static final int RIGHT = 3;
    public static final boolean SAVE_CHECKPOINT_IN_QUICKGAME = false;
    public static final int SCROLLING_AREA_HEIGHT_OFFSET = 0;
    public static final int SELECTED_BACKGROUND_COLOR = 9753891;
    public static final int SELECTION_BAR_Y_OFFSET = 13;
    public static final boolean SET_FULL_SCREEN_CLIP = false;
    public static final boolean SET_SOUND_CONTROLS_ON_EVERY_LOOP = false;
    public static final boolean SHOW_FPS = false;
    public static final boolean SHOW_ONSCREEN_HEAP_USAGE = false;
    public static final boolean SHOW_SOUND_QUERY_ONCE = false;
    public static final boolean SKIP_FIRST_HIDE_NOTIFY_PAUSE = false;
    public static final boolean SKIP_LOOP_AFTER_KEY_EVENT = false;
    public static final boolean SKIP_SIMULTANEOUS_SOUND_EFFECTS = false;
    public static final boolean SKIP_SOUNDS_AFTER_PAUSE_UNTIL_KEY_PRESS = false;
    /**
     * 65535 is 0xFFFF, the largest value a Java char or any unsigned 16-bit field can hold.
     */
    public static final int SK_ID_EMPTY = 65535;
    public static final boolean SLEEP_AFTER_PLATFORM_REQUEST = false;
    public static final int SLEEP_TIME_AFTER_PLATFORM_REQUEST = 300;
    public static final int SLIDER_ACTIVE_COLOR = 16711680;
    public static final int SLIDER_INACTIVE_COLOR = 0;
    public static final int SLIDER_SECTION_WIDTH = 12;
    public static final boolean SLOW_RECORD_STORE_HANDLING = false;
    public static final int SOFTKEY_ADJUSTMENT_ACCORDING_TO_DEVICE = 0;
    public static final int SOFTKEY_AREA_BACKGROUND_COLOR = 16777215;
    public static final int SOFTKEY_COLOR = 16777215;
    public static final boolean SOFTKEY_EVENT_ON_KEY_RELEASED = false;
    public static final int SOFTKEY_OUTLINE_COLOR = 0;
    public static final int SOFTKEY_POSITION = 1;
    public static final boolean SOFTKEY_REMOVAL_FIX = false;
    public static final int SOFT_KEY_FONT_FACE = 32;
    public static final int SOFT_KEY_FONT_SIZE = 16;
    public static final int SOFT_KEY_FONT_STYLE = 1;
    public static final int SOFT_KEY_MARGIN = 10;
    /**
     * The sound format codes run 1 to 12 with each value used once: MIDI 1, MIDI_4 2, OTT 3, MMF
     * 4, SPF 5, WAV 6, MIDI_WAV 7, MIDI_AMR 8, MIDI_OTT 9, MIDI_1 10, MP3 11 and MIDI_MP3 12.
     * SOUND_FORMAT is the literal 1, the value of SOUND_MIDI, not a reference to it.
     */
    public static final int SOUND_FORMAT = 1;
    public static final boolean SOUND_LOOPING_BUG = false;
    public static final int SOUND_MIDI = 1;
    public static final int SOUND_MIDI_1 = 10;
    public static final int SOUND_MIDI_4 = 2;
    public static final int SOUND_MIDI_AMR = 8;
    public static final int SOUND_MIDI_MP3 = 12;
    public static final int SOUND_MIDI_OTT = 9;
    public static final int SOUND_MIDI_WAV = 7;
    public static final int SOUND_MMF = 4;
    public static final int SOUND_MP3 = 11;
    public static final int SOUND_OTT = 3;
    public static final int SOUND_SPF = 5;
    public static final int SOUND_WAV = 6;
    public static final int SQUARE = 3;
    public static final boolean STOP_ON_EVENT = false;
    public static final boolean STOP_SOUND_INSTEAD_OF_PAUSE_SOUND = true;
    public static final boolean STOP_SOUND_ON_PAUSE = true;
    public static final boolean STOP_SOUND_ON_RESUME = false;
    public static final boolean SUPPORTS_ACCELEROMETER = false;
    public static final boolean SUPPORTS_BLUETOOTH = false;
    public static final boolean SUPPORTS_FULL_TOUCH = true;
    public static final boolean SUPPORTS_MMS_MESSAGES = false;
    public static final boolean SUPPORTS_SOUND_CHANNEL_VOLUME_CONTROL = true;
    public static final boolean SUPPORTS_SOUND_MASTER_VOLUME_CONTROL = true;
    public static final boolean SUPPORTS_SOUND_RATE_CONTROL = true;
    public static final boolean SWIPE_TOUCH_MENU_SELECTION = false;
    public static final boolean SYNCHRONIZED_CALL_SERIALLY = false;
    public static final int SYSTEM_COMPONENT_SLEEP_TIME = 0;
    public static final int TABLE_CELL_X_BORDER = 4;
    public static final boolean TEXT_CACHING = false;
    public static final int TEXT_LINE_Y_MARGIN = 2;
    public static final int TIME_BEFORE_INTERRUPT = 0;
    /**
     * In hex, TITLE_BAR_COLOR 13421823 is 0xCCCCFF and TITLE_BAR_GRADIENT_COLOR 10066431 is
     * 0x9999FF; the two differ only in their top two bytes.
     */
    public static final int TITLE_BAR_COLOR = 13421823;
    public static final int TITLE_BAR_GRADIENT_COLOR = 10066431;
    public static final int TITLE_BAR_GRADIENT_SLIDE_HEIGHT = 2;
    public static final int TITLE_DURATION = 5000;
    public static final int TOONIES_TO_SHOW_PERCENTAGE = 50;
    public static final int TOP = 2;
    public static final int TOWERHEIGHT_HUD_Y_OFFSET = 0;
    public static final int TOWER_HUD_NO_METER_Y_OFFSET = 0;
    public static final boolean TRIVIAL_RECORDSTORE_ACT = false;
    public static final boolean UNPACK_ALL_RESOURCES = false;
    /**
     * This is the literal 0, the value of ACCELEROMETER_CONTROL_SCHEME_ANALOG_DIRECTIONS, not a
     * reference to it. USED_CONTROLLER, USED_HTTP_CONNECTION and USED_SERVER_SOCKET_CONNECTION
     * next to it are also bare zeros with no named family in this class.
     */
    public static final int USED_ACCELEROMETER_CONTROL_SCHEME = 0;
    public static final int USED_CONTROLLER = 0;
    public static final String USED_FONT_IMPLEMENTATION = "none";
    public static final int USED_HTTP_CONNECTION = 0;
    public static final String USED_KEY_IMPLEMENTATION = "StandardKeypad";
    public static final String USED_RESOURCE_IMPLEMENTATION = "Resource";
    public static final int USED_SERVER_SOCKET_CONNECTION = 0;
    public static final String USED_SOUND_IMPLEMENTATION = "MMAPISound";
    public static final String USED_VIBRA_IMPLEMENTATION = "MIDP2Vibra";
    /**
     * The 0 matches VIRTUAL_KEYPAD_IMPLEMENTATION_NONE declared below, but is written as a
     * literal.
     */
    public static final int USED_VIRTUAL_KEYPAD_IMPLEMENTATION = 0;
    public static final boolean USE_16BIT_M3G_RESOURCES = false;
    public static final boolean USE_3UK_HIGHSCORES_WRAPPER = false;
    public static final boolean USE_ACCELEROMETER = false;
    public static final boolean USE_ALPHA_SPLASH_ANIMATION = false;
    /**
     * USE_ANDROID and USE_MIDP2 are both true, while USE_J2SE and USE_DOJA_API are false. Nothing
     * in this class makes these platform flags exclusive or ties one to another.
     */
    public static final boolean USE_ANDROID = true;
    public static final boolean USE_BACK_KEY_FUNCTIONALITY = false;
    public static final boolean USE_BLOCK_DEFORMATION = false;
    public static final boolean USE_BLOCK_LANDING_ANIMATION = false;
    public static final boolean USE_BOKU = false;
    public static final boolean USE_BUTTON_FOR_SOFTKEYS = true;
    public static final boolean USE_CALL_SERIALLY = false;
    public static final boolean USE_CHOCOLATE_CLUB = false;
    public static final boolean USE_CLEAR_KEY_FUNCTIONALITY = false;
    public static final boolean USE_COLORED_BUILDINGS = false;
    public static final boolean USE_COMBO_HUD_SPRITEOBJECT_FX = false;
    public static final boolean USE_CONTROLLER = false;
    public static final boolean USE_DEFAULT_BLOCK_ANIMATIONS = true;
    public static final boolean USE_DEFAULT_CURSOR_ANIMATIONS = true;
    public static final boolean USE_DEFAULT_MENU_ARROW_ANIMATIONS = true;
    public static final boolean USE_DEFAULT_MENU_ICON_ANIMATIONS = true;
    public static final boolean USE_DEFAULT_SELECTION_BAR_ANIMATION = true;
    public static final boolean USE_DISABLING_SOFTKEY_DRAWING = true;
    public static final boolean USE_DOJA_API = false;
    public static final boolean USE_DROP_IMPACT_EFFECT = true;
    public static final boolean USE_DYNAMIC_LANGUAGE_CHANGE = true;
    public static final boolean USE_FUN_DELIVERY_WITH_GMG = false;
    public static final boolean USE_GAME_COMMUNITY_BLOCKING_CALLS = true;
    public static final boolean USE_GAME_MODE_BOARDGAME = true;
    public static final boolean USE_GAME_SERVER = false;
    public static final boolean USE_GET_MORE_GAMES = false;
    public static final boolean USE_GHOST_BLOCK = false;
    public static final boolean USE_GMG_LINK_ASSETS = false;
    public static final boolean USE_GMG_MULTI_LINK_FLOW = false;
    public static final boolean USE_GRADIENT = true;
    public static final boolean USE_GRAPHICAL_COMBO_NUMBERS = true;
    public static final boolean USE_GRAPHICAL_FONT = true;
    public static final boolean USE_GRAPHICAL_FONT_FOR_SOFTKEYS = true;
    public static final boolean USE_GRAPHICAL_FONT_IN_LANGUAGE_SOUND_SCREEN = false;
    public static final boolean USE_GRAPHICAL_HUD = true;
    public static final boolean USE_GRAPHICAL_MENU_BACKGROUNDS = true;
    public static final boolean USE_GRAPHICAL_MENU_BLINK_FONT = false;
    public static final boolean USE_GRAPHICAL_SELECTION_BAR = true;
    public static final boolean USE_HIGH_SCORE_MANAGER = true;
    public static final boolean USE_HIGH_SCORE_SINGLE_ROW = true;
    public static final boolean USE_HORIZONTAL_SCROLL_ARROWS = true;
    public static final boolean USE_HYBRID_FREE_TRIAL = true;
    public static final boolean USE_HYBRID_HIGHSCORES = true;
    public static final boolean USE_INGAME_ADVERTISING = false;
    public static final boolean USE_INGAME_BACKGROUND_GRADIENT = false;
    public static final boolean USE_INGAME_BGR_1_LAYER = true;
    public static final boolean USE_INGAME_BGR_2_LAYER = true;
    public static final boolean USE_INGAME_BGR_3_LAYER = false;
    public static final boolean USE_INGAME_BGR_4_LAYER = false;
    public static final boolean USE_INGAME_BGR_5_LAYER = false;
    public static final boolean USE_INGAME_GRAPHICAL_BACKGROUND = true;
    public static final boolean USE_INGAME_VOLUME_CONTROL = false;
    public static final boolean USE_INGAME_WEATHER_EFFECTS = false;
    public static final boolean USE_INPUT_FIELD = false;
    public static final boolean USE_J2SE = false;
    public static final boolean USE_LANDSCAPE_SELECTION_BAR = false;
    public static final boolean USE_LICENSE_MANAGER = true;
    public static final boolean USE_LINK_IMAGES_IN_GMG = false;
    public static final boolean USE_LOADING_BAR_FOR_RECORD_STORE = false;
    public static final boolean USE_MANUAL_PAUSE = false;
    public static final boolean USE_MAP_TRAFFIC = false;
    public static final boolean USE_MIDDLE_SOFTKEY = false;
    public static final boolean USE_MIDP2 = true;
    public static final boolean USE_MMS_MESSAGES = false;
    public static final boolean USE_MOBILE_LEAGUE = false;
    public static final boolean USE_MOUSE_POINTER_IMAGE = false;
    public static final boolean USE_MULTI_LANGUAGE_MENU_TITLE = true;
    public static final boolean USE_NETWORK_USAGE_TERMS = false;
    public static final boolean USE_NOKIA_DISCLAIMER = false;
    public static final boolean USE_OPTIMIZED_TEXT_PACKING = false;
    public static final boolean USE_PAYPAL = false;
    public static final boolean USE_PERFECT_DROP_EFFECT = false;
    public static final boolean USE_PLATFORM_REQUEST = true;
    public static final boolean USE_REALTIME_TRANSFORMATIONS_FOR_ALPHA_IMAGES = true;
    public static final boolean USE_SHADOW = false;
    public static final boolean USE_SHORT_SK_GREEK_AS_ENGLISH = false;
    public static final boolean USE_SHORT_SOFTKEY_LABELS = true;
    public static final boolean USE_SIEMENS_SMS = false;
    public static final boolean USE_SINGLE_NPC_BUILDING_ANIMATION = false;
    public static final boolean USE_SLOT_DECORATIONS = false;
    public static final boolean USE_SMOKE_EFFECT = false;
    public static final boolean USE_SOUND = true;
    /**
     * The SUPPORTS_SOUND_*_CONTROL flags above are true while the matching USE_SOUND_*_CONTROL
     * flags here are false. Each pair is two separate constants, and neither is derived from the
     * other.
     */
    public static final boolean USE_SOUND_CHANNEL_VOLUME_CONTROL = false;
    public static final boolean USE_SOUND_DURATION_FOR_LOOPING = true;
    public static final boolean USE_SOUND_EFFECTS = false;
    public static final boolean USE_SOUND_MASTER_VOLUME_CONTROL = false;
    public static final boolean USE_SOUND_MUTED_NOTIFICATION_SCREEN = false;
    public static final boolean USE_SOUND_RATE_CONTROL = false;
    public static final boolean USE_SPARK_EFFECTS = false;
    public static final boolean USE_SPOTLIGHT = false;
    public static final boolean USE_SPOTLIGHT_FADING = false;
    public static final boolean USE_SPRINT_API = false;
    public static final boolean USE_SYSTEM_INPUT = false;
    public static final boolean USE_TELL_A_FRIEND = false;
    public static final boolean USE_THREAD_FOR_MMS = false;
    public static final boolean USE_THREAD_FOR_PLATFORM_REQUEST = false;
    public static final boolean USE_THREAD_FOR_SMS = false;
    public static final boolean USE_TIMER_FOR_LICENSE_MANAGER = true;
    public static final boolean USE_TIME_ATTACK = true;
    public static final boolean USE_TITLE_LOGO = true;
    public static final boolean USE_TOUCH_SCREEN = true;
    public static final boolean USE_TRANSITION_EFFECTS = false;
    public static final boolean USE_TRUE_3D_BACKGROUND = false;
    public static final boolean USE_VIBRA = true;
    public static final boolean USE_VIRTUAL_KEYPAD = false;
    public static final boolean USE_VODAFONE_TRIAL = false;
    public static final boolean USE_VOLUME_CONTROL_KEYS = false;
    public static final boolean USE_ZEEMOTE = false;
    public static final int VIBRA_ENABLED_DURATION = 200;
    /**
     * Two families share the numbers 0 to 2: the keypad kinds NONE 0, FULL 1 and NAVIGATIONKEY 2,
     * and the implementations NONE 0, DCHOC 1 and ANDROID 2. A value alone does not say which
     * family it belongs to.
     */
    public static final int VIRTUAL_KEYPAD_FULL = 1;
    public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_ANDROID = 2;
    public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_DCHOC = 1;
    public static final int VIRTUAL_KEYPAD_IMPLEMENTATION_NONE = 0;
    public static final int VIRTUAL_KEYPAD_NAVIGATIONKEY = 2;
    public static final int VIRTUAL_KEYPAD_NONE = 0;
    public static final int VIRTUAL_KEY_ICON_HEIGHT = 0;
    public static final int VIRTUAL_KEY_ICON_WIDTH = 0;
    public static final int VODAFONE_MENU_X_MARGIN = 5;
    public static final int VODAFONE_MENU_Y_MARGIN = 6;
    public static final int VODAFONE_MENU_Y_OFFSET = 0;
    public static final boolean VOLUME_CONTROL_PROBLEMS = true;
    public static final int WCRM_PROJECT_ID = 0;
    /**
     * This is the last member of the screen-shape family begun with HIGH_PORTRAIT near the top. It
     * shares 5 with CENTER and the two letterbox position fields, so the number alone does not say
     * which family it comes from.
     */
    public static final int WIDE_LANDSCAPE = 5;

}
