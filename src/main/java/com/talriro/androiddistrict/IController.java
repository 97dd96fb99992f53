/*
 * Plugs an external controller into the game loop: state changes, per-frame logic and drawing, key
 * and pointer input, menu label and about text, and checks for support and enablement.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * External game controller: its state follows the game, it takes input, draws itself and may add
 * a menu item.
 */
public interface IController
{
	public boolean setState( int a_gameState );

	public int logicUpdate( int a_state );

	public void doDraw( Graphics a_graphics );

	public void keyEventOccurred( int a_keyCode, int a_gameAction );

	public void pointerEventOccurred( int a_x, int a_y, int a_gameAction );

	public String getControllerMenuItemLabel();

	public String getControllerAboutText();

	public void initMenus();

	public boolean isControllerEnabled();

	public boolean isControllerSupported();
}
