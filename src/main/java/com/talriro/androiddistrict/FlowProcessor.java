/*
 * Drives a screen state machine from a binary flow table. The table's event targets, state groups
 * and per-state offsets are parsed once, every game screen's event list and every branch is read
 * up front, and menus are built only while a state is being loaded. Each frame, logicUpdate asks
 * the FlowHandler for a game event and the current MenuObject for item or softkey events, and
 * processEvent turns them into a queued next state while keeping a back-history stack. changeState
 * follows branch states, builds the loading lists and walks the transition phases: leave the old
 * state, load in time slices, then enter. Input is forwarded only when no change is queued and no
 * transition is running past its entry phase.
 */
package com.talriro.androiddistrict;

import java.io.EOFException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import android.view.View;

public class FlowProcessor {
	/**
	 * Item count the flow data gives the main menu; when screen 0 has exactly this many, loadMenu
	 * appends one more purchase item at this index.
	 */
	public static final int MAIN_MENU_ITEM_COUNT = 11;

	/**
	 * Cache of menu images and animations keyed by resource id, shared by all menus built in one
	 * loading pass; loadMenu creates it on demand, and activateNextState and a group reload drop
	 * it.
	 */
	private static Hashtable smMenuResourceHashtable = null;
	public static SpriteObject mItemSprites_lock_item = null;
	/**
	 * FlowProcessor.NO_LOADING value constant
	 */
	public static final int NO_LOADING = -1;
	/**
	 * FlowProcessor.TRANSITION_NONE value constant
	 */
	public static final int TRANSITION_NONE = 0;

	/**
	 * Marks no pending change in mNextState; the handler's logicUpdate result uses the same value
	 * for "no game event".
	 */
	private static final int NO_STATE_CHANGE = -1;
	/**
	 * Transition phases in the order activateNextTransitionState walks them, one step at a time;
	 * it stops only at TRANSITION_LOADING, and only when there are steps to load, so the other
	 * phases pass within one call.
	 */
	private static final int TRANSITION_STATE_OUT = 1;
	private static final int TRANSITION_LOADING_IN = 2;
	private static final int TRANSITION_LOADING = 3;
	private static final int TRANSITION_LOADING_OUT = 4;
	private static final int TRANSITION_STATE_IN = 5;

	/**
	 * Negative events that processEvent handles itself instead of looking them up in
	 * mEventTargets; all three lead to the same DCDistrict call.
	 */
	private static final int EVENT_ENTER_UNCLOCKING_CODE = -4;
	
	private static final int EVENT_PURCHASE_THIS_GAME = -5;
	private static final int EVENT_PURCHASE_HELP = -6;

	/**
	 * identifier pre análise do diagrama FLOW
	 */
	private byte[] mFlowBinary;
	public static boolean isPlayGameEnd = false;
	/**
	 * Set from outside to force a jump to the main menu; logicUpdate consumes it on its next call
	 * and clears it.
	 */
	public static boolean isMainMenu = false;
	public static int dePlayFrame = 0;
	/**
	 * True while state 0 shows the twelve-item main menu; doDraw recomputes it every frame to
	 * toggle Toolkit.paMenuView.
	 */
	public static boolean OnlyStateMaimMenu = false;

	//////////////////////////////////////////////////////////////////////////
	/*
	 * STATE MACHINE
	 */
	//////////////////////////////////////////////////////////////////////////
	private int mNextState = NO_STATE_CHANGE;
	/**
	 * Resolved destination of the last changeState, after any branch states were followed.
	 */
	public static int mTargetState = -1;
	
	/**
	 * Id of the active state, -1 until the first transition completes.
	 */
	public static int mCurrentState = -1;
	private int mCurrentTransition;
	/**
	 * Last selected item per menu state, kept as a byte; activateMenuScreen restores it on a back
	 * move and resets to 0 on a forward one.
	 */
	private byte[] mMenuSelectedItems;

	// loading lists
	private short[] mMenusToLoad;
	/**
	 * Step total of the current loading phase: group steps plus state steps plus menus to load, or
	 * the Davinci step count once that phase starts.
	 */
	private int mMaxLoadingCount;

	// flow
	private short[] mEventTargets;
	/**
	 * State ids run menus first, then game screens, then branches. Example: 5 menus, 2 game
	 * screens and 3 branches give menus 0-4, game screens 5-6 (start index 5) and branches 7-9
	 * (start index 7).
	 */
	private int mMenuScreenCount;
	private int mGameScreenCount;
	private int mGameScreenStartIndex;
	private int mBranchStartIndex;
	/**
	 * Built menu per menu state; null until loadMenu builds it and again after removeFromMenuCache
	 * releases it.
	 */
	private MenuObject[] mLoadedMenus;
	/**
	 * Per menu, flat (softkey id, event) pairs read from its record; null when neither softkey has
	 * an event.
	 */
	private short[][] mMenuSoftkeyEvents;

	private int mBranchCount;
	/**
	 * Which state groups have finished loading; set in activateNextState and cleared when
	 * releaseCurrentState unloads a group.
	 */
	private boolean[] mStateGroupInMemory;
	/**
	 * Group of each state as a signed byte, where -1 means the state belongs to no group.
	 */
	private byte[] mStateGroups;
	/**
	 * Byte offset in the flow data of each state's record, indexed by state id.
	 */
	private short[] mStateOffsets;
	/**
	 * Set by clearCache to force a rebuild. createLoadingLists reads it before releaseCurrentState
	 * resets it, which is why changeState builds the lists before the release runs.
	 */
	private boolean mReloadStateGroup;

	// loading
	private int mLoadingCounter;
	private int mTransitionTime;
	private int mFlowTransitionState;
	private int mTransitionDuration;
	/**
	 * Step counts for loadStateGroup and loadState, both taken from the handler in
	 * createLoadingLists.
	 */
	private int mStateGroupLoadingCount;
	private int mStateLoadingCount;
	/**
	 * The state being left and the resolved destination of the running transition.
	 */
	private int mTransitionStateA;
	private int mTransitionStateB;
	/**
	 * True once the regular steps are done and DavinciUtilities steps are running; from then on
	 * mLoadingCounter counts those steps.
	 */
	private boolean mDavinciLoading;
	/**
	 * Share of the loading bar, 0 to 100, kept for the Davinci phase; see getLoadingPercentage.
	 */
	private int mDavinciLoadingPercentage;
	/**
	 * True during the 150 ms hold after all loading; the bar reads 100 meanwhile.
	 */
	private boolean mInFinalLoadingStep;
	private long mFinalLoadingStepStartTime;

