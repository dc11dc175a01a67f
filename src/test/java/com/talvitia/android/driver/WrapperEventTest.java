/*
 * Checks the wrapper's lifecycle table: WrapperEvent.getNextState maps an event and a current
 * state to the next state, or to null when the event is not allowed in that state. The first test
 * uses only the enum and needs no running wrapper. The second test starts a real wrapper and sends
 * it, through its dispatcher, events that are refused or have no effect in RESUMED. It expects
 * dispatchEvent to return false and the state to stay as it was.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solsalor.wrapper3.LifecycleState;
import com.solsalor.wrapper3.WrapperContextImpl;
import com.solsalor.wrapper3.WrapperEvent;
import com.solsalor.wrapper3.WrapperEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wrapper's state table: what each event allows, and that a refused event leaves the state. */
@RunWith(RobolectricTestRunner.class)
public class WrapperEventTest {

    @Test
    public void eventsMoveTheWrapperThroughItsStates() {
        // getNextState is a pure lookup: it reads no dispatcher state, so it is checked without
        // starting an activity.
        assertEquals(LifecycleState.INITIALIZED, WrapperEvent.CREATE_WRAPPER.getNextState(LifecycleState.UNINITIALIZED));
        assertEquals(LifecycleState.FREE_TRIAL_RUNNING, WrapperEvent.START_FREE_TRIAL.getNextState(LifecycleState.RESUMED));
        assertEquals(LifecycleState.GAME_EXITED, WrapperEvent.IN_GAME_EXIT.getNextState(LifecycleState.FREE_TRIAL_RUNNING));
        assertEquals(LifecycleState.FREE_TRIAL_EXPIRED, WrapperEvent.FREE_TRIAL_EXPIRY.getNextState(LifecycleState.FREE_TRIAL_RUNNING));
        // Null means refused: EXIT is not allowed while PAUSED.
        assertNull(WrapperEvent.EXIT.getNextState(LifecycleState.PAUSED));
        assertNull(WrapperEvent.WRAPPEE_ACTIVITY_CREATED.getNextState(LifecycleState.UNINITIALIZED));
        assertNull(WrapperEvent.CANCEL_DIALOG.getNextState(LifecycleState.RESUMED));
    }

    @Test
    public void aRefusedOrUnhandledEventChangesNothing() throws Exception {
        // Starting from a cleared singleton ensures the dispatcher belongs to this activity and
        // begins in the state this activity's start-up leaves.
        WrapperTestSupport.resetWrapper();
        Robolectric.buildActivity(FlexionActivity.class).setup();
        WrapperEventDispatcher dispatcher = WrapperContextImpl.getInstance().getEventDispatcher();
        // setup() runs the activity through resume, which brings the dispatcher to RESUMED.
        assertEquals(LifecycleState.RESUMED, dispatcher.getState());
        // A refused event returns false; the check that follows confirms that nothing moved the
        // state.
        assertFalse(dispatcher.dispatchEvent(WrapperEvent.RESTART_WRAPPER));
        assertFalse(dispatcher.dispatchEvent(WrapperEvent.FREE_TRIAL_EXPIRY));
        assertEquals(LifecycleState.RESUMED, dispatcher.getState());
    }
}
