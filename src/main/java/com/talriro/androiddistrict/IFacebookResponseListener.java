package com.talriro.androiddistrict;

/**
 * Receiver of the answers of an IFacebookConnection (no answer is ever sent here).
 */
public interface IFacebookResponseListener
{
}
