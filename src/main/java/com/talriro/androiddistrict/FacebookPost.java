package com.talriro.androiddistrict;

/**
 * A post to the user's feed, as IFacebookConnection.postToFeed takes it (nothing posts here).
 */
public class FacebookPost
{
}
