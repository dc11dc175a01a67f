package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.solsalor.wrapper3.WrapperContextImpl;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.PlayBilling;
import stubs.WrapperServer;

/** The game is bought on Google Play or by SMS, or unlocked with a PIN, from the wrapper's main screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private WrapperServer server;
    /**
     * Records each billing request as a Bundle; asked scans them by their BILLING_REQUEST value.
     */
    private PlayBilling play;
    private Application application;
    private FlexionActivity wrapper;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        // Robolectric keeps pending intents across tests, each bound to the application of its own.
        org.robolectric.shadows.ShadowPendingIntent.reset();
        application = RuntimeEnvironment.getApplication();
        // A device has an id; the report of the buy link carries it.
        android.provider.Settings.Secure.putString(application.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        // No data folder: this server answers the wrapper's requests with the replies queued by
        // server.reply.
        server = new WrapperServer(0, null);
        play = new PlayBilling(application);
        // Android's part: binding Market's billing intent reaches Play's service.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), play);
    }

    @After
    public void stop() throws Exception {
        // The wrapper's background tasks run one after another, each may wait on the main thread:
        // they finish here, not in the next test.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this one runs only after every
        // task queued before it has finished.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        WrapperTestSupport.await(() -> done.get());
        server.stop();
    }

    private void startWrapper(BinarySerializable... settings) throws Exception {
        wrapper = WrapperTestSupport.startWrapper(server, settings).get();
    }

    /**
     * True once any recorded request carries the given method; requests are never removed, so a
     * later ask finds an earlier request too.
     */
    private boolean asked(String method) {
        for (Bundle request : play.getRequests()) {
            if (method.equals(request.getString("BILLING_REQUEST"))) {
                return true;
            }
        }
        return false;
    }

    /** Taps a link of the main screen, after the wrapper's pause between two actions. */
    private void tap(String link) throws Exception {
        Thread.sleep(450);
        WrapperTestSupport.tap(wrapper, link);
    }

    /** The server answers the report of the buy link with the item to buy. */
    private void buy() throws Exception {
        // Queued before the tap, so that it answers the report the tap sends.
        server.reply(new PurchaseMessage("driver.full", "inapp", 1));
        tap("ogp://" + Constants.REPORT_REQUEST);
        WrapperTestSupport.await(() -> asked("REQUEST_PURCHASE"));
    }

    @Test
    public void anUnpaidPurchaseShowsItsFailure() throws Exception {
        startWrapper();
        buy();
        WrapperTestSupport.await(() -> "The purchase did not go through.".equals(ShadowToast.getTextOfLatestToast()));
        // The pending flag must be off after the unpaid result.
        assertFalse(WrapperContextImpl.getInstance().getSettings().getBooleanEntry(MessageTypes.KEY_AD_PENDING, StatusEntry.SUCCESS).getValue());
        // No game runs: nothing started the launcher, and the wrapper stays.
        assertNull(launcherStarted());
        assertFalse(wrapper.isFinishing());
    }

    /** The launcher's intent among the activities started so far (Play's checkout may come first), or null. */
    private Intent launcherStarted() {
        // Pops started activities until it finds the launcher's or the queue is empty. An intent
        // with no component counts as no match, and every popped intent is gone for later reads.
        Intent next;
        while ((next = shadowOf(application).getNextStartedActivity()) != null) {
            if (driverlauncher.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aNotificationWithNoPayloadShowsItsFailure() throws Exception {
        startWrapper();
        buy();
        WrapperTestSupport.await(() -> "The purchase did not go through.".equals(ShadowToast.getTextOfLatestToast()));
        // A notification for the same item with no payload; its toast replaces the earlier one and
        // leaves the pending count at 0.
        play.notifyOrderPlacedElsewhere("driver.full");
        WrapperTestSupport.await(() -> "The purchase could not be confirmed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, WrapperContextImpl.getInstance().getSettings().getIntPairEntry(MessageTypes.pendingPurchaseCount, ResourceKey.ZERO).getValue().intValue());
    }

    @Test
    public void aPaidPurchaseIsConfirmedPolledAndStartsTheGame() throws Exception {
        startWrapper();
        // Set before buy, so Play reports the purchase as paid.
        play.setPaid(true);
        buy();
        DataStore settings = WrapperContextImpl.getInstance().getSettings();
        // A pending count of 1 shows the paid purchase was recorded before the status poll is
        // answered.
        WrapperTestSupport.await(() -> settings.getIntPairEntry(MessageTypes.pendingPurchaseCount, ResourceKey.ZERO).getValue() == 1);

        // The status poll: the server has the purchase and names the notification to confirm.
        server.reply(new SerializedValue(new ResourceKey(Constants.FREE_TRIAL_STATUS, 1)),
                new ListPacket(1, Collections.singletonList("notification-1")));
        // The queued poll reply names notification-1, which the wrapper then confirms with Play.
        WrapperTestSupport.await(() -> asked("CONFIRM_NOTIFICATIONS"));
        // The status entry now holds the 1 from the poll reply.
        assertEquals(1, settings.getIntPairEntry(Constants.FREE_TRIAL_STATUS, ResourceKey.ZERO).getValue().intValue());

        // The bought game starts, with no timer, and its launcher is let in.
        tap("ogp://" + Constants.CMD_START_PURCHASED_GAME);
        WrapperTestSupport.await(() -> wrapper.isFinishing());
        Intent launcher = launcherStarted();
        Intent service;
        // Reads every started service; none may be WIntentService, since the bought game runs with
        // no timer.
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            assertFalse(String.valueOf(service.getComponent()).contains(com.solsalor.wrapper3.WIntentService.class.getName()));
        }
        // A launcher built from that intent stays open, so the bought game is let in.
        assertFalse(org.robolectric.Robolectric.buildActivity(driverlauncher.class, launcher).setup().get().isFinishing());
    }

    @Test
    public void aWrapperStartedWhileAPurchaseIsPendingAsksWhetherBillingWorks() throws Exception {
        // A pending flag saved before the start makes the wrapper first check whether billing is
        // supported.
        startWrapper(new StatusEntry(MessageTypes.KEY_AD_PENDING, Boolean.TRUE));
        WrapperTestSupport.await(() -> asked("CHECK_BILLING_SUPPORTED"));
    }

    /**
     * Searches the text of every page the wrapper's content view shows.
     */
    private boolean shows(String text) {
        for (String page : WrapperTestSupport.pages(wrapper.findViewById(android.R.id.content))) {
            if (page.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The SMS link sends one SMS; the radio's report of it is Android's part. */
    private ShadowSmsManager.TextSmsParams sendSms() throws Exception {
        startWrapper();
        // Robolectric keeps the SMS manager, and what it last sent, across tests.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        // The link's parameters give the destination 55555 and the prefix DRIVER; the text sent is
        // the prefix followed by " 0".
        tap("ogp://" + Constants.DESTINATION_PREFIX + "$dest=55555&prefix=DRIVER");
        WrapperTestSupport.await(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("55555", sent.getDestinationAddress());
        assertEquals("DRIVER 0", sent.getText());
        return sent;
    }

    @Test
    public void aSentSmsIsReported() throws Exception {
        // Sending the SMS's sent intent with RESULT_OK acts as the radio's report; the wrapper's
        // second request to the server must then be the SMS result record.
        sendSms().getSentIntent().send(application, Activity.RESULT_OK, null);
        WrapperTestSupport.await(() -> server.getRequests().size() == 2);
        assertEquals(MessageTypes.SMS_RESULT_RECORD.intValue(), server.getRequests().get(1).code);
    }

    @Test
    public void anSmsThatFailsShowsItsPage() throws Exception {
        // RESULT_ERROR_NO_SERVICE must lead to the failure page and set the session flag.
        sendSms().getSentIntent().send(application, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        WrapperTestSupport.await(() -> shows("The SMS could not be sent."));
        assertTrue(WrapperContextImpl.getInstance().getSettings().getBooleanEntry(Constants.SESSION_FLAG_KEY, StatusEntry.FAILURE).getValue());
    }

    @Test
    public void theRightPinContinuesTheFlowAndIsThenUsedUp() throws Exception {
        // Saved under PIN_TIMESTAMP_KEY before the start; the same number is then typed in as the
        // PIN.
        long code = 0x5A17C3L;
        startWrapper(new IntLongPair(Constants.PIN_TIMESTAMP_KEY, code));
        DataStore settings = WrapperContextImpl.getInstance().getSettings();
        // Kept to tell when the session controller has moved on to a new screen.
        Object shown = WrapperContextImpl.getInstance().getSessionController().getCurrent();
        tap("ogp://" + Constants.PIN_CODE_ACTION + "$pinCode=" + code);
        WrapperTestSupport.await(() -> String.valueOf(code).equals(settings.getStringEntry(Constants.PIN_VALUE_KEY, TaggedValue.EMPTY).getText()));
        // The flow goes on to the main screen, shown anew, before the next PIN is tried.
        WrapperTestSupport.await(() -> WrapperContextImpl.getInstance().getSessionController().getCurrent() != shown && shows("Unlock with a PIN"));
        // The stored code is reset to 0 once used, so the same PIN tapped again is refused.
        assertEquals(0L, settings.getFloatEntry(Constants.PIN_TIMESTAMP_KEY, IntLongPair.ZERO).getSecond().longValue());

        tap("ogp://" + Constants.PIN_CODE_ACTION + "$pinCode=" + code);
        WrapperTestSupport.await(() -> shows("Wrong PIN."));
    }
}
