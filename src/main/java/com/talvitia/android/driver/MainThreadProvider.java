/*
 * Subclasses MainThreadRunner so that compute, run on the main thread through getResult, wraps the
 * owner's current history entry in a fresh FlagMap.
 */
package com.talvitia.android.driver;

import android.app.Activity;

class MainThreadProvider extends MainThreadRunner {

    final ActivityBridge owner;

    MainThreadProvider(ActivityBridge owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    public FlagMap createFlagMap() {
        return new FlagMap(owner.history.current());
    }

    @Override
    public Object compute() {
        return createFlagMap();
    }

}
