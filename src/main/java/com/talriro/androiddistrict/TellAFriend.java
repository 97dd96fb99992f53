/*
 * Static tell-a-friend entry points for SMS or MMS messages, menus, input and drawing. Every
 * method body here is empty except logicUpdate, which returns STATE_CANCELLED on each call, so a
 * caller polling it sees the flow end on its first update.
 */
package com.talriro.androiddistrict;

import javax.microedition.lcdui.Graphics;

/**
 * Tell A Friend using SMS.
 */
public class TellAFriend {

    /**
     * Result codes a caller can compare against the value returned by logicUpdate.
     */
    public static final int STATE_NOT_FINISHED = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_CANCELLED = 2;

    public static void setMMSMessage(String a_messageSubject, byte[] a_imageData, String a_message, int width, int height) {


    }

    public static void setSMSMessage(String a_message) {

    }

    public static void setConfirmationMessage(String a_message) {

    }


    public static void initMenus() {

    }

    public static void pointerEventOccurred(int a_x, int a_y, int a_eventType) {

    }

    public static void keyEventOccurred(int a_keyCode, int a_keyEvent) {

    }

    public static void doDraw(Graphics a_graphics) {

    }

    public static int logicUpdate(int a_deltaTime) {
        return STATE_CANCELLED;
    }

}
