/*
 * Enumerates two fill styles and lets callers look one up by its exact constant name.
 */
package com.talvitia.android.driver;

public enum FillStyle {
	SOLID, TRANSPARENT;

	public static FillStyle fromName(final String name) {
		// A name that matches no constant, for example lower-case "solid", makes valueOf throw
		// IllegalArgumentException.
		return FillStyle.valueOf(FillStyle.class, name);
	}

	public static final FillStyle[] getValues() {
		// Callers get their own copy of the array and may change it freely.
		return FillStyle.values().clone();
	}
}
