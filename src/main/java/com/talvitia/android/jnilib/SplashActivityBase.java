/*
 * Abstract launcher activity that only forwards its name to the LauncherActivityBase constructor
 * and adds no behaviour of its own.
 */
package com.talvitia.android.jnilib;

// --------------------------------------------------------------------------------------------
public abstract class SplashActivityBase extends LauncherActivityBase
{
	// --------------------------------------------------------------------------------------------
	protected SplashActivityBase(final String name)
	{
		super(name);
	}
	
}

// --------------------------------------------------------------------------------------------
