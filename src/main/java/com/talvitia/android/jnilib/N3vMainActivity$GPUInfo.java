package com.talvitia.android.jnilib;

public class N3vMainActivity$GPUInfo {
    public String gpuVendor;
    public String gpuRenderer;
    public String gpuVersion;
}
