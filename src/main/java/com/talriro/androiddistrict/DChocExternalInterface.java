/*
 * Reports the interface as available; every call returns null.
 */
package com.talriro.androiddistrict;

public class DChocExternalInterface {
	public static boolean isAvailable() {
		return true;
	}
	
    public static Object call(String jsMethodName, Object[] args) {
        return null;
    }
}
