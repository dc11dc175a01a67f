package com.talvitia.android.driver;

/**
 * Receives the store of device details and files.
 */
public interface DeviceInfoConsumer {
    void setStore(KeyValueStore store);
}
