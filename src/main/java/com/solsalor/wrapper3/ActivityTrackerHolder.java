/*
 * Holds the single ActivityTrackerImpl, built when this class first loads, which
 * ActivityTrackerImpl.getInstance returns.
 */
package com.solsalor.wrapper3;

class ActivityTrackerHolder {
	
	public static final ActivityTrackerImpl INSTANCE = new ActivityTrackerImpl();
	
	private ActivityTrackerHolder() {
	}
}
