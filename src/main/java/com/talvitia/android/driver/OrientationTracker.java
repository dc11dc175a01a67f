/*
 * Tracks screen orientation from the host context's configuration. recordOrientation saves the
 * current value in a static field, shared by all trackers, and in settings; isOrientationChanged
 * stays false until the first record and then compares against it.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class OrientationTracker
		implements OrientationMonitor
{
	private static ScreenOrientation lastOrientation;
	private final Wrapper host;

	public OrientationTracker(final Wrapper host)
	{
		this.host = host;
	}

	public boolean isOrientationChanged()
	{
		return (lastOrientation != null) && (lastOrientation != currentOrientation());
	}

	public void recordOrientation()
	{
		lastOrientation = currentOrientation();
		host.getSettings().putEntry(new IntPair(Integer.valueOf(Constants.MSG_10FF0003), Integer.valueOf(currentOrientation().getValue())));
	}

	public ScreenOrientation currentOrientation()
	{
		return ScreenOrientation.fromValue(host.getContext().getResources().getConfiguration().orientation);
	}

}
