/*
 * Abstract N3vMainActivity that passes its name to the parent constructor and overrides
 * getSplashDialogResourceID to return DriverLayoutIds.start_splash_dialog.
 */
package com.talvitia.android.jnilib;

public abstract class SplashDialogActivity extends N3vMainActivity
{
	// --------------------------------------------------------------------------------------------
	protected SplashDialogActivity(final String name)
	{
		super(name);
	}

	// --------------------------------------------------------------------------------------------
	@Override
	protected int getSplashDialogResourceID()
	{
		return DriverLayoutIds.start_splash_dialog;
	}

}
