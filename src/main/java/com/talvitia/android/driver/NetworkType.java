package com.talvitia.android.driver;

/**
 * The device's connection. Its ordinal goes on the wire, so the order must stay.
 */
public enum NetworkType {
    OFF, MOBILE, WIFI;

    public static NetworkType fromName(String name) {
        return Enum.valueOf(NetworkType.class, name);
    }

    public static final NetworkType[] copyValues() {
        return values().clone();
    }
}
