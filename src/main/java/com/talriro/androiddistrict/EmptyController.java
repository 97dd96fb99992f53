/*
 * Implements IController with methods that do nothing: draw, key, pointer and menu calls are
 * ignored, state queries return false or 0, and the label and about text come back null.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

public class EmptyController implements IController {

	@Override
	public boolean setState(int gameState) {
		return false;
	}

	@Override
	public int logicUpdate(int state) {
		return 0;
	}

	@Override
	public void doDraw(Graphics g) {
		
	}

	@Override
	public void keyEventOccurred(int keyCode, int gameAction) {
		
	}

	@Override
	public void pointerEventOccurred(int x, int y, int gameAction) {
		
	}

	@Override
	public String getControllerMenuItemLabel() {
		return null;
	}

	@Override
	public String getControllerAboutText() {
		return null;
	}

	@Override
	public void initMenus() {
		
	}

	/**
	 * The static factory returns null, not an EmptyController, so a caller must check for null
	 * before using the result.
	 */
	public static IController getUsedController() {
		return null;
	}

	@Override
	public boolean isControllerEnabled() {
		return false;
	}

	@Override
	public boolean isControllerSupported() {
		return false;
	}
}
