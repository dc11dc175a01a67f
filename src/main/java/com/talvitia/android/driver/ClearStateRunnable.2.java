package com.talvitia.android.driver;

class ClearStateRunnable implements Runnable {
	final ActivityBridge owner;

	ClearStateRunnable(final ActivityBridge aHost) {
		owner = aHost;
	}

	@Override
	public void run() {
		owner.lastState = null;
		owner.history.reset();
	}
}
