/*
 * Decides whether free-trial interstitials can be shown and drives the trial flow for one session.
 * A static InterstitialService, installed by initialize or setService, is shared by all instances,
 * and the static pause, resume, loadServices and isAvailable calls forward to it. create builds a
 * FreeTrialTracker and checks that the service is ready for the key of the tracker's state. When
 * the service is not ready, create replaces the tracker with the result of endTrial().
 * advanceState then applies the tracker's state and either shows the matching interstitial or
 * starts the trial.
 */
package com.solsalor.wrapper3.interstitial;

import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.Wrapper;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.ResourceKey;

public class InterstitialController {

    private static final String BEFORE_FREE_TRIAL_KEY = "beforeFreeTrial";
    private static final String AFTER_FREE_TRIAL_KEY = "afterFreeTrial";

    /**
     * Shared by every controller. Set it through initialize or setService before calling
     * isAvailable, loadServices, pause, resume or advanceState; only isReadyFor tolerates it
     * being null.
     */
    private static InterstitialService service;
    /**
     * Replaced inside create when the service is not ready. isActive and advanceState read it
     * without a check, so it must not be null.
     */
    private FreeTrialTracker trialState = null;
    private final Wrapper session;

    public InterstitialController(FreeTrialTracker trialState, Wrapper session) {
        this.trialState = trialState;
        this.session = session;
    }

    /**
     * <p>
     * Class factory method for creating new instances.
     * </p>
     *
     * @return New instance of <code>InterstitialController</code> class.
     */
    public static InterstitialController create(boolean trialEnabled, Wrapper session) {
        FreeTrialTracker trialState = FreeTrialTracker.createFor(trialEnabled, session);
        // Only the before state waits for the service; the after state checks once, and any other
        // state is kept unchecked. With a null service both checks fail, and the before state
        // fails only after its full wait.
        if (trialState.getState().equals(FreeTrialState.BEFORE_FREE_TRIAL_STATE)) {
            if (!waitUntilReady(BEFORE_FREE_TRIAL_KEY, session)) {
                trialState = trialState.endTrial();
            }
        } else if (trialState.getState().equals(FreeTrialState.AFTER_FREE_TRIAL_STATE)) {
            if (!isReadyFor(AFTER_FREE_TRIAL_KEY)) {
                trialState = trialState.endTrial();
            }
        }

        return new InterstitialController(trialState, session);
    }

    public static void initialize(Wrapper session) {
        service = new InterstitialManager(session);
        service.setup(session.getContext(), null, null, null);
    }

    static void setService(InterstitialService service) {
        InterstitialController.service = service;
    }

    public static boolean isAvailable(String key) {
        return service.isAvailable(key);
    }

    /**
     * Null-safe form of isAvailable, used by create and waitUntilReady so that both can run before
     * initialize.
     */
    private static boolean isReadyFor(String key) {
        return service != null && service.isAvailable(key);
    }

    /**
     * Polls the service until it is ready for the key or the configured retries run out.
     *
     * @param key
     * @param session
     * @return "True" if the service became ready, otherwise "False".
     */
    private static boolean waitUntilReady(String key, Wrapper session) {
        // The first check runs before any sleep, so a ready service returns at once. Example:
        // retries 3 and delay 2 give at most three 2000 ms sleeps and four checks in total. A zero
        // in either setting means a single check.
        boolean result = isReadyFor(key);
        int retries = session.getSettings().getIntPairEntry(Constants.RETRY_COUNT, ResourceKey.ZERO).getValue();
        int delay = session.getSettings().getIntPairEntry(Constants.RETRY_DELAY, ResourceKey.ZERO).getValue();

        while (!result && retries * delay > 0) {
            try {
                // An interrupt only cuts the current sleep short; the loop still counts the retry
                // and checks again.
                Thread.sleep(delay * 1000);
            } catch (InterruptedException ex) {
            }
            result = isReadyFor(key);
            retries--;
        }

        return result;
    }


    public static void loadServices() {
        service.loadServices();
    }

    public static void prepare(Wrapper session) {
        FreeTrialTracker.reset(session);
    }

    public boolean isActive() {
        return !trialState.getState().equals(FreeTrialState.NO_STATE);
    }

    /**
     * <p>
     * Applies the tracker's state and runs the action for it.
     * </p>
     */
    public void advanceState() {
        // The state is read after applyState, so the action follows the applied state. NO_STATE
        // matches no case and does nothing.
        trialState.applyState();
        switch (trialState.getState()) {
            case BEFORE_FREE_TRIAL_STATE:
                service.show(BEFORE_FREE_TRIAL_KEY);
                break;
            case BEGIN_FREE_TRIAL_STATE:
                DataStore settings = session.getSettings();
                // The pending time is read before it is zeroed, then copied to the last trial
                // time. For example, pending 30 becomes last 30 and pending 0, and then
                // START_FREE_TRIAL is dispatched.
                int trialTime = settings.getIntPairEntry(Constants.PENDING_TRIAL_TIME, ResourceKey.ZERO).getValue();

                settings.putEntry(new ResourceKey(Constants.LAST_TRIAL_TIME, trialTime));
                settings.putEntry(new ResourceKey(Constants.PENDING_TRIAL_TIME, 0));
                session.getEventDispatcher().dispatchEvent(WrapperEvent.START_FREE_TRIAL);
                break;
            case AFTER_FREE_TRIAL_STATE:
                service.show(AFTER_FREE_TRIAL_KEY);
                break;
        }
    }

    public static void pause() {
        service.pause();
    }

    public static void resume() {
        service.resume();
    }
}
