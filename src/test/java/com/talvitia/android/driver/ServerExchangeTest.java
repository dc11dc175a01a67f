/*
 * Starts the wrapper against a stub server that already holds a queued reply. The test checks the
 * one request the wrapper sends and that the reply's text reaches the screen. start() clears the
 * wrapper's process-wide state and stores settings that hold only the server URLs. The reply must
 * be queued before the activity is built, so that the wrapper's first exchange receives it.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.WrapperServer;

/** The wrapper's requests reach the server, and each reply message reaches its handler. */
@RunWith(RobolectricTestRunner.class)
public class ServerExchangeTest {

    private WrapperServer server;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        server = new WrapperServer(0, null);
        // Only the two server URLs are changed; every other setting keeps its bundled value.
        WrapperTestSupport.storeSettings(WrapperTestSupport.serverSettings(server));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aQueuedReplyChangesWhatTheScreenShows() throws Exception {
        // The reply holds one text entry under code 0xA0041. Since it is queued before start-up,
        // the first request gets it as its answer.
        server.reply(new SerializedValue(new TaggedValue(0xA0041, "Welcome back from the server.")));
        final FlexionActivity activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
        final View content = activity.findViewById(android.R.id.content);
        // Four pages with the free-trial text on page 2 marks the main screen; the reply's text is
        // checked only after this.
        WrapperTestSupport.await(() -> WrapperTestSupport.pages(content).size() == 4
                && WrapperTestSupport.pages(content).get(2).contains("free trial"));

        // The server's text now shows on the main page, so the reply's entry took the place of the
        // value that page displays.
        assertTrue(WrapperTestSupport.pages(content).get(2).contains("Welcome back from the server."));
        List<WrapperServer.Request> requests = server.getRequests();
        // Start-up makes exactly one request, a POST carrying the server-message code.
        assertEquals(1, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertEquals(Constants.SERVER_MESSAGE_CODE.intValue(), requests.get(0).code);
        ServerMessage sent = new ServerMessage();
        sent.readFrom(new DataInputStream(new ByteArrayInputStream(requests.get(0).fields)));
        // The request body is a ServerMessage whose name is the refresh command.
        assertEquals("ogp://refresh", sent.name);
    }
}