	// state history
	private short[] mStateHistory;
	/**
	 * Number of valid entries in mStateHistory; the top entry is where a back event returns.
	 */
	private int mStateHistoryPointer;
	/**
	 * Whether the current state is pushed onto history when an event leaves it; activateBranch
	 * always clears it.
	 */
	private boolean mStoreStateToHistory;
	/**
	 * Direction of the last move as chosen in processEvent; decides whether a menu's selection is
	 * reset or restored.
	 */
	private boolean mGoingForward;
	/**
	 * Per branch, two events: [0] is taken when the handler's condition holds, [1] otherwise.
	 */
	private int[][] mLoadedBranches;
	/**
	 * Per game screen, its event list from the flow data; entry [0] answers DEFAULT_EVENT.
	 */
	private int[][] mLoadedGameScreens;
	/**
	 * Entries for the active state, set by the activate methods and all cleared by
	 * deactivateState.
	 */
	private int[] mCurrentBranch;
	private int[] mCurrentGameScreen;
	private MenuObject mCurrentMenu;

	public FlowHandler mFlowHandler;

	/**
	 * Parses the flow at once; an EOFException from data that ends early stops parsing and is
	 * dropped, leaving the remaining fields at their defaults.
	 */
	public FlowProcessor(int menuBinaryId, FlowHandler flowHandler) {
		try {
			initializeFlow(menuBinaryId, flowHandler);
		} catch (EOFException e) {
		}
	}

	public void logicUpdate(int deltaMilliSeconds) {
		// An outside main-menu request overrides any pending change: the target is forced and the
		// transition restarted at the leave phase.
		if (isMainMenu) {
			mNextState = MenuIDs.STATE_MAIN_MENU;
			mFlowTransitionState = TRANSITION_STATE_OUT;
			changeState();
			isMainMenu = false;
		}
		if (mFlowTransitionState != TRANSITION_NONE) {
			DChocMIDlet.skipTimer();
			// During the loading phase the frame does nothing but run loading steps.
			if (mFlowTransitionState == TRANSITION_LOADING) {
				updateLoading();
				return;
			}
		} else {
			// A change queued by an earlier processEvent starts here, so neither the handler nor
			// the menu runs in this frame.
			if (mNextState != NO_STATE_CHANGE) {
				DChocMIDlet.skipTimer();
				changeState();
				return;
			}
		}

		
		// NO_STATE_CHANGE (-1) here means the handler raised no event this frame.
		int gameEvent = mFlowHandler.logicUpdate(mCurrentState, deltaMilliSeconds);

		// when started from PA, jump straight to its event
		if(DCDistrict.isStartFromPA && gameEvent == NO_STATE_CHANGE){
			// The flag is cleared so the jump happens once; a real handler event takes precedence
			// and leaves the jump for a later frame.
			DCDistrict.isStartFromPA = false;
			DCDistrict.isPA = true;
			processEvent(MenuIDs.EVENT_PLAY_GAME_QUICK);
		}else{
			processEvent(gameEvent);
		}

		if (mCurrentMenu != null) {
			int[] menuEvent = mCurrentMenu.logicUpdate(deltaMilliSeconds);
			// The selection is saved every frame so a later back move can restore it.
			mMenuSelectedItems[mCurrentState] = (byte) mCurrentMenu.getSelectedItem();

			if (menuEvent != null) {
				// menuEvent[0] gives the kind: 1 carries an item event in [1], 0 a softkey command
				// in [1].
				if (menuEvent[0] == 1) {
					processEvent(menuEvent[1]);
				} else if (menuEvent[0] == 0) {
					int cmd = menuEvent[1];
					boolean doProcessSoftkeyEvent = true;

					short[] softkeyEvents = mMenuSoftkeyEvents[mCurrentState];

					if (softkeyEvents != null) {

						// Every pair whose softkey matches the command fires its event, and any
						// match suppresses the default handling. Example: pairs {5, 12} and
						// command 5 fire event 12.
						for (int i = 0; i < softkeyEvents.length;) {

							int softkey = softkeyEvents[i++];
							int event = softkeyEvents[i++];

							if (softkey == cmd) {
								processEvent(event);
								doProcessSoftkeyEvent = false;
							}
						}
					}

					// Without a mapped event, processSoftkeyEvent applies the default, which only
					// acts on softkey type 2.
					if (doProcessSoftkeyEvent) {
						processSoftkeyEvent(cmd);
					}
				}
			}
		}
	}

	public void doPostDraw(Graphics g) {

	}

	public void doDraw(Graphics g) {

		// Loading phases 2 to 4 draw only the loading screen, with the percentage and the raw step
		// counts.
		if (inLoadingScreen()) {
			mFlowHandler.drawLoadingScreen(g, getLoadingPercentage(), mLoadingCounter,
					mMaxLoadingCount, mDavinciLoading);
		} else {
			
			// Twelve items means loadMenu added the purchase entry to an eleven-item main menu.
			if(mCurrentState == 0 && getItemCount() == 12){
				OnlyStateMaimMenu = true;
			}else{
				OnlyStateMaimMenu = false;
			}
			
			// Toolkit.paMenuView is shown only on that main menu and hidden elsewhere; its
			// visibility is checked first so the activity is called only when it has to change.
			if(mCurrentState == 0 && OnlyStateMaimMenu){
				 if(Toolkit.paMenuView.getVisibility() == View.GONE){
					 DCDistrict activity =(DCDistrict)DCDistrict.getInstance();
					 activity.showPAMenuView();
				 }
			 }else if(Toolkit.paMenuView.getVisibility() == View.VISIBLE){
				 DCDistrict activity =(DCDistrict)DCDistrict.getInstance();
				 activity.hidePAMenuView();
			 }

			mFlowHandler.doDraw(mCurrentState, g);

			if (mCurrentMenu != null) {
				mFlowHandler.drawMenu(mCurrentState, g, mCurrentMenu);
			}
		}
	}

