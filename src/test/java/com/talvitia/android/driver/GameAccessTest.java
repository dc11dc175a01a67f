package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsalor.wrapper3.WIntentService;
import com.solsalor.wrapper3.WrapperContextImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WrapperServer;

/** The game starts through the wrapper's trial or purchase, and only so. */
@RunWith(RobolectricTestRunner.class)
public class GameAccessTest {

    private WrapperServer server;
    private Application application;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        application = RuntimeEnvironment.getApplication();
        server = new WrapperServer(0, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private FlexionActivity startWrapper(BinarySerializable... settings) throws Exception {
        return WrapperTestSupport.startWrapper(server, settings).get();
    }

    private void tap(FlexionActivity activity, Integer command) throws Exception {
        View content = activity.findViewById(android.R.id.content);
        // The main web view is taken as the third child of the content view's first child and cast
        // to WebView, so this path must match the layout's nesting.
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        // The link goes straight to the web view client's shouldOverrideUrlLoading, as a tap on a
        // link in the page would.
        shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, "ogp://" + command);
        WrapperTestSupport.await(() -> activity.isFinishing());
    }

    /** The launcher the wrapper started, run as Android does up to its resume, where the gate lets it in or finishes it. */
    private org.robolectric.android.controller.ActivityController<driverlauncher> resumeLauncher() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next activity started and never repeats one.
        Intent launcher = shadowOf(application).getNextStartedActivity();
        assertEquals(driverlauncher.class.getName(), launcher.getComponent().getClassName());
        // setup runs create, start and resume with the intent the wrapper sent, so the gate sees
        // that intent.
        return Robolectric.buildActivity(driverlauncher.class, launcher).setup();
    }

    @Test
    public void theTrialStartsTheLauncherAndItsTimer() throws Exception {
        // The server grants the trial when the wrapper first asks it.
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)));
        FlexionActivity wrapper = startWrapper();
        tap(wrapper, Constants.CMD_SHOW_INTERSTITIAL);

        Intent timer = shadowOf(application).getNextStartedService();
        assertEquals(WIntentService.class.getName(), timer.getComponent().getClassName());
        // 600 seconds is the delay when no ad played, the same as in AdsTest's no-ad case.
        assertEquals(600, timer.getIntExtra(WIntentService.EXTRA_DELAY_SECONDS, 0));
        assertFalse(resumeLauncher().get().isFinishing());
    }

    /** After the expiry the process ends; on the next start neither link lets the game in, and the wrapper comes back. */
    @Test
    public void theExpiredTrialEndsIsRecordedAsUsedAndLetsNoGameIn() throws Exception {
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)));
        tap(startWrapper(), Constants.CMD_SHOW_INTERSTITIAL);
        // The timer intent is only drained here; the expiry is driven by a service built directly
        // with a one-second delay.
        shadowOf(application).getNextStartedService();
        assertFalse(resumeLauncher().get().isFinishing());

        Intent timer = new Intent(application, WIntentService.class).putExtra(WIntentService.EXTRA_DELAY_SECONDS, 1);
        // startCommand with flags 0 and start id 1 delivers the intent; the test then waits for
        // the service to stop itself.
        WIntentService service = Robolectric.buildService(WIntentService.class, timer).create().startCommand(0, 1).get();
        WrapperTestSupport.await(() -> shadowOf(service).isStoppedBySelf());
        DataStore settings = WrapperContextImpl.getInstance().getSettings();
        assertTrue(settings.getBoolean(MessageTypes.KEY_FREE_TRIAL_EXPIRED).getValue());

        // After expiry both the trial command and the purchased-game command must be refused.
        for (Integer link : new Integer[] { Constants.CMD_SHOW_INTERSTITIAL, Constants.CMD_START_PURCHASED_GAME }) {
            // A later start reads what the wrapper saved.
            WrapperTestSupport.resetWrapper();
            FlexionActivity wrapper = Robolectric.buildActivity(FlexionActivity.class).setup().get();
            // Four pages mean the first screen is shown, so the tap reaches a loaded web view.
            WrapperTestSupport.await(() -> WrapperTestSupport.pages(wrapper.findViewById(android.R.id.content)).size() == 4);
            tap(wrapper, link);
            org.robolectric.android.controller.ActivityController<driverlauncher> launcher = resumeLauncher();
            assertTrue(launcher.get().isFinishing());
            // The refused launcher is run through to destroy before checking that FlexionActivity
            // was started.
            launcher.pause().stop().destroy();
            assertEquals(FlexionActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aGameActivityStartedAloneIsRefusedAndTheWrapperComesBack() throws Exception {
        // Built without the wrapper's intent and only created, the launcher is already finishing
        // before any resume.
        org.robolectric.android.controller.ActivityController<driverlauncher> launcher =
                Robolectric.buildActivity(driverlauncher.class).create();
        assertTrue(launcher.get().isFinishing());
        launcher.destroy();
        WrapperTestSupport.await(() -> true);
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(FlexionActivity.class.getName(), next.getComponent().getClassName());

        // The game itself, started alone, finishes and hands the engine no game library.
        stubs.Engine.library = null;
        // library was set to null just before, so a null afterwards shows that create handed the
        // engine no library.
        assertTrue(Robolectric.buildActivity(driver.class).create().get().isFinishing());
        org.junit.Assert.assertNull(stubs.Engine.library);
    }
}
