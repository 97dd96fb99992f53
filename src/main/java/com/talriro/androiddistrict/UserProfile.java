package com.talriro.androiddistrict;

/**
 * A social network user, as IFacebookConnection and the friend responses hand them out.
 */
public class UserProfile
{
}
