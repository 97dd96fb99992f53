/*
 * Same shape as FacebookAppFriendResponse: a FacebookResponse plus a UserProfile array, which
 * getFriends returns by reference.
 */
package com.talriro.androiddistrict;

public class FacebookFriendResponse extends FacebookResponse
{

    public FacebookFriendResponse(FacebookGraphAPIRequest request, int responseState, UserProfile friends[])
    {
        super(request, responseState);
        this.friends = friends;
    }

    public UserProfile[] getFriends()
    {
        return friends;
    }

    private UserProfile friends[];
}
