/*
 * Final holder class with no members, so it declares no constants.
 */
package com.talvitia.android.jnilib;

public final class SdkConstants
{
}
