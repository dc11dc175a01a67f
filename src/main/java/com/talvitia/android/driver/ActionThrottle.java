/*
 * tryAcquire returns true and records the time only when more than 400 ms have passed since the
 * last true, so exactly 400 ms later is refused.
 */
package com.talvitia.android.driver;

/**
 * Allows an action at most once every 400 milliseconds.
 */
public class ActionThrottle {

	private static final long MIN_INTERVAL_MILLIS = 400;
	private long lastAllowedTime;

	public boolean tryAcquire() {
		long attemptTime = System.currentTimeMillis();
		long thresholdTime =attemptTime - MIN_INTERVAL_MILLIS;
		synchronized (ActionThrottle.class) {
			boolean allow = lastAllowedTime < thresholdTime;
			if (allow) {
				lastAllowedTime = attemptTime;
			}
			return allow;
		}
	}

}
