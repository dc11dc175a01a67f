package com.talvitia.android.driver;

import android.os.AsyncTask;

class ResultNotifyTask extends AsyncTask<SmsResultCode, Void, Void>
{
	final SmsDeliveryWatcher watcher;
	
	ResultNotifyTask(final SmsDeliveryWatcher watcher)
	{
		this.watcher = watcher;
	}
	
	protected Void doInBackground(SmsResultCode... args)
	{
		// Needs at least two arguments, or this throws.
		watcher.listener.onResult(args[0], args[1]);

		return null;
	}
}
