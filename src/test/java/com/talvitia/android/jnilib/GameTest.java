/*
 * Starts the game's activity after the wrapper has granted and started a trial, then calls the
 * methods the engine uses. The engine itself is the Engine stub, whose static fields record what
 * the game asked of it. start() clears the wrapper, starts a stub server and resets those fields.
 * gameAfterTrial() runs the full trial through WrapperTestSupport before building the driver
 * activity with the given extras. Later tests check the splash, the resolution scale, link
 * handling, tilt, text input and file deletion, driving the main looper or services by hand where
 * the code posts work.
 */
package com.talvitia.android.jnilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.content.Intent;
import android.view.WindowManager;

import com.talvitia.android.driver.WrapperTestSupport;
import com.talvitia.android.driver.driver;
import com.talvitia.android.driver.driverWebView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.Engine;
import stubs.WrapperServer;

/** The game's main activity, started behind the wrapper's trial, and what the engine calls in it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private WrapperServer server;
    private Application application;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        application = RuntimeEnvironment.getApplication();
        server = new WrapperServer(0, null);
        // Engine's statics persist across tests. Library null and orientation -1 mean that nothing
        // has been loaded and no orientation has been proposed yet.
        Engine.library = null;
        Engine.orientation = -1;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The trial link of the wrapper's main screen lets the game in; the game is started with these extras. */
    private ActivityController<driver> gameAfterTrial(Intent extras) throws Exception {
        WrapperTestSupport.startTrial(server);
        // The extras intent is pointed at the driver class, so one intent both carries the extras
        // and starts the game.
        return Robolectric.buildActivity(driver.class, extras.setClass(application, driver.class)).setup();
    }

    @Test
    public void theGameStartsTheEngineWithItsLicenceAndSplash() throws Exception {
        // The game reads these extras: the load type "neon", extra command-line arguments, and
        // prebuild set to "true".
        Intent extras = new Intent().putExtra("soLoadType", "neon").putExtra(N3vMainActivity.commandLineArgsKey, "-fast")
                .putExtra(N3vMainActivity.prebuildKey, "true");
        driver game = gameAfterTrial(extras).get();
        assertFalse(game.isFinishing());
        // "neon" maps to load type 1, and the library loaded is "libtrainz".
        assertEquals(1, Engine.loadType);
        assertEquals("libtrainz", Engine.library);
        // The prebuild flag appends " -prebuild" to the given arguments.
        assertEquals("-fast -prebuild", game.getJetCommandLineArgs());
        // The first start records 53658 as the initial install version, the same value that
        // GetCurrentVersion() returns below.
        assertEquals(53658, application.getSharedPreferences(N3vMainActivity.preferencesName, 0)
                .getInt(N3vMainActivity.initialInstallVersionKey, 0));

        // The splash is the latest dialog shown and holds an image view.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertTrue(splash.findViewById(com.talvitia.android.trx.driver.R.id.image) != null);
        // The engine reporting ready closes the splash before its timer runs out.
        game.systemReady();
        assertFalse(splash.isShowing());
    }

    @Test
    public void theSplashGoesAfterFiveSecondsAndAChangedScaleEndsTheGame() throws Exception {
        ActivityController<driver> game = gameAfterTrial(new Intent());
        Dialog splash = ShadowDialog.getLatestDialog();
        // At 4900 ms the splash is still shown; the next 100 ms take it to 5000 ms, when it
        // closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(splash.isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(splash.isShowing());

        // Stopped with the scale it started with, the game stays; with another one, it ends.
        game.pause().stop();
        // With the scale the game started with, stopping leaves the game running.
        assertFalse(game.get().isFinishing());
        // Changing the scale and running another full cycle makes the game finish, so that the
        // next start picks up the new scale.
        game.get().setUserResScale(0.5f);
        game.restart().start().resume().pause().stop();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void theEngineCallsAnswerFromTheAppsState() throws Exception {
        driver game = gameAfterTrial(new Intent()).get();
        // What the launcher's device query left for the game.
        N3vMainActivity.SaveGPUInfo(game, false, "Robolectric", "GL Renderer", "GL 2");
        // The answers come from the app's resources and from the GPU information just saved.
        assertEquals("Driver", game.GetAppName());
        assertEquals(53658, game.GetCurrentVersion());
        assertEquals(2, game.GetFormFactor());
        // The vendor saved as "Robolectric" comes back lower-cased when asked with true, while the
        // renderer asked with false comes back unchanged.
        assertEquals("robolectric", game.GetGPUInfo(true).gpuVendor);
        assertEquals("GL Renderer", game.GetGPUInfo(false).gpuRenderer);
        assertFalse(game.GetIsTegra());
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, game.getDisplayInfo().width);
        // getLoadCount() is only checked to be positive after one start.
        assertTrue(game.getLoadCount() > 0);
        game.setInitState(3);
        assertEquals(3, game.getInitState());

        // The language check returns "EN" marked valid and stores it in the game's preferences.
        N3vMainActivity.StringValue language = game.checkLanguageUpdate();
        assertEquals("EN", language.value);
        assertTrue(language.valid);
        assertEquals("EN", application.getSharedPreferences(N3vMainActivity.preferencesName, 0).getString(N3vMainActivity.languageKey, null));

        // Both calls post their work to the main looper, so the looper is idled before the results
        // are checked.
        game.MakeToast("Saved", true);
        game.enableScreenTimeout(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Screen timeout off sets FLAG_KEEP_SCREEN_ON; turning it back on clears the flag.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        game.enableScreenTimeout(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The installed version goes to a different preferences file from the initial install
        // version checked earlier.
        game.setFilesUpToDate();
        assertEquals(53658, application.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, 0)
                .getInt(N3vPreferences.INSTALLED_VERSION_KEY, 0));
    }

    @Test
    public void theResolutionScaleFollowsDisplaySizeThenDisplayScale() throws Exception {
        driver game = gameAfterTrial(new Intent()).get();
        // The real view size 800x480 with no display extras gives a scale of 1.
        N3vMainActivity.SaveRealViewSize(game, 800, 480);
        assertEquals(1f, game.getInitResScale().x, 0f);
        // With a display size, the scale is that size over the real view size: 400/800 = 0.5 and
        // 360/480 = 0.75. The display scale is not used here.
        game.setIntent(new Intent().putExtra("displaySize", "400x360").putExtra("displayScale", "0.25"));
        Vec2 scale = game.getInitResScale();
        assertEquals(0.5f, scale.x, 0f);
        assertEquals(0.75f, scale.y, 0f);
        // Without a display size, the display scale 0.25 is used.
        game.setIntent(new Intent().putExtra("displayScale", "0.25"));
        assertEquals(0.25f, game.getInitResScale().y, 0f);
        // A size that is not two numbers is ignored.
        game.setIntent(new Intent().putExtra("displaySize", "400"));
        // "400" does not split into two numbers, so x falls back to 1.
        assertEquals(1f, game.getInitResScale().x, 0f);
    }

    @Test
    public void aLinkOpensInTheAppsWebViewAndBackWalksItsHistory() throws Exception {
        driver game = gameAfterTrial(new Intent()).get();
        // launchURL starts the app's own web view activity rather than an outside browser.
        game.launchURL(server.getUrl() + "/help");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(driverWebView.class.getName(), page.getComponent().getClassName());
        // The started intent is built into the web view activity, which loads the URL it carries.
        driverWebView view = Robolectric.buildActivity(driverWebView.class, page).setup().get();
        WebView web = view.findViewById(com.talvitia.android.trx.driver.R.id.webview);
        assertEquals(server.getUrl() + "/help", web.getUrl());
        // Shadow counters only add up, so the count is taken now and compared as a difference at
        // the end.
        int goneBack = shadowOf(web).getGoBackInvocations();

        // A link stays in the app's web view; Back returns to the page before it, then is Android's.
        shadowOf(web).pushEntryToHistory(web.getUrl());
        // Returning true means the link is handled inside the app, and the same view loads it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getUrl() + "/help/2"));
        assertEquals(server.getUrl() + "/help/2", web.getUrl());
        shadowOf(web).pushEntryToHistory(web.getUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history present, Back goes to the page before.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(server.getUrl() + "/help", web.getUrl());
        view.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Only one goBack call happened, so the second Back, with no history left, was passed on.
        assertEquals(1, shadowOf(web).getGoBackInvocations() - goneBack);
    }

    /** Accelerometer samples 60 ms apart; from five on, the estimator trusts them. */
    private static void tilt(float x, float y, float z, long start, int count) {
        // Samples are delivered straight to the registered listeners. Timestamps are in
        // nanoseconds: with start 1000 and i = 2, the third sample is at 1120 ms, or 1,120,000,000
        // ns.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < count; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] { x, y, z }).setTimestamp((start + i * 60L) * 1000000L).build());
        }
    }

    @Test
    public void tiltTurnsTheMenusOnceTheEngineEnablesIt() throws Exception {
        // The accelerometer must exist before the game starts, or the game has none to listen to.
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        driver game = gameAfterTrial(new Intent()).get();
        // Eight steady samples before EnableMenuRotation propose nothing.
        tilt(-9.8f, 0f, 0f, 1000, 8);
        assertEquals(-1, Engine.orientation);

        game.EnableMenuRotation(true);
        // Eight samples along negative x, after enabling, propose orientation 2.
        tilt(-9.8f, 0f, 0f, 3000, 8);
        // Turned to 270 degrees from a display in its natural position.
        assertEquals(2, Engine.orientation);

        // Too steep a tilt or too short a hold proposes nothing.
        Engine.orientation = -1;
        // A tilt that lies mostly along z is too steep, and only four samples fall short of the
        // five the estimator needs.
        tilt(0f, 3f, 9.3f, 5000, 8);
        tilt(9.8f, 0f, 0f, 7000, 4);
        assertEquals(-1, Engine.orientation);
    }

    @Test
    public void theEngineReadsTypedTextOnOkAndItsOwnTextOnCancel() throws Exception {
        gameAfterTrial(new Intent());
        // A second instance is created and left unused; the first one's dialog and statuses are
        // the ones checked.
        N3vEditText first = N3vEditText.createInstance();
        N3vEditText.createInstance();
        // Shows a field with id 7 and initial text "Player"; the dialog is posted, so the looper
        // runs before it is read.
        first.showTextField(0, 0, 100, 20, "Player", 7, false, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog == first.dialog && dialog.isShowing());
        // While shown, its own id reads status 1; any other id, here 8, reads status 4.
        assertEquals(1, first.readTextField(7).status);
        assertEquals(4, first.readTextField(8).status);

        first.input.setText("Driver");
        // OK gives status 2 and the text typed into the input.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        N3vEditText.TextData typed = first.readTextField(7);
        assertEquals(2, typed.status);
        assertEquals("Driver", typed.text);

        first.hideTextField(7);
        // The same dialog object is reused for id 9, which is why clicking the old reference's
        // buttons works.
        first.showTextField(0, 0, 100, 20, "Player", 9, false, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        first.input.setText("Other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Cancel gives status 3 and keeps the field's initial text, not what was typed.
        assertEquals(3, first.readTextField(9).status);
        assertEquals("Player", first.readTextField(9).text);
    }

    @Test
    public void filesAreDeletedThroughTheGenericService() throws Exception {
        driver game = gameAfterTrial(new Intent()).get();
        File saved = new File(game.getFilesDir(), "UserData/old.sav");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        // A temporary file lies outside the app's files directory.
        File outside = File.createTempFile("old", ".dat");

        // Inside the app's storage a file waits in tbd for the pending delete; elsewhere it goes at once.
        N3vGenericService.deleteFile(game, saved);
        // The file inside app storage is moved to tbd under the files directory and waits there.
        assertTrue(new File(game.getFilesDir(), "tbd/old.sav").exists());
        N3vGenericService.deleteFile(game, outside);
        N3vGenericService.deletePendingFiles(game);
        Intent intent;
        // Robolectric only records service starts, so each started intent is built and its command
        // run by hand.
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            Robolectric.buildService(N3vGenericService.class, intent).create().startCommand(0, 1);
        }
        // The service works on its own thread.
        WrapperTestSupport.await(() -> !new File(game.getFilesDir(), "tbd/old.sav").exists()
                && !new File(outside.getPath() + ".tbd").exists());
        // Both the tbd copy and the outside file's .tbd copy are gone, and so is the outside file
        // itself.
        assertFalse(outside.exists());
    }

    @Test
    public void theGameHidesItsInternalFiles() throws Exception {
        driver game = gameAfterTrial(new Intent()).get();
        // Three internal file names are created next to an ordinary save file.
        for (String name : new String[] { "alw.bin", "alw.res", "alw.ogp", "save.dat" }) {
            new File(game.getFilesDir(), name).createNewFile();
        }
        // The game's fileList() lists the save file but hides the internal names and the wrapper's
        // "memory".
        java.util.List<String> listed = java.util.Arrays.asList(game.fileList());
        assertTrue(listed.contains("save.dat"));
        assertFalse(listed.contains("memory") || listed.contains("alw.bin") || listed.contains("alw.res") || listed.contains("alw.ogp"));
        // The application's own listing still shows "memory", so the game filters names and the
        // files stay on disk.
        assertTrue(java.util.Arrays.asList(application.fileList()).contains("memory"));
    }
}
