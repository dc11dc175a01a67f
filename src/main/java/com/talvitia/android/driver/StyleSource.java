package com.talvitia.android.driver;

/**
 * Implementations supply four style builders and the margin configuration.
 */
public abstract interface StyleSource
{
	public abstract FlagBuilder getPrimaryStyle();

	public abstract FlagBuilder getSecondaryStyle();

	public abstract FlagBuilder getAccentStyle();

	public abstract FlagBuilder getBorderStyle();

	public abstract ConfigHolder getMargins();
}
