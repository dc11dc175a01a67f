/*
 * Base activity for the app's screens. It sets the log tag from a string resource, requests sensor
 * landscape, and tracks the root view given to setContentView. onDestroy uses that root to strip
 * drawables from the whole view tree and then requests garbage collection. It also reports which
 * package installed the app. When FlexionActivity.isStartPermitted is false, onDestroy skips the
 * cleanup and passes the activity to FlexionActivity.finishActivity.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvitia.android.driver.FlexionActivity;

import java.util.List;

public abstract class N3vManagedActivity extends Activity
{
    /**
     * Static and shared by every activity and by N3vFileUtil; initAppName overwrites it on every
     * onCreate.
     */
    public static String logTag = "N3V";
    /**
     * Root recorded by the setContentView overrides; their casts throw ClassCastException if the
     * view is not a ViewGroup.
     */
    private ViewGroup contentRoot = null;
    
    /**
     * Depth-first: children are visited before the view's own drawables are cleared. A view that
     * is not a group fails the cast and goes straight to clearing, and the empty catch depends on
     * that.
     */
    private void recycleViews(View v) 
    {
        if (v!=null) 
        {
            try
            {
                ViewGroup g = (ViewGroup) v;
                int count = g.getChildCount();
                for (int i=0; i<count; i++) 
                {
                    recycleViews(g.getChildAt(i));
                }
            }
            catch(Exception ex)
            {
            }
            clearBackground(v);
       }
    }
 
    /**
     * Each step has its own try, so a failure clearing the background still lets the image part
     * run; views that are not ImageViews fail the cast silently.
     */
    private void clearBackground(View v) 
    {
        try
        {
            v.setBackgroundDrawable( null );
        }
        catch(Exception ex)
        {
        }
        
        try
        {
            ImageView imageView = (ImageView)v;
            imageView.setImageDrawable( null );
            imageView.setBackgroundDrawable( null );
        }
        catch(Exception ex)
        {
            
        }
    }    
 
    public boolean isInstalledBy(String installer)
    {
        PackageManager pm = getPackageManager();
        // getInstallerPackageName gives null when no installer is recorded, which yields false
        // here.
        String installerPn = pm.getInstallerPackageName(this.getApplicationInfo().packageName);
        if (installerPn != null && installerPn.equals(installer))
            return true;
        return false;
    }

    protected void initAppName()
    {
        logTag = getString(StringIds.short_app_name);
        N3vFileUtil.LOG_TAG = logTag;
    }
    
    public boolean isFromPlayStore()
    {
        // Either of two store installer package names counts as a store install.
        if (isInstalledBy("com.android.vending") || isInstalledBy("com.google.android.feedback"))
        {
            return true;
        }
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // Runs before super.onCreate so the log tag is set for this line and every later one.
        initAppName();
        Log.d(logTag, "**** N3vManagedActivity.onCreate");

        // Sensor landscape needs API 9; older devices keep the orientation declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy()
    {
        if ( FlexionActivity.isStartPermitted( this ) )
        {
            Log.d(logTag, "***** N3vManagedActivity.onDestroy");
            // The view tree is cleaned only after super.onDestroy, and contentRoot is nulled so
            // the tree is no longer referenced from here.
            super.onDestroy();
            recycleViews(contentRoot);
            contentRoot=null;
            System.gc();
        }
        else
        {
            super.onDestroy();
            FlexionActivity.finishActivity( this );
        }
        
    }

    @Override
    protected void onPause() 
    {
        Log.d(logTag, "***** N3vManagedActivity.onPause");
        super.onPause();        
        System.gc();
    }

    public void logInstalledPackages()
    {
        PackageManager manager = getPackageManager();
        List<PackageInfo> theList = manager.getInstalledPackages(0);        
        for(int i = 0; i < theList.size(); i++)
        {
            PackageInfo info = theList.get(i);
            String name = info.packageName;
            String installer = manager.getInstallerPackageName(name);
            System.out.println("---- Package: " + name + ",  installer: " + installer);
        }
    }

    
    @Override
    public void setContentView(int resourceID) 
    {
        Log.d(logTag, "***** N3vManagedActivity.setContentView(int layoutResID)");
        // Inflated without a parent so the View overload can record the root; the layout params of
        // the XML root are therefore not applied.
        ViewGroup content = (ViewGroup)LayoutInflater.from(this).inflate(resourceID, null);
        setContentView(content);
    }
    
    @Override
    public void setContentView(View view)
    {
        Log.d(logTag, "***** N3vManagedActivity.setContentView(View view)");
        super.setContentView(view);
        contentRoot=(ViewGroup)view;
    }
    
    @Override
    public void setContentView( View view, android.view.ViewGroup.LayoutParams params )
    {
        Log.d(logTag, "***** N3vManagedActivity.setContentView(View view, LayoutParams params)");
        super.setContentView( view, params );
        contentRoot=(ViewGroup)view;
    }

}
