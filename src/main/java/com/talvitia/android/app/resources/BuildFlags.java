package com.talvitia.android.app.resources;

/**
 * Static library for resolving build flags.
 */
public final class BuildFlags {

    /**
     * This is a compile-time constant, so callers copy its value and must be recompiled when it
     * changes.
     */
    public static final boolean DEBUG_ENABLED = false;
}
