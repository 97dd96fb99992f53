/*
 * String event ids for analytics: premium map unlocks by difficulty, demo level unlocks, and a
 * button press in each build. Only the string value is passed on, so renaming a constant keeps the
 * logged id, while editing a value changes it.
 */
package com.talriro.androiddistrict;

public interface FlurryIDs {
	/**
	 * This MAP0 constant carries the PREMIUM_TUTORIAL value.
	 */
	static final public String EVENT_MAP0_TUTORIAL_UNLOCKED = "PREMIUM_TUTORIAL_UNLOCKED";
	
	/**
	 * The premium unlock ids follow one pattern for maps 1 to 4, with one id each for easy, medium
	 * and hard.
	 */
	static final public String EVENT_MAP1_EASY_UNLOCKED = "PREMIUM_MAP1_EASY_UNLOCKED";
	static final public String EVENT_MAP1_MEDIUM_UNLOCKED = "PREMIUM_MAP1_MEDIUM_UNLOCKED";
	static final public String EVENT_MAP1_HARD_UNLOCKED = "PREMIUM_MAP1_HARD_UNLOCKED";
	
	static final public String EVENT_MAP2_EASY_UNLOCKED = "PREMIUM_MAP2_EASY_UNLOCKED";
	static final public String EVENT_MAP2_MEDIUM_UNLOCKED = "PREMIUM_MAP2_MEDIUM_UNLOCKED";
	static final public String EVENT_MAP2_HARD_UNLOCKED = "PREMIUM_MAP2_HARD_UNLOCKED";
	
	static final public String EVENT_MAP3_EASY_UNLOCKED = "PREMIUM_MAP3_EASY_UNLOCKED";
	static final public String EVENT_MAP3_MEDIUM_UNLOCKED = "PREMIUM_MAP3_MEDIUM_UNLOCKED";
	static final public String EVENT_MAP3_HARD_UNLOCKED = "PREMIUM_MAP3_HARD_UNLOCKED";
	
	static final public String EVENT_MAP4_EASY_UNLOCKED = "PREMIUM_MAP4_EASY_UNLOCKED";
	static final public String EVENT_MAP4_MEDIUM_UNLOCKED = "PREMIUM_MAP4_MEDIUM_UNLOCKED";
	static final public String EVENT_MAP4_HARD_UNLOCKED = "PREMIUM_MAP4_HARD_UNLOCKED";
	
	/**
	 * Demo unlock events exist only for levels 3, 6 and 9.
	 */
	static final public String EVENT_DEMO_LEVEL_3_UNLOCKED = "DEMO_LEVEL_3_UNLOCKED";
	static final public String EVENT_DEMO_LEVEL_6_UNLOCKED = "DEMO_LEVEL_6_UNLOCKED";
	static final public String EVENT_DEMO_LEVEL_9_UNLOCKED = "DEMO_LEVEL_9_UNLOCKED";

	/**
	 * The same button event is split by a PREMIUM or DEMO prefix.
	 */
	static final public String EVENT_PREMIUM_GMG_BUTTON_PRESSED = "PREMIUM_GMG_BUTTON_PRESSED";
	static final public String EVENT_DEMO_GMG_BUTTON_PRESSED = "DEMO_GMG_BUTTON_PRESSED";

}
