package com.talvitia.android.driver;

import android.os.Bundle;

/** restores the saved state from a bundle. */
class StateRestoreRunnable implements Runnable {
    final ActivityBridge owner;
    final Bundle state;

    /** a constructor taking the ActivityBridge instance to restore into. */
    StateRestoreRunnable(ActivityBridge owner, Bundle state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        // The key must match the one used when the state was saved; a missing entry keeps the
        // current lastState.
        FlagMap saved = (FlagMap)state.getSerializable(ActivityBridge.BUNDLE_KEY);

        if(saved != null)
            owner.lastState = saved;

    }
}
