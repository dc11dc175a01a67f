package com.talvitia.android.app.resources;

/**
 * <p>
 * Aliases to auto-generated resource IDs.
 * </p>
 */
public final class Layouts {
	
	/**
	 * Must equal the generated layout IDs one for one.
	 */
	public static final int driverwebview = 0x7f030000;
	public static final int loadingscreen = 0x7f030001;
	public static final int start_splash_con_logo = 0x7f030002;
	public static final int start_splash_dialog = 0x7f030003;
}
