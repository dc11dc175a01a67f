/*
 * Dialog button handler that sets Ok in the edit text's status field and does nothing to the
 * dialog itself.
 */
package com.talvitia.android.jnilib;

import android.content.DialogInterface;

class OkTextFieldClickListener implements DialogInterface.OnClickListener
{
	final N3vEditText	editText;

	OkTextFieldClickListener(N3vEditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		editText.status = N3vEditText.Status.Ok;
	}
}
