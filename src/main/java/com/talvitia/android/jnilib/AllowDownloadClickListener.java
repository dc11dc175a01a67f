/*
 * Dialog button handler that accepts file downloads. It saves the app's current version code under
 * the user-approval key in the download activity's private preferences, then tells that activity
 * to start downloading.
 */
package com.talvitia.android.jnilib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

class AllowDownloadClickListener implements DialogInterface.OnClickListener
{
	final N3vDownloadActivity activity;

	AllowDownloadClickListener(N3vDownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		Log.i(N3vManagedActivity.logTag, "User has allowed file downloads.  Starting file downloading now.");

		// Record user okay of file downloads
		SharedPreferences prefs = activity.getSharedPreferences(N3vDownloadActivity.PREFS_NAME, Context.MODE_PRIVATE);
		int version_code = N3vMainActivity.GetCurrentVersion(activity);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(N3vDownloadActivity.KEY_USER_OK_VERSION, version_code);
		// commit() writes synchronously, so the approval is saved before startDownloads() runs.
		editor.commit();

		// Allow file download to occur and exit alert dialog.
		activity.startDownloads();
	}
}
