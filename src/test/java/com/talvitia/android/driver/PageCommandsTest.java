package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ogp:// links of the wrapper's pages run their commands. */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {

    private FlexionActivity activity;
    private View content;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // tap reads the layout's third child, so the start screen must be fully shown before any
        // test runs.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 4
                && WrapperTestSupport.pages(content).get(2).contains("free trial"));
    }

    private void tap(String link) {
        // The main WebView is the third child of the content view's first child; a change in the
        // layout's order breaks this lookup.
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        // true means the client took the link as a command.
        assertTrue(shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, link));
    }

    /** Exit finishes the tracked game activities and the wrapper, and ends the process. */
    @Test
    public void exitFinishesEverythingAndEndsTheProcess() throws Exception {
        android.app.Activity game = Robolectric.buildActivity(driverWebView.class).get();
        // The tracker's list is private, so the game activity is added by reflection; exit must
        // finish it along with the wrapper.
        java.lang.reflect.Field list = com.solsalor.wrapper3.ActivityTrackerImpl.class.getDeclaredField("activities");
        list.setAccessible(true);
        ((java.util.List) list.get(com.solsalor.wrapper3.ActivityTrackerImpl.getInstance())).add(game);
        tap("ogp://" + Constants.CMD_EXIT_GAME);
        WrapperTestSupport.await(() -> activity.isFinishing() && game.isFinishing());
        // ShadowProcess records the kill, so the test run goes on and can check it.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Commands run in their order; "%3f" stands for '$' before a request's parameters. */
    @Test
    public void aLinkBuildsTheRequestItNamesFromItsParameters() throws Exception {
        // Two commands joined by a comma: restart, then the store action, whose parameters follow
        // %3f and name the single layout with the header container showing URL_KEY.
        tap("ogp://" + Constants.CMD_RESTART_GAME + "," + Constants.FLAG_STORE_ACTION + "%3freload=true&transition=-1&layout="
                + Constants.SINGLE_LAYOUT + "&view1=" + Constants.HEADER_CONTAINER + ":" + Constants.URL_KEY);
        // The single layout shows exactly one page.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 1);
        assertTrue(WrapperTestSupport.pages(content).get(0).contains("Welcome to Driver."));
    }

    /** After a restart, a screen laid out by orientation still finds its layout. */
    @Test
    public void aRestartIsFollowedByAScreenLaidOutByOrientation() throws Exception {
        tap("ogp://" + Constants.CMD_RESTART_GAME + "," + Constants.FLAG_STORE_ACTION + "%3freload=true&transition=-1&layout="
                + Constants.LIST_LAYOUT + "&view1=" + Constants.HEADER_CONTAINER + ":" + Constants.URL_KEY
                + "&view2=" + Constants.FIRST_CONTENT_CONTAINER + ":" + Constants.MSG_10317
                + "&view3=" + Constants.SECOND_CONTENT_CONTAINER + ":" + Constants.DEFAULT_CONTENT);
        // The list layout gives three pages; the second must hold the portrait text.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 3);
        assertTrue(WrapperTestSupport.pages(content).get(1).contains("portrait"));
    }

    @Test
    public void aLinkThatIsNotACommandIsLeftToTheWebView() {
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        assertEquals(false, shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, "https://example.org/"));
    }
}
