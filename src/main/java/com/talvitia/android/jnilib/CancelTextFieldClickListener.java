/*
 * Dialog button handler that cancels the dialog and then sets the shared edit text's status to
 * Cancel.
 */
package com.talvitia.android.jnilib;

import android.content.DialogInterface;

class CancelTextFieldClickListener implements DialogInterface.OnClickListener 
{
	final N3vEditText editText;

	CancelTextFieldClickListener(N3vEditText et)
	{
		this.editText = et;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
		editText.status = N3vEditText.Status.Cancel;
	}
}
