package com.talriro.androiddistrict;

/**
 * Marks the application object that Game is handed (DCDistrict). Game keeps it but calls
 * nothing on it, so the interface has no members.
 */
public interface ApplicationControl
{
}
