/*
 * sendRequest takes an HTTPRequest; setResponseListener names the IHTTPResponseListener that
 * answers go to.
 */
package com.talriro.androiddistrict;

/**
 * HTTP connection: sends requests and answers through the response listener.
 */
public interface IHTTPConnection
{
	public void sendRequest( HTTPRequest a_request );

	public void setResponseListener( IHTTPResponseListener a_responseListener );
}
