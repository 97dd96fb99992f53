/*
 * Graph API response that carries an array of friend profiles alongside the request and state held
 * by FacebookResponse.
 */
package com.talriro.androiddistrict;

public class FacebookAppFriendResponse extends FacebookResponse
{

    public FacebookAppFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile appFriends[])
    {
        super(request, responseState);
        this.appFriends = appFriends;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through.
     */
    public UserProfile[] getFriends()
    {
        return appFriends;
    }

    private UserProfile appFriends[];
}
