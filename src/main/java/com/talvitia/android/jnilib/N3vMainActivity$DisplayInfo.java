package com.talvitia.android.jnilib;

public class N3vMainActivity$DisplayInfo {
    public float density;
    public float scaledDensity;
    public float xdpi;
    public float ydpi;
    public int width;
    public int height;
    public int densityType;
}
