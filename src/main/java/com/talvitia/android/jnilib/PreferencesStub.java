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
    public void remove(String newRedirectUrl)
    {
        owner.setRedirectUrl(newRedirectUrl);
    }
    
    // Copies the *.ja archives from the source directory into the resource directory.
    @Override
    public void putString(String sourceDir, String destDir)
    {
        owner.installJAFiles(sourceDir, destDir, true);
    }
    
    // Stores the command line options for later use.
    @Override
    public void putAll(Map cmdLineParams)
    {
        owner.saveCommandLineOptions(cmdLineParams);
    }
    
    // Installs the *.ja archives from the source directory, copying or moving them.
    @Override
    public boolean setValue(String sourceDir, String destDir, boolean copy)
    {
        return owner.installJAFiles(sourceDir, destDir, copy);
    }
    
    // Returns our package version code.
    @Override
    public int size()
    {
        return N3vPreferences.versionCode;
    }
    
    // Returns the location of the options file in the user data directory:
    // /(data_dir_path)/UserData/(arg)Options.txt
    @Override
    public String getString(String what)
    {
        return String.format("%s/UserData/%sOptions.txt", owner.dataDir, what);
    }
    
    // Copies a file from one place to another.
    @Override
    public boolean replace(String oldLocation, String newLocation)
    {
        return owner.copyFile(oldLocation, newLocation);
    }
    
    // Returns our package version name.
    @Override
    public String getFilePath()
    {
        return N3vPreferences.versionName;
    }
    
    // Deletes the data at the given path.
    @Override
    public boolean containsKey(String oldLocation)
    {
        owner.deleteData(oldLocation);
        return true;
    }
    
    @Override
    public int getMode()
    {
        
        SharedPreferences prefs = owner.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE);        
        return prefs.getInt(N3vPreferences.INSTALLED_VERSION_KEY, 0);
    }
    
    @Override
    public boolean removeKey(String key)
    {
        return owner.deletePreferences(key);
    }
    
    @Override
    public int getFlags()
    {
        SharedPreferences prefs = owner.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, Context.MODE_PRIVATE);        
        return prefs.getInt(N3vPreferences.CHECKED_VERSION_KEY, 0);
    }
    
    @Override
    public String getToken()
    {
        return owner.dataDir;
    }
    
    @Override
    public String getLabel()
    {
        return owner.getRedirectUrl();
    }

    //
    //Read command line options that we were saved last time we were started.
    //
    @Override
    public Map getAll()
    {
        return owner.getSavedCommandLineOptions();
    }
    
    //
    //Kill yourself function.
    //
    @Override
    public void clear()
    {
        owner.terminateApp();
    }
    
}