	private boolean ignoreControlEvents() {
		// A key pressed between an event and the changeState it queued is dropped, so it cannot
		// fire a second event from the state being left.
		return mNextState != NO_STATE_CHANGE ||
			(mFlowTransitionState != TRANSITION_NONE &&
			mFlowTransitionState != TRANSITION_STATE_IN);
	}

	public void keyEventOccurred(int keyPad, int keyState) {
		if (!ignoreControlEvents()) {

			if (mCurrentMenu != null) {
				// The menu gets the key before the handler, which also receives the transition
				// phase.
				mCurrentMenu.keyEventOccurred(keyPad, keyState);
			}

			if (mFlowHandler != null) {
				mFlowHandler.keyEventOccurred(mCurrentState, keyPad, keyState, mFlowTransitionState);
			}
		}
	}

	public void keyEventOccurred(int keyCode, int gameAction, int eventType, char[] buffer) {
		if (!ignoreControlEvents()) {
			if (mFlowHandler != null) {
				mFlowHandler.keyEventOccurred(mCurrentState, keyCode, gameAction, eventType,
						buffer);
			}
		}
	}

	public void controllerEventOccurred(int eventType, int controllerID, int arg01, int arg02,
			int length) {

		if (!ignoreControlEvents()) {
			if (mFlowHandler != null) {
				mFlowHandler.controllerEventOccurred(mCurrentState, eventType, controllerID, arg01,
						arg02, length);
			}
		}
	}

	public void pointerEventOccurred(int px, int py, int index) {

		if (!ignoreControlEvents()) {

			if (mCurrentMenu != null) {
				mCurrentMenu.pointerEventOccurred(px, py, index);
			}

			if (mFlowHandler != null) {
				mFlowHandler.pointerEventOccurred(mCurrentState, px, py, index,
						mFlowTransitionState);
			}
		}
	}

	//------------------------------------------------ clearCache()
	private void clearCache() {
		// Forces a rebuild of the current state's data; the current state is re-entered unless
		// another change is already queued.
		mReloadStateGroup = true;

		if (mNextState == NO_STATE_CHANGE) {
			mNextState = mCurrentState;
		}
		// A running transition restarts now from the leave phase; otherwise logicUpdate starts it
		// on its next call through the pending mNextState.
		if (mFlowTransitionState != TRANSITION_NONE) {
			mFlowTransitionState = TRANSITION_STATE_OUT;
			changeState();
		}
	}

	//------------------------------------------------ languageChanged()
	public void languageChanged() {
		clearCache();
	}

	private boolean inLoadingScreen() {
		// Phases 2 to 4; in this window doDraw shows the loading screen and pause does nothing.
		return mFlowTransitionState >= TRANSITION_LOADING_IN
				&& mFlowTransitionState <= TRANSITION_LOADING_OUT;
	}

	public void pause() {
		// Pause is not passed on during loading; otherwise menu scrolling stops before the handler
		// pauses.
		if (!inLoadingScreen()) {
			if (mCurrentMenu != null) {
				mCurrentMenu.stopScrolling();
			}

			mFlowHandler.pauseGame();
		}
	}

	public void screenSizeChanged() {
		// The cache is cleared before the handler hears of the new size, so menus are rebuilt when
		// the current state is re-entered.
		clearCache();
		mFlowHandler.screenSizeChanged();
	}

	public void licenseManagerActivated() {
		mFlowHandler.licenseManagerActivated();
	}

	public void controllerActivated() {
		mFlowHandler.controllerActivated();
	}
	//------------------------------------------------ initializeFlow()
	private void initializeFlow(int flowResourceId, FlowHandler flowHandler) throws EOFException {
		mFlowHandler = flowHandler;

		// Header order: event-target count (byte), one unused byte, that many shorts of target
		// state ids, group count, menu count, game screen count and branch count (bytes), one
		// group byte and one offset short per state, then the start state byte.
		mFlowBinary = Toolkit.getResourceBytes(flowResourceId);
		DChocByteArray dis = DChocByteArray.createByteArrayForReading(mFlowBinary, 0,
				mFlowBinary.length);

		int eventTargetsLength = dis.readUnsignedByte();
		dis.readUnsignedByte(); // not used

		mEventTargets = new short[eventTargetsLength];
		for (int i = 0; i < eventTargetsLength; i++) {
			mEventTargets[i] = dis.readShort();
		}

		int stateGroupLength = dis.readUnsignedByte();
		mStateGroupInMemory = new boolean[stateGroupLength];

		mMenuScreenCount = dis.readUnsignedByte();
		mGameScreenStartIndex = mMenuScreenCount;
		mGameScreenCount = dis.readUnsignedByte();
		mBranchStartIndex = mGameScreenStartIndex + mGameScreenCount;
		mBranchCount = dis.readUnsignedByte();

		// Example: 5 menus, 2 game screens and 3 branches give 10 states, so 10 group bytes and 10
		// offset shorts follow.
		int stateCount = mMenuScreenCount + mGameScreenCount + mBranchCount;

		mStateGroups = new byte[stateCount];
		for (int i = 0; i < mStateGroups.length; i++) {
			mStateGroups[i] = dis.readByte();
		}

		mStateOffsets = new short[stateCount];
		for (int i = 0; i < mStateOffsets.length; i++) {
			mStateOffsets[i] = dis.readShort();
		}

		// The start state becomes the pending change, so the first logicUpdate runs changeState
		// into it.
		mNextState = dis.readUnsignedByte();

		mLoadedMenus = new MenuObject[mMenuScreenCount];
		mMenuSoftkeyEvents = new short[mMenuScreenCount][];

		mLoadedGameScreens = new int[mGameScreenCount][];
		mLoadedBranches = new int[mBranchCount][];
		mMenuSelectedItems = new byte[mMenuScreenCount];

		// load all game screens and branches directly
		int stateId = mMenuScreenCount; // the first game screen

		// Game screens are read before branches because stateId keeps counting across both loops.
		for (int i = 0; i < mGameScreenCount; i++) {
			loadGameScreen(stateId++);
		}

		for (int i = 0; i < mBranchCount; i++) {
			loadBranch(stateId++);
		}

		// Holds at most one entry per state id, so it is sized to the total state count.
		mStateHistory = new short[mMenuScreenCount + mBranchCount + mGameScreenCount];
		mStateHistoryPointer = 0;
		mStoreStateToHistory = false;
	}

