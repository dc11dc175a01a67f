/*
 * Clears the bridge's lastState field when run and leaves the bridge's other fields alone.
 */
package com.talvitia.android.driver;

class ClearStateRunnable implements Runnable {

    final ActivityBridge bridge;

    ClearStateRunnable(ActivityBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.lastState = null;
    }
}
