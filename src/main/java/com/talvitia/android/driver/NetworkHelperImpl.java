package com.talvitia.android.driver;

/**
 * Implementations report connection state, refresh on request and expose the current screen
 * orientation.
 */
public interface NetworkHelperImpl {

    boolean isConnected();

    void refresh();

    ScreenOrientation getOrientation();
}
