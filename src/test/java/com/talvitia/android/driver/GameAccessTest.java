package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** W4, W5, W6: the game starts through the wrapper's trial or purchase, and only so. */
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
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, "ogp://" + command);
        WrapperTestSupport.await(() -> activity.isFinishing());
    }

    @Test
    public void theTrialStartsTheLauncherAndItsTimer() throws Exception {
        // The server grants the trial when the wrapper first asks it.
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)));
        FlexionActivity wrapper = startWrapper();
        tap(wrapper, Constants.CMD_SHOW_INTERSTITIAL);

        Intent launcher = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(driverlauncher.class.getName(), launcher.getComponent().getClassName());
        Intent timer = shadowOf(application).getNextStartedService();
        assertEquals(WIntentService.class.getName(), timer.getComponent().getClassName());
        assertEquals(600, timer.getIntExtra(WIntentService.EXTRA_DELAY_SECONDS, 0));
        assertFalse(Robolectric.buildActivity(driverlauncher.class, launcher).create().get().isFinishing());
    }

    @Test
    public void theExpiredTrialEndsAndIsRecordedAsUsed() throws Exception {
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)));
        tap(startWrapper(), Constants.CMD_SHOW_INTERSTITIAL);
        shadowOf(application).getNextStartedService();

        Intent timer = new Intent(application, WIntentService.class).putExtra(WIntentService.EXTRA_DELAY_SECONDS, 1);
        Robolectric.buildService(WIntentService.class, timer).create().startCommand(0, 1);
        DataStore settings = WrapperContextImpl.getInstance().getSettings();
        WrapperTestSupport.await(() -> settings.getBoolean(MessageTypes.KEY_FREE_TRIAL_EXPIRED) != null);

        // The next start shows the main screen, and the trial no longer lets the game in.
        WrapperTestSupport.resetWrapper();
        startWrapper();
        assertFalse(new com.solsalor.wrapper3.FreeTrialChecker(WrapperContextImpl.getInstance()).hasEntitlement());
    }

    @Test
    public void aPurchasedGameStartsWithoutTimer() throws Exception {
        FlexionActivity wrapper = startWrapper(new StatusEntry(MessageTypes.entitlementGranted, Boolean.TRUE));
        tap(wrapper, Constants.CMD_START_PURCHASED_GAME);
        Intent launcher = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(driverlauncher.class.getName(), launcher.getComponent().getClassName());
        assertNull(shadowOf(application).getNextStartedService());
        assertFalse(Robolectric.buildActivity(driverlauncher.class, launcher).create().get().isFinishing());
    }

    @Test
    public void aGameActivityStartedAloneIsRefusedAndTheWrapperComesBack() throws Exception {
        org.robolectric.android.controller.ActivityController<driverlauncher> launcher =
                Robolectric.buildActivity(driverlauncher.class).create();
        assertTrue(launcher.get().isFinishing());
        launcher.destroy();
        WrapperTestSupport.await(() -> true);
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(FlexionActivity.class.getName(), next.getComponent().getClassName());
    }
}
