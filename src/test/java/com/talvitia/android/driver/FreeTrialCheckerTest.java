/*
 * Robolectric tests of FreeTrialChecker's rules, run against the wrapper's own DataStore after
 * FlexionActivity has been set up once. The trial helper writes a state, a start time, a counter
 * and a last-check time of 0. Each test reads the outcome from isTrialRunning or hasEntitlement
 * and from what those calls write back into the settings. As the tests show, state 0 counts
 * starts, state 1 counts seconds from the start, and state 6 is a finished trial.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.solsalor.wrapper3.FreeTrialChecker;
import com.solsalor.wrapper3.WrapperContextImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trial's rules: a count of starts or a time from its start, per account; the entitlement. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialCheckerTest {

    private DataStore settings;
    private FreeTrialChecker checker;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        Robolectric.buildActivity(FlexionActivity.class).setup();
        settings = WrapperContextImpl.getInstance().getSettings();
        checker = new FreeTrialChecker(WrapperContextImpl.getInstance());
        settings.putEntry(new TaggedValue(MessageTypes.accountId, Build.MODEL));
    }

    private void trial(int state, long start, long counter) {
        settings.putEntry(new ResourceKey(MessageTypes.trialState, state));
        settings.putEntry(new IntLongPair(MessageTypes.trialStartMillis, start));
        settings.putEntry(new IntLongPair(MessageTypes.trialCounter, counter));
        settings.putEntry(new IntLongPair(MessageTypes.lastCheckMillis, 0L));
    }

    @Test
    public void aTrialOfStartsEndsWhenTheyAreUsed() {
        // A counter of 2 in state 0 allows two runs: true, true, then false, each call using one.
        trial(0, 0L, 2L);
        assertTrue(checker.isTrialRunning());
        assertTrue(checker.isTrialRunning());
        assertFalse(checker.isTrialRunning());
    }

    @Test
    public void aTimedTrialEndsWhenItsSecondsHavePassed() {
        // A start one second ago lies inside a 60-second trial; one 61 seconds ago has passed it,
        // and the checker then sets both the counter and the state to 0.
        trial(1, System.currentTimeMillis() - 1000L, 60L);
        assertTrue(checker.isTrialRunning());
        trial(1, System.currentTimeMillis() - 61000L, 60L);
        assertFalse(checker.isTrialRunning());
        assertEquals(0L, settings.getFloat(MessageTypes.trialCounter).getSecond().longValue());
        assertEquals(0, settings.getIntPair(MessageTypes.trialState).getValue().intValue());
    }

    @Test
    public void aFinishedTrialIsLeftAsItIs() {
        // State 6 returns false without touching the counter, which keeps its 60.
        trial(6, System.currentTimeMillis(), 60L);
        assertFalse(checker.isTrialRunning());
        assertEquals(60L, settings.getFloat(MessageTypes.trialCounter).getSecond().longValue());
    }

    @Test
    public void anotherAccountStartsWithoutATrial() {
        trial(0, 0L, 5L);
        // A different account id ends the trial, and the checker writes the device model back as
        // account id.
        settings.putEntry(new TaggedValue(MessageTypes.accountId, "someone else"));
        assertFalse(checker.isTrialRunning());
        assertEquals(Build.MODEL, settings.getString(MessageTypes.accountId).getText());
    }

    @Test
    public void theGameIsAllowedByATrialAPendingPurchaseOrTheStoredFlag() {
        // With a counter of 0 and no pending purchase, hasEntitlement is false and stores false as
        // the granted flag.
        trial(0, 0L, 0L);
        assertFalse(checker.hasEntitlement());
        assertEquals(Boolean.FALSE, settings.getBoolean(MessageTypes.entitlementGranted).getValue());
        // A pending purchase count of 1 grants entitlement even with the counter at 0; with the
        // count back at 0, a counter of 1 grants it too.
        settings.putEntry(new ResourceKey(MessageTypes.pendingPurchaseCount, 1));
        assertTrue(checker.hasEntitlement());
        settings.putEntry(new ResourceKey(MessageTypes.pendingPurchaseCount, 0));
        trial(0, 0L, 1L);
        assertTrue(checker.hasEntitlement());
    }
}
