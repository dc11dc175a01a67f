/*
 * Dialog button handler for refused downloads. It logs the refusal as an error and passes control
 * to the download activity's onDisallowed().
 */
package com.talvitia.android.jnilib;

import android.content.DialogInterface;
import android.util.Log;

class DisallowDownloadClickListener implements DialogInterface.OnClickListener
{
	final N3vDownloadActivity activity;

	DisallowDownloadClickListener(N3vDownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		Log.e(N3vManagedActivity.logTag, "User has disallowed file downloads.  Exiting.");
			
		activity.onDisallowed();
	}
}
