/*
 * Plugs a trial license manager into the game loop like the other modules: setState lets it take
 * over a game state, and logicUpdate, doDraw and the input callbacks run its screens. updateTimer
 * gets each frame's time from DChocMIDlet except for frames marked with skipTimer.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * License manager (free trial): follows the game's states and runs its own screens.
 */
public interface ILicenseManager
{
	/** Enters the state of the game; returns whether the manager takes over. */
	public boolean setState( int a_state );

	/** Runs the manager's screen; non-zero when done, 4 in the trial. */
	public int logicUpdate( int a_deltaTime );

	public void doDraw( Graphics a_graphics );

	public void keyEventOccurred( int a_keyCode, int a_keyEvent );

	public void pointerEventOccurred( int a_x, int a_y, int a_eventType );

	public void initMenus();

	public String getLicenseManagerMenuItemLabel();

	/** Counts play time; the frame loop calls it each frame with the frame's milliseconds. */
	public void updateTimer( int a_timer );

	/** 4 = free trial */
	public int getLicenseMode();
}
