/*
 * Abstract per-product launcher settings: version bounds, layout and widget ids, icons, the
 * archive list, the redirect file name, the main class and the download URL. load builds the
 * concrete subclass by reflection from a class name stored in a string resource, so that subclass
 * needs an accessible no-argument constructor.
 */
package com.talvitia.android.jnilib;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

public abstract class LauncherConfig implements Serializable
{
    /**
     * Returns null after logging if the named class is missing, is not a LauncherConfig, or cannot
     * be instantiated, so callers must check the result.
     */
    static LauncherConfig load(Context context) 
    {
        String cname = context.getString(StringIds.configname);
        try {
            // newInstance propagates any exception the constructor throws, and the generic catch
            // below absorbs it.
            return (LauncherConfig) Class.forName(cname).newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(N3vManagedActivity.logTag, "Could not find launcher config with name: " + cname, e);
        } catch (Exception e) {
            Log.e(N3vManagedActivity.logTag, "Exception while trying to instantiate launcher config with name: " + cname, e);
        }
        return null;
    }

    public abstract int getMinVersion();

    public abstract int getBaseVersion();

    public abstract int getDownloadTextId();
    
    public abstract int getLoadingScreenLayout(Context context);

    public abstract int getSplashScreenLayout(Context context);

    public abstract int getUnpackTextId();

    public abstract int getDownloadProgressBarId();

    public abstract int getUnpackProgressBarId();

    public abstract int getCancelButtonId();

    public abstract int getIconResource();

    public abstract int getLogoResource();
    
    public abstract boolean isFullScreenSplash();

    public abstract AssetEntry[] getArchives();
    
    public abstract String getRedirectFileName();
    
    public abstract String getMainClass();
    
    public abstract String[] getOldDataFiles(int installedVersion, int currentVersion);
    
    public abstract String getDownloadUrl(Context context);
    
}
