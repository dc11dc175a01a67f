package com.talvitia.android.driver;

import android.app.Activity;

class MainThreadProvider extends MainThreadRunner {

    final ActivityBridge owner;

    MainThreadProvider(ActivityBridge action, Activity activity) {
        super(activity);
        owner = action;
    }

    /**
     * Runs on the main thread through compute() and reads the owner's current history entry.
     */
    public FlagMap createFlagMap() {
        return new FlagMap((FlagMap) owner.history.current());
    }

    @Override
    public Object compute() {
        return createFlagMap();
    }

}
