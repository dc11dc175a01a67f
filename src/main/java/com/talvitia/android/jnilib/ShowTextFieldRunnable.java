package com.talvitia.android.jnilib;

import android.view.WindowManager;

class ShowTextFieldRunnable implements Runnable
{
	final N3vEditText	editText;
	final String		text;

	ShowTextFieldRunnable(N3vEditText et, String t)
	{
		this.editText = et;
		this.text = t;
	}

	@Override
	public void run()
	{
		// This must run on the UI thread because it shows a dialog and moves focus. If show()
		// throws BadTokenException, the focus and selection steps are skipped.
		try
		{
			// Initialize the input box with the given text
			editText.input.setText(text);

			// Highlight the initial input for easy clearing or backspacing
			editText.input.setSelectAllOnFocus(true);

			// Display the dialog box.
			editText.dialog.show();

			// Select all the text in the input to allow instant clearing.
			editText.input.requestFocus();
			editText.input.selectAll();
		}
		catch (WindowManager.BadTokenException e)
		{
			// The dialog's window is no longer valid; report and go on.
			System.out.println("N3vEditText::showTextField.runOnUiThread() : Exception while showing dialog: " + e.toString());
		}
	}
}
