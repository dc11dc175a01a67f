/*
 * Converts each sensor-proposed rotation into an offset from a base fixed at the first callback,
 * adjusts the requested screen orientation, then passes the offset to native code. The base comes
 * from the display rotation when the first proposal arrives and is kept for every later call.
 * Fixed-landscape requests and the native call go to activity, sensor-landscape requests to owner.
 */
package com.talvitia.android.jnilib;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import app.orientation.SensorOrientationListener;

class OrientationListener extends SensorOrientationListener
{
    final N3vMainActivity owner;
    
    /**
     * Set on the first callback only, so baseRotation stays fixed even after the display rotates.
     */
    boolean rotationInitialized = false;
    int baseRotation = 0;
    N3vMainActivity activity;
    
    OrientationListener(N3vMainActivity o, N3vMainActivity a)
    {
        super(a);
        owner = o;
        activity = a;
    }
    
    @Override
    public void onProposedRotationChanged(int proposedRotation)
    {
        if (!rotationInitialized)
        {
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Display rotation 0 or 180 gives base 1, 90 or 270 gives base 0.
            switch (display.getRotation())
            {
            case Surface.ROTATION_0:
                // fall through
            case Surface.ROTATION_180:
                baseRotation = 1;
                break;
                
            case Surface.ROTATION_90:
                //fall through
            case Surface.ROTATION_270:
                baseRotation = 0;
                break;
            }
            rotationInitialized = true;
        }
        
        // Validate proposed rotation
        int newProposed = proposedRotation;
        // Proposals outside 0..3 are treated as 0.
        if (newProposed < 0 || newProposed > 3)
        {
            newProposed = 0;
        }
        
        // Compute base value
        int result = newProposed - baseRotation;
        // Wraps the difference into 0..3, e.g. proposal 0 with base 1 gives -1, then 3.
        if (result < 0)
            result += 4;
        
        // If this is GB or later, we can set the activity's preferred orientation accordingly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            if (baseRotation == 0)
            {
                int r = activity.getWindowManager().getDefaultDisplay().getRotation();
                // An even result requests fixed landscape only when the display sits at 270;
                // otherwise the requested orientation is left as it is.
                if (result == 0 || result == 2)
                {
                    if (r == Surface.ROTATION_270)
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    // An odd result lets the sensor choose either landscape side.
                    owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
            else
            {
                int r = activity.getWindowManager().getDefaultDisplay().getRotation();
                if (result == 0 || result == 2)
                {
                    // With base 1 the same check uses display rotation 180 instead of 270.
                    if (r == Surface.ROTATION_180)
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
        
        // Inform the native code
        activity.NativeOrientationChanged(result);
    }
    
}
