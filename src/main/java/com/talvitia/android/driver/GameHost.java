package com.talvitia.android.driver;

import com.solsalor.util.StreamUtil;
import com.solsalor.wrapper3.Wrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the files that wrapper pages show from the app's assets (folder "www") into its private
 * storage, which pages name ${PRIVATE_STORAGE_URI}. Files already there are kept.
 */
public class GameHost {

    static final String ASSET_FOLDER = "www";

    private final Wrapper host;

    public GameHost(Wrapper host) {
        this.host = host;
    }

    public void copyAssets() {
        try {
            String[] names = host.getContext().getAssets().list(ASSET_FOLDER);
            for (int i = 0; names != null && i < names.length; i++) {
                File target = new File(host.getContext().getFilesDir(), names[i]);
                if (!target.exists()) {
                    InputStream in = host.getContext().getAssets().open(ASSET_FOLDER + "/" + names[i]);
                    StreamUtil.transfer(in, new FileOutputStream(target), true);
                    in.close();
                }
            }
        } catch (IOException e) {
            // pages show what could be copied
        }
    }
}
