package com.talvitia.android.driver;

/**
 * Adds the first button to the header, or goes on to the pages.
 */
public abstract interface StyleSource
{
	public abstract FlagBuilder setHasBack();

	public abstract FlagBuilder setHasMenu();

	public abstract FlagBuilder setHasSearch();

	public abstract FlagBuilder addHomeButton();

	public abstract ConfigHolder asConfigHolder();
}
