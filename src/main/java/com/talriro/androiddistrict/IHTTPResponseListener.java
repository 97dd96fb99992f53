package com.talriro.androiddistrict;

/**
 * Receiver of the answers of an IHTTPConnection.
 */
public interface IHTTPResponseListener
{
}
