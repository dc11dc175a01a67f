/*
 * Runs the wrapper's lifecycle. Each event enters through the synchronized dispatchEvent, which
 * runs the handler WrapperEventOrdinalMap picks for the event and then moves the state to
 * event.getNextState. Because the handler runs first, every state check inside a handler sees the
 * state from before the event. Handlers share the settings store, orientation tracker and page
 * manager, all read from the wrapper at construction, plus the lifecycle handler for finishing,
 * launching and killing. Most handlers write settings entries and then call settings.restoreState.
 */
package com.solsalor.wrapper3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.solsalor.wrapper3.interstitial.InterstitialController;
import com.talvitia.android.driver.OrientationMonitor;
import com.talvitia.android.driver.WebViewController;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.FlagMap;
import com.talvitia.android.driver.IntLongPair;
import com.talvitia.android.driver.MessageTypes;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.StatusEntry;
import com.talvitia.android.driver.ViewTree;
import com.talvitia.android.driver.WebViewBridge;

public class WrapperEventHandler implements WrapperEventDispatcher {

    private Wrapper wrapper;
    private final ActivityLifecycleHandler lifecycle;
    private ActivityFilter filter;
    final FreeTrialChecker menuHandler;
    private DataStore settings;
    private OrientationMonitor sessionTimer;
    private WebViewBridge adController;
    /**
     * Until some transition leaves UNINITIALIZED, resume events report failure.
     */
    private LifecycleState state = LifecycleState.UNINITIALIZED;
    /**
     * Created lazily by scheduleSessionIntent and reused afterwards; handleFreeTrial passes this
     * same instance to stopService2.
     */
    private Intent pendingIntent;

    public WrapperEventHandler(Wrapper wrapper, ActivityLifecycleHandler lifecycle, ActivityFilter filter,
            FreeTrialChecker menuHandler) {
        this.wrapper = wrapper;
        this.lifecycle = lifecycle;
        this.filter = filter;
        this.menuHandler = menuHandler;
        // The wrapper must already return these collaborators, because they are read only here.
        this.settings = wrapper.getSettings();
        this.sessionTimer = wrapper.getOrientationTracker();
        this.adController = wrapper.getPageManager();
    }

    /**
     * Case 17. When the expiry flag is set, only the main screen is shown. Otherwise an
     * orientation change is recorded and the page manager's isActive is called. Without a change,
     * the session controller's current flag map is restored only when the page manager has no view
     * tree yet.
     */
    private void prepareActivity(final Activity activity) {
        wrapper.setActivity(activity);
        StatusEntry freeTrialStatus = settings.getBooleanEntry(MessageTypes.KEY_FREE_TRIAL_EXPIRED, StatusEntry.FAILURE);
        if (freeTrialStatus.getValue()) {
            wrapper.getDisplayController().showScreen(MessageTypes.MAIN_SCREEN_ID.intValue());
        } else {
            final FlagMap current = wrapper.getSessionController().getCurrent();
            if (sessionTimer.isOrientationChanged()) {
                sessionTimer.recordOrientation();
                adController.isActive();
            } else if (adController.getState() == null && current != null) {
                adController.restoreState(current);
            }
        }
    }

    /**
     * Case 1: args are the activity and a class name. The name becomes the lifecycle's pending
     * class, which its handleResume starts if no activity is tracked. Settings load first. Unless
     * the state is FREE_TRIAL_EXPIRED, assets are copied and both the active and pending session
     * flags are set to false.
     */
    private void startActivityFlow(Activity activity, String activityName) {
        wrapper.setActivity(activity);
        lifecycle.setActivity(activity);
        lifecycle.setActivityName(activityName);
        settings.load();
        if (state != LifecycleState.FREE_TRIAL_EXPIRED) {
            wrapper.getHost().copyAssets();
            settings.putEntry(new StatusEntry(MessageTypes.KEY_SESSION_ACTIVE, Boolean.FALSE));
            settings.putEntry(new StatusEntry(MessageTypes.KEY_SESSION_PENDING, Boolean.FALSE));
        }
        updateSession(false);
    }

