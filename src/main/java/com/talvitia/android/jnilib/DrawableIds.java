/*
 * Fixed integer ids for the drawable resources, held as compile-time constants.
 */
package com.talvitia.android.jnilib;

public final class DrawableIds
{
	public static final int bg_main  = 0x7f020000;
	public static final int icon_driver  = 0x7f020001;
	public static final int logo_phone  = 0x7f020002;
}
