/*
 * Implements IFacebookConnection with no behavior: login, friend lookups and feed posts do
 * nothing, the listener is never stored, and login status reads false.
 */
package com.talriro.androiddistrict;

public class EmptyFacebookConnection implements IFacebookConnection {

	@Override
	public void setFacebookResponseListener(IFacebookResponseListener listener) {
		
	}

	@Override
	public void login() {
		
	}

	@Override
	public void getFriends() {
		
	}

	@Override
	public void getAppFriends() {
		
	}

	@Override
	public boolean isAlreadyLoggedIn() {
		return false;
	}

	@Override
	public void postToFeed(FacebookPost post){
		
	}

	/**
	 * Ignores params and appId and always returns null, never a connection object.
	 */
	public static IFacebookConnection getFacebookConnection(String params, String appId) {
		return null;
	}

	@Override
	public UserProfile getCurrentUser() {
		return null;
	}
}
