/*
 * Runs the wrapper under Robolectric against a local stub server and checks the second request
 * that server receives. start() clears the process-wide wrapper state, sets the device's
 * ANDROID_ID, stores settings that point at the server and carry three test values, then builds
 * the activity and waits for its first request and its four pages. tap() fires one link on the
 * main page and waits for exactly one more request, so each test reads request index 1. stop()
 * ends the server and turns test mode off again, so the flag set by one test does not reach the
 * next.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsalor.wrapper3.TestModeFlag;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WrapperServer;

/** Reports and device information reach the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private WrapperServer server;
    private View content;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        // The report test expects this exact value as the report's message, so it checks that the
        // device id reaches the report.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        server = new WrapperServer(0, null);
        // Each serverSettings() call builds a fresh two-entry array: index 0 is the POST URL and
        // index 1 the GET URL. The three extra entries are the values the tests read back: 7 and
        // "crash" as the report's id and title, and "campaign" in the device-info query.
        WrapperTestSupport.storeSettings(WrapperTestSupport.serverSettings(server)[0], WrapperTestSupport.serverSettings(server)[1],
                new ResourceKey(Constants.cZ, 7), new TaggedValue(Constants.cx, "crash"), new TaggedValue(Constants.cE, "campaign"));
        content = Robolectric.buildActivity(FlexionActivity.class).setup().get().findViewById(android.R.id.content);
        // Waiting for exactly one request here means the tap's wait for two requests sees only the
        // request that the tap caused.
        WrapperTestSupport.await(() -> server.getRequests().size() == 1 && WrapperTestSupport.pages(content).size() == 4);
    }

    @After
    public void stop() {
        server.stop();
        TestModeFlag.enabled = false;
    }

    private void tap(String link) throws Exception {
        // Sleeping 450 ms keeps this tap outside the 400 ms window in which the wrapper drops taps
        // and keys that follow each other.
        Thread.sleep(450);
        // The root's first child is the screen's layout, and its child at index 2 is the main
        // page, the same one pages() lists at index 2.
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, link);
        WrapperTestSupport.await(() -> server.getRequests().size() == 2);
    }

    @Test
    public void aReportGoesByPostWithTheStoredValues() throws Exception {
        tap("ogp://" + Constants.REPORT_REQUEST);
        WrapperServer.Request request = server.getRequests().get(1);
        assertEquals("POST", request.method);
        assertEquals(Constants.REPORT_REQUEST.intValue(), request.code);
        ReportRequest report = new ReportRequest();
        // The request body holds the report's fields in ReportRequest's own wire order, so
        // readFrom must read them in the order the wrapper wrote them.
        report.readFrom(new DataInputStream(new ByteArrayInputStream(request.fields)));
        assertEquals(7, report.reportId);
        assertEquals("crash", report.title);
        assertEquals("a1b2c3", report.message);
    }

    @Test
    public void deviceInformationGoesByGetInTestMode() throws Exception {
        // Set before the tap so the request is built in test mode; stop() turns the flag off
        // again.
        TestModeFlag.enabled = true;
        tap("ogp://" + Constants.DEVICE_INFO_REQUEST);
        WrapperServer.Request request = server.getRequests().get(1);
        assertEquals("GET", request.method);
        assertEquals(Constants.DEVICE_INFO_REQUEST.intValue(), request.code);
        // The value stored under Constants.cE in start() appears as a query parameter; for
        // sdkVersion only the parameter's presence is checked.
        assertTrue(request.query.contains("cEValue=campaign"));
        assertTrue(request.query.contains("sdkVersion="));
    }
}
