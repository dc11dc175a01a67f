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
		// Removing and then reposting keeps exactly one pending poll, 100 ms after this one.
		activity.pollProgress();
		((ProgressActivity) activity).handler.removeCallbacks(((ProgressActivity) activity).pollRunnable);
		((ProgressActivity) activity).handler.postDelayed(((ProgressActivity) activity).pollRunnable, 100);
	}
}
