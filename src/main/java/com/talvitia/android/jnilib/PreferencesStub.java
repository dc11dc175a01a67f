/*
 * Binder the preferences service hands to its clients. Each call forwards to the owning
 * N3vPreferences, reads its static version fields, or reads its shared preferences. It keeps no
 * state beyond the owner reference, so every answer reflects the service's current dataDir and
 * saved files.
 */
package com.talvitia.android.jnilib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

//
//Binder returned by the preferences service.
//
class PreferencesStub extends PreferencesStubBase
{
    final N3vPreferences owner;
    PreferencesStub(N3vPreferences o)
    {
        owner = o;
    }
    
    // Returns the configuration version.
    @Override
    public int getVersion()
    {
        return N3vPreferences.CONFIG_VERSION;
    }
    
    // Stores the provided url as the redirect url. Empty string clears redirect.
    @Override
    public void setRedirectUrl(String newRedirectUrl)
    {
        owner.setRedirectUrl(newRedirectUrl);
    }
    
    // Copies the *.ja archives from the source directory into the resource directory.
    @Override
    public void copyJAFiles(String sourceDir, String packageName)
    {
        // Always copies, leaving the sources in place, and discards the install result.
        owner.installJAFiles(sourceDir, packageName, true);
    }
    
    // Stores the command line options for later use.
    @Override
    public void saveCommandLineOptions(Map cmdLineParams)
    {
        owner.saveCommandLineOptions(cmdLineParams);
    }
    
    // Installs the *.ja archives from the source directory, copying or moving them.
    @Override
    public boolean installJAFiles(String sourceDir, String packageName, boolean copy)
    {
        return owner.installJAFiles(sourceDir, packageName, copy);
    }
    
    // Returns our package version code.
    @Override
    public int getVersionCode()
    {
        return N3vPreferences.versionCode;
    }
    
    // Returns the location of the options file in the user data directory:
    // /(data_dir_path)/UserData/(name)Options.txt
    @Override
    public String getOptionsFilePath(String name)
    {
        // Built from dataDir at call time, so dataDir "/d" and name "Foo" give
        // "/d/UserData/FooOptions.txt"; the file is neither created nor checked.
        return String.format("%s/UserData/%sOptions.txt", owner.dataDir, name);
    }
    
    // Copies a file from one place to another.
    @Override
    public boolean copyFile(String oldLocation, String newLocation)
    {
        return owner.copyFile(oldLocation, newLocation);
    }
    
    // Returns our package version name.
    @Override
    public String getVersionName()
    {
        return N3vPreferences.versionName;
    }
    
    // Deletes the data at the given path.
    @Override
    public boolean deleteData(String path)
    {
        owner.deleteData(path);
        // Reports true whatever the deletion did, since deleteData returns nothing.
        return true;
    }
    
    @Override
    public int getInstalledVersion()
    {
        
        SharedPreferences prefs = owner.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE);        
        // Gives 0 when InstalledVersion has never been stored; this class only reads the value.
        return prefs.getInt(N3vPreferences.INSTALLED_VERSION_KEY, 0);
    }
    
    @Override
    public boolean deletePreferences(String name)
    {
        return owner.deletePreferences(name);
    }
    
    @Override
    public int getCheckedVersion()
    {
        SharedPreferences prefs = owner.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE);        
        // Same store and default as getInstalledVersion, under the CheckedVersion key.
        return prefs.getInt(N3vPreferences.CHECKED_VERSION_KEY, 0);
    }
    
    @Override
    public String getDataDir()
    {
        // The directory chosen by initialize when the service was created.
        return owner.dataDir;
    }
    
    @Override
    public String getRedirectUrl()
    {
        // Gives "" rather than null when no redirect is stored.
        return owner.getRedirectUrl();
    }

    //
    //Read command line options that we were saved last time we were started.
    //
    @Override
    public Map getSavedCommandLineOptions()
    {
        // May be null if reading the preferences throws.
        return owner.getSavedCommandLineOptions();
    }
    
    //
    //Kill yourself function.
    //
    @Override
    public void terminateApp()
    {
        owner.terminateApp();
    }
    
}
