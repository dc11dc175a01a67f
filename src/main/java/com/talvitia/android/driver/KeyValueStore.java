/*
 * Gives access to string entries, byte files and read-only assets by key, plus device facts such
 * as device and Android ids, app and SDK versions, locale, carrier and connection type; file and
 * asset calls may throw IOException.
 */
package com.talvitia.android.driver;

import java.io.IOException;

public interface KeyValueStore {

    String getDeviceId();

    void putString(String key, String value);

    void writeFile(byte[] content, String key) throws IOException;

    boolean contains(String key);
    
    String getAppVersion();
    
    byte[] readFile(String key) throws IOException;
    
    String getCountry();
    
    byte[] readAsset(String key) throws IOException;
    
    String getManufacturer();
    
    int getApiLevel();
    
    String getModel();
    
    String getLanguage();
    
    String getAndroidId();
    
    String getPackageName();
    
    String getSdkVersion();
    
    String getCarrier();
    
    NetworkType getConnection();
}
