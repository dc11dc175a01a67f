/*
 * Drives the preferences service as an installer app would: bind() finds the service through the
 * manifest, builds it and hands its binder, with the local lookup hidden, to
 * PreferencesStubBase.asInterface. The first test seeds shared preferences and reads versions,
 * folders, the redirect URL and saved command-line options back through that interface. The second
 * places, moves, copies and deletes files in the app's folders, then asks the service to end the
 * app and follows the service start that this causes.
 */
package com.talvitia.android.jnilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** An installer app binds the preferences service and makes each of its calls. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesServiceTest {

    /**
     * The test application hosts the service: its package manager resolves the service, and its
     * shared preferences and files folder are what the service reads and writes.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Another app names the service and reaches it only where the manifest exports it. From
     * another process the binder has no local interface, so every call goes through parcels.
     */
    private IPreferences bind() throws Exception {
        // Resolves by explicit component, as another app would, so the ServiceInfo comes from the
        // manifest; resolveService gives null when the service is not declared, and the test then
        // fails here.
        android.content.pm.ServiceInfo service = application.getPackageManager().resolveService(
                new Intent().setClassName(application.getPackageName(), N3vPreferences.class.getName()), 0).serviceInfo;
        assertTrue(service.exported);
        // Class.forName on the manifest's name builds the class the manifest declares, so a wrong
        // name fails here; create() runs onCreate before onBind hands out the binder.
        IBinder binder = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(service.name)).create().get()
                .onBind(new Intent());
        // Every other IBinder method, transact among them, is invoked on the service's binder
        // through reflection.
        IBinder remote = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[] { IBinder.class },
                (proxy, method, args) -> method.getName().equals("queryLocalInterface") ? null : method.invoke(binder, args));
        return PreferencesStubBase.asInterface(remote);
    }

    @Test
    public void theInstallerReadsVersionsPlacesAndOptions() throws Exception {
        // Seeds both stored versions before binding; commit() writes synchronously, so the service
        // reads 53000 and 53001.
        application.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, 0).edit()
                .putInt(N3vPreferences.INSTALLED_VERSION_KEY, 53000).putInt(N3vPreferences.CHECKED_VERSION_KEY, 53001).commit();
        IPreferences preferences = bind();
        String dataDir = application.getFilesDir().getAbsolutePath();
        assertEquals(N3vPreferences.CONFIG_VERSION, preferences.getVersion());
        assertEquals(53658, preferences.getVersionCode());
        assertEquals("5365.8", preferences.getVersionName());
        assertEquals(53000, preferences.getInstalledVersion());
        assertEquals(53001, preferences.getCheckedVersion());
        // Data lives in the app's internal files folder, and option files go under its UserData
        // subfolder named after the game: "Driver" gives DriverOptions.txt.
        assertEquals(dataDir, preferences.getDataDir());
        assertEquals(dataDir + "/UserData/DriverOptions.txt", preferences.getOptionsFilePath("Driver"));

        // Both trailing slashes are dropped when the URL is stored and read back, and an empty URL
        // stays empty.
        preferences.setRedirectUrl("http://data.test/files//");
        assertEquals("http://data.test/files", preferences.getRedirectUrl());
        preferences.setRedirectUrl("");
        assertEquals("", preferences.getRedirectUrl());

        // Options round-trip as a name-to-value map; deletePreferences takes a preferences file
        // name, and after CommandLinePreferences is deleted the saved options come back empty, not
        // null.
        preferences.saveCommandLineOptions(Collections.singletonMap("displayScale", "0.5"));
        assertEquals(Collections.singletonMap("displayScale", "0.5"), preferences.getSavedCommandLineOptions());
        assertTrue(preferences.deletePreferences("CommandLinePreferences"));
        assertTrue(preferences.getSavedCommandLineOptions().isEmpty());
    }

    @Test
    public void theInstallerPlacesArchivesCopiesDeletesAndEndsTheApp() throws Exception {
        // The source folder holds two archives and a text file that the archive operations must
        // skip.
        IPreferences preferences = bind();
        File source = Files.createTempDirectory("sdcard").toFile();
        Files.write(new File(source, "mobile-1.ja").toPath(), new byte[] { 1 });
        Files.write(new File(source, "extra.ja").toPath(), new byte[] { 2 });
        Files.write(new File(source, "notes.txt").toPath(), new byte[] { 3 });
        File resources = new File(application.getFilesDir(), "TrainzResources");

        // Copied: an archive the game lists goes to its own folder, others to the top.
        preferences.copyJAFiles(source.getPath(), "driver");
        assertTrue(new File(resources, "builtin/mobile-1.ja").exists());
        // Copying leaves the sources in place; extra.ja went to the top of TrainzResources, which
        // is why it is deleted before the move below.
        assertTrue(new File(source, "extra.ja").exists());
        assertFalse(new File(resources, "notes.txt").exists());
        // A copy records the app's version code, 53658, under IgnoreDeleteForVersion in the main
        // preferences.
        assertEquals(53658, application.getSharedPreferences(N3vPreferences.MAIN_ACTIVITY_PREFERENCES, 0).getInt("IgnoreDeleteForVersion", 0));
        // Moved.
        new File(resources, "extra.ja").delete();
        // With the top-level extra.ja gone, installJAFiles with false moves it: it appears in
        // TrainzResources, leaves the source folder, and the call returns true.
        assertTrue(preferences.installJAFiles(source.getPath(), "driver", false));
        assertTrue(new File(resources, "extra.ja").exists());
        assertFalse(new File(source, "extra.ja").exists());
        // An unknown game name makes installJAFiles return false, even with true as its flag.
        assertFalse(preferences.installJAFiles(source.getPath(), "nogame", true));

        File copy = new File(application.getFilesDir(), "UserData/notes.txt");
        assertTrue(preferences.copyFile(new File(source, "notes.txt").getPath(), copy.getPath()));
        assertTrue(copy.exists());
        // A missing source makes copyFile return false rather than throw.
        assertFalse(preferences.copyFile(new File(source, "missing.txt").getPath(), copy.getPath()));
        // deleteData removes the whole tree, TrainzResources with its builtin subfolder and file,
        // and reports true.
        assertTrue(preferences.deleteData(resources.getPath()));
        assertFalse(resources.exists());

        // Ending the app is not done inside the binder call: the service starts N3vGenericService,
        // and that service's start command kills the process.
        preferences.terminateApp();
        Intent end = shadowOf(application).getNextStartedService();
        assertEquals(N3vGenericService.class.getName(), end.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds
        // N3vGenericService with the captured intent and delivers startCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(N3vGenericService.class, end).create().startCommand(0, 1);
        // Waits until ShadowProcess records this process's pid as killed, which Robolectric notes
        // instead of ending the test run.
        com.talvitia.android.driver.WrapperTestSupport.await(() -> ShadowProcess.wasKilled(Process.myPid()));
    }
}
