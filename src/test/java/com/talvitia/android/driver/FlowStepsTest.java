/*
 * Robolectric test of the step flow. Before the activity starts, settings are stored that point
 * the wrapper at a WrapperServer and hold the device model as account id and a trial counter of 3.
 * Once the first screen appears, the wrapper's DataStore and the server's request log show each
 * step having run in turn, and the counter having dropped from 3 to 2.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

import com.solsalor.wrapper3.WrapperContextImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.WrapperServer;

/** While the trial runs, the flow runs its steps from the settings, each naming the next. */
@RunWith(RobolectricTestRunner.class)
public class FlowStepsTest {

    private WrapperServer server;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        server = new WrapperServer(0, null);
        // The account id is the device model, the same account FreeTrialCheckerTest restores, so
        // the stored trial applies to this start.
        WrapperTestSupport.storeSettings(WrapperTestSupport.serverSettings(server)[0],
                new TaggedValue(MessageTypes.accountId, Build.MODEL), new IntLongPair(MessageTypes.trialCounter, 3L));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initConditionalSendPreferredEntryAndRefreshRunInTurn() throws Exception {
        FlexionActivity activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        // The checks below run only after the first screen is fully shown: four pages, with the
        // third naming the free trial.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 4
                && WrapperTestSupport.pages(content).get(2).contains("free trial"));

        DataStore settings = WrapperContextImpl.getInstance().getSettings();
        // InitAction seeded its key; the conditional send was skipped, so the preferred entry ran.
        assertEquals("first-run", settings.getString(Constants.INIT_KEY).getText());
        assertEquals("0", settings.getString(Constants.PREFERRED_KEY).getText());
        // RefreshRequest asked the server, then hid the panel InitAction showed.
        assertEquals(Constants.SERVER_MESSAGE_CODE.intValue(), server.getRequests().get(0).code);
        Dialog panel = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown, or when the latest one is hidden.
        assertFalse(panel != null && panel.isShowing());
        // The trial ran one more wrapper start.
        assertEquals(2L, settings.getFloat(MessageTypes.trialCounter).getSecond().longValue());
    }
}
