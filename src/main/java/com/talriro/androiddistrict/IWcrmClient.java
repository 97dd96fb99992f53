/*
 * Initialised either with a full session (user id, session key and length) or with the user id
 * alone, each with an app and store id. Events are tracked with a platform, category, name and
 * parameters from createNewParams.
 */
package com.talriro.androiddistrict;

/**
 * Client of the customer-relationship tracking service: initialisation and event tracking.
 */
public interface IWcrmClient
{
	public IWcrmParams createNewParams();

	public void initializeWithFbParameters( String a_userFBUserId, String a_fbSessionKey,
	        String a_fbSessionLength, int a_appId, int a_wcrmApplicationStoreId );

	public void initializeWithFbUserId( String a_userFBUserId, int a_appId, int a_wcrmApplicationStoreId );

	public void trackEvent( String a_platform, String a_category, String a_eventName, IWcrmParams a_parameters );
}
