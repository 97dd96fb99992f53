/*
 * Takes an analytics event id, such as a FlurryIDs value, and does nothing with it.
 */
package com.talriro.androiddistrict;

public class FlurryWrapper {
	public static void sendFlurryLogEntry(String id) {
	}
}
