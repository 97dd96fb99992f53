/*
 * Lets the game run a high-score module like a screen: setState and logicUpdate move it through
 * states, and doDraw and the input callbacks run its display. The table methods insert, read and
 * clear scores, each score an int array, so one entry can hold several values.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * High-score manager: keeps the score tables and runs the high-score screen.
 */
public interface IHighScore
{
	/** Inserts a score in a table; returns its rank, or -1 if it did not make the table. */
	public int insertScore( int a_table, int[] a_score, String a_name );

	/** Enters the state of the game (2 = application started); returns whether it was taken. */
	public boolean setState( int a_state );

	/** Runs the high-score screen; non-zero means leave it. */
	public int logicUpdate( int a_deltaTime );

	public void doDraw( Graphics a_graphics );

	public void keyEventOccurred( int a_keyCode, int a_eventType );

	public void pointerEventOccurred( int a_x, int a_y, int a_eventType );

	public int[] getScore( int a_table, int a_position );

	public void clearScores();

	public void initMenus();

	public String getHighScoreMenuItemLabel();

	public String getPlayerName();
}
