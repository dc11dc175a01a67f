/*
 * Holds fixed int constants for view IDs. They are compile-time literals, so they do not follow
 * changes to the generated IDs, and callers that are already compiled keep the inlined values.
 */
package com.talvitia.android.app.resources;

/**
 * <p>
 * Aliases to auto-generated resource IDs.
 * </p>
 */
public final class Ids {
    
    public static final int webview = 0x7f050000;
    public static final int downloadtext = 0x7f050001;
    public static final int downloadProgressBar = 0x7f050002;
    public static final int unpacktext = 0x7f050003;
    public static final int unpackProgressBar = 0x7f050004;
    public static final int cancelDownload = 0x7f050005;
    public static final int deprecatedTextField = 0x7f050006;
    public static final int dummyFill = 0x7f050007;
    public static final int layout_root = 0x7f050008;
    public static final int image = 0x7f050009;
}