	//-------- changeState() status----------------------------
	private void createLoadingLists() {
		// state group loading/unloading
		mStateGroupLoadingCount = 0;

		// Fills mMenusToLoad and the step counts for moving to mNextState. Since this runs before
		// releaseCurrentState, mLoadedMenus and mReloadStateGroup still describe the state being
		// left.
		int newStateGroup = mStateGroups[mNextState];
		int oldStateGroup = -1;
		// During a reload the old group counts as none, so the new group is loaded in full even
		// when it has not changed.
		if (!mReloadStateGroup && mCurrentState != NO_STATE_CHANGE) {
			oldStateGroup = mStateGroups[mCurrentState];
		}

		if (newStateGroup != -1 && newStateGroup != oldStateGroup) {
			// Group steps are counted unless the handler calls the new group a child of the old
			// one; every needed menu of the group not yet built (or every one, on reload) is
			// queued.
			if (mFlowHandler.isChildGroup(newStateGroup, oldStateGroup) == false) {
				mStateGroupLoadingCount = mFlowHandler.getStateGroupLoadingCount(newStateGroup);
			}

			// ~~~~~~~~ get menus to load ~~~~~~~~
			Vector menusToLoad = new Vector(); // Short elements

			// search all menus that belong to state group to load and that are not loaded yet
			for (int state = 0; state < mStateGroups.length; state++) {
				if (mStateGroups[state] == newStateGroup && isMenuState(state)
						&& (mLoadedMenus[state] == null || mReloadStateGroup)) {

					if (mFlowHandler.isMenuNeeded(state)) {
						menusToLoad.addElement(new Short((short) state));
					}
				}
			}

			// create array
			mMenusToLoad = new short[menusToLoad.size()];
			for (int i = 0; i < mMenusToLoad.length; i++) {
				mMenusToLoad[i] = ((Short) (menusToLoad.elementAt(i))).shortValue();
			}
		}
		// -> same state group or no state group at all -> load only the menu for the state
		else {
			// Same group or no group at all: only the destination's own menu may need building.
			int stateIndex = mNextState;

			// is a menu state
			if (isMenuState(stateIndex) && (mLoadedMenus[stateIndex] == null || mReloadStateGroup)) {
				mMenusToLoad = new short[] { (short) stateIndex };
			}
			// game screens and branches must not be preloaded
			else {
				mMenusToLoad = new short[0];
			}
		}
		mStateLoadingCount = mFlowHandler.getStateLoadingCount(mNextState);

		// Example: 2 group steps, 3 state steps and 1 menu give 6 steps; a total of 0 skips the
		// loading screen.
		mMaxLoadingCount = mStateGroupLoadingCount + mStateLoadingCount + mMenusToLoad.length;
		mDavinciLoadingPercentage = mFlowHandler.getDavinciLoadingPercentage(mNextState);
	}

	private void releaseCurrentState() {
		// release the whole state group -> create a new loading process
		if (mReloadStateGroup) {
			mReloadStateGroup = false;

			// -> release all menus in the current state group
			for (int i = mMenuScreenCount; --i >= 0;) {
				removeFromMenuCache(i);
			}
			smMenuResourceHashtable = null;
			mCurrentMenu = null;
		}

		// newState = new State Group
		int newStateGroup = mStateGroups[mNextState];

		// oldState = current State Group
		int oldStateGroup = -1;
		if (mCurrentState != NO_STATE_CHANGE) {
			oldStateGroup = mStateGroups[mCurrentState];
		}

		if (oldStateGroup != -1) {
			// oldStateGroupGroup != newStateGroup + not parent
			if (oldStateGroup != newStateGroup
					&& mFlowHandler.isChildGroup(oldStateGroup, newStateGroup) == false) {

				for (int i = mStateGroupInMemory.length; --i >= 0;) {
					// inMemory and different
					if (mStateGroupInMemory[i] && i != newStateGroup) {
						mFlowHandler.unloadStateGroup(i, newStateGroup);

						for (int j = mStateGroups.length; --j >= 0;) {
							if (mStateGroups[j] == i && isMenuState(j)) {
								if (mLoadedMenus[j] != null) {
								}
								removeFromMenuCache(j);
							}
						}
						mStateGroupInMemory[i] = false;
					}
				}
			}
		} else {
			// A state outside any group drops only its own menu.
			if (isMenuState(mCurrentState)) {
				if (mLoadedMenus[mCurrentState] != null) {
				}
				removeFromMenuCache(mCurrentState);
			}
		}
		// Per-state data is released in every case, after any group data.
		mFlowHandler.unloadState(mCurrentState, mNextState);
		deactivateState();
	}

	//------------------------------------------------ changeState() related
	private void setFlowTransitionState(int transitionState) {
		mTransitionTime = 0;
		mFlowTransitionState = transitionState;
	}

	/**
	 * Only the loading phase can hold the walk; the two state arguments are not read.
	 */
	private boolean isTransitionNeeded(int state, final int transitionStateA, final int transitionStateB) {
		boolean transitionNeeded = false;

		switch (state) {
		case TRANSITION_LOADING:
			transitionNeeded = loadingScreenNeeded();
			break;
		}
		return transitionNeeded;
	}

	private boolean loadingScreenNeeded() {
		return mMaxLoadingCount > 0;
	}

	/**
	 * Walks the phases from the current one, doing each phase's work as it passes: the leave phase
	 * releases the current state, LOADING_OUT activates the next state, and STATE_IN ends at
	 * TRANSITION_NONE. Example: from STATE_OUT with 0 steps it runs phases 1 to 5 in one call and
	 * the new state is active on return; with 6 steps it stops at 3, and updateLoading later calls
	 * it again to finish 4 and 5.
	 */
	private void activateNextTransitionState() {
		int newFlowState = mFlowTransitionState;

		while (true) {
			switch (newFlowState) {
			case TRANSITION_STATE_OUT:
				if (mCurrentState != NO_STATE_CHANGE) {
					releaseCurrentState();
				}
				break;

			case TRANSITION_LOADING_OUT:
				activateNextState();
				break;

			case TRANSITION_STATE_IN:
				setFlowTransitionState(TRANSITION_NONE);
				return;
			}

			newFlowState = newFlowState + 1;
			if (isTransitionNeeded(newFlowState, mTransitionStateA, mTransitionStateB)) {
				break;
			}
		}

		switch (newFlowState) {
		// Entering the loading phase: the handler is told, the counters reset and softkeys removed
		// while the loading screen shows.
		case TRANSITION_LOADING:
			mFlowHandler.setLoading(mNextState, true);
			mLoadingCounter = 0;
			mDavinciLoading = false;
			Toolkit.removeAllSoftKeys();
			break;
		}

		setFlowTransitionState(newFlowState);
	}

