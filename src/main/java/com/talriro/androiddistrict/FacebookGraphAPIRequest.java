/*
 * Value holder for a Graph API request that pairs a request id with a connection string; both are
 * fixed at construction, and FacebookResponse keeps a reference to it.
 */
package com.talriro.androiddistrict;

public class FacebookGraphAPIRequest
{

    public FacebookGraphAPIRequest(String requestId, String requestConnection)
    {
        this.requestId = requestId;
        this.requestConnection = requestConnection;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public String getRequestConnection()
    {
        return requestConnection;
    }

    private String requestId;
    private String requestConnection;
}
