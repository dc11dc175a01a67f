/*
 * Posted by ActivityBridge.start; it forgets the shown screen and every earlier one, running on
 * the UI thread like the bridge's other changes.
 */
package com.talvitia.android.driver;

class ClearHistoryRunnable implements Runnable {
	final ActivityBridge owner;

	ClearHistoryRunnable(final ActivityBridge bridge) {
		owner = bridge;
	}

	@Override
	public void run() {
		owner.lastState = null;
		owner.history.reset();
	}
}
