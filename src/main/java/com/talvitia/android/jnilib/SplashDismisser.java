/*
 * After destroying the dialog, it also removes the activity's pending splashTimeoutTask from the
 * handler, so that timeout cannot run once the splash is gone.
 */
package com.talvitia.android.jnilib;

//
//Custom runnable to run on the UI thread that will dismiss the splash dialog.
//We must call the dismiss method from the UI thread.
//
class SplashDismisser implements Runnable
{
    final N3vMainActivity activity;
    
    SplashDismisser(N3vMainActivity a)
    {
        activity = a;
    }
    
    @Override
    public void run()
    {
        activity.destroySplashDialog();
        activity.handler.removeCallbacks(activity.splashTimeoutTask);
    }
}