    /**
     * Case 2. It passes true to updateSession, where a first start passes false.
     */
    private void handleRecreate(Bundle savedInstanceState) {
        settings.load();
        // Settings are loaded before the saved bundle is restored.
        wrapper.restoreState(savedInstanceState);
        updateSession(true);
    }

    /**
     * Always records the orientation first. In the expired state it stores the expiry flag, which
     * prepareActivity reads to show the main screen.
     */
    private void updateSession(boolean fromCreate) {
        sessionTimer.recordOrientation();
        // StatusEntry.FAILURE is the fallback when the ad-pending key is absent.
        if (settings.getBooleanEntry(MessageTypes.KEY_AD_PENDING, StatusEntry.FAILURE).getValue()) {
            wrapper.getGooglePlayHandler().refresh();
        }
        if (state == LifecycleState.FREE_TRIAL_EXPIRED) {
            settings.putEntry(new StatusEntry(MessageTypes.KEY_FREE_TRIAL_EXPIRED, Boolean.TRUE));
        } else {
            // fromCreate is true after a recreate and false after a first start.
            InterstitialController.prepare(wrapper);
            wrapper.getDisplayController().onVisibilityChanged(fromCreate);
        }
    }

    /**
     * The threshold is inclusive: 3599 counts as short and schedules the service intent, while
     * 3600 counts as long and does not.
     */
    private boolean isLongSession(int sessionStart) {
        return sessionStart >= 3600;
    }

    /**
     * Fails only when the event has no next state for the current one, and the state is then kept.
     * A next state equal to the current one succeeds without a write.
     */
    private boolean updateState(WrapperEvent event) {
        boolean succeeded = true;
        LifecycleState targetState = event.getNextState(state);
        if (targetState == null) {
            succeeded = false;
        } else if (targetState != state) {
            state = targetState;
        }
        return succeeded;
    }

