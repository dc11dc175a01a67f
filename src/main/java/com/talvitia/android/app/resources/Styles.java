/*
 * Declares an empty final class that holds no constants.
 */
package com.talvitia.android.app.resources;

public final class Styles {
}
