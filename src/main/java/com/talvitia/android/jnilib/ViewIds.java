/*
 * Fixed integer view ids, sorted by name rather than by value. A text or progress id passed to
 * setupViews must exist in the inflated layout, or findViewById returns null.
 */
package com.talvitia.android.jnilib;

public final class ViewIds
{
	public static final int cancelDownload  = 0x7f050005;
	public static final int deprecatedTextField  = 0x7f050006;
	public static final int downloadProgressBar  = 0x7f050002;
	public static final int downloadtext  = 0x7f050001;
	public static final int dummyFill  = 0x7f050007;
	public static final int image  = 0x7f050009;
	public static final int layout_root  = 0x7f050008;
	public static final int unpackProgressBar  = 0x7f050004;
	public static final int unpacktext  = 0x7f050003;
	public static final int webview  = 0x7f050000;
}
