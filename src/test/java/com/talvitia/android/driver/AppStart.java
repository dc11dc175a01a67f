/*
 * Harness run through the JUnit runner: it starts a WrapperServer on a fixed port, binds a billing
 * service stub for a user who has not paid, launches FlexionActivity, and for five seconds polls
 * the content view every 100 ms, printing the text of its pages whenever it changes. Nothing is
 * asserted, and the only output goes to standard out, ending with the number of requests the
 * server received.
 */
package com.talvitia.android.driver;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.WrapperServer;

/**
 * Not a test: starts the app under Robolectric from its launcher activity, with the server
 * stand-in on the port the bundled settings name and Play's billing stand-in, and prints what
 * each screen shows.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        WrapperServer server = new WrapperServer(8765, null);
        // Play's billing service stand-in, for a user who has not paid.
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        // Binding the billing intent of the com.android.vending package to stubs.PlayBilling makes
        // the app's bindService call reach that stub.
        org.robolectric.Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new android.content.Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"),
                new stubs.PlayBilling(application));
        try {
            FlexionActivity activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
            final View content = activity.findViewById(android.R.id.content);
            List<String> shown = new ArrayList<String>();
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                WrapperTestSupport.await(() -> true);
                List<String> pages = WrapperTestSupport.pages(content);
                // A list with an empty page is skipped until every page has text, and an unchanged
                // list is not printed again, so each distinct screen prints once.
                if (!pages.equals(shown) && !pages.contains("")) {
                    shown = pages;
                    System.out.println("Screen:");
                    for (String page : pages) {
                        // Scripts, doctype and XML declarations are removed first, inputs become
                        // [____], remaining tags become spaces and whitespace runs collapse; for
                        // example <p>Hi <b>you</b></p> prints as Hi you.
                        System.out.println("  | " + page.replaceAll("(?s)<script.*?</script>|<!DOCTYPE[^>]*>|<\\?xml[^>]*>", "")
                                .replaceAll("<input[^>]*>", "[____]").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
                    }
                }
                Thread.sleep(100);
            }
            System.out.println("Requests to the server stand-in: " + server.getRequests().size());
        } finally {
            // The server is stopped even if starting the activity throws, so it does not outlive
            // the run.
            server.stop();
        }
    }
}
