/*
 * Runnable posted to the UI thread that loads a class by name and starts it from the activity
 * captured at posting time, going back through the launcher.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Intent;

class StartActivityByNameTask implements Runnable {

	final UiThreadLauncher launcher;
	final Activity activity;
	final String className;
	
	StartActivityByNameTask(UiThreadLauncher launcher, Activity activity, String className) {
		this.launcher = launcher;
		this.activity = activity;
		this.className = className;
	}
	
	@Override
	public void run() {
		try {
			// UiThreadLauncher.startActivity posts a further StartActivityTask, so the start
			// happens on a later UI-thread pass. If the class cannot be found, nothing starts.
			launcher.startActivity(new Intent(activity, Class.forName(className)));
		} catch (ClassNotFoundException e) {
		}
	}
}
