/*
 * Drives the launcher through its whole start under Robolectric. A trial start of the wrapper
 * yields the launcher's intent. The launcher asks a device query for its texture type, then opens
 * the download screen. That screen's size dialog and started services fetch archives from a local
 * WrapperServer serving a temporary folder, and unpack them. Each test writes its archives into
 * that folder and into the app's files folder before the query, answers the dialog, runs the
 * queued services by hand and hands the download screen's result back to the launcher.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvitia.android.jnilib.N3vDeviceQuery;
import com.talvitia.android.jnilib.N3vDownloadActivity;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.WrapperServer;

/** After the trial link, the launcher gets the game's data in place and starts the game. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Built anew in each setup and stopped in teardown; its URL plus /data/files is what setup
     * writes into remoteDataUrl.txt.
     */
    private WrapperServer server;
    /**
     * Temporary folder the server serves; downloadScreen puts files/prebuilt.ja and files/Base.ja
     * under it, and the failure tests change or delete these after the size dialog is answered.
     */
    private File data;
    private Application application;

    @Before
    public void start() throws Exception {
        // Runs first so that each test starts from the wrapper's reset state, whatever an earlier
        // test left.
        WrapperTestSupport.resetWrapper();
        application = RuntimeEnvironment.getApplication();
        data = Files.createTempDirectory("data").toFile();
        server = new WrapperServer(0, data);
        // The launcher's first choice of data location.
        Files.write(new File(application.getFilesDir(), "remoteDataUrl.txt").toPath(), (server.getUrl() + "/data/files").getBytes());
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // After a failed download the service's unpack workers wait on; they end here, as after
        // a complete one, so that they take no job of the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // completeAll comes before join: a worker still waiting would otherwise keep join from
            // returning.
            if ("UnpackThread".equals(thread.getName())) {
                com.talvitia.android.jnilib.N3vDownloadService.completeAll();
                thread.join();
            }
        }
    }

    /**
     * Builds a GL10 from a dynamic proxy that answers only glGetString: GL_EXTENSIONS gets the
     * given list, GL_VENDOR gets "Robolectric" and any other name "GL 2". Every other method
     * returns null, which the proxy turns into a NullPointerException for a method with a
     * primitive return type.
     */
    private static GL10 device(String extensions) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        int name = (Integer) args[0];
                        return name == GL10.GL_EXTENSIONS ? extensions : name == GL10.GL_VENDOR ? "Robolectric" : "GL 2";
                    }
                    return null;
                });
    }

    /** Android's part: starts the services the app asked for; one instance of a service takes its intents in order. */
    private void runStartedServices() throws Exception {
        // Keyed by class name, so a second intent for a service goes to the instance already
        // created instead of a new one.
        java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends Service>> running = new java.util.HashMap<>();
        Intent intent;
        // One counter for all services: the first start gets id 1 and the next gets 2, whichever
        // service takes it.
        int startId = 0;
        // Reads until the queue is empty, so an intent a service starts while handling another is
        // run in the same call.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!running.containsKey(name)) {
                // create runs once per service, on its first intent; every intent, the first
                // included, then goes through startCommand.
                running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            }
            running.get(name).withIntent(intent).startCommand(0, ++startId);
        }
    }

    /**
     * Starts the wrapper's trial and keeps the launcher intent it started. The pending for-result
     * activity and the started service are popped, so that later reads of those queues see only
     * what the launcher starts. setup takes the launcher through create, start and resume.
     */
    private ActivityController<driverlauncher> launcherAfterTrial() throws Exception {
        FlexionActivity wrapper = WrapperTestSupport.startTrial(server);
        Intent launch = shadowOf(wrapper).getNextStartedActivity();
        shadowOf(wrapper).getNextStartedActivityForResult();
        shadowOf(application).getNextStartedService();
        return Robolectric.buildActivity(driverlauncher.class, launch).setup();
    }

    /** The device query answers the launcher, which goes on to its data check. */
    private Intent queryDevice(ActivityController<driverlauncher> launcher) throws Exception {
        Intent query = shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
        // The launcher's first for-result start must be the device query; anything else fails the
        // test here.
        assertEquals(N3vDeviceQuery.class.getName(), query.getComponent().getClassName());
        N3vDeviceQuery device = Robolectric.buildActivity(N3vDeviceQuery.class, query).setup().get();
        // The list holds the ETC1 extension, so the query's result below must name ETC1 as the
        // texture type.
        GL10 gl = device("GL_OES_compressed_ETC1_RGB8_texture GL_OES_rgb8_rgba8");
        // Not public: the renderer is the query's own.
        java.lang.reflect.Field field = N3vDeviceQuery.class.getDeclaredField("renderer");
        field.setAccessible(true);
        com.talvitia.android.jnilib.DeviceQueryRenderer renderer = (com.talvitia.android.jnilib.DeviceQueryRenderer) field.get(device);
        renderer.onSurfaceCreated(gl, null);
        // The renderer gets the 800 by 480 size twice; after that the query must already be
        // finishing with its result set.
        renderer.onSurfaceChanged(gl, 800, 480);
        renderer.onSurfaceChanged(gl, 800, 480);
        assertTrue(device.isFinishing());
        assertEquals("ETC1", shadowOf(device).getResultIntent().getStringExtra(N3vDeviceQuery.EXTRA_TEXTURE_TYPE));
        // Hands the query's result to the launcher as Android would; pause and resume then let the
        // launcher act on it.
        shadowOf(launcher.get()).receiveResult(query, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        launcher.pause().resume();
        // Waits until the launcher's next for-result start is queued; peek leaves it in place for
        // the read below.
        WrapperTestSupport.await(() -> shadowOf(launcher.get()).peekNextStartedActivityForResult() != null);
        return shadowOf(launcher.get()).getNextStartedActivityForResult().intent;
    }

    /**
     * Runs the services the download screen started, then waits for the activity intent whose
     * action is EXTRA_DOWNLOAD_SIZE. Other activity intents read while waiting are dropped from
     * the queue. The size intent goes to the screen, and the given button of the dialog it then
     * shows is clicked.
     */
    private void answerSize(ActivityController<N3vDownloadActivity> download, int button) throws Exception {
        runStartedServices();
        // A one-element array, since the lambda may only capture effectively final locals.
        Intent[] sized = new Intent[1];
        WrapperTestSupport.await(() -> {
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null && N3vDownloadActivity.EXTRA_DOWNLOAD_SIZE.equals(next.getAction())) {
                sized[0] = next;
            }
            return sized[0] != null;
        });
        // newIntent followed by pause and resume makes the screen handle the size intent and show
        // its dialog.
        download.newIntent(sized[0]).pause().resume();
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("The game needs to download"));
        dialog.getButton(button).performClick();
    }

    /** Three archives are in place; the launcher downloads the two others from the server stand-in. */
    private ActivityController<N3vDownloadActivity> downloadScreen(ActivityController<driverlauncher> launcher, int baseVersion)
            throws Exception {
        File local = new File(application.getFilesDir(), "TrainzResources");
        for (String name : new String[] { "Data.ja", "builtin/mobile-1.ja", "builtin/phone-1.ja" }) {
            WrapperServer.writeArchive(new File(local, name), 53449, Collections.singletonMap("a.txt", new byte[] { 1 }));
        }
        WrapperServer.writeArchive(new File(data, "files/prebuilt.ja"), 53513, Collections.singletonMap("maps/start.map", "start".getBytes()));
        WrapperServer.writeArchive(new File(data, "files/Base.ja"), baseVersion, Collections.singletonMap("b.txt", new byte[] { 2 }));
        downloadIntent = queryDevice(launcher);
        return Robolectric.buildActivity(N3vDownloadActivity.class, downloadIntent).setup();
    }

    /**
     * Set only by downloadScreen. finishDownload sends the result for this same intent, so each
     * test must call downloadScreen before it.
     */
    private Intent downloadIntent;

    /** The download screen's result goes back to the launcher, which goes on. */
    private void finishDownload(ActivityController<driverlauncher> launcher, ActivityController<N3vDownloadActivity> download)
            throws Exception {
        // Waits for the screen to finish on its own; the result data goes as null, so the launcher
        // has only the result code to go by.
        WrapperTestSupport.await(() -> download.get().isFinishing());
        shadowOf(launcher.get()).receiveResult(downloadIntent, shadowOf(download.get()).getResultCode(), null);
        launcher.pause().resume();
    }

    private String lastMessage() {
        return shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theDataIsDownloadedUnpackedAndTheGameStarts() throws Exception {
        // The displayScale set here must come through as an extra of the game's intent.
        application.getSharedPreferences("CommandLinePreferences", 0).edit().putString("displayScale", "0.5").commit();
        ActivityController<driverlauncher> launcher = launcherAfterTrial();
        ActivityController<N3vDownloadActivity> download = downloadScreen(launcher, 53513);
        answerSize(download, DialogInterface.BUTTON_POSITIVE);
        // After the positive answer the screen starts services of its own; the wait makes sure one
        // is queued before they are run.
        WrapperTestSupport.await(() -> shadowOf(application).peekNextStartedService() != null);
        runStartedServices();
        finishDownload(launcher, download);

        File local = new File(application.getFilesDir(), "TrainzResources");
        // The entry maps/start.map of prebuilt.ja ends up under prebuilt/ in TrainzResources.
        assertEquals("start", new String(Files.readAllBytes(new File(local, "prebuilt/maps/start.map").toPath())));
        assertTrue(new File(local, "Base.ja").exists());
        Intent game = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(driver.class.getName(), game.getComponent().getClassName());
        assertEquals("0.5", game.getStringExtra("displayScale"));
        // What the device query found is kept for the game.
        assertEquals("ETC1", application.getSharedPreferences("N3VLauncherPreferences", 0).getString("AssetType", null));
        // The same height, 480, that queryDevice gave the renderer.
        assertEquals(480, com.talvitia.android.jnilib.N3vMainActivity.getRealViewSize(launcher.get()).height);
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void aDeclinedDownloadShowsItsMessage() throws Exception {
        ActivityController<driverlauncher> launcher = launcherAfterTrial();
        ActivityController<N3vDownloadActivity> download = downloadScreen(launcher, 53513);
        // The negative button declines, so no services are run before the screen's result reaches
        // the launcher.
        answerSize(download, DialogInterface.BUTTON_NEGATIVE);
        finishDownload(launcher, download);
        assertEquals("Download cancelled", lastMessage());
    }

    @Test
    public void aFailedDownloadShowsItsMessage() throws Exception {
        ActivityController<driverlauncher> launcher = launcherAfterTrial();
        ActivityController<N3vDownloadActivity> download = downloadScreen(launcher, 53513);
        answerSize(download, DialogInterface.BUTTON_POSITIVE);
        // Base.ja is deleted only after the size dialog, so the size is still known but the
        // download that follows cannot fetch this file.
        new File(data, "files/Base.ja").delete();
        WrapperTestSupport.await(() -> shadowOf(application).peekNextStartedService() != null);
        runStartedServices();
        finishDownload(launcher, download);
        assertEquals("Download failed: network error", lastMessage());
    }

    /** An empty redirect file names no data location, so the launcher goes on to the built-in one. */
    @Test
    public void anEmptyRedirectFileLeavesTheBuiltInDataLocation() throws Exception {
        // Overwrites the file that setup wrote with zero bytes.
        Files.write(new File(application.getFilesDir(), "remoteDataUrl.txt").toPath(), new byte[0]);
        Intent download = queryDevice(launcherAfterTrial());
        // The URL handed to the download screen then lies under the built-in /data/ location.
        assertTrue(download.getStringExtra(N3vDownloadActivity.EXTRA_URL).startsWith("http://127.0.0.1:8080/data/"));
    }

    /** An archive that fails to unpack gets no stamp, so the next start unpacks it again. */
    @Test
    public void aFailedUnpackIsNotStampedAndTheNextStartUnpacksAgain() throws Exception {
        ActivityController<driverlauncher> launcher = launcherAfterTrial();
        ActivityController<N3vDownloadActivity> download = downloadScreen(launcher, 53513);
        answerSize(download, DialogInterface.BUTTON_POSITIVE);
        // The same size, with an entry that would land outside the data folder.
        WrapperServer.writeArchive(new File(data, "files/prebuilt.ja"), 53513, Collections.singletonMap("../x/start.map", "start".getBytes()));
        WrapperTestSupport.await(() -> shadowOf(application).peekNextStartedService() != null);
        runStartedServices();
        finishDownload(launcher, download);
        assertEquals("Download failed: out of storage space", lastMessage());
        // No stamp exists under UserData/unpacked for the archive that failed.
        assertFalse(new File(application.getFilesDir(), "UserData/unpacked/prebuilt.ja").exists());

        // The next start finds the archives in place but no stamp: it goes to the download screen to unpack again.
        while (shadowOf(launcher.get()).getNextStartedActivityForResult() != null) {
        }
        // The loop above empties the old launcher's for-result queue. A new launcher built from
        // the same intent must then start the download screen again.
        ActivityController<driverlauncher> next = Robolectric.buildActivity(driverlauncher.class, launcher.get().getIntent()).setup();
        WrapperTestSupport.await(() -> shadowOf(next.get()).peekNextStartedActivityForResult() != null);
        assertEquals(N3vDownloadActivity.class.getName(), shadowOf(next.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aVersionMismatchAsksAndContinueStartsTheGame() throws Exception {
        ActivityController<driverlauncher> launcher = launcherAfterTrial();
        ActivityController<N3vDownloadActivity> download = downloadScreen(launcher, 100);
        answerSize(download, DialogInterface.BUTTON_POSITIVE);
        WrapperTestSupport.await(() -> shadowOf(application).peekNextStartedService() != null);
        runStartedServices();
        finishDownload(launcher, download);
        assertEquals("The data version does not match the application. Continue?", lastMessage());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WrapperTestSupport.await(() -> launcher.get().isFinishing());
        assertEquals(driver.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** After an update, the files of the older version are moved aside and then deleted. */
    @Test
    public void theFilesOfAnOlderVersionAreCleared() throws Exception {
        // A stored InstalledVersion of 50000 makes this start count as one after an update; the
        // launcher then records 53658 as CheckedVersion.
        application.getSharedPreferences("N3VMainActivityPreferences", 0).edit().putInt("InstalledVersion", 50000).commit();
        File stale = new File(application.getFilesDir(), "TrainzResources/tad.ok");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        launcherAfterTrial();
        // Right after setup the stale file has moved from TrainzResources to tbd; it is deleted
        // only later.
        assertTrue(new File(application.getFilesDir(), "tbd/tad.ok").exists());
        assertEquals(53658, application.getSharedPreferences("N3VMainActivityPreferences", 0).getInt("CheckedVersion", 0));
        // The deletion runs in a started service, so it happens only once the services run, and
        // await polls until it has.
        runStartedServices();
        WrapperTestSupport.await(() -> !new File(application.getFilesDir(), "tbd/tad.ok").exists());
        assertFalse(stale.exists());
    }
}
