package com.talriro.androiddistrict;

/**
 * A message sent to or received from the game server (nothing sends one here).
 */
public class ServerSocketMessage
{
}
