package com.talriro.androiddistrict;

/**
 * Parameters of a tracked event, made by IWcrmClient.createNewParams.
 */
public interface IWcrmParams
{
}