	/**
	 * Runs steps for about 50 ms per frame (a started step always finishes), then on a later frame
	 * switches to the Davinci steps if any, and finally waits out the 150 ms hold before the
	 * transition continues.
	 */
	private void updateLoading() {
		int loadingTime = 50;

		if (mLoadingCounter < mMaxLoadingCount) {
			long realTime = System.currentTimeMillis();
			int time;

			do {
				if (mDavinciLoading) {
					DavinciUtilities.loadNext();
				} else {

					// The step index falls into ranges: group steps, then state steps, then menus.
					// Example with 2, 3 and 1: counter 4 gives loadState(next, 2), counter 5 gives
					// loadMenu(mMenusToLoad[0]).
					int loadingCounter = mLoadingCounter;

					if (loadingCounter < mStateGroupLoadingCount) {
						int stateGroup = mStateGroups[mNextState];
						mFlowHandler.loadStateGroup(stateGroup, loadingCounter);
					}
					// load state
					else {
						loadingCounter -= mStateGroupLoadingCount;
						if (loadingCounter < mStateLoadingCount) {
							mFlowHandler.loadState(mNextState, loadingCounter);
						}
						// load menu
						else {
							loadingCounter -= mStateLoadingCount;
							int menuId = mMenusToLoad[loadingCounter];

							try {
								// A menu record that ends early is dropped; the step still counts
								// as done.
								loadMenu(menuId);
							} catch (EOFException e) {
							}
						}
					}
				}

				// increment loading counter
				mLoadingCounter++;

				// calculate time
				time = (int) (System.currentTimeMillis() - realTime);

				// loading still in progress and time < 50 -> continue loading
			} while (mLoadingCounter < mMaxLoadingCount && time < loadingTime);
		} else {
			if (!mDavinciLoading) {

				// The Davinci phase is checked once after the regular steps; its count replaces
				// the step total and the bar moves into the Davinci share.
				int davinciLoadingCount = DavinciUtilities.getAdditionalLoadingCount();

				if (davinciLoadingCount > 0) {
					mLoadingCounter = 0;
					mMaxLoadingCount = davinciLoadingCount;
					mDavinciLoading = true;
					return;
				}
			}

			// Both phases are done, so only the hold remains before activation.
			if (isFinalLoadingStepDelayDone()) {
				activateNextTransitionState();
			}
		}
	}

	private void activateNextState() {
		// The destination's group is marked as in memory only now, after all of its steps have
		// run.
		int stateGroup = mStateGroups[mNextState];
		if (stateGroup != -1) {
			mStateGroupInMemory[stateGroup] = true;
		}
		// The cache is dropped so the next loading pass starts with a new one.
		smMenuResourceHashtable = null;
		mFlowHandler.setLoading(mNextState, false);

		int previousState = mCurrentState;
		mCurrentState = mNextState;
		mNextState = FlowProcessor.NO_STATE_CHANGE;

		// look for mCurrentState in history and remove all states up to mCurrentState
		for (int i = mStateHistoryPointer; --i >= 0;) {
			if (mStateHistory[i] == mCurrentState) {
				mStateHistoryPointer = i;
				break;
			}
		}

		activateState(mCurrentState);
		mFlowHandler.switchState(previousState, mCurrentState, mCurrentMenu);
		mFlowHandler.logicUpdate(mCurrentState, 0); // ensure proper
													// level/stage transition
	}

	/**
	 * Sets the state directly, with no transition, release or loading.
	 */
	public void setCurrentState(int stateId) {
		mCurrentState = stateId;
	}

	/**
	 * Queues a change; logicUpdate starts it on its next call when no transition is running.
	 */
	public void setNextState(int nextState) {
		mNextState = nextState;
	}
	//------------------------------------------------ logic changeState()
	public void changeState() {
		mTransitionStateA = mCurrentState;

		while (isBranchState(mNextState)) {
			mCurrentState = mNextState;
			activateBranch(mNextState);
			processBranch(mNextState);
		}

		mCurrentState = mTransitionStateA;
		mTransitionStateB = mNextState;
		mTargetState = mNextState;
		createLoadingLists();
		activateNextTransitionState();
	}

	/**
	 * Clears the active entries and all softkeys; built menus and loaded screens stay in their
	 * arrays.
	 */
	private void deactivateState() {
		mCurrentMenu = null;
		mCurrentGameScreen = null;
		mCurrentBranch = null;

		Toolkit.removeAllSoftKeys();
	}

	/**
	 * Dispatches by id range; any id past the menus and game screens is taken as a branch.
	 */
	private void activateState(int stateIndex) {
		if (isMenuState(stateIndex)) {
			activateMenuScreen(stateIndex);
		} else if (isGameState(stateIndex)) {
			activateGameScreen(stateIndex);
		} else {
			activateBranch(stateIndex);
		}
	}

	private boolean isBranchState(int state) {
		int branchStartIndex = mGameScreenStartIndex + mGameScreenCount;
		return state >= branchStartIndex && state < branchStartIndex + mBranchCount;
	}

	private boolean isMenuState(int state) {
		return state < mMenuScreenCount;
	}

	private boolean isGameState(int stateId) {
		return stateId >= mGameScreenStartIndex
				&& stateId < mGameScreenStartIndex + mGameScreenCount;
	}

