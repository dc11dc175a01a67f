/*
 * Runnable for the UI thread that shows a message through one toast kept on the owner. The first
 * call creates the toast. Later calls cancel the visible one and reuse it with the new text and
 * duration, so messages replace each other instead of queueing.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.widget.Toast;

class  ShowToast implements Runnable
    {
        final N3vMainActivity owner;
        final Activity activity;
        final String message;
        /**
         * Passed straight to Toast, so it must be one of Toast's duration values.
         */
        final int duration;
        
        ShowToast(N3vMainActivity o, Activity a, String m, int d)
        {
            owner  = o;
            activity = a;
            message = m;
            duration = d;
        }
        
        @Override
        public void run()
        {
            if (owner.toast == null)
            {
                owner.toast = Toast.makeText(activity, message, duration);
            }
            else
            {
                owner.toast.cancel();
                owner.toast.setText(message);
                owner.toast.setDuration(duration);
            }
            owner.toast.show();
        }
    }
