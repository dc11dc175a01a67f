/*
 * Gives one access point to the Android context, the current activity and the collaborators that
 * the launcher, tracker and event handler use. The current activity changes through setActivity as
 * events arrive. saveState and restoreState, which the event handler calls with bundles, come from
 * WrapperStateListener.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.Context;

import com.solsalor.wrapper3.googleplay.GooglePlayHandler;
import com.talvitia.android.driver.SessionController;
import com.talvitia.android.driver.ActionRouter;
import com.talvitia.android.driver.OrientationMonitor;
import com.talvitia.android.driver.GameHost;
import com.talvitia.android.driver.ChoiceRenderer;
import com.talvitia.android.driver.ColorResolver;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.HandlerRegistry;
import com.talvitia.android.driver.KeyValueStore;
import com.talvitia.android.driver.LayoutDispatcher;
import com.talvitia.android.driver.LayoutParamsFactory;
import com.talvitia.android.driver.LoadingIndicator;
import com.talvitia.android.driver.WrapperConnection;
import com.talvitia.android.driver.ActionThrottle;
import com.talvitia.android.driver.SmsGateway;
import com.talvitia.android.driver.WebViewBridge;

/**
 * Central access to the context, current activity and collaborators.
 */
public interface Wrapper extends WrapperStateListener {

    public abstract Context getContext();

    /**
     * UiThreadLauncher calls runOnUiThread on this, so it must be set before any activity is
     * started or finished.
     */
    public abstract Activity getActivity();

    /**
     * The event handler calls this on start, resume, create and prepare events, so it holds the
     * most recent of those activities.
     */
    public abstract void setActivity(Activity activity);

    /**
     * WrapperLifecycle appends ".FlexionActivity" to this to name the activity launched when no
     * intent was stored.
     */
    public abstract String getPackagePrefix();

    public abstract WrapperConnection getMenuHandler();

    public abstract ActionRouter getAdHandler();

    public abstract ChoiceRenderer getDisplayController();

    public abstract GameHost getHost();

    public abstract SmsGateway getParentWrapper();

    public abstract GooglePlayHandler getGooglePlayHandler();

    /**
     * ActivityTrackerImpl calls this on every add, removal and resume.
     */
    public abstract WrapperEventDispatcher getEventDispatcher();

    public abstract OrientationMonitor getOrientationTracker();

    public abstract SessionController getSessionController();

    public abstract LoadingIndicator getNotifier();

    public abstract WebViewBridge getPageManager();

    public abstract LayoutDispatcher getLayoutDispatcher();

    public abstract LayoutParamsFactory getLayoutParamsFactory();

    public abstract HandlerRegistry getTransitionRegistry();

    public abstract ColorResolver getColorResolver();

    public abstract ActionThrottle getActionThrottle();

    /**
     * The event handler's constructor reads this once, like getOrientationTracker and
     * getPageManager, so a later replacement is not seen there.
     */
    public abstract DataStore getSettings();

    public abstract KeyValueStore getEventType();

    public abstract ActivityLauncher getLauncher();
}
