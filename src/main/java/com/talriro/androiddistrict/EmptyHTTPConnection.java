/*
 * Implements IHTTPConnection with no behavior: requests are dropped, no listener is kept, and the
 * factory returns null.
 */
package com.talriro.androiddistrict;

public class EmptyHTTPConnection implements IHTTPConnection {

	@Override
	public void sendRequest(HTTPRequest req) {
		
	}

	@Override
	public void setResponseListener(IHTTPResponseListener responseListener) {
		
	}

	public static IHTTPConnection getHTTPConnection() {
		return null;
	}
}
