/*
 * Mutable holder for one float, scale, which starts at 0.
 */
package com.talvitia.android.jnilib;

public class FloatValue
{
    public float scale = 0;

    FloatValue()
    {
    }
}
