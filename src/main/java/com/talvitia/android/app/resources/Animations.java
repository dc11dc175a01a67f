package com.talvitia.android.app.resources;

/**
 * <p>
 * Aliases to auto-generated resource IDs.
 * </p>
 */
public final class Animations {
}
