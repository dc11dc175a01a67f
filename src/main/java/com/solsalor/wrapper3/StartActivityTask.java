/*
 * Runnable that starts its intent from the activity captured when it was posted, even if the
 * wrapper has switched to another activity before it runs.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Intent;

class StartActivityTask implements Runnable {

	final UiThreadLauncher launcher;
	final Intent intent;
	final Activity activity;
	
	StartActivityTask(UiThreadLauncher launcher, Intent intent, Activity activity) {
		this.launcher = launcher;
		this.intent = intent;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (intent.getComponent() == null) {
		}
		activity.startActivity(intent);	
	}
}
