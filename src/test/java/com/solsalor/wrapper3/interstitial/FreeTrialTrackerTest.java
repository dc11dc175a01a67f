/*
 * Robolectric tests that build FreeTrialTracker through its factory, either as if opened from the
 * trial link or as on resume, and check the FreeTrialState it reports. Each test starts a fresh
 * wrapper against a WrapperServer and writes its settings into the wrapper's DataStore before
 * building trackers, so each tracker sees them. Every helper call builds a new tracker, yet
 * repeated calls return different states, so progress persists in the wrapper between trackers.
 */
package com.solsalor.wrapper3.interstitial;

import static org.junit.Assert.assertEquals;

import com.solsalor.wrapper3.Wrapper;
import com.solsalor.wrapper3.WrapperContextImpl;
import com.talvitia.android.driver.Constants;
import com.talvitia.android.driver.DataStore;
import com.talvitia.android.driver.ResourceKey;
import com.talvitia.android.driver.StatusEntry;
import com.talvitia.android.driver.WrapperTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.WrapperServer;

/** When an ad comes before or after the free trial. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialTrackerTest {

    private WrapperServer server;
    private Wrapper wrapper;
    private DataStore settings;

    @Before
    public void start() throws Exception {
        // resetWrapper runs before startWrapper so each test begins with a fresh wrapper.
        WrapperTestSupport.resetWrapper();
        server = new WrapperServer(0, null);
        WrapperTestSupport.startWrapper(server);
        wrapper = WrapperContextImpl.getInstance();
        settings = wrapper.getSettings();
    }

    @After
    public void stop() {
        server.stop();
    }

    private FreeTrialState fromTrialLink() {
        // Only reads the state and never calls applyState, so what the link would choose is
        // checked without acting on it.
        return FreeTrialTracker.createFor(true, wrapper).getState();
    }

    private FreeTrialState onResume() {
        // applyState runs before the read, so each resume also moves the trial on for the next
        // tracker.
        FreeTrialTracker tracker = FreeTrialTracker.createFor(false, wrapper);
        tracker.applyState();
        return tracker.getState();
    }

    @Test
    public void aCountdownHoldsTheAdBackUntilItRunsOut() {
        // A countdown of 2 gives NO_STATE on the first two link opens and the ad before the trial
        // on the third.
        settings.putEntry(new ResourceKey(Constants.TRIAL_COUNTDOWN_START, 2));
        settings.putEntry(new StatusEntry(Constants.BEFORE_TRIAL_ENABLED, Boolean.TRUE));
        assertEquals(FreeTrialState.NO_STATE, fromTrialLink());
        assertEquals(FreeTrialState.NO_STATE, fromTrialLink());
        assertEquals(FreeTrialState.BEFORE_FREE_TRIAL_STATE, fromTrialLink());
    }

    @Test
    public void theTrialBeginsAfterTheAdBeforeItAndTheAdAfterItComesLast() {
        settings.putEntry(new StatusEntry(Constants.BEFORE_TRIAL_ENABLED, Boolean.TRUE));
        settings.putEntry(new StatusEntry(Constants.AFTER_TRIAL_ENABLED, Boolean.TRUE));
        // applyState on the link tracker records the ad before the trial, which is why the next
        // resume reports the beginning of the trial.
        FreeTrialTracker before = FreeTrialTracker.createFor(true, wrapper);
        before.applyState();
        assertEquals(FreeTrialState.BEFORE_FREE_TRIAL_STATE, before.getState());
        // Resumes then step through BEGIN and AFTER, and give NO_STATE once the sequence is used
        // up.
        assertEquals(FreeTrialState.BEGIN_FREE_TRIAL_STATE, onResume());
        assertEquals(FreeTrialState.AFTER_FREE_TRIAL_STATE, onResume());
        assertEquals(FreeTrialState.NO_STATE, onResume());

        // Without the ad before it, the ad after the trial waits for the next resume.
        settings.putEntry(new StatusEntry(Constants.BEFORE_TRIAL_ENABLED, Boolean.FALSE));
        assertEquals(FreeTrialState.NO_STATE, fromTrialLink());
        assertEquals(FreeTrialState.AFTER_FREE_TRIAL_STATE, onResume());
    }
}
