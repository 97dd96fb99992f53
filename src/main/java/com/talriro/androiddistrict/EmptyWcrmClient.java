/*
 * IWcrmClient whose initialization and trackEvent calls all do nothing.
 */
package com.talriro.androiddistrict;

public class EmptyWcrmClient implements IWcrmClient
{
	/**
	 * The factory returns null instead of an instance.
	 */
	public static IWcrmClient getWcrmClient()
    {
        return null;
    }

	/**
	 * Returns null, so parameters taken from here reach trackEvent as null, which this class
	 * ignores anyway.
	 */
	public IWcrmParams createNewParams()
    {
        return null;
    }

	public void initializeWithFbParameters(String userFBUserId, String fbSessionKey, String fbSessionLength, int appId, int wcrmApplicationStoreId)
    {
    }

	public void initializeWithFbUserId(String userFBUserId, int appId, int wcrmApplicationStoreId)
    {
    }

	public void trackEvent(String platform, String category, String eventName, IWcrmParams parameters)
    {
    }
}
