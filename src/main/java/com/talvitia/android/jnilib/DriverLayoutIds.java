/*
 * Fixed integer layout ids; any id passed to setContentView must match a packaged layout resource.
 */
package com.talvitia.android.jnilib;

public final class DriverLayoutIds
{
	public static final int driverwebview  = 0x7f030000;
	public static final int loadingscreen  = 0x7f030001;
	public static final int start_splash_con_logo  = 0x7f030002;
	public static final int start_splash_dialog = 0x7f030003;
}