	/**
	 * Going forward starts at item 0 and a back move restores the saved item. The handler runs
	 * before and after the menu becomes visible, then decides whether this menu joins history when
	 * left.
	 */
	private void activateMenuScreen(int menuScreenId) {
		mCurrentMenu = mLoadedMenus[menuScreenId];
		if (mGoingForward) {
			mCurrentMenu.setSelectedItem(0);
		} else {
			mCurrentMenu.setSelectedItem(mMenuSelectedItems[mCurrentState] & 0xFF);
		}
		mFlowHandler.processMenu(menuScreenId, mCurrentMenu, FlowHandler.PROCESS_MENU_BRING_VISIBLE);
		mCurrentMenu.setVisible();
		mFlowHandler.processMenu(menuScreenId, mCurrentMenu, FlowHandler.PROCESS_MENU_BROUGHT_VISIBLE);
		mStoreStateToHistory = mFlowHandler.shouldStoreStateToHistory(menuScreenId);
	}

	/**
	 * The handler decides whether the game screen joins history when left.
	 */
	private void activateGameScreen(int gameScreenId) {
		mCurrentGameScreen = mLoadedGameScreens[gameScreenId - mGameScreenStartIndex];
		mStoreStateToHistory = mFlowHandler.shouldStoreStateToHistory(gameScreenId);
	}

	private void activateBranch(int branchId) {
		mCurrentBranch = mLoadedBranches[branchId - mBranchStartIndex];
		mStoreStateToHistory = false;
	}

	/**
	 * Needs activateBranch first, which sets mCurrentBranch.
	 */
	private void processBranch(int branchId) {
		if (mFlowHandler.evaluateBranchCondition(branchId)) {
			processEvent(mCurrentBranch[0]);
		} else {
			processEvent(mCurrentBranch[1]);
		}
	}
	
	private static final int[] INT_ARRAY_SIZE_0 = new int[0];

	/**
	 * Builds the MenuObject for a menu state from its record and stores it in mLoadedMenus, along
	 * with any softkey events. Record order: item count, screen type, alignment and style (bytes),
	 * title text id (int), one title resource, title flags, then the positive and negative
	 * softkeys (signed byte), each followed by an event byte where 255 means none, then the items.
	 * Values are read in order and handed to the handler, which does the layout.
	 */
	private void loadMenu(int screenId) throws EOFException {
		if (smMenuResourceHashtable == null) {
			smMenuResourceHashtable = new Hashtable();
		}

		int off = mStateOffsets[screenId];
		DChocByteArray dis = DChocByteArray
				.createByteArrayForReading(mFlowBinary, off, mFlowBinary.length - off);

		int itemCount = dis.readUnsignedByte();
		Vector softkeyEvents = new Vector(); // Vector(Integer);
		Image[][] imagesContainer = new Image[1][];
		SpriteObject[] animationsContainer = new SpriteObject[1];

		int screenType = dis.readUnsignedByte();
		int alignment = dis.readUnsignedByte();

		MenuObject menu = new MenuObject();
		mFlowHandler.processMenu(screenId, menu, FlowHandler.PROCESS_MENU_NEWLY_CREATED);
		// An eleven-item main menu gets a twelfth slot, and the final count is kept for
		// getItemCount and doDraw.
		if (screenId==0){
			// main menu gets one extra purchase item
			if (itemCount == MAIN_MENU_ITEM_COUNT) {
				itemCount = (MAIN_MENU_ITEM_COUNT + 1);
			}
			itemCountTemp = itemCount;
		}
		
		mFlowHandler.menuSetScreen(screenId, menu, screenType, itemCount, alignment);

		int style = dis.readUnsignedByte();
		mFlowHandler.menuSetStyle(screenId, menu, style);

		// title
		int textId = dis.readInt();
		String title = mFlowHandler.processText(screenId, textId, -1);

		loadImagesOrAnimations(dis, 1, imagesContainer, animationsContainer);
		Image titleImg = imagesContainer[0] == null ? null : imagesContainer[0][0];
		SpriteObject titleAnimation = animationsContainer[0];

		// title alignment
		int flags = dis.readUnsignedByte();

		if (title != null || titleAnimation != null || titleImg != null) {
			if (titleAnimation != null) {
				mFlowHandler.menuSetTitleBarDvc(screenId, menu, title, titleAnimation, flags);
			} else {
				mFlowHandler.menuSetTitleBar(screenId, menu, title, titleImg, flags);
			}
		}

		// softkeys
		// positive
		int positiveSoftkey = dis.readByte();

		// positive.event
		int positiveSoftkeyEvent = dis.readUnsignedByte();

		if (positiveSoftkeyEvent != 255) {
			softkeyEvents.addElement(new Integer(positiveSoftkey));
			softkeyEvents.addElement(new Integer(positiveSoftkeyEvent));
		}

		mFlowHandler.menuSetSoftkey(screenId, menu, positiveSoftkey, 0);

		// negative
		int negativeSoftkey = dis.readByte();

		// negative.event
		int negativeSoftkeyEvent = dis.readUnsignedByte();

		if (negativeSoftkeyEvent != 255) {
			softkeyEvents.addElement(new Integer(negativeSoftkey));
			softkeyEvents.addElement(new Integer(negativeSoftkeyEvent));
		}

		mFlowHandler.menuSetSoftkey(screenId, menu, negativeSoftkey, 1);

		// items
		for (int i = 0; i < itemCount; i++) {
			int type;
			// The added main-menu slot has no bytes in the record, so its type is fixed instead of
			// read.
			if (screenId == 0 && i == MAIN_MENU_ITEM_COUNT) {
				type = 0;
			} else {
				type = dis.readUnsignedByte();
			}

			SpriteObject sprite;
			// Type 0 is a plain item (text, 3 resources, event), 1 a switch item, 4 a text with
			// one resource and no event set up as type 1; types 2 and 3 are skipped by fixed sizes
			// so later items are read from the right place.
			switch (type) {
			case 0:
				// Chosen by index alone; it reads nothing and reuses whatever resources the
				// previous load left in the containers.
				if (i == MAIN_MENU_ITEM_COUNT) {
					Image[] imgs_lock = imagesContainer[0];
					SpriteObject lockGame = animationsContainer[0];

					String completeVersionItem = Toolkit.mPurchaseString[Toolkit
  					  							  		.getSelectedLanguageIndex()][2];
					
					int event = EVENT_PURCHASE_HELP;
					
					mFlowHandler.menuSetItem(screenId, menu, i, type, completeVersionItem,
							lockGame,imgs_lock, event);
					

					break;
				} else {
					textId = dis.readInt();
					String text = mFlowHandler.processText(screenId, textId, i);
				
					loadImagesOrAnimations(dis, 3,
							imagesContainer, animationsContainer);
					Image[] imgsItem = imagesContainer[0];
					sprite = animationsContainer[0];

					int event = loadEvent(dis);
					// A three-item play menu still reads item 1, keeping the stream aligned, but
					// leaves it out of the menu.
					if(screenId == MenuIDs.STATE_PLAY_MENU && itemCount == 3){
						if(i != 1){
							mFlowHandler.menuSetItem(screenId, menu, i, type, text, sprite, imgsItem, event);
						}
					}else{
						mFlowHandler.menuSetItem(screenId, menu, i, type, text, sprite, imgsItem,
							event);
					}
					
					break;
				}
			case 2:
				dis.skip(27);
				break;
			case 3:
				dis.skip(26);
				break;
			case 1: {
				textId = dis.readInt(); // caption
				String text = mFlowHandler.processText(screenId, textId, i);

				// Switch item: caption, 4 resources, value count, one text per value, one resource
				// per value, then the event.
				loadImagesOrAnimations(dis, 4,
						imagesContainer, animationsContainer);
				Image[] imgsItem = imagesContainer[0];
				sprite = animationsContainer[0];

				//switch number of values
				int count = dis.readUnsignedByte();
				String[] switchValues = new String[count];

				// values
				for (int j = 0; j < count; j++) {
					textId = dis.readInt();
					switchValues[j] = mFlowHandler.processText(screenId, textId, i);
				}

				loadImagesOrAnimations(dis, count, imagesContainer, animationsContainer);
				Image[] switchImg = imagesContainer[0];
				SpriteObject switchAnim = animationsContainer[0];

				int event = loadEvent(dis);

				mFlowHandler.menuSetSwitchItem(screenId, menu, i, text, sprite, imgsItem,
						switchValues, switchAnim, switchImg, event);
				break;
			}
			case 4:
				textId = dis.readInt();
				String text = mFlowHandler.processText(screenId, textId, i);

				loadImagesOrAnimations(dis, 1, imagesContainer, animationsContainer);
				Image[] images = imagesContainer[0];
				sprite = animationsContainer[0];

				mFlowHandler.menuSetItem(screenId, menu, i, 1, text,
						sprite, images, -1);
				break;
			}
		}
		
		mFlowHandler.processMenu(screenId, menu, FlowHandler.PROCESS_MENU_CONTENT_ADDED);
		mFlowHandler.menuSetSize(screenId, menu);
		menu.setSelectedItem(0);

		mLoadedMenus[screenId] = menu;

		// Pairs are stored flat as (softkey, event) for logicUpdate to match; with none, the
		// menu's entry is left as it was.
		if (softkeyEvents.size() > 0) {

			short[] softkeys = new short[softkeyEvents.size()];
			for (int i = 0; i < softkeyEvents.size(); i++) {
				softkeys[i] = (short) ((Integer) softkeyEvents.elementAt(i)).intValue();
			}
			mMenuSoftkeyEvents[screenId] = softkeys;
		}
	}

