// A plain stand-in for the Pocket Arena sign-in/challenge SDK's user class: nobody is ever signed in.
package com.mbizglobal.pyxis.platformlib;

import android.app.Activity;

public class PAUser
{
    /** Whether a Pocket Arena user is signed in: never, with the stand-in. */
    public static boolean isSignedIn(Activity activity)
    {
        return false;
    }
}
