/*
 * Polls the activity's progress, then reposts itself on the activity's handler 100 ms later.
 * Removing first keeps only one copy pending.
 */
package com.talvitia.android.jnilib;

class ProgressPollRunnable implements Runnable
{
	final ProgressActivity activity;

	ProgressPollRunnable(ProgressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.pollProgress();
		activity.handler.removeCallbacks(activity.pollRunnable);
		activity.handler.postDelayed(activity.pollRunnable, 100);
	}
}
