/*
 * Plain mutable pair of floats, x and y, set at construction.
 */
package com.talvitia.android.jnilib;

public class Vec2
{
    public float x;
    public float y;
    
    public Vec2(float xx, float yy)
    {
        x = xx; 
        y = yy;
    }
}
