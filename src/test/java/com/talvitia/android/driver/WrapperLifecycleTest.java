/*
 * Drives the wrapper activity through Back presses, rotation and re-creation from a saved Bundle,
 * and reads the screen through the web views' loaded text. start() builds the activity and waits
 * for the main screen, four pages with the free-trial text on page 2. show() taps a link on the
 * header page that replaces the screen with a single page, and back() sends a Back key down. The
 * wrapper ignores taps and keys that come within 400 ms of each other, so the tests sleep 450 ms
 * between actions whose effect they check.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Back, rotation, and the state kept across re-creation. */
@RunWith(RobolectricTestRunner.class)
public class WrapperLifecycleTest {

    /**
     * The re-creation test replaces the controller, so helpers read it each time instead of
     * caching the activity.
     */
    private ActivityController<FlexionActivity> controller;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        controller = Robolectric.buildActivity(FlexionActivity.class).setup();
        // Every test starts from the main screen, so the screen history begins there.
        awaitMainScreen(controller.get());
    }

    private static void awaitMainScreen(FlexionActivity activity) throws Exception {
        // The lambda needs the view as an effectively final local, since it runs repeatedly inside
        // await().
        final View content = activity.findViewById(android.R.id.content);
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 4
                && WrapperTestSupport.pages(content).get(2).contains("free trial"));
    }

    /**
     * Looked up on each call, so after the controller changes the current activity's view is used.
     */
    private View content() {
        return controller.get().findViewById(android.R.id.content);
    }

    private void showWelcome() throws Exception {
        show(Constants.URL_KEY, "Welcome to Driver.");
    }

    /** Taps a link that shows the page alone, and waits for it. */
    private void show(Integer page, String text) throws Exception {
        // Taps and keys within 400 ms of each other are dropped.
        Thread.sleep(450);
        // Index 0 under the screen's layout is the header page; the main page sits at index 2.
        WebView header = (WebView) ((ViewGroup) ((ViewGroup) content()).getChildAt(0)).getChildAt(0);
        // The link asks for a reload with transition -1 into SINGLE_LAYOUT, with the header
        // container showing the given page. The resulting screen therefore has one web view, which
        // awaitPage() checks for.
        shadowOf(header).getWebViewClient().shouldOverrideUrlLoading(header, "ogp://" + Constants.FLAG_STORE_ACTION
                + "$reload=true&transition=-1&layout=" + Constants.SINGLE_LAYOUT + "&view1=" + Constants.HEADER_CONTAINER
                + ":" + page);
        awaitPage(text);
    }

    private void awaitPage(String text) throws Exception {
        // One page whose text contains the expected string marks that show() or Back has landed.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content()).size() == 1
                && WrapperTestSupport.pages(content()).get(0).contains(text));
    }

    private boolean back() {
        // Returns onKeyDown's result, which the tests use to tell a handled key (true) from one
        // passed on (false).
        return controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backReturnsToTheScreenBeforeAndIsThrottled() throws Exception {
        showWelcome();
        // Without this pause the Back press would fall within 400 ms of the tap and be dropped.
        Thread.sleep(450);
        assertTrue(back());
        // Back from a screen that was opened from the main screen returns to the main screen.
        awaitMainScreen(controller.get());
        showWelcome();
        // Two screens are pushed after the main one, so the history is main, welcome, fallback.
        show(Constants.FALLBACK_CONTENT, "not available");
        Thread.sleep(450);
        // This press is handled and goes one screen back.
        back();
        // A second press within 400 ms counts as handled and does nothing: one screen back.
        assertTrue(back());
        // Only one screen was left, which proves that the second press did nothing.
        awaitPage("Welcome to Driver.");
        Thread.sleep(450);
        assertTrue(back());
        awaitMainScreen(controller.get());
        // The main screen's four pages are back after the second effective Back.
        assertEquals(4, WrapperTestSupport.pages(content()).size());
        Thread.sleep(450);
        // Keys other than Back are not consumed.
        assertFalse(controller.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void rotationAppliesTheLayoutOfTheNewOrientation() throws Exception {
        // Switching the qualifiers first makes the resources resolve to landscape before the
        // configuration change is delivered.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        // Delivers the change to the existing activity, so the wrapper must apply the new
        // orientation itself.
        controller.configurationChange(landscape);
        // Page 1's content changes to the landscape variant, the same selector-driven switch that
        // SettingsTest shows.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content()).get(1).contains("landscape"));
        // The root layout turns horizontal in landscape.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) ((ViewGroup) content()).getChildAt(0)).getOrientation());
    }

    /** After the process was ended, the saved screen comes back without the flow running again. */
    @Test
    public void stateSavedIsRestoredOnReCreation() throws Exception {
        showWelcome();
        Bundle saved = new Bundle();
        // The state must be saved before pause, stop and destroy, as the system would do it before
        // ending the process.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // Clearing the process-wide wrapper imitates a new process, so only the Bundle carries the
        // screen across.
        WrapperTestSupport.resetWrapper();
        // Passing the Bundle to setup() makes onCreate receive it as saved state.
        controller = Robolectric.buildActivity(FlexionActivity.class).setup(saved);
        // One page instead of the main screen's four shows that the start-up flow did not run
        // again.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content()).size() == 1);
        assertTrue(WrapperTestSupport.pages(content()).get(0).contains("Welcome to Driver."));
    }
}
