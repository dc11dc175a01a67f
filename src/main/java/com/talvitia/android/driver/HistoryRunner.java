/*
 * A MainThreadRunner whose compute answers whether the bridge's history is non-empty, returning
 * Boolean true when it holds entries.
 */
package com.talvitia.android.driver;

import android.app.Activity;

class HistoryRunner extends MainThreadRunner {

    final ActivityBridge bridge;

    HistoryRunner(ActivityBridge bridge, Activity activity) {
        super(activity);
        this.bridge = bridge;
    }

    public Boolean checkHistory() {
        return !bridge.history.isEmpty();
    }

    @Override
    public Object compute() {
        return checkHistory();
    }
}