    /**
     * Case 14: args are an Integer key code and a KeyEvent. When the throttle refuses, the event
     * is reported as handled without being inspected. Otherwise only a first back press (repeat
     * count 0) while the ad-visible flag is false is consumed. The current ad web view goes back
     * if it can; if it cannot, or there is none, the page manager is destroyed. Every other key
     * returns false.
     */
    private boolean handleKeyEvent(Integer keyCode, KeyEvent event) {
        boolean result;
        if (!wrapper.getActionThrottle().tryAcquire()) {
            result = true;
        } else {
            final StatusEntry adVisible = settings.getBooleanEntry(MessageTypes.KEY_AD_VISIBLE, StatusEntry.FAILURE);
            Boolean adVisibleFlag = adVisible.getValue();

            result = false;
            if (keyCode.intValue() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !adVisibleFlag) {
                boolean handled = false;

                final WebViewController currentAd = getCurrentAd();
                if (currentAd != null) {
                    handled = currentAd.goBackIfPossible();
                }

                if (!handled) {
                    adController.destroy();
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Case 3; handleForeground resumes what this pauses.
     */
    private void handlePause() {
        wrapper.getNotifier().pause();
    }

    /**
     * sessionStart is sent as the "kiss" extra. Since one intent is reused, each call overwrites
     * that extra.
     */
    private void scheduleSessionIntent(int sessionStart) {
        if (pendingIntent == null) {
            pendingIntent = new Intent(wrapper.getContext(), WIntentService.class);
        }
        pendingIntent.putExtra("kiss", sessionStart);
        wrapper.getLauncher().startService2(pendingIntent);
    }

    /**
     * Case 16.
     */
    private void saveState(Bundle outState) {
        wrapper.saveState(outState);
    }

    /**
     * Case 11. It fails while UNINITIALIZED, before the wrapper activity is set. Otherwise the
     * activity becomes current and names listed in ActivityFilter succeed. Any other name,
     * including null, succeeds only if menuHandler.hasEntitlement returns true.
     */
    private boolean handleResume(Activity activity) {
        boolean succeeded;
        if (state == LifecycleState.UNINITIALIZED) {
            succeeded = false;
        } else {
            wrapper.setActivity(activity);
            String className = getActivityName(activity);
            if (filter.isExcluded(className)) {
                succeeded = true;
            } else {
                succeeded = menuHandler.hasEntitlement();
            }
        }
        return succeeded;
    }

    /**
     * Maps the event through WrapperEventOrdinalMap.eventOrdinals; a value with no case fails.
     * args must match each case's casts in order, e.g. case 1 needs an Activity and then a String.
     * A missing or wrongly typed argument throws. Only cases 11 and 14 can return false.
     */
    private boolean dispatchSwitch(WrapperEvent event, Object... args) {
        boolean result;
        switch (WrapperEventOrdinalMap.eventOrdinals[event.ordinal()]) {

            case 1:
                startActivityFlow((Activity) args[0], (String) args[1]);
                result = true;
                break;

            case 2:
                handleRecreate((Bundle) args[0]);
                result = true;
                break;

            case 3:
                handlePause();
                result = true;
                break;

            case 4:
                handleStartFreeTrial();
                result = true;
                break;

            case 5:
                handleReset();
                result = true;
                break;

            case 6:
                handleStartPurchasedGame();
                result = true;
                break;

            case 7:
                handleBackground();
                result = true;
                break;

            case 8:
                handleForeground();
                result = true;
                break;

            case 9:
                handleDestroy();
                result = true;
                break;

            case 10:
                handleExit();
                result = true;
                break;

            case 11:
                result = handleResume((Activity) args[0]);
                break;

            case 12:
                handleActivityCreated((Activity) args[0]);
                result = true;
                break;

            case 13:
                handleFreeTrial();
                result = true;
                break;

            case 14:
                result = handleKeyEvent((Integer) args[0], (KeyEvent) args[1]);
                break;

            case 15:
                checkAdResume();
                result = true;
                break;

            case 16:
                saveState((Bundle) args[0]);
                result = true;
                break;

            case 17:
                prepareActivity((Activity) args[0]);
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns null when the activity has no component name.
     */
    private String getActivityName(Activity activity) {
        String className = null;
        final ComponentName cn = activity.getComponentName();
        if (cn != null) {
            className = cn.getClassName();
        }
        return className;
    }

    /**
     * Case 10. Resets the counter, then finishes the tracked activities and the lifecycle's own
     * activity, and kills the process. An exception in any step skips the rest, including the
     * kill.
     */
    private void handleExit() {
        try {
            settings.putEntry(new ResourceKey(MessageTypes.KEY_RESET_COUNTER, Integer.valueOf(0)));
            settings.restoreState();
            lifecycle.finishTrackedActivities();
            lifecycle.finishActivity();
            lifecycle.killProcess();
        } catch (Exception e) {
        }
    }

    /**
     * Case 6. lifecycle.handleResume starts the pending class only when no activity is tracked,
     * then finishes the stored activity.
     */
    private void handleStartPurchasedGame() {
        incrementLaunchCount();
        settings.putEntry(new ResourceKey(MessageTypes.KEY_RESET_COUNTER, Integer.valueOf(0)));
        settings.restoreState();
        wrapper.getSessionController().start();
        lifecycle.handleResume();
    }

    /**
     * Case 12. It uses the state from before this event. In STARTED, or in PAUSED with the
     * finishing flag false, the stored launch intent is started again, reordered to the front.
     */
    private void handleActivityCreated(final Activity activity) {
        wrapper.setActivity(activity);
        if (isStarted() || isPausedAndNotFinishing()) {
            lifecycle.relaunchIntent();
        }
    }

    /**
     * Case 4. Like the purchased start, except it clears the pending-session flag instead of the
     * counter. It then schedules the service intent for a short session: a session start of 120
     * sends 120, while 4000 sends nothing.
     */
    private void handleStartFreeTrial() {
        incrementLaunchCount();
        settings.putEntry(new StatusEntry(MessageTypes.KEY_SESSION_PENDING, Boolean.FALSE));
        settings.restoreState();
        wrapper.getSessionController().start();
        lifecycle.handleResume();
        ResourceKey sessionStart = settings.getIntPairEntry(MessageTypes.KEY_SESSION_START, ResourceKey.ZERO);
        int sessionStartValue = sessionStart.getValue().intValue();
        if (!isLongSession(sessionStartValue)) {
            scheduleSessionIntent(sessionStartValue);
        }
    }

    /**
     * Reads the count with ResourceKey.ZERO as the fallback, adds one and stores it back, e.g. 4
     * becomes 5. Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
     */
    private void incrementLaunchCount() {
        ResourceKey count = settings.getIntPairEntry(MessageTypes.KEY_LAUNCH_COUNT, ResourceKey.ZERO);
        int countValue = count.getValue().intValue();
        countValue++;
        settings.putEntry(new ResourceKey(MessageTypes.KEY_LAUNCH_COUNT, Integer.valueOf(countValue)));
    }

    /**
     * Case 7.
     */
    private void handleBackground() {
        settings.restoreState();
    }

    private void handleForeground() {
        settings.restoreState();
        wrapper.getNotifier().resume();
    }

    /**
     * Case 9. After this, lifecycle.finishActivity does nothing, while the lifecycle keeps its
     * stored intent for later launches.
     */
    private void handleDestroy() {
        settings.restoreState();
        lifecycle.clearActivity();
    }

    /**
     * Returns null when the page manager holds no view tree. Otherwise the container under
     * AD_CONTAINER_ID is cast to WebViewController.
     */
    private WebViewController getCurrentAd() {
        ViewTree current = adController.getState();
        return current == null ? null : (WebViewController) current.getContainer(MessageTypes.AD_CONTAINER_ID);
    }

    /**
     * Case 15.
     */
    private void checkAdResume() {
        // The layout is applied again only if the orientation changed, the view tree is ready and
        // the state is RESUMED.
        if (sessionTimer.isOrientationChanged() && isResumed()) {
            sessionTimer.recordOrientation();
            adController.isActive();
        }
    }

    private boolean isResumed() {
        ViewTree current = adController.getState();
        if (current == null || !current.isReady()) {
            return false;
        }
        return state == LifecycleState.RESUMED;
    }

    private boolean isStarted() {
        return state == LifecycleState.STARTED;
    }

    private boolean isPausedAndNotFinishing() {
        return state == LifecycleState.PAUSED
                && !settings.getBooleanEntry(MessageTypes.KEY_FINISHING, StatusEntry.FAILURE).getValue();
    }

    /**
     * Only a running trial resets its counters, is recorded as used and stops the service, all
     * before the process ends. If no intent was ever created, stopService2 gets null and does
     * nothing. Every state ends with a process kill.
     */
    private void handleFreeTrial() {
        // Case 13. The check uses the state from before this event.
        if (state == LifecycleState.FREE_TRIAL_RUNNING) {
            settings.putEntry(new ResourceKey(MessageTypes.KEY_SESSION_START, Integer.valueOf(0)));
            settings.putEntry(new ResourceKey(MessageTypes.KEY_RESET_COUNTER, Integer.valueOf(0)));
            settings.putEntry(new StatusEntry(MessageTypes.KEY_FREE_TRIAL_EXPIRED, Boolean.TRUE));
            settings.putEntry(new IntLongPair(MessageTypes.trialCounter, Long.valueOf(0L)));
            settings.restoreState();
            wrapper.getLauncher().stopService2(pendingIntent);
        }
        lifecycle.killProcess();
    }

    /**
     * Case 5. Clears every entry and writes a zero session start. It then launches the stored
     * intent, or the default activity if none was stored.
     */
    private void handleReset() {
        // A game activity alone in a new process exits before the wrapper loaded its settings.
        settings.clearAll();
        settings.putEntry(new ResourceKey(MessageTypes.KEY_SESSION_START, Integer.valueOf(0)));
        settings.restoreState();
        lifecycle.launchIntent();
    }

    @Override
    public synchronized LifecycleState getState() {
        return state;
    }

    /**
     * Sets the state directly, without the transition check; it is synchronized like getState.
     */
    synchronized void setState(LifecycleState state) {
        this.state = state;
    }

    @Override
    public synchronized boolean dispatchEvent(WrapperEvent event, Object... args) {
        boolean switchResult = dispatchSwitch(event, args);
        boolean updateResult = updateState(event);
        return switchResult && updateResult;
    }
}
