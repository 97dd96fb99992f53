/*
 * Composite menu node that forwards reset, draw, update and pointer calls to its children in
 * insertion order. An optional modal child is the only one drawn as active and given pointer
 * input; all children are still updated.
 */
package com.talriro.androiddistrict;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenusGroup extends MenusComponent {

	protected Vector mComponents = new Vector(5);
	protected MenusComponent mModalItem;

	
	public void removeComponent(MenusComponent c) {
		mComponents.removeElement(c);
	}
	
	public void addComponent(MenusComponent c) {
		mComponents.addElement(c);
		c.setParent(this);
	}
	
	public void reset() {
		for (int i = 0; i < mComponents.size(); i++) {
			MenusComponent c = (MenusComponent) mComponents.elementAt(i);
			c.reset();
		}
	}
	
	public void draw(Graphics g, boolean isActive) {
		for (int i = 0; i < mComponents.size(); i++) {
			MenusComponent c = (MenusComponent) mComponents.elementAt(i);
			
			// With no modal item each child gets the group's active flag.
			c.draw(g, isActive && (mModalItem == null || mModalItem == c));		
		}
	}
	
	public int update(int deltaTime) {
		int ret = -1;
		int finalRet = -1;
		for (int i = 0; i < mComponents.size(); i++) {
			MenusComponent c = (MenusComponent) mComponents.elementAt(i);
			ret = c.update(deltaTime);
			// The last non -1 result wins: returns 2 then 5 give 5.
			if (ret != -1)
				finalRet = ret;
		}
		
		return finalRet;
	}
	
	public void pointerEvent(int x, int y, int event) {
		for (int i = 0; i < mComponents.size(); i++) {
			MenusComponent c = (MenusComponent) mComponents.elementAt(i);
			if (mModalItem == null || mModalItem == c) 
				c.pointerEvent(x, y, event);
		}			
	}
	
	public void setModalItem(MenusComponent item) {
		mModalItem = item;
	}
}
