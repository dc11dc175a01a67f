package com.nvidia.devtech;

import android.app.Activity;
import android.os.Environment;

/**
 * Stand-in for NVIDIA's NvUtil helper, which no registry serves: parameters come from the
 * activity's intent extras, local values from the app's own folders.
 */
public class NvUtil {

    private static final NvUtil instance = new NvUtil();
    private Activity activity;

    public static NvUtil getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The extra of that name, as text; null when absent. */
    public String getParameter(String name) {
        if (activity == null || activity.getIntent() == null || activity.getIntent().getExtras() == null) {
            return null;
        }
        Object value = activity.getIntent().getExtras().get(name);
        return value == null ? null : value.toString();
    }

    public String getAppLocalValue(String name) {
        if ("STORAGE_DATA".equals(name)) {
            return activity.getFilesDir().getAbsolutePath();
        } else if ("EXT_STORAGE_DATA".equals(name)) {
            return activity.getExternalFilesDir(null).getAbsolutePath();
        } else if ("PUBLIC_DOWNLOAD_PATH".equals(name)) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }
        return null;
    }
}
