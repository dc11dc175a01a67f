package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class OrientationTracker
		implements OrientationMonitor
{
	/**
	 * Static, so every tracker shares the last recorded orientation.
	 */
	private static ScreenOrientation lastOrientation;
	private final Wrapper context;

	public OrientationTracker(final Wrapper host)
	{
		this.context = host;
	}

	public boolean isOrientationChanged()
	{
		// Reports false until recordOrientation has run at least once.
		return (lastOrientation != null) && (lastOrientation != currentOrientation());
	}

	public void recordOrientation()
	{
		lastOrientation = currentOrientation();
		// Also stores the current orientation value in settings.
		context.getSettings().putEntry(new IntPair(Integer.valueOf(Constants.MSG_10FF0003), Integer.valueOf(currentOrientation().getValue())));
	}

	public ScreenOrientation currentOrientation()
	{
		return ScreenOrientation.fromValue(context.getContext().getResources().getConfiguration().orientation);
	}

}
