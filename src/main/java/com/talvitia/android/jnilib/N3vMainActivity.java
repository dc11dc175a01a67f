/*
 * Base activity that loads a native library through one shared static loader and keeps its
 * settings in a private SharedPreferences file: install version, language, GPU strings, the real
 * view size and a user resolution scale. onCreate loads the library, reads stored values and
 * intent extras, and shows an optional splash dialog that a delayed task or systemReady dismisses.
 * getInitResScale combines NvUtil parameters with the stored view size and user scale to pick a
 * render scale, which scaleView applies to the surface. onStop finishes the activity when the
 * saved user scale no longer matches the one used at start, so a new start reads the new value.
 * Subclasses supply the minimum screen height and may override hooks that default to off.
 */
package com.talvitia.android.jnilib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.talvitia.android.driver.FlexionActivity;
import com.nvidia.devtech.NvAPKFileHelper;
import com.nvidia.devtech.NvEventQueueActivity;
import com.nvidia.devtech.NvUtil;

import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class N3vMainActivity extends NvEventQueueActivity {

    /**
     * All keys below live in this one private preferences file, which both the static helpers and
     * the instance methods read and write.
     */
    public static final String preferencesName = "N3VEventQueuePreferences";
    public static final String initialInstallVersionKey = "InitialInstallVersion";

    public static final String viewSizeWidthKey = "ViewSizeWidth";
    public static final String viewSizeHeightKey = "ViewSizeHeight";

    public static final String isTegraKey = "IsTegra";
    public static final String gpuVendorKey = "gpuVendor";
    public static final String gpuRendererKey = "gpuRenderer";
    public static final String gpuVersionKey = "gpuVersion";
    public static final String userResScaleKey = "UserResScale";

    public static final String languageKey = "Language";

    public static final String commandLineArgsKey = "CommandLineArgs";
    public static final String prebuildKey = "prebuild";
    
    /**
     * Shared by every instance and created lazily by checkLoader; being static, it outlives any
     * single activity instance.
     */
    private static N3vAndroidLoader loader = null;

    /**
     * Static and overwritten by each constructor call, so the name from the most recently
     * constructed instance is the log tag everywhere.
     */
    public static String appName = "N3V";
    protected static LauncherActivityBase launcher = null;
    public static N3vMainActivity getInstance() { return (N3vMainActivity) G; }


    protected String libraryName;

    private Dialog splashDialog = null;
    Handler handler = new Handler();  
    boolean firstStart = true;

    /**
     * Target pixel count of 614400, used to derive a default render scale on the first run with
     * user scaling.
     */
    protected final int pixelBudget = 640*960;
    protected boolean supportScreenScaling = false;
    /**
     * Position of the chosen scale on a 0..1 slider, where 0 is full resolution and 1 is the
     * minimum screen height; onStop compares the saved user value against it.
     */
    protected float initialScreenScale = 0.0f;
    protected String language = "none";
    protected String commandLineArgs = "";
    /**
     * 0 means not looked up yet, so a failed lookup that returns 0 is retried on every call.
     */
    protected int cachedVersion = 0;

    OrientationListener menuRotation = null;
    boolean menuRotationEnabled = false;

    Toast toast = null;

    protected N3vMainActivity(String appName) {
        N3vMainActivity.appName = appName;
    }


    /**
     * Reads this package's versionCode and divides it by 10, dropping the last digit; e.g. 12345
     * gives 1234. Returns 0 when the package info lookup fails.
     */
    public static int GetCurrentVersion(Context context) {
        int currVer = 0;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getApplicationInfo().packageName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            currVer = packageInfo.versionCode/10; //We strip off our build type
        }
        catch (PackageManager.NameNotFoundException e) {
            System.out.println("PackageManager.NameNotFoundException: Exception getting version info (GetCurrentVersion).");
        }
        return currVer;
    }

    /**
     * commit writes synchronously, so the values are stored when this returns; FixBufferParameters
     * and GetGPUInfo read them back later.
     */
    public static void SaveGPUInfo( Activity activity, boolean gpuIsTegra, String gpuVendor, String gpuRenderer, String gpuVersion )
    {
        SharedPreferences settings = activity.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(isTegraKey, gpuIsTegra);
        editor.putString(gpuVendorKey, gpuVendor);
        editor.putString(gpuRendererKey, gpuRenderer);
        editor.putString(gpuVersionKey, gpuVersion);
        editor.commit();
    }

    /**
     * Once these are saved, getRealViewSize returns them instead of live display metrics.
     */
    public static void SaveRealViewSize( Activity activity, int width, int height )
    {
        SharedPreferences settings = activity.getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(viewSizeWidthKey, width);
        editor.putInt(viewSizeHeightKey, height);
        editor.commit();
    }


    public static void SetLauncher(LauncherActivityBase l) { launcher = l; }
    
    /**
     * Prefers the size saved by SaveRealViewSize and flags it true; only the height key is
     * checked, and a missing width reads as 0. Without a saved size it falls back to the default
     * display metrics with the flag false.
     */
    public static ViewSize getRealViewSize( Activity activity )
    {
        SharedPreferences settings = activity.getSharedPreferences(preferencesName, MODE_PRIVATE);

        ViewSize viewSize;
        if (settings.contains(viewSizeHeightKey))
        {
            int width = settings.getInt(viewSizeWidthKey, 0);
            int height = settings.getInt(viewSizeHeightKey, 0);
            viewSize = new ViewSize(width, height, true);
        }
        else
        {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            viewSize = new ViewSize(dm.widthPixels, dm.heightPixels, false);
        }
        return viewSize;
    }

    public void showThe9Dashboard() { };
    /**
     * The default marks the licence valid through a native call, so it must run after the library
     * load; onCreate calls it right after loadSO.
     */
    protected void CheckLicence() 
    {
        NativeSetValidLicence(true);
    }
    protected native void NativeSetValidLicence(boolean valid);
    protected native void NativeOrientationChanged(int angle);

    /**
     * Does nothing unless onCreate created the listener; the flag is remembered so that onResume
     * can re-enable rotation after onPause disabled it.
     */
    protected void EnableMenuRotation(boolean enable)
    {
        if (menuRotation != null)
        {
            menuRotationEnabled = enable;
            if (menuRotationEnabled)
                menuRotation.enable();
            else
                menuRotation.disable();
        }
    }

    /**
     * Only on API 9 and 10, and only when the stored renderer string equals "PowerVR SGX 540"
     * exactly, does this set the inherited field aa to 8. It depends on SaveGPUInfo having run on
     * an earlier start, because the default empty renderer never matches.
     */
    @Override
    protected void FixBufferParameters(EGL10 egl, EGLDisplay eglDisplay)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && 
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
            String renderer = settings.getString(gpuRendererKey, "");
            if (renderer.compareTo("PowerVR SGX 540") == 0) {
                Log.w(appName, "FixBufferParameters: Detected platform with \"CPU Pegged\" bug.  Setting alphaSize to 8.");
                super.aa = 8;
            }
        }
    }

    
    public String GetAppName() {
        return appName;
    }


    public int GetCurrentVersion()
    {
        if (0 == cachedVersion)
        {
            cachedVersion = GetCurrentVersion(this);
        }

        return cachedVersion;
    }

    public int GetFormFactor() {
        return 1;
    }

    /**
     * Missing entries default to "Unknown", which the lowercase variant turns into "unknown";
     * toLowerCase uses the default locale.
     */
    public GPUInfo GetGPUInfo(boolean lowercase)
    {
        SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
        GPUInfo info = new GPUInfo();
        if (lowercase)
        {
            info.gpuVendor = settings.getString(gpuVendorKey, "Unknown").toLowerCase();
            info.gpuRenderer = settings.getString(gpuRendererKey, "Unknown").toLowerCase();
            info.gpuVersion = settings.getString(gpuVersionKey, "Unknown").toLowerCase();
        }
        else
        {
            info.gpuVendor = settings.getString(gpuVendorKey, "Unknown");
            info.gpuRenderer = settings.getString(gpuRendererKey, "Unknown");
            info.gpuVersion = settings.getString(gpuVersionKey, "Unknown");
        }
        return info;
    }

    public boolean GetIsTegra()
    {
        SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
        return settings.getBoolean(isTegraKey, false);
    }

    protected LicenceState GetLicenceState() 
    {
        return LicenceState.LS_OK;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and queues it otherwise, so
     * this can be called from any thread.
     */
    public void MakeToast(String message, boolean longToast)
    {
        int duration = Toast.LENGTH_SHORT;
        if (longToast)
            duration = Toast.LENGTH_LONG;

        runOnUiThread(new ShowToast(this, this, message, duration));
    }


    /**
     * Forwards to the static helper, so later getRealViewSize calls return this size rather than
     * the display metrics.
     */
    @Override
    public void SaveRealViewSizeInt(int width, int height) {
        SaveRealViewSize(this, width, height);
    }


    protected boolean supportsMenuRotation() { return false; }
    
    /**
     * Posted from onResume with a 5 second delay and removed in onPause, so only a resumed
     * activity times out the splash.
     */
    Runnable splashTimeoutTask = new SplashDismisser(this);

    /**
     * An intent extra replaces the empty default args. A prebuild extra equal to exactly "true"
     * appends " -prebuild", e.g. "-x" becomes "-x -prebuild", or " -prebuild" with a leading space
     * when no args were passed.
     */
    protected void checkCommandLineArgs() {
        String command_line_args = this.getIntent().getStringExtra(commandLineArgsKey);
        if (command_line_args != null) {
            System.out.println("checkCommandLineArgs: command line args >>" + command_line_args + "<<");
            commandLineArgs = command_line_args;
        }
        String prebuild = this.getIntent().getStringExtra(prebuildKey);
        if (prebuild != null) {
            if (prebuild.equals("true")) {
                commandLineArgs += " -prebuild";                
            }
        }
    }
    
    // valid is true when the language differs from the one stored at start
    protected StringValue checkLanguageUpdate() {
        String allowedLanguages;

        // If the system language is not supported by this title, revert to the "default_language".
        String locale = Locale.getDefault().getLanguage();
        boolean forceAllLanguages = false;
        NvUtil nvUtil = NvUtil.getInstance();
        String param = nvUtil.getParameter("AllowAllLanguages");
        // The allowed list is lowercased and matched with contains, so this is a substring test:
        // "en,de" accepts "de" from a German system locale.
        allowedLanguages = getString(StringIds.allowed_languages).toLowerCase();

        if (allowedLanguages.equals("all")) {
            forceAllLanguages = true;
        } else if (param != null && param.equalsIgnoreCase("true")) {
            forceAllLanguages = true;
        }
        
        // An unsupported system language falls back to the default_language string; an allowed
        // list of "all" or an AllowAllLanguages parameter of true skips the check.
        if (!forceAllLanguages && !allowedLanguages.contains(locale.toLowerCase())) {
            System.out.println("checkLanguageUpdate: Language " + locale + " is not supported");
            System.out.println("checkLanguageUpdate: Allowed Languages " + allowedLanguages);
            locale = getString(StringIds.default_language);
        }
        
        // check if we need to explicitly set the language ...
        param = nvUtil.getParameter("UseLanguage");
        // UseLanguage overrides everything, even a language missing from the allowed list.
        if (param != null) {
            System.out.println("checkLanguageUpdate: Explicitly set language " + param);
            locale = param;
        }
        // Uppercasing with a fixed English locale gives results like "DE" whatever the device
        // locale, since some locales map i to a different capital.
        locale = locale.toUpperCase(new Locale("EN"));
        System.out.println("checkLanguageUpdate: Current language " + locale);
        
        System.out.println("checkLanguageUpdate: language at start " + language);
        
        // detect if the language has been changed, if so save the current language and it can be used the next startup.
        boolean languageChanged = !locale.equals(language);
        // The language field itself is not updated here, so it keeps the value read in onCreate
        // and every later call compares against that same start value.
        StringValue result = new StringValue(locale, languageChanged);
        if (languageChanged) {
            System.out.println("checkLanguageUpdate: Changing language.");
            SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(languageKey, locale);
            editor.commit();
        }
        
        return result;
    }


    /**
     * Creates the shared loader on first use and re-reads the load type from this activity's
     * intent on every call, including calls from getLoadCount.
     */
    protected void checkLoader() {
        if (loader == null) loader = new N3vAndroidLoader();
        loader.applyLoadTypeFromIntent(this);
    }


    /**
     * Nulling the field lets showSplashDialog create a new dialog later.
     */
    protected void destroySplashDialog() {
        if (splashDialog != null) {
            splashDialog.dismiss();
            splashDialog = null;
        }
    }    

    public void enableScreenTimeout(boolean enable) 
    {        
        runOnUiThread(new KeepScreenOnSetter(this, enable));
    }

    /**
     * densityType starts as the raw dpi and is replaced by 1, 2 or 3 for the low, medium and high
     * buckets; any other density, e.g. 320, is returned as the raw dpi value.
     */
    public DisplayInfo getDisplayInfo() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            DisplayInfo displayInfo = new DisplayInfo();
            displayInfo.density = dm.density;
            displayInfo.scaledDensity = dm.scaledDensity;
            displayInfo.xdpi = dm.xdpi;
            displayInfo.ydpi = dm.ydpi;
            displayInfo.width = dm.widthPixels;
            displayInfo.height = dm.heightPixels;
            displayInfo.densityType = dm.densityDpi;
            switch ( dm.densityDpi ) {
                    case DisplayMetrics.DENSITY_LOW:
                            displayInfo.densityType = 1;
                            break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                            displayInfo.densityType = 2;
                            break;
                    case DisplayMetrics.DENSITY_HIGH:
                            displayInfo.densityType = 3;
                            break;
                    default:
                            break;
            }       
            return displayInfo;
    }


    /**
     * Picks the render scale in priority order: a displaySize parameter, then a displayScale
     * parameter, then user scaling when the device requires it, else 1 on both axes. As a side
     * effect it sets supportScreenScaling and initialScreenScale, which onStop and the getters
     * use.
     */
    protected Vec2 getInitResScale() {
        Vec2 scale = new Vec2(1.0f, 1.0f);

        NvUtil nvUtil = NvUtil.getInstance();

        String displaySize = nvUtil.getParameter("displaySize");
        if (displaySize != null) {
            // Splits on x or comma, so "1280x720" and "1280,720" both work; each axis scale is the
            // requested size over the real view size, e.g. 1280 over 1920 gives about 0.667.
            String[] wh = displaySize.split("[x,]");
            if (wh.length == 2) {
                    int realWidth = Float.valueOf(wh[0].trim()).intValue();
                    int realHeight = Float.valueOf(wh[1].trim()).intValue();
                    ViewSize viewSize = getRealViewSize(this);
                    scale.x = (float) realWidth / viewSize.width;
                    scale.y = (float) realHeight / viewSize.height;
                    System.out.println("getInitResScale: Explicit width and height " + realWidth + "x" + realHeight + " set by command line parameter.");
                    System.out.println("getInitResScale: Setting resolution scaling to " + scale.x + ", " + scale.y);
            }
            else {
                    System.out.println("getInitResScale: Error with command line parameter displaySize. Illegal number of arguments.");
            }
        }
        else {
            // look for displayScale
            String displayScale = nvUtil.getParameter("displayScale");
            if (displayScale != null) {
                    try {
                            // A parse failure is logged and leaves the scale at 1.
                            final float s = Float.valueOf(displayScale.trim());
                            scale.x = s;
                            scale.y = s;
                            System.out.println("getInitResScale: using an explicit scale of " + scale);
                    }
                    catch (NumberFormatException nfe) {
                            System.out.println("NumberFormatException while converting \"" + displayScale + "\": " + nfe.getMessage());
                    }
            }
            else {
                // Check if the current device supports screen scaling.
                if (requiresScreenScaling()) {
                    ViewSize viewSize = getRealViewSize(this);
                    int minRes = getMinimumScreenHeight();
                    // Scaling is offered only when the view is taller than the minimum height,
                    // which also keeps the divisions by height minus minRes below away from zero.
                    supportScreenScaling = viewSize.height > minRes;

                    if (supportScreenScaling) {
                        float resScale = getUserResScale();
                        float s = 1.f;
                        
                        if (resScale < 0.f) {
                            // A negative usrScreenResScale indicates this is the first time the app called with user scaling enabled.
                            // If no previous user choice is specified, a default scale is computed based on the given pixelBudget.
                            s = (float) Math.sqrt((double) pixelBudget / (viewSize.width * viewSize.height));
                            // Fix in the case of a very high resolution small screen.
                            if (viewSize.height * s < minRes) {
                                // Keeps the scaled height from dropping below minRes; e.g. a
                                // 1920x1080 view with minRes 720 gives sqrt(614400/2073600) ≈
                                // 0.544, so 588 rows, which is raised to 720/1080 ≈ 0.667.
                                s = minRes / (float) viewSize.height;
                            }                           
                            // Converts the scale back to a slider position; in that example
                            // 1080*0.333/360 = 1. With minRes 480 instead, s stays 0.544 and the
                            // position is 1080*0.456/600 ≈ 0.82.
                            initialScreenScale = (viewSize.height * (1.f - s)) / (float) (viewSize.height - minRes);
                        } else {
                            // Maps the saved slider value to a scale: 0 gives 1 (full size) and 1
                            // gives minRes/height; e.g. height 1080, minRes 720 and value 0.5 give
                            // 1 - 360*0.5/1080 ≈ 0.833.
                            s = 1.f - (((float) (viewSize.height - minRes) * resScale) / (float) viewSize.height);
                            initialScreenScale = resScale;
                        }
                        // Clamps the position derived on first run to the 0..1 range that onStop
                        // compares against.
                        if (initialScreenScale < 0.f) {
                            initialScreenScale = 0.f;
                        } else if (initialScreenScale > 1.f) {
                            initialScreenScale = 1.f;
                        }
                        
                        scale.x = s;
                        scale.y = s;
                    }
                } 
            }
        }
        return scale;
    }

    public int getInitState() {
        return S;
    }
    protected float getInitialScreenScale() {
        return initialScreenScale;
    }
    
    protected String getJetCommandLineArgs() {
        return commandLineArgs;
    }
    
    /**
     * Makes sure the shared loader exists before asking it.
     */
    public int getLoadCount() {
        checkLoader();
        return loader.getLoadCount();
    }
    
    public abstract int getMinimumScreenHeight();

    protected int getSplashDialogResourceID() { return 0; }

    protected boolean getSupportScreenScaling() {
        return supportScreenScaling;
    }
    
    /**
     * Returns -1 when the user never saved a scale, which getInitResScale treats as first run and
     * onStop ignores; a saved value always lies in 0..1 because setUserResScale clamps it.
     */
    protected float getUserResScale() {
         SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
         return settings.contains(userResScaleKey) ? settings.getFloat(userResScaleKey, 1.f) : -1.f;
    }
    
    protected String getWebViewClassName() { return null; }
    public boolean isFirstStart() { return firstStart; }
    
    /**
     * With no custom web view class the system picks a handler for ACTION_VIEW. With one, the
     * intent is made explicit to that class, and if the class cannot be found the trace is printed
     * and nothing starts.
     */
    protected void launchURL(String launchURL) {  
        System.out.println("java launchURL() " + launchURL);
        Uri uri = Uri.parse(launchURL);       
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);     
        
        String webViewClassName = getWebViewClassName();
        // If no web browser is specified, let the OS figure out which to use.
        if (webViewClassName == null) {
            startActivity(intent);
        } else {
            try {
                Class<?> webViewClass = Class.forName(webViewClassName);
                intent.setClass(this, webViewClass);
                startActivity(intent);               
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Order matters: the library loads before CheckLicence makes its native call, and the stored
     * language is read before checkLanguageUpdate compares against it. Command-line args are read
     * before super.onCreate. A failed load shows the fatal dialog with the loader's reason, but
     * the method carries on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("**** n3vMainActivity.onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        if (supportsMenuRotation() && menuRotation == null)
        {
            menuRotation = new OrientationListener(this, this);
        }

        checkLoader();
        N3vAndroidLoader.LoadStatus loadStatus = loader.loadSO(libraryName, true);
        if (!loadStatus.status) ShowFatalDialog(loadStatus.reason);
        CheckLicence();
        C = true;
        SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
        // Retrieving the stored language, set the default input if not set ...
        language = settings.getString(languageKey, language);

        // set first install version
        if ( settings.getInt(initialInstallVersionKey, 0) == 0 ) 
        {
                // Written only while the stored value is 0, so the version from the first install
                // is kept; if the version lookup returns 0, the write is repeated on the next
                // start.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt(initialInstallVersionKey, GetCurrentVersion());
                editor.commit();
        }

        checkCommandLineArgs();
        super.onCreate(savedInstanceState);
        showSplashDialog();
        firstStart = true;

        // devKitHacks changes only when the parameter is present: true, 1 or on in any case
        // enables it, and any other value clears it.
        String paramValue = NvUtil.getInstance().getParameter("devKitHacks");
        if (paramValue != null) {
                devKitHacks = (paramValue.equalsIgnoreCase("true") ||
                            paramValue.equalsIgnoreCase("1") ||
                            paramValue.equalsIgnoreCase("on"));
        }

        if (B) setVolumeControlStream(AudioManager.STREAM_MUSIC);
        T = true;
        onCreateNative();
    }
  

    /**
     * Only the instance equal to G unloads the shared library and clears the rotation state; a
     * destroy for another instance just logs.
     */
    @Override
    public void onDestroy() {
        System.out.println("**** n3vMainActivity.onDestroy");
        super.onDestroy();
        destroySplashDialog();
        if (G == this)  {
            checkLoader();
            loader.unloadSO();
            C = false;
            menuRotation = null;
            menuRotationEnabled = false;
        }
        else
        {
            System.out.println("**** n3vMainActivity.onDestroy received onDestroy for another instance " + this + ", expecting " + N3vMainActivity.G);
        }
    }

    @Override
    protected void onPause(){
        System.out.println("**** n3vMainActivity.onPause");
        super.onPause();
        
        if (menuRotation != null)
        {
            menuRotation.disable();
        }

        // Cancels the pending splash timeout. firstStart turns false at the first pause, so
        // isFirstStart tells whether the activity has paused since onCreate.
        handler.removeCallbacks(splashTimeoutTask);
        firstStart = false;
    }

    @Override
    protected void onRestart() {
        System.out.println("**** n3vMainActivity.onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume(){
        // When FlexionActivity.isResumePermitted refuses, super.onResume is still called, as
        // Android requires, before the activity is finished.
        if(!FlexionActivity.isResumePermitted(this)){ 
            super.onResume();
            FlexionActivity.finishActivity(this);
        } else {
            System.out.println("**** n3vMainActivity.onResume");
            super.onResume();

            // Removing first keeps a single pending timeout however often onResume runs.
            handler.removeCallbacks(splashTimeoutTask);
            
            // Dismiss the splash dialog after 5 seconds.
            handler.postDelayed(splashTimeoutTask,5000);

            if (menuRotation != null && menuRotationEnabled)
            {
                menuRotation.enable();
            }
        }
    }

    /**
     * With a saved user scale that differs from the start value by more than 0.01, e.g. 0.5 saved
     * after starting at 0.82, the native quit hook runs and the activity finishes so a new start
     * applies the scale. With no saved scale (-1) nothing happens.
     */
    @Override
    protected void onStop() {
        System.out.println("**** n3vMainActivity.onStop");
        super.onStop();

        float currentTimeUserScaleFactor = getUserResScale();

        // Determine whether the user changed screen resolution while the app was running.
        if (currentTimeUserScaleFactor >= 0.f && 
            Math.abs(currentTimeUserScaleFactor - initialScreenScale) > 0.01f) {            
            Log.i(appName, "onStop: userScale has changed.  calling finish.");
            onPostQuitNative();
            finish();
        }
    }


    public boolean requiresScreenScaling() {
        return false;
    }    

    /**
     * Stores the chosen scale in the inherited V and W fields. Only when the scale differs from 1
     * does it fix the surface buffer to the real view size times the scale, truncated; e.g.
     * 1920x1080 at 0.75 gives 1440x810.
     */
    @Override
    protected void scaleView(SurfaceHolder holder) 
    {
        if (holder != null) {
            Vec2 scale = getInitResScale();
            V = scale.x;
            W = scale.y;
    
            if (scale.x != 1.0f || scale.y != 1.0f) {
                    ViewSize realViewSize = getRealViewSize(this);
                    final int w = (int) (realViewSize.width * scale.x);
                    final int h = (int) (realViewSize.height * scale.y);
                    holder.setFixedSize(w, h);
            }
        }
    }


    /**
     * Skipped entirely when devDataConfig is set. Otherwise it records the version in the
     * launcher's preferences, or shows a fatal dialog when the version is 0 because the lookup
     * failed.
     */
    public void setFilesUpToDate() {
        if (!NvAPKFileHelper.devDataConfig) {
            int versionCode = GetCurrentVersion();
            if ( versionCode == 0 ) {
                ShowFatalDialog(getString(StringIds.AllicationMisConfigured));
            } else {
                System.out.println("getVersionInfo versionCode "+ versionCode);
                SharedPreferences.Editor editor = getSharedPreferences( LauncherActivityBase.MAIN_ACTIVITY_PREFS, MODE_PRIVATE).edit();
                editor.putInt(LauncherActivityBase.KEY_INSTALLED_VERSION, versionCode);
                editor.commit();
            }
        }
    }



    public void setInitState(int state) {
        S = state;
    }
   
    /**
     * Values below 0.05 snap to 0 (full resolution) and values above 1 snap to 1, so the saved
     * value is always a valid slider position for getInitResScale and onStop.
     */
    protected void setUserResScale(float s) {
        if (s < 0.05f) s = 0.f;
        else  if (s > 1.f) s = 1.f;                 
         
        SharedPreferences settings = getSharedPreferences(preferencesName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Log.i(appName, "setUserResScale: " + s);
        editor.putFloat(userResScaleKey, s);
        editor.commit();
    }
 
    
    /**
     * Shows only when a subclass returns a positive layout ID and no dialog is already up; the
     * default ID 0 disables the splash.
     */
    protected void showSplashDialog() {
        final int splashDialogResourceID = getSplashDialogResourceID();  
        if (splashDialogResourceID > 0 && splashDialog == null)
        {
            splashDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            splashDialog.setContentView(splashDialogResourceID);
            splashDialog.show();
        }
    }    

    /**
     * Dismisses the splash once this hook is called, which can come before the 5 second timeout.
     */
    protected void systemReady() { destroySplashDialog(); }

    public static class DisplayInfo {
        public float density;
        public float scaledDensity;
        public float xdpi;
        public float ydpi;
        public int width;
        public int height;
        public int densityType;
    }

    public static class GPUInfo {
        public String gpuVendor;
        public String gpuRenderer;
        public String gpuVersion;
    }

    /**
     * Pairs a value with a flag; checkLanguageUpdate uses the flag to report whether the language
     * changed.
     */
    public static class StringValue {
        public String value;
        public boolean valid;
        
        public StringValue( String v, boolean isValid ) {
            value = v;
            valid = isValid;
        }
    }
}
