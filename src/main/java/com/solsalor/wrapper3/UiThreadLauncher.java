/*
 * Carries out ActivityLauncher through the wrapper. Activity starts and finishes are posted to the
 * UI thread of the wrapper's current activity, while services are started and stopped directly on
 * the wrapper's context. A null intent, or a null activity to finish, returns without doing
 * anything.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Intent;

public class UiThreadLauncher implements ActivityLauncher {

	private final Wrapper wrapper;
	
	public UiThreadLauncher(Wrapper wrapper) {
		this.wrapper = wrapper;
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.wrapper3.ActivityLauncher#finishActivity(android.app.Activity)
	 */
	@Override
	public void finishActivity(Activity activity) {
		if (activity == null) return;
		// The wrapper's current activity only supplies the UI thread; the task receives the
		// activity that is to be finished.
		wrapper.getActivity().runOnUiThread(new FinishActivityTask(this, activity));
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.wrapper3.ActivityLauncher#startActivity(android.content.Intent)
	 */
	@Override
	public void startActivity(Intent intent) {
		if (intent == null) return;
		// Read once and handed to the task, so the start uses this activity even if the wrapper's
		// activity changes before the task runs. It must be non-null here.
		Activity activity = wrapper.getActivity();
		activity.runOnUiThread(new StartActivityTask(this, intent, activity));		
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.wrapper3.ActivityLauncher#startActivityByName(java.lang.String)
	 */
	@Override
	public void startActivityByName(String className) {
		// className is not checked here; it is resolved only when the task runs.
		Activity activity = wrapper.getActivity();
		activity.runOnUiThread(new StartActivityByNameTask(this, activity, className));		
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.wrapper3.ActivityLauncher#startService2(android.content.Intent)
	 */
	@Override
	public void startService2(Intent intent) {
		if (intent == null) return;
		if (intent.getComponent() == null) {
		}
		// Runs on the calling thread rather than being posted to the UI thread.
		wrapper.getContext().startService(intent);
	}
	
	/* (non-Javadoc)
	 * @see com.solsalor.wrapper3.ActivityLauncher#stopService2(android.content.Intent)
	 */
	@Override
	public void stopService2(Intent intent) {
		if (intent == null) return;
		if (intent.getComponent() == null) {
		}
		wrapper.getContext().stopService(intent);
	}
}