	public static int itemCountTemp = 0;

	/**
	 * Item count of the last main menu built; 12 when the purchase item was added.
	 */
	public static int getItemCount() {
		return itemCountTemp;
	}

	/**
	 * Reads count pairs of (resource id int, type byte) and fills one container: if any type is 2
	 * or 3, every id loads as an animation into one SpriteObject; otherwise types 0 and 1 load
	 * images from Toolkit or DavinciUtilities, and other types leave null. If every id is -1, both
	 * containers stay null. Results go into smMenuResourceHashtable, which must exist before the
	 * call.
	 */
	private static void loadImagesOrAnimations(DChocByteArray dis, int count,
			Image[][] imagesContainer, SpriteObject[] animationsContainer) throws EOFException {
		Image[] images;
		Image image;
		Animation animation;
		Integer key;

		imagesContainer[0] = null;
		animationsContainer[0] = null;

		boolean validResources;
		// read rid
		int[] rids = new int[count];
		byte[] ridTypes = new byte[count];
		boolean davinciLoading = false;
		validResources = false;
		
		for (int i = 0; i < count; i++) {
			rids[i] = dis.readInt();
			ridTypes[i] = dis.readByte();
			if (ridTypes[i] == 2
					|| ridTypes[i] == 3) {
				davinciLoading = true;
			}
			if (rids[i] != -1) {
				validResources = true;
			}
		}
		if (validResources) {
			if (davinciLoading) {
				Animation[] anims = new Animation[count];
				for (int i1 = 0; i1 < count; i1++) {
					// load animation
					int animationRId = rids[i1];
					key = new Integer(animationRId);
					animation = (Animation) smMenuResourceHashtable.get(key);
					if (animation == null) {
						animation = DavinciUtilities.loadAnimation(animationRId);
						smMenuResourceHashtable.put(key, animation);
					}
					anims[i1] = animation;
				}
				animationsContainer[0] = new SpriteObject(anims);
			} else {
				// load images
				images = imagesContainer[0] = new Image[count];
				for (int i1 = 0; i1 < count; i1++) {
					int imageRId = rids[i1];
					key = new Integer(imageRId);
					image = (Image) smMenuResourceHashtable.get(key);
					if (image == null) {

						if (ridTypes[i1] == 0) {
							image = Toolkit.getImage(imageRId);
						} else if (ridTypes[i1] == 1) {
							image = DavinciUtilities.getImage(imageRId);
						}
						if (image != null) {
							smMenuResourceHashtable.put(key, image);
						}
					}
					images[i1] = image;
				}
			}
		}
	}

	/**
	 * Reads a game screen's event list; the offset index works out to stateId because game screens
	 * start right after the menus. An empty list shares INT_ARRAY_SIZE_0.
	 */
	private void loadGameScreen(int stateId) throws EOFException {
		int[] events = INT_ARRAY_SIZE_0;

		int off = mStateOffsets[mMenuScreenCount + (stateId - mGameScreenStartIndex)];
		DChocByteArray dis = DChocByteArray
				.createByteArrayForReading(mFlowBinary, off, mFlowBinary.length - off);

		int eventCount = dis.readUnsignedByte();
		if (eventCount > 0) {
			events = new int[eventCount];
			for (int i = 0; i < eventCount; i++) {
				events[i] = loadEvent(dis);
			}
		}
		mLoadedGameScreens[stateId - mGameScreenStartIndex] = events;
	}

