/*
 * Requests go out through login, getFriends, getAppFriends and postToFeed, with answers sent to
 * the listener; login status and the current user are read directly.
 */
package com.talriro.androiddistrict;

/**
 * Connection to the social network: login, friend lists and feed posts, answered through the
 * response listener.
 */
public interface IFacebookConnection
{
	public void setFacebookResponseListener( IFacebookResponseListener a_listener );

	public void login();

	public void getFriends();

	public void getAppFriends();

	public boolean isAlreadyLoggedIn();

	public void postToFeed( FacebookPost a_post );

	public UserProfile getCurrentUser();
}
