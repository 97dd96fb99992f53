/*
 * Base response for Graph API calls: it holds the originating request and an int state fixed at
 * construction, plus a body string that can be attached later.
 */
package com.talriro.androiddistrict;

public class FacebookResponse
{

    public FacebookResponse(FacebookGraphAPIRequest request, int responseState)
    {
        this.request = request;
        this.responseState = responseState;
    }

    /**
     * The body is set after construction, so getResponseString returns null until this is called.
     */
    public void setResponseString(String responseDataString)
    {
        this.responseDataString = responseDataString;
    }

    public FacebookGraphAPIRequest getRequest()
    {
        return request;
    }

    public String getResponseString()
    {
        return responseDataString;
    }

    public int getResponseState()
    {
        return responseState;
    }

    private FacebookGraphAPIRequest request;
    private String responseDataString;
    private int responseState;
    /**
     * Values expected in responseState: 0 for success and -1 for error.
     */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_ERROR = -1;
}
