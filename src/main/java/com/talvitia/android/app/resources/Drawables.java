package com.talvitia.android.app.resources;

/**
 * <p>
 * Aliases to auto-generated resource IDs.
 * </p>
 */
public final class Drawables {
    
    /**
     * Each value must equal the generated ID of the same drawable.
     */
    public static final int bg_main = 0x7f020000;
    public static final int icon_driver = 0x7f020001;
    public static final int logo_phone = 0x7f020002;
}
