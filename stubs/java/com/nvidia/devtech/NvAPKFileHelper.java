package com.nvidia.devtech;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for NVIDIA's NvAPKFileHelper, which no registry serves: opens the app's assets.
 */
public class NvAPKFileHelper {

    /** Data comes from a developer's folder rather than the download. */
    public static boolean devDataConfig = false;

    private static final NvAPKFileHelper instance = new NvAPKFileHelper();
    private Context context;

    public static class NvAPKFile {
        public InputStream is;
    }

    public static NvAPKFileHelper getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The asset of that name, or null when the app has none. */
    public NvAPKFile openFileAndroid(String name) {
        try {
            NvAPKFile file = new NvAPKFile();
            file.is = context.getAssets().open(name);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public void closeFileAndroid(NvAPKFile file) {
        try {
            file.is.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
