package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Callbacks for state loading, transitions, menus, drawing and input. Implementers must provide
 * every method, because the interface has no defaults.
 */
public interface FlowHandler {

    /**
     * Event sentinels are negative. NO_EVENT (-1) means nothing happened.
     */
    public static final int BACK_EVENT = -3;
    public static final int DEFAULT_EVENT = -2;
    public static final int NO_EVENT = -1;
    /**
     * Menu processing steps. By value: 0 newly created, 1 content added, 2 bring visible, 3
     * brought visible.
     */
    public static final int PROCESS_MENU_BRING_VISIBLE = 2;
    public static final int PROCESS_MENU_BROUGHT_VISIBLE = 3;
    public static final int PROCESS_MENU_CONTENT_ADDED = 1;
    public static final int PROCESS_MENU_NEWLY_CREATED = 0;
    /**
     * Transition phases: 0 out, 1 in, 2 loading screen between. The value 2 is also
     * PROCESS_MENU_BRING_VISIBLE, so the two groups cannot be told apart by value alone.
     */
    public static final int TRANSITION_LOADING_SCREEN_BETWEEN = 2;
    public static final int TRANSITION_STATE_IN = 1;
    public static final int TRANSITION_STATE_OUT = 0;

    public abstract void controllerActivated();

    public abstract void controllerEventOccurred(int i, int j,int k, int l, int i1, int j1);

    public abstract void doDraw(int i, Graphics g);

    public abstract void drawLoadingScreen(Graphics g, int i, int j, int k, boolean flag);

    public abstract void drawMenu(int i, Graphics g, MenuObject menuobject);

    public abstract void drawMenuBackground(Graphics g, int i);

    public abstract void drawPostLoadingScreenTransition(int i, int j, int k, int l, Graphics g);

    public abstract void drawPostStateTransition(int i, int j, int k, int l, Graphics g, MenuObject menuobject);

    public abstract boolean evaluateBranchCondition(int i);

    public abstract void eventOccurred(int i, int j);

    public abstract int getDavinciLoadingPercentage(int i);

    public abstract int getLoadingScreenTransitionDuration(int i, int j, int k);

    public abstract int getStateGroupLoadingCount(int i);

    public abstract int getStateLoadingCount(int i);

    public abstract int getStateTransitionDuration(int i, int j, int k);

    public abstract boolean isChildGroup(int i, int j);

    public abstract boolean isMenuNeeded(int i);

    /**
     * Both overloads must be implemented; the second also receives a char buffer.
     */
    public abstract void keyEventOccurred(int i, int event, int keyEvent, int keyCode);
    public abstract void keyEventOccurred(int i, int event, int keyEvent, int keyCode, char[] buffer);

    public abstract void licenseManagerActivated();

    public abstract void loadState(int i, int j);

    public abstract void loadStateGroup(int i, int j);

    public abstract int logicUpdate(int i, int j);

    public abstract void menuSetInputItem(int i, MenuObject menuobject, int j, int k, String s, String s1, SpriteObject spriteobject, Image aimage[], int l, int i1);

    public abstract void menuSetItem(int i, MenuObject menuobject, int j, int k, String s, SpriteObject spriteobject, Image aimage[], int l);

    public abstract void menuSetScreen(int i, MenuObject menuobject, int j, int k, int l);

    public abstract void menuSetSize(int i, MenuObject menuobject);

    public abstract void menuSetSliderItem(int i, MenuObject menuobject, int j, String s, SpriteObject spriteobject, Image aimage[], int k, int l, int i1);

    public abstract void menuSetSoftkey(int i, MenuObject menuobject, int j, int k);

    public abstract void menuSetStyle(int i, MenuObject menuobject, int j);

    public abstract void menuSetSwitchItem(int i, MenuObject menuobject, int j, String s, SpriteObject spriteobject, Image aimage[], String as[], SpriteObject spriteobject1, Image aimage1[], int k);

    public abstract void menuSetTitleBar(int i, MenuObject menuobject, String s, Image image, int j);

    public abstract void menuSetTitleBarDvc(int i, MenuObject menuobject, String s, SpriteObject spriteobject, int j);

    public abstract void pauseGame();

    public abstract void pointerEventOccurred(int i, int j, int k, int l, int i1);

    public abstract void processMenu(int i, MenuObject menuobject, int j);

    public abstract String processText(int i, int j, int k);

    public abstract void screenSizeChanged();

    public abstract void setLoading(int i, boolean flag);

    public abstract void setLoadingScreenTransition(int i, boolean flag);

    public abstract void setStateTransition(int i, boolean flag);

    public abstract boolean shouldStoreStateToHistory(int i);

    public abstract void switchState(int i, int j, MenuObject menuobject);

    public abstract void touchEventOccurred(int i, int ai[][], int ai1[]);

    public abstract void unloadState(int i, int j);

    public abstract void unloadStateGroup(int i, int j);

    public abstract void updateLoadingScreenTransition(int i, int j, int k, int l);

    public abstract void updateStateTransition(int i, int j, int k, int l, MenuObject menuobject);
}
