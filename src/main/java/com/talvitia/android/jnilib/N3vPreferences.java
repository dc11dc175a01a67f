/*
 * Background service that owns the app's data directory and persisted settings and exposes them
 * through the PreferencesStub binder that onBind returns. onCreate runs initialize, which picks
 * internal or external storage and fills the static package and version fields that the stub
 * reads. Other members install .ja archive files under dataDir/TrainzResources, store and read a
 * redirect URL file, save command-line options to shared preferences, and delete paths or
 * preference sets. Most failures are logged and reported as false or empty values instead of being
 * thrown.
 */
package com.talvitia.android.jnilib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class N3vPreferences extends Service
{
    private LauncherConfig launcherConfig = null;

    /**
     * Created with the service and returned unchanged to every bound client, so all clients share
     * this service's state.
     */
    private final PreferencesStubBase binder = new PreferencesStub( this );
    
    public static final String INSTALLED_VERSION_KEY = "InstalledVersion";
    public static final String CHECKED_VERSION_KEY = "CheckedVersion";
    public static final String APK_PREFERENCES = "NVApkPreferences";
    public static final String MAIN_ACTIVITY_PREFERENCES = "N3VMainActivityPreferences";
    public static final String PREFERENCES = "N3VPreferences";
    /**
     * Returned by the stub's getVersion.
     */
    public static final int CONFIG_VERSION = 5;
    /**
     * Static, so initialize sets these for the whole process; until it runs they hold these
     * defaults.
     */
    public static String packageName = "";
    public static String versionName = "0.0";
    public static int versionCode = 0;
    
    /**
     * Root for resources, user data and the redirect file; set by initialize, which onCreate
     * calls.
     */
    String dataDir;
    
    /**
     * Derives the class name from the platform, so "Foo" gives com.talvitia.android.foo.fooConfig.
     * Any failure, including a null platform, yields null.
     */
    protected LauncherConfig getLauncherConfig(String platform)
    {
        LauncherConfig result = null;
        try
        {
            String pLower = platform.toLowerCase();
            String className = String.format("com.talvitia.android.%s.%sConfig", pLower, pLower);
            Class< ? > theClass = Class.forName(className);
            result = (LauncherConfig)theClass.newInstance();
        }
        catch (Exception ex)
        {
            System.out.println("N3vPreferences.getLauncherConfig: exception while getting config class. " + ex.toString());
        }
        
        return result;
    }
    
    protected void initialize()
    {
        String extDataDir = "noExternalData";
        boolean externalStorageAvailable;
        boolean preferExternalStorage;

        SharedPreferences apkPrefs = getSharedPreferences(APK_PREFERENCES, Context.MODE_PRIVATE);
        // A first run is detected by the absence of appInstalledExternal in the APK preferences;
        // on later runs dataDir is read from the same preferences.
        boolean firstRun = !apkPrefs.contains("appInstalledExternal");
        // True when the app itself is installed on external storage; only then, and with media
        // mounted, does a first run choose the external directory.
        preferExternalStorage = (getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String intDataDir = getFilesDir().getAbsolutePath();
        
        if (externalStorageAvailable)
        {
            File extFilesDir = getExternalFilesDir(null);
            extDataDir = extFilesDir.getAbsolutePath();
        }
        
        if (firstRun)
        {
            // External storage is used only when it is both preferred and mounted; an app
            // installed externally with the card unmounted still uses internal files.
            if (!preferExternalStorage || !externalStorageAvailable)
            {
                System.out.println("First run - installing data internally.");
                dataDir = intDataDir;
            }
            else
            {
                System.out.println("First run - installing data externally.");
                dataDir = extDataDir;
            }
        }
        else
        {
            // The fallback text is returned only when the dataDir key is missing.
            dataDir = apkPrefs.getString("dataDir", "This should be set for not first run.");
        }

        PackageManager pm = getPackageManager();
        String packName = getApplicationInfo().packageName;
        
        packageName = packName;
        try
        {
            PackageInfo pi = pm.getPackageInfo(packName, 0);
            // versionCode comes from N3vMainActivity.GetCurrentVersion, not from pi; only
            // versionName comes from the package info.
            versionCode = N3vMainActivity.GetCurrentVersion(this);
            versionName = pi.versionName;
        }
        catch (NameNotFoundException e)
        {
            System.out.println("PackageManager.NameNotFoundException: exception getting version info.");
        }
    }
    
    /**
     * Replaces all saved options, because the editor is cleared first and keys absent from the new
     * map disappear. Keys and values must be Strings, or the cast throws ClassCastException, which
     * is not caught here.
     */
    protected void saveCommandLineOptions(Map commandLineOptions)
    {
        SharedPreferences cmdPrefs = getSharedPreferences(LauncherActivityBase.COMMAND_LINE_PREFS, Context.MODE_PRIVATE);
        Editor edit = cmdPrefs.edit();
        edit.clear();
        try
        {
            Set cmdKeys = commandLineOptions.keySet();
            for (Iterator it = cmdKeys.iterator(); it.hasNext();)
            {
                String key = (String)it.next();
                String value = (String)commandLineOptions.get(key);
                edit.putString(key, value);
            }
        }
        catch (NullPointerException e)
        {
            // A null map leaves the saved options empty.
        }
        // commit writes synchronously on the calling thread and still runs when the map was null.
        edit.commit();
    }
    
    /**
     * Returns false when the source does not exist or the copy throws; the parent directories of
     * dest are created first.
     */
    public boolean copyFile(String source, String dest)
    {

        boolean result = false;
        try
        {
            File sourceFile = new File(source);
            if (sourceFile.exists())
            {
                File destFile = new File(dest);
                N3vFileUtil.makeParentDirs(destFile);
                N3vFileUtil.copyFile(sourceFile, destFile);
                result = true;
            }
        }
        catch (IOException e)
        {
            Log.e(N3vMainActivity.appName, "trainzUtil.doCopyFile: Exception while attempting to copy files.", e);
        }
        return result;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        initialize();
    }

    /**
     * Moves or copies each .ja file that JaFileFilter accepts in sourceDir into
     * dataDir/TrainzResources. Returns true if at least one file arrived. Returns false if the
     * directory is missing, the config cannot be loaded, or no file succeeded.
     */
    public boolean installJAFiles(String sourceDir, String packageName, boolean copyFiles)
    {
        boolean result = false;
        File sourceDirFile = new File(sourceDir);
        
        Log.i(N3vMainActivity.appName, "installJAFiles: to " + packageName);
        Log.i(N3vMainActivity.appName, "Reading data from: " + sourceDir);
        
        if (sourceDirFile.exists() && sourceDirFile.isDirectory())
        {
            try
            {
                File[] jaFiles = sourceDirFile.listFiles(new JaFileFilter(this));

                String resourceDirName = dataDir + "/TrainzResources";

                // The packageName argument is used as the platform name for the config class
                // lookup.
                LauncherConfig config = getLauncherConfig(packageName);
                if (config == null)
                {
                    Log.e(N3vMainActivity.appName, "installJAFiles: Failed to get application config.");
                    result = false;
                }
                else
                {
                    AssetEntry[] archives = config.getArchives();
                    result = false;
                    for (int i = 0; i < jaFiles.length; i++)
                    {
                        Log.d(N3vMainActivity.appName, "trainzUtil.onInstallDataFiles jaFile " + jaFiles[i].getAbsolutePath());
                        String jaFileName = jaFiles[i].getName();
                        
                        // If the archive is listed in the config, use its name to determine the output location.
                        // Otherwise, copy to the top of the resource directory.
                        for (int m = 0; m < archives.length; m++)
                        {
                            // Matching is by suffix, so an archive listed as "maps/x.ja" sends a
                            // downloaded "x.ja" to TrainzResources/maps/x.ja; the first match
                            // wins.
                            if (archives[m].name.endsWith(jaFileName))
                            {
                                jaFileName = archives[m].name;
                                break;
                            }
                        }
                        File jaTarget = new File(resourceDirName, jaFileName);
                        Log.d(N3vMainActivity.appName, "trainzUtil.onInstallDataFiles jaFile -> target " + jaTarget.getAbsolutePath());
                        // Any existing file at the target is removed before the transfer.
                        jaTarget.delete();
                        String move = "renaming ";
                        if (copyFiles)
                        {
                            move = "copying ";
                        }
                        Log.d(N3vMainActivity.appName, "trainzUtil.onInstallDataFiles " + move + jaFiles[i] + "  to " + jaTarget.getAbsolutePath());
                        N3vFileUtil.makeParentDirs(jaTarget);
                        // With copyFiles false a rename is tried first, and copying is the
                        // fallback (for example across file systems), after which the source is
                        // deleted. With copyFiles true, short-circuit evaluation skips the rename
                        // entirely.
                        if (copyFiles || !jaFiles[i].renameTo(jaTarget))
                        {

                            try
                            {
                                N3vFileUtil.copyFile(jaFiles[i], jaTarget);
                                if(!copyFiles)
                                    jaFiles[i].delete();
                                // A single success is enough for true; a later failure does not
                                // reset it.
                                result = true;
                            }
                            catch (IOException e)
                            {
                                Log.e(N3vMainActivity.appName, "trainzUtil.onInstallDataFiles Exception when copying downloaded file: ", e);
                            }
                        }
                        else
                        {
                            result = true;
                        }
                    }

                    // Recorded after the loop whatever the per-file outcome, and skipped when the
                    // current version is 0.
                    int currentVersion = N3vMainActivity.GetCurrentVersion(this);
                    if (currentVersion != 0)
                    {
                        
                        SharedPreferences prefs = getSharedPreferences(MAIN_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE);
                        Editor edit = prefs.edit();
                        edit.putInt(LauncherActivityBase.KEY_IGNORE_DELETE_FOR_VERSION, currentVersion);
                        edit.commit();
                        
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(N3vMainActivity.appName, "trainzUtil.onInstallDataFiles: Exception while attempting to copy ja files.", e);
            }

        }
        return result;
    }

    /**
     * Returns "" when the file is absent, unreadable, or yields null. Otherwise it returns the URL
     * trimmed and stripped of every trailing slash, so " x/y// " becomes "x/y".
     */
    protected String getRedirectUrl()
    {
        String redirectUrl = null;
        File localRedirectFile = new File(dataDir, "remoteDataUrl.txt");
        if (!localRedirectFile.exists())
        {
            redirectUrl = "";
        }
        else
        {
            try
            {
                FileInputStream urlFile = new FileInputStream(localRedirectFile);
                redirectUrl = LauncherActivityBase.extractRedirect(urlFile);
                urlFile.close();
                if (redirectUrl == null)
                    return "";

                redirectUrl = redirectUrl.trim();
                while (redirectUrl.endsWith("/"))
                    redirectUrl = redirectUrl.substring(0, redirectUrl.length() - 1);

            }
            catch (IOException ex)
            {
                System.out.println("checkForLocalRedirect file " + localRedirectFile.getAbsolutePath() + " not found.");
                redirectUrl = "";
            }
        }
        return redirectUrl;
    }

    /**
     * Normalizes the same way getRedirectUrl does before writing; the file is truncated rather
     * than appended to.
     */
    protected void setRedirectUrl(String redirectUrl)
    {
        File localRedirectFile = new File(dataDir, "remoteDataUrl.txt");

        // if redirectUrl is empty, delete the file.
        if (redirectUrl == null || redirectUrl.equals(""))
        {
            localRedirectFile.delete();
        }
        else
        {
            redirectUrl = redirectUrl.trim();
            while (redirectUrl.endsWith("/"))
                redirectUrl = redirectUrl.substring(0, redirectUrl.length() - 1);

            try (FileOutputStream redirectWriter = new FileOutputStream(localRedirectFile, false))
            {
                // getBytes uses the platform default charset.
                redirectWriter.write(redirectUrl.getBytes());
            }
            catch (IOException e)
            {
                System.out.println("updateRedirect exception when writing redirect file.");
            }
        }
    }

    /**
     * Returns getAll's map directly; it is empty when nothing was saved.
     */
    protected Map getSavedCommandLineOptions()
    {
        SharedPreferences cmdPrefs = getSharedPreferences(LauncherActivityBase.COMMAND_LINE_PREFS, Context.MODE_PRIVATE);
        Map result = null;
        try
        {
            result = cmdPrefs.getAll();
        }
        catch (NullPointerException e)
        {
            // Return null when the saved options cannot be read.
            System.out.println("getSavedCommandLineOptions exception when reading command line preferences.");
        }
        return result;
    }

    public void deleteData(String path)
    {
        N3vFileUtil.deletePath(path);
    }

    public void terminateApp()
    {
        Log.e(N3vMainActivity.appName, "doKillYourself: Launching termination thread.");
        N3vGenericService.killApplication(this);
    }

    /**
     * Always returns true; the result of commit is ignored.
     */
    public boolean deletePreferences(String name)
    {
        Log.e(N3vMainActivity.appName, "doDeletePreferences: Deleting all preferences for " + name + ".");
        SharedPreferences prefs = getSharedPreferences(name, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
    
}
