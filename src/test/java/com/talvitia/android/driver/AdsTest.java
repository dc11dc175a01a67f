/*
 * Robolectric tests of the ad before the free trial. A wrapper is started with one ad slot
 * configured, the show-interstitial link is tapped, and the ad event the wrapper reported to the
 * WrapperServer is read back. The tests then check that the wrapper finishes, starts
 * driverlauncher and starts WIntentService with the expected delay. The server is told beforehand
 * to grant the trial and to run InterstitialInitAction. Both helpers read the shared server and
 * controller fields, so startWrapper has to run before reported or assertTheTrialStarts.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsalor.wrapper3.WIntentService;
import com.solsalor.wrapper3.interstitial.VungleService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.WrapperServer;

/** An ad before the free trial, from the trial link, with its events reported. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private WrapperServer server;
    private ActivityController<FlexionActivity> wrapper;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        server = new WrapperServer(0, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Slot 0 of a key that the ad slot selector picks. */
    private static Integer slot0(Integer key) {
        // Clearing bits 8 to 15 selects slot 0; for example 0x10345 becomes 0x10045, while the low
        // byte and the bits above 15 stay as they are.
        return Integer.valueOf(key.intValue() & ~0xff00);
    }

    /** The wrapper with one ad slot and an ad before the trial; the server grants the trial and has the ads set up. */
    private void startWrapper(String appId) throws Exception {
        // The first reply grants the trial with a counter of 3 and the second runs
        // InterstitialInitAction, so the ads are set up before the tap.
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)), new InterstitialInitAction());
        wrapper = WrapperTestSupport.startWrapper(server, new ResourceKey(Constants.ADS_COUNT, 1), new TaggedValue(slot0(Constants.ADS_CLASS), VungleService.class.getName()),
                new TaggedValue(slot0(Constants.ADS_APP_ID), appId), new TaggedValue(slot0(Constants.ADS_PLACEMENT), "trial-ad"),
                new StatusEntry(Constants.BEFORE_TRIAL_ENABLED, Boolean.TRUE), new TaggedValue(Constants.REPORT_TITLE, "driver"),
                new ResourceKey(Constants.TRIAL_LENGTH, 300));
        // The fixed sleep lets the wrapper take in the server's replies before the link is tapped.
        Thread.sleep(450);
        WrapperTestSupport.tap(wrapper.get(), "ogp://" + Constants.CMD_SHOW_INTERSTITIAL);
    }

    /** The ad event last reported to the server. */
    private ActionInfo reported() throws Exception {
        // Waits until the newest request carries the ACTION_INFO code, then parses the fields of
        // that same last request; earlier requests are never looked at.
        WrapperTestSupport.await(() -> server.getRequests().get(server.getRequests().size() - 1).code == Constants.ACTION_INFO.intValue());
        ActionInfo event = new ActionInfo();
        event.readFrom(new DataInputStream(new ByteArrayInputStream(server.getRequests().get(server.getRequests().size() - 1).fields)));
        return event;
    }

    /** The trial starts, timed by the trial length after an ad, and by the last trial time without one. */
    private void assertTheTrialStarts(int seconds) throws Exception {
        // Waiting for the finish first means the launcher and timer have been started before the
        // shadows' queues are read.
        WrapperTestSupport.await(() -> wrapper.get().isFinishing());
        Intent launcher = shadowOf(wrapper.get()).getNextStartedActivity();
        assertEquals(driverlauncher.class.getName(), launcher.getComponent().getClassName());
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WIntentService.class.getName(), timer.getComponent().getClassName());
        // The delay is the trial length, 300, after an ad played, and 600 when none did, as the
        // two tests show.
        assertEquals(seconds, timer.getIntExtra(WIntentService.EXTRA_DELAY_SECONDS, 0));
        // The launcher the trial starts is let in.
        assertFalse(org.robolectric.Robolectric.buildActivity(driverlauncher.class, launcher).setup().get().isFinishing());
    }

    @Test
    public void theAdPlaysIsReportedAndThenTheTrialStarts() throws Exception {
        startWrapper("driver-app");
        ActionInfo watched = reported();
        // The event carries the REPORT_TITLE setting, the placement and the outcome in its title,
        // author and path fields.
        assertEquals("driver", watched.title);
        assertEquals("trial-ad", watched.author);
        assertEquals("Click", watched.path);
        // The wrapper stays open while the ad is showing.
        assertFalse(wrapper.get().isFinishing());
        // The ad's own screen closes: the wrapper comes back (restart() also starts it) and begins the trial.
        wrapper.pause().stop().restart().resume();
        assertTheTrialStarts(300);
    }

    @Test
    public void withNoAdReadyTheTrialStartsAtOnce() throws Exception {
        // With an empty app id no ad is ready, so the report says NoVideo and the timer gets 600
        // seconds.
        startWrapper("");
        assertEquals("NoVideo", reported().path);
        assertTheTrialStarts(600);
    }
}