	/**
	 * One unsigned byte per event, so ids range 0 to 254 besides the none marker.
	 */
	private static int loadEvent(DChocByteArray dis) throws EOFException {
		int event = dis.readUnsignedByte();
		// 255 marks "no event"
		if (event == 255) {
			event = FlowHandler.NO_EVENT;
		}
		return event;
	}

	/**
	 * Reads a branch's true and false events; as with game screens, the offset index equals
	 * branchId.
	 */
	private void loadBranch(int branchId) throws EOFException {
		int off = mStateOffsets[mMenuScreenCount + mGameScreenCount + (branchId - mBranchStartIndex)];
		DChocByteArray dis = DChocByteArray
				.createByteArrayForReading(mFlowBinary, off, mFlowBinary.length - off);
		int[] data = new int[2];

		data[0] = loadEvent(dis);
		data[1] = loadEvent(dis);

		mLoadedBranches[branchId - mBranchStartIndex] = data;
	}

	/**
	 * Maps an event to a queued next state and keeps history. The back target is read before
	 * anything changes. Only mNextState is set; changeState acts on it in a later logicUpdate, or
	 * at once inside its own branch loop.
	 */
	public void processEvent(int ev) {
		int previousState = NO_STATE_CHANGE;

		if (mStateHistoryPointer > 0) {
			previousState = mStateHistory[mStateHistoryPointer - 1];
		}

		if (ev == FlowHandler.NO_EVENT)
			return;

		if (ev == FlowHandler.DEFAULT_EVENT) {
			// Replays the first event of the current game screen; in other states the event does
			// nothing.
			if (mCurrentGameScreen != null && mCurrentGameScreen.length > 0) {
				processEvent(mCurrentGameScreen[0]);
			}
		}
		// go back in history
		else if (ev == FlowHandler.BACK_EVENT) {
			mGoingForward = false;
			// With empty history previousState is NO_STATE_CHANGE, so back queues nothing.
			mNextState = previousState;
			if (mStateHistoryPointer > 0) {
				mStateHistoryPointer--;
			}
		}
		else if(ev == EVENT_ENTER_UNCLOCKING_CODE || ev == EVENT_PURCHASE_THIS_GAME 
			    || ev == EVENT_PURCHASE_HELP)
		{
			DCDistrict.showPocketArenaGame();
		}
		else if (ev >= 0) {
			int target = mEventTargets[ev];
			// Target -1 means the event changes no state; the handler still hears of it.
			if (target != -1) {
				mGoingForward = true;
				mNextState = target;
				if (isMenuState(mCurrentState)) {
					// The menu's selection is saved before leaving so a back move can restore it.
					mMenuSelectedItems[mCurrentState] = (byte) mCurrentMenu.getSelectedItem();
				}

				// go back in history
				if (previousState == target) {
					mGoingForward = false;
					mStateHistoryPointer--;
				}
				// store state in state history
				else if (mStoreStateToHistory) {
					mStateHistory[mStateHistoryPointer++] = (short) mCurrentState;
				}
			}
			mFlowHandler.eventOccurred(mCurrentState, ev);
		}
	}

	private void processSoftkeyEvent(int keyID) {
		// Default for softkeys without a mapped event: only type 2 acts, and -1 means no key.
		if (keyID != -1) {
			int type = Toolkit.getSoftKeyType(keyID);
			// right softkey goes back
			if (type == 2) {
				processEvent(FlowHandler.BACK_EVENT);
			}
		}
	}

	private void removeFromMenuCache(int stateId) {
		// Does nothing for a menu that is not built.
		if (mLoadedMenus[stateId] != null) {
			mLoadedMenus[stateId].releaseScreen();
			mLoadedMenus[stateId] = null;
		}
	}

	/**
	 * Percentage for the loading bar, -1 outside the loading phase. Regular steps fill 0 to 100 -
	 * d and Davinci steps the last d, where d is mDavinciLoadingPercentage; multiplying before
	 * dividing keeps integer precision. Example with d = 20: 3 of 6 regular steps give 3 * 80 / 6
	 * = 40, and 5 of 10 Davinci steps give 80 + 5 * 20 / 10 = 90.
	 */
	public int getLoadingPercentage() {
		int pos = -1;
		if (mFlowTransitionState == TRANSITION_LOADING) {
			if (mInFinalLoadingStep) {
				pos = 100;
			} else {
				int nonDavinciLoadingPercentage = 100 - mDavinciLoadingPercentage;
				if (mDavinciLoading) {
					pos = nonDavinciLoadingPercentage + mLoadingCounter
							* mDavinciLoadingPercentage / mMaxLoadingCount;
				} else {
					pos = mLoadingCounter * nonDavinciLoadingPercentage / mMaxLoadingCount;
				}
			}
		}

		return pos;
	}

	/**
	 * Starts a 150 ms hold on the first call and returns true once it has run out, clearing the
	 * flag so the next loading starts a new hold. Example: first call at t, false at t+100, true
	 * at t+160.
	 */
	private boolean isFinalLoadingStepDelayDone() {
		final int FINAL_LOADING_STEP_DURATION = 150;
		boolean delayDone = false;
		long time = System.currentTimeMillis();

		if (!mInFinalLoadingStep) {
			mInFinalLoadingStep = true;
			mFinalLoadingStepStartTime = time;
		}

		if ((int) (time - mFinalLoadingStepStartTime) >= FINAL_LOADING_STEP_DURATION) {
			mInFinalLoadingStep = false;
			delayDone = true;
		}

		return delayDone;
	}

	public void touchEventOccurred(int[][] touches, int[] event) {
		// Touch input follows the same gate as the other input.
		if (!ignoreControlEvents()) {
			if (mFlowHandler != null) {
				mFlowHandler.touchEventOccurred(mCurrentState, touches, event);
			}
		}
	}
}
