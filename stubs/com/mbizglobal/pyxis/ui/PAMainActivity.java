// A plain stand-in for the Pocket Arena sign-in/challenge SDK's screen: an empty Activity that the user leaves
// at once with RESULT_CANCELED.
package com.mbizglobal.pyxis.ui;

import android.app.Activity;
import android.os.Bundle;

public class PAMainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
