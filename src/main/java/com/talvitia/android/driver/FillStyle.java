package com.talvitia.android.driver;

public enum FillStyle {
	SOLID, TRANSPARENT;

	public static FillStyle fromName(final String aString) {
		// Throws IllegalArgumentException for an unknown name and NullPointerException for null.
		return FillStyle.valueOf(FillStyle.class, aString);
	}

	/**
	 * Returns a copy, so callers cannot change the enum's own array.
	 */
	public static final FillStyle[] getValues() {
		return FillStyle.values().clone();
	}
}
