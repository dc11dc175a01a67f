/*
 * Shared helpers for the wrapper's Robolectric tests: they clear process-wide state, write the
 * stored settings file, start the wrapper or its trial, wait on the main looper, tap links and
 * read what each web view shows. A typical test calls resetWrapper(), then storeSettings() or
 * startWrapper(), then await() on conditions over pages(). startTrial() builds on startWrapper(),
 * which builds on storeSettings() and serverSettings(). tap() and pages() both walk the view tree
 * below android.R.id.content, and both assume the main page sits at index 2 of the screen's
 * layout.
 */
package com.talvitia.android.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsalor.wrapper3.WrapperContextImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Helpers for tests that run the wrapper under Robolectric. */
public final class WrapperTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private WrapperTestSupport() {
    }

    /** The wrapper, its activity tracker and Play's connection are process-wide: a new test starts them afresh. */
    public static void resetWrapper() throws Exception {
        // The static billingService field is cleared through reflection, so the next start creates
        // its Play connection again.
        Field billing = com.solsalor.wrapper3.googleplay.GooglePlayBillingService.class.getDeclaredField("billingService");
        billing.setAccessible(true);
        billing.set(null, null);
        com.solsalor.wrapper3.ActivityTrackerImpl.getInstance().clear();
        // The singleton object stays the same; only its non-static fields are set to null, which
        // drops the settings, dispatcher and other state the previous activity built. Static
        // fields are left alone. Every instance field must be a reference type, since Field.set
        // with null on a primitive field throws IllegalArgumentException.
        Object wrapper = WrapperContextImpl.getInstance();
        for (Field field : wrapper.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(wrapper, null);
            }
        }
    }

    /**
     * Writes the stored copy of the settings, as a first run would, from the bundled asset with
     * the given entries changed: the wrapper then reads it as on a later run.
     */
    public static void storeSettings(BinarySerializable... entries) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The package-derived prefix keys both ciphers below.
        String prefix = PackageNameHelper.resolve(context.getPackageName());
        byte[] asset = com.solsalor.util.StreamUtil.readBytes(context.getAssets().open("memory"));
        // The bundled asset is decrypted with a key built from prefixName(prefix) and turned into
        // the nested type-to-code map.
        java.util.HashMap map = ObjectMapSerializer.deserialize(PbeCipher.decrypt(PbeCipher.prefixName(prefix), asset));
        for (BinarySerializable entry : entries) {
            // Each entry is placed in the map under its own type and code, so it takes the place
            // of a bundled value with the same code.
            ObjectMapSerializer.put(map, entry);
        }
        // The stored copy uses a different key from the asset: the default locale's language
        // joined by a dash to the prefix. The locale must therefore not change between this call
        // and the wrapper's read.
        byte[] data = PbeCipher.encrypt(PbeCipher.joinWithDash(java.util.Locale.getDefault().getLanguage(), prefix),
                ObjectMapSerializer.serialize(map));
        // The encrypted result goes to the files directory's "memory" file, the copy the wrapper
        // reads as on a later run.
        com.solsalor.util.StreamUtil.writeBytes(data, new java.io.File(context.getFilesDir(), "memory"));
    }

    /** The settings that point the wrapper at this server. */
    public static BinarySerializable[] serverSettings(stubs.WrapperServer server) {
        // Both the POST and the GET URL point at the same /wrapper path on the stub server.
        return new BinarySerializable[] { new TaggedValue(Constants.POST_URL_KEY, server.getUrl() + "/wrapper"),
                new TaggedValue(Constants.GET_URL_KEY, server.getUrl() + "/wrapper") };
    }

    /**
     * Starts the wrapper against the server with these settings stored, and waits for its screen
     * and its first request to the server.
     */
    public static ActivityController<FlexionActivity> startWrapper(stubs.WrapperServer server, BinarySerializable... settings)
            throws Exception {
        // The server entries fill slots 0 and 1 and the caller's entries follow from slot 2. With
        // one extra setting, for example, the array has length 3.
        BinarySerializable[] all = new BinarySerializable[settings.length + 2];
        System.arraycopy(serverSettings(server), 0, all, 0, 2);
        System.arraycopy(settings, 0, all, 2, settings.length);
        storeSettings(all);
        ActivityController<FlexionActivity> wrapper = Robolectric.buildActivity(FlexionActivity.class).setup();
        // Waits for the four pages of the main screen and at least one request, so start-up's
        // exchange with the server has begun.
        await(() -> pages(wrapper.get().findViewById(android.R.id.content)).size() == 4 && !server.getRequests().isEmpty());
        return wrapper;
    }

    /** The server grants the trial and the trial link of the wrapper's main screen starts it; the wrapper finishes. */
    public static FlexionActivity startTrial(stubs.WrapperServer server) throws Exception {
        // Queued before start-up, so that the wrapper's first exchange receives a trial counter of
        // 3.
        server.reply(new SerializedValue(new IntLongPair(MessageTypes.trialCounter, 3L)));
        FlexionActivity wrapper = startWrapper(server).get();
        // The interstitial command link on the main page is the one that starts the trial.
        tap(wrapper, "ogp://" + Constants.CMD_SHOW_INTERSTITIAL);
        // The wrapper finishing marks the hand-over to the game.
        await(() -> wrapper.isFinishing());
        return wrapper;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock time, while the looper's clock moves only through idleFor
        // below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advancing the looper 20 ms runs every task that becomes due in that time, including
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked after every idle and before the deadline, so a condition
            // that holds at the last moment still passes. Exceptions from the condition propagate
            // to the caller.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets background threads, such as the stub server and the wrapper's
            // network work, make progress between checks.
            Thread.sleep(20);
        }
    }

    /** Taps a link of the main page of the wrapper's screen. */
    public static void tap(android.app.Activity wrapper, String link) {
        View content = wrapper.findViewById(android.R.id.content);
        // Same path as in the tests: the screen's layout first, then its child at index 2, the
        // main page.
        WebView main = (WebView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(2);
        shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, link);
    }

    /** The text last loaded into each web view under the root, in layout order. */
    public static List<String> pages(View root) {
        // Pages are collected depth-first in child order, which gives layout order.
        List<String> pages = new ArrayList<String>();
        collect(root, pages);
        return pages;
    }

    private static void collect(View view, List<String> pages) {
        if (view instanceof WebView) {
            // A web view that never loaded data counts as "", so every web view keeps a slot and
            // indices stay stable.
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            pages.add(data == null ? "" : data.data);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }
}
