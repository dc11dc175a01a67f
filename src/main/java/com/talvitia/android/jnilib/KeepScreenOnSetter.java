/*
 * Posted to the UI thread to toggle the window's keep-screen-on flag. When timeouts are enabled
 * the flag is cleared so the display may sleep; otherwise it is set so the display stays on.
 */
package com.talvitia.android.jnilib;

import android.view.WindowManager.LayoutParams;

class KeepScreenOnSetter implements Runnable
{
    final N3vMainActivity activity;
    final boolean screenTimeoutEnabled;
    
    KeepScreenOnSetter(N3vMainActivity a, boolean timeoutEnabled)
    {
        activity = a;
        screenTimeoutEnabled = timeoutEnabled;
    }
    
    @Override
    public void run()
    {
        if (screenTimeoutEnabled)
            activity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
