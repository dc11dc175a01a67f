/*
 * Base activity for a wrapped game that forwards each Android lifecycle callback, key press and
 * dialog cancel to the shared wrapper's event dispatcher as a WrapperEvent. onCreate must run
 * first, because it fetches the wrapper singleton and the dispatcher that every other callback
 * uses. It tells a fresh creation from a recreation by whether a saved-instance Bundle is present.
 * onResume hands control to the interstitial controller when one is active instead of reporting
 * the resume. Subclasses supply only the name sent with CREATE_WRAPPER.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solsalor.wrapper3.interstitial.InterstitialController;

/**
 * Base activity that sets up the wrapper and forwards its lifecycle
 * events to the wrapper's event dispatcher.
 */
public abstract class WrapperActivity extends Activity implements DialogInterface.OnCancelListener
{
    private Wrapper wrapper;
    private WrapperEventDispatcher wrapperListener;

    /**
     * Sent only with CREATE_WRAPPER on a fresh creation; recreation does not use it.
     */
    protected abstract String getWrapperName();
    
    /**
     * Fetches once per activity instance; later calls leave the fields as they are.
     */
    private void initWrapper() {
        if (wrapper == null) {
            wrapper = WrapperContextImpl.getInstance();
            wrapperListener = wrapper.getEventDispatcher();
        }        
    }
    
    /**
     * These static helpers delegate to the ActivityTrackerImpl singleton and return its result
     * unchanged.
     */
    public static final boolean isCreatePermitted(Activity activity) {
        return ActivityTrackerImpl.getInstance().addActivity(activity);
    }
    
    public static final boolean isStartPermitted(Activity activity) {
        return ActivityTrackerImpl.getInstance().removeActivity(activity);
    }
    
    public static final boolean isResumePermitted(Activity activity) {
        return ActivityTrackerImpl.getInstance().onActivityResumed(activity);
    }
    
    private void requestFullscreen() {
        // Window features must be requested before any content is set, which is why this runs in
        // onCreate before a subclass can add views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    }
    
    /**
     * Calls finish() on the given activity through reflection, ignoring any failure.
     *
     * @param activity whose finish() will be called through reflection.
     */
    public static final void finishActivity(Activity activity)
    {
        try
        {
            // Looks up the public no-argument finish() at runtime and invokes it; any lookup or
            // invocation exception is swallowed, so callers get no sign of failure.
            activity.getClass().getMethod("finish").invoke(activity);
        }
        catch (Exception exc)
        {
            // oh well... we tried
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog that has this activity as its cancel listener is reported as EXIT.
        wrapperListener.dispatchEvent(WrapperEvent.EXIT);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        wrapperListener.dispatchEvent(WrapperEvent.CONFIG_CHANGED);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWrapper();
        requestFullscreen();
        // A null Bundle means a first launch, which passes this activity and the wrapper name;
        // otherwise the wrapper is pointed at the new activity instance before RECREATE_WRAPPER
        // carries the saved state.
        if (savedInstanceState == null) {
            wrapperListener.dispatchEvent(WrapperEvent.CREATE_WRAPPER, this, getWrapperName());
        } else {
            wrapper.setActivity(this);
            wrapperListener.dispatchEvent(WrapperEvent.RECREATE_WRAPPER, savedInstanceState);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        wrapperListener.dispatchEvent(WrapperEvent.DESTROY_WRAPPER);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatcher's boolean is returned as is and super.onKeyDown is never called, so the
        // platform's default key handling is skipped.
        return wrapperListener.dispatchEvent(WrapperEvent.KEY_PRESSED, keyCode, event);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        wrapperListener.dispatchEvent(WrapperEvent.PAUSE_WRAPPER);
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
        wrapperListener.dispatchEvent(WrapperEvent.RESTART_WRAPPER);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        wrapperListener.dispatchEvent(WrapperEvent.RESTORE_WRAPPER_STATE, savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // While an interstitial is active its state is advanced, and RESUME_WRAPPER is not
        // dispatched for this resume.
        InterstitialController ic = InterstitialController.create(false, this.wrapper);
        if (ic.isActive()) {
            ic.advanceState();
        } else {
            wrapperListener.dispatchEvent(WrapperEvent.RESUME_WRAPPER, this);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        wrapperListener.dispatchEvent(WrapperEvent.SAVE_WRAPPER_STATE, outState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        wrapperListener.dispatchEvent(WrapperEvent.START_WRAPPER);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        wrapperListener.dispatchEvent(WrapperEvent.STOP_WRAPPER);
    }
}
