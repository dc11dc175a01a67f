package com.talvitia.android.driver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsalor.util.StreamUtil;
import com.solsalor.wrapper3.Wrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The device's details from Android, and the app's private files and assets by name.
 */
public class DeviceInfo implements KeyValueStore {

    private final Wrapper host;

    public DeviceInfo(Wrapper host) {
        this.host = host;
    }

    private Context context() {
        return host.getContext();
    }

    @Override
    public String getDeviceId() {
        return Build.SERIAL;
    }

    @Override
    public void putString(String key, String value) {
        try {
            writeFile(value.getBytes("UTF-8"), key);
        } catch (IOException e) {
            // the value is not kept
        }
    }

    @Override
    public void writeFile(byte[] content, String key) throws IOException {
        StreamUtil.writeBytes(content, context().openFileOutput(key, Context.MODE_PRIVATE), true);
    }

    @Override
    public boolean contains(String key) {
        return new File(context().getFilesDir(), key).exists();
    }

    @Override
    public String getAppVersion() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public byte[] readFile(String key) throws IOException {
        InputStream in = context().openFileInput(key);
        try {
            return StreamUtil.readBytes(in);
        } finally {
            in.close();
        }
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public byte[] readAsset(String key) throws IOException {
        InputStream in = context().getAssets().open(key);
        try {
            return StreamUtil.readBytes(in);
        } finally {
            in.close();
        }
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getAndroidId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getPackageName() {
        return context().getPackageName();
    }

    @Override
    public String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getNetworkOperatorName();
    }

    @Override
    public NetworkType getConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return NetworkType.OFF;
        }
        return network.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.WIFI;
    }
}
