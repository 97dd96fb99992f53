package com.talriro.androiddistrict;

/**
 * A request for IHTTPConnection.sendRequest (nothing sends one here).
 */
public class HTTPRequest
{
}
