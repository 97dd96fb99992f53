/*
 * Callback contract that a state-driven game flow calls into: the implementer loads and unloads
 * states and state groups, updates and draws each state, fills and draws menus, runs timed state
 * and loading-screen transitions, and receives key, pointer, touch and controller input tagged
 * with the current state. The constants name event codes, menu-processing phases and transition
 * kinds that pass through these calls.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public interface FlowHandler {

    /**
     * The special event codes use the negative range -3 to -1, which keeps them apart from the
     * non-negative phase and transition values below.
     */
    public static final int BACK_EVENT = -3;
    public static final int DEFAULT_EVENT = -2;
    public static final int NO_EVENT = -1;
    public static final int PROCESS_MENU_BRING_VISIBLE = 2;
    public static final int PROCESS_MENU_BROUGHT_VISIBLE = 3;
    public static final int PROCESS_MENU_CONTENT_ADDED = 1;
    public static final int PROCESS_MENU_NEWLY_CREATED = 0;
    /**
     * The transition kinds are 0 out, 1 in and 2 loading screen between. The value 2 is also
     * PROCESS_MENU_BRING_VISIBLE, so an int alone does not show which family it belongs to; keep
     * each constant to its own parameter.
     */
    public static final int TRANSITION_LOADING_SCREEN_BETWEEN = 2;
    public static final int TRANSITION_STATE_IN = 1;
    public static final int TRANSITION_STATE_OUT = 0;

    public abstract void controllerActivated();

    public abstract void controllerEventOccurred(int aState, int aControllerID, int aEventSource, int aParam1, int aParam2, int aParam3);

    public abstract void doDraw(int aState, Graphics g);

    /**
     * Loading progress arrives in two forms, a percentage and a counter with its maximum, along
     * with the aDavinciLoading flag.
     */
    public abstract void drawLoadingScreen(Graphics g, int aLoadingPercentage, int aLoadingCounter, int aMaxLoadingCount, boolean aDavinciLoading);

    public abstract void drawMenu(int aMenuID, Graphics g, MenuObject aMenuObject);

    public abstract void drawMenuBackground(Graphics g, int aState);

    /**
     * Each transition callback (draw, update or duration) is keyed by the transition kind plus the
     * old and new state; draw adds a time value and update adds elapsed milliseconds.
     */
    public abstract void drawPostLoadingScreenTransition(int aTransition, int aOldState, int aNewState, int aTime, Graphics g);

    public abstract void drawPostStateTransition(int aTransition, int aOldState, int aNewState, int aTime, Graphics g, MenuObject aMenuObject);

    public abstract boolean evaluateBranchCondition(int aCondition);

    public abstract void eventOccurred(int aState, int aCommand);

    public abstract int getDavinciLoadingPercentage(int aState);

    public abstract int getLoadingScreenTransitionDuration(int aTransition, int aOldState, int aNewState);

    public abstract int getStateGroupLoadingCount(int aGroupID);

    public abstract int getStateLoadingCount(int aState);

    public abstract int getStateTransitionDuration(int aTransition, int aOldState, int aNewState);

    public abstract boolean isChildGroup(int aParentGroupID, int aGroupId);

    public abstract boolean isMenuNeeded(int aMenuID);

    /**
     * Both overloads must be implemented: one receives a key, an event type and a sub-state, and
     * the other receives a key code, a game action code, an event type and a char array.
     */
    public abstract void keyEventOccurred(int aState, int aKey, int aType, int aSubState);
    public abstract void keyEventOccurred(int aState, int aKeyCode, int aGameActionCode, int aType, char[] aCharArray);

    public abstract void licenseManagerActivated();

    /**
     * State and state-group loading take a step argument, while getStateLoadingCount and
     * getStateGroupLoadingCount return an int count for the same id.
     */
    public abstract void loadState(int aState, int aStep);

    public abstract void loadStateGroup(int aGroupID, int aStep);

    public abstract int logicUpdate(int aState, int aTimeInMillis);

    /**
     * Every menuSet callback takes aMenuParameter and the MenuObject first; the item setters also
     * take the item index, icons or images, and the command the item raises.
     */
    public abstract void menuSetInputItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aStyle, String aInputText, String aEditorTitle, SpriteObject aItemIcons, Image aItemImages[], int aMaxLength, int aCommand);

    public abstract void menuSetItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aStyle, String aItemText, SpriteObject aItemIcons, Image aItemImages[], int aCommand);

    public abstract void menuSetScreen(int aMenuParameter, MenuObject aMenuObject, int aRows, int aColumns, int aFocus);

    public abstract void menuSetSize(int aMenuParameter, MenuObject aMenuObject);

    public abstract void menuSetSliderItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, String aItemText, SpriteObject aItemIcons, Image aItemImages[], int aDefaultValue, int aMaxValue, int aCommand);

    public abstract void menuSetSoftkey(int aMenuParameter, MenuObject aMenuObject, int aIndex, int aSlot);

    public abstract void menuSetStyle(int aMenuParameter, MenuObject aMenuObject, int aStyle);

    public abstract void menuSetSwitchItem(int aMenuParameter, MenuObject aMenuObject, int aIndex, String aItemText, SpriteObject aItemIcons, Image aItemImages[], String aItemValues[], SpriteObject aIconValues, Image aItemImageValues[], int aCommand);

    public abstract void menuSetTitleBar(int aMenuParameter, MenuObject aMenuObject, String aTitle, Image aImage, int aIndex);

    public abstract void menuSetTitleBarDvc(int aMenuParameter, MenuObject aMenuObject, String aTitle, SpriteObject aImage, int aAnimation);

    public abstract void pauseGame();

    public abstract void pointerEventOccurred(int aState, int aDvcX, int aDvcY, int aType, int aSubState);

    public abstract void processMenu(int aState, MenuObject aMenuObject, int aPhase);

    public abstract String processText(int aState, int aID, int aPageNo);

    public abstract void screenSizeChanged();

    public abstract void setLoading(int aState, boolean aLoading);

    public abstract void setLoadingScreenTransition(int aTransition, boolean aFinished);

    public abstract void setStateTransition(int aTransition, boolean aFinished);

    public abstract boolean shouldStoreStateToHistory(int aState);

    public abstract void switchState(int aOldState, int aNewState, MenuObject aMenuObject);

    /**
     * Touch input arrives as a two-dimensional array of points together with an int array of
     * pressed actions.
     */
    public abstract void touchEventOccurred(int aState, int[][] aTouchPoints, int[] aPressedActions);

    /**
     * Unloading is told where the flow goes next: the next state id, or the target group for state
     * groups.
     */
    public abstract void unloadState(int aState, int nextStateID);

    public abstract void unloadStateGroup(int aGroupID, int aTargetGroup);

    public abstract void updateLoadingScreenTransition(int aTransition, int aOldState, int aNewState, int aTimeInMillis);

    public abstract void updateStateTransition(int aTransition, int aOldState, int aNewState, int aTimeInMillis, MenuObject aMenuObject);
}
