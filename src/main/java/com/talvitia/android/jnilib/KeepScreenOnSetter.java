package com.talvitia.android.jnilib;

import android.view.WindowManager.LayoutParams;

class KeepScreenOnSetter implements Runnable
{
    final N3vMainActivity activity;
    final boolean keepScreenOn;
    
    KeepScreenOnSetter(N3vMainActivity a, boolean ks)
    {
        activity = a;
        keepScreenOn = ks;
    }
    
    @Override
    public void run()
    {
        if (keepScreenOn)
            activity.getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
