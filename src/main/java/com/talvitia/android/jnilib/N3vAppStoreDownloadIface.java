/*
 * Contract for a store-specific download helper. The helper reports whether data needs downloading
 * or unpacking for a version range and builds the intent that does the work. The interface also
 * defines the extra keys and result codes exchanged with that intent. Each key is prefixed with
 * the full interface name so it cannot collide with other extras.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.Intent;

public interface N3vAppStoreDownloadIface
{

    public static final String LAUNCHER_CONFIG = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.LAUNCHER_CONFIG"; 
    public static final String ACTION_DOWNLOAD_DATA = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.ACTION_DOWNLOAD_DATA";
    public static final String ACTION_UNPACK_DATA="com.talvitia.android.jnilib.N3vAppStoreDownloadIface.ACTION_UNPACK_DATA";
    public static final String CURRENT_VERS_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.CURRENT_VERS_STRING"; 
    public static final String BASE_VERS_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.BASE_VERS_STRING"; 
    public static final String BASE_DIR_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.BASE_DIR_STRING";
    public static final String ICON_RESOURCE_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.ICON_RESOURCE_STRING";
    public static final String LOGO_RESOURCE_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.LOGO_RESOURCE_STRING";
    public static final String RESTART_INTENT_STRING = "com.talvitia.android.jnilib.N3vAppStoreDownloadIface.RESTART_INTENT_STRING";

    
    /**
     * Custom result codes; none of them equals Activity.RESULT_OK (-1) or RESULT_CANCELED (0), so
     * they can be told apart from the framework defaults.
     */
    public static final int RESULT_OK = 2;
    public static final int RESULT_RETRY = 3;
    public static final int RESULT_CANCEL = 7;
    public static final int RESULT_SKIP = 8;
    public static final int RESULT_DONE = 9;

    public Intent createDownloadIntent(Activity activity, boolean forDownload);
    
    public boolean needsDownload(Activity activity, int minVersion, int maxVersion);

    public boolean needsUnpack(Activity activity, int minVersion, int maxVersion);
}
