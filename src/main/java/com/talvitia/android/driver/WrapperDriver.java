/*
 * One-method contract called with a start id; the implementation owns the polling.
 */
package com.talvitia.android.driver;

/**
 * Polls until the request of a start id is settled; CallbackThread runs it on its own thread.
 */
public interface WrapperDriver {
    void pollUntilDone(int sid);
}
