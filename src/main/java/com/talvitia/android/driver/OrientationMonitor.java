package com.talvitia.android.driver;

/**
 * Implementations tell whether the screen orientation changed since it was last recorded, record
 * it, and expose the current one.
 */
public interface OrientationMonitor {

    boolean isOrientationChanged();

    void recordOrientation();

    ScreenOrientation currentOrientation();
}
