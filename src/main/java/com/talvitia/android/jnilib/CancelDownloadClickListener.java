/*
 * Button click handler that sends every click to the progress activity's user-cancel path,
 * onUserCancel().
 */
package com.talvitia.android.jnilib;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener
{
	final ProgressActivity activity;

	CancelDownloadClickListener(ProgressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onUserCancel();
	}
}
