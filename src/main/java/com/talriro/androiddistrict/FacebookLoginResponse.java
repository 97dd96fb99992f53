/*
 * FacebookResponse subtype for login that adds no data, only two string markers for login success
 * and failure.
 */
package com.talriro.androiddistrict;

public class FacebookLoginResponse extends FacebookResponse
{

    public FacebookLoginResponse(FacebookGraphAPIRequest request, int responseState)
    {
        super(request, responseState);
    }

    public static String LOGIN_SUCESS = "login_success";
    public static String LOGIN_FAILURE = "login_failure";
}
