/*
 * Background task that hands its first two SmsResultCode arguments to the sender's listener, so it
 * must be executed with at least two.
 */
package com.talvitia.android.driver;

import android.os.AsyncTask;

class ResultNotifyTask extends AsyncTask<SmsResultCode, Void, Void>
{
	final SmsSender watcher;
	
	ResultNotifyTask(final SmsSender watcher)
	{
		this.watcher = watcher;
	}
	
	protected Void doInBackground(SmsResultCode... args)
	{
		watcher.listener.onUpdate(args[0], args[1]);

		return null;
	}
}
