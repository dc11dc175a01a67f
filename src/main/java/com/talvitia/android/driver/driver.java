/*
 * Main activity that wraps library startup and teardown in permission checks, reports fixed screen
 * and web view settings to its base class, and hides four internal files from fileList.
 */
package com.talvitia.android.driver;

import android.os.Bundle;

import com.talvitia.android.jnilib.SplashDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main activity of the Driver app.
 */
public class driver extends SplashDialogActivity {


    public static final int MINIMUM_SCREEN_HEIGHT = 400;
    
    // ************************************************************************
    // Class Constructor(s)
    // ************************************************************************
    public driver() {
        super("Driver");
    }

    // ************************************************************************
    // Class Method(s)
    // ************************************************************************
    @Override
    public int GetFormFactor()
    {
        return 2;
    }
    
    protected boolean supportsMenuRotation() {
        return true;
    }

    // ************************************************************************
    // extended method(s)
    // ************************************************************************

    @Override
    protected String getWebViewClassName() {
        // Given as a string, so the class must keep this package and name; here it names
        // driverWebView.
        return "com.talvitia.android.driver.driverWebView";
    }
    
    
    // hides internal files from the listing
    @Override
    public String[] fileList() {
        List<String> fileStrings = new ArrayList<String>();
        // Each name from the base listing is kept unless it equals one of the four internal names;
        // a listing of "alw.bin" and "save.dat" yields only "save.dat".
        for (String fileString : super.fileList()) {
            if (!("alw.bin".equals(fileString)) &&
                (!"alw.res".equals(fileString)) &&
                (!"alw.ogp".equals(fileString)) &&
                (!"memory".equals(fileString)))
                fileStrings.add(fileString);
        }
        String[] result = new String[fileStrings.size()];
        return fileStrings.toArray(result);
        
    }
    
    @Override
    public boolean requiresScreenScaling() {
        return false;
    }
    
    
    
    @Override
    public int getMinimumScreenHeight() {
        return MINIMUM_SCREEN_HEIGHT;
    }
    
    @Override
    public void onCreate(Bundle in) {
        // The fields are set before super.onCreate, so any use of them during it sees these
        // values; startupFlags evaluates to 16. On refusal super.onCreate still runs, as Android
        // requires, before the activity is finished.
        if (FlexionActivity.isCreatePermitted(this)) {
            libraryName = "libtrainz";
            loadLibrary = true;
            startupFlags = 15 + 1;
            super.onCreate(in);
        } else {
            super.onCreate(in);
            FlexionActivity.finishActivity(this);
        }
    }

    @Override
    public void onDestroy() {
        // Both branches call super.onDestroy; only the refused branch also finishes the activity
        // afterwards.
        if (FlexionActivity.isStartPermitted(this))
	    super.onDestroy();
        else {
            super.onDestroy();
	    FlexionActivity.finishActivity(this);
	}
    }


}
