/*
 * A MainThreadRunner whose compute returns a new FlagMap built from the bridge history's current
 * entry, rather than that entry itself.
 */
package com.talvitia.android.driver;

import android.app.Activity;

class SnapshotLoader extends MainThreadRunner {

	final ActivityBridge bridge;

	SnapshotLoader(ActivityBridge bridge, Activity activity) {
		super(activity);
		this.bridge = bridge;
	}

	public FlagMap getSnapshot() {
		FlagMap original = bridge.history.current();
		return new FlagMap(original);
	}

	@Override
	public Object compute() {
		return getSnapshot();
	}

}
