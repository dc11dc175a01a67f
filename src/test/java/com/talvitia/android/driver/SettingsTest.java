/*
 * Reads and writes the wrapper's settings store at run time. Each test first clears the
 * process-wide wrapper and builds the activity, which loads the settings. settings() fetches the
 * store from the singleton on every call, because resetWrapper() clears the singleton's fields.
 * The first test writes typed entries, checks that the file on disk does not hold them in plain
 * text, then starts afresh and reads them back. The second test shows a key whose value depends on
 * a selector entry.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsalor.wrapper3.WrapperContextImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wrapper's settings at run time. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private FlexionActivity activity;

    @Before
    public void start() throws Exception {
        WrapperTestSupport.resetWrapper();
        activity = Robolectric.buildActivity(FlexionActivity.class).setup().get();
    }

    private DataStore settings() {
        // The store is looked up each time, because after resetWrapper() and a new activity a
        // store object held from earlier would no longer be the wrapper's.
        return WrapperContextImpl.getInstance().getSettings();
    }

    @Test
    public void typedValuesAreSavedEncryptedAndReadBackButTransientOnesAreNot() throws Exception {
        // Each entry type has its own code range: 0xA for text, 0xB for ResourceKey, 0xD for
        // IntLongPair. Constants.J holds a status entry that the test later expects not to be
        // kept.
        settings().putEntry(new TaggedValue(0xA0042, "kept text"));
        settings().putEntry(new ResourceKey(0xB0042, 42));
        settings().putEntry(new IntLongPair(0xD0042, 1L << 40));
        settings().putEntry(new StatusEntry(Constants.J, Boolean.TRUE));
        // The test expects the "memory" file under the files directory to hold these entries once
        // restoreState() returns.
        settings().restoreState();
        byte[] stored = Files.readAllBytes(new File(activity.getFilesDir(), "memory").toPath());
        // ISO-8859-1 maps each byte to one char, so text stored unencrypted would show up as a
        // substring.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("kept text"));

        // Resetting and building a new activity makes the store load from the file, so the reads
        // below come from disk and not from memory.
        WrapperTestSupport.resetWrapper();
        Robolectric.buildActivity(FlexionActivity.class).setup();
        assertEquals("kept text", settings().getString(0xA0042).getText());
        assertEquals(42, settings().getIntPairEntry(0xB0042, ResourceKey.ZERO).getValue().intValue());
        // 1L << 40 is 1099511627776, beyond the int range, so the check proves the full long value
        // is stored.
        assertEquals(1L << 40, settings().getFloat(0xD0042).getSecond().longValue());
        // Constants.J was put like the others but is null after the reload, so this entry is not
        // persisted.
        assertNull(settings().getBoolean(Constants.J));
        // FAILURE is only the default for a missing entry; TRUE shows the store marked itself
        // initialized when it saved.
        assertEquals(Boolean.TRUE, settings().getBooleanEntry(Constants.STORE_INITIALIZED, StatusEntry.FAILURE).getValue());
    }

    @Test
    public void aSlottedKeyReadsTheSlotItsSelectorChooses() {
        // With the bundled settings this key reads a URL containing "portrait".
        assertTrue(settings().getLong(Constants.MSG_10317).getUrl().contains("portrait"));
        // The entry at 0x10FF0003 acts as the selector: its value 2 makes the same key read a URL
        // containing "landscape".
        settings().putEntry(new IntPair(0x10FF0003, 2));
        assertTrue(settings().getLong(Constants.MSG_10317).getUrl().contains("landscape"));
        // For a code with no entry, the caller's default comes back.
        assertEquals("default", settings().getStringEntry(0xA0043, new TaggedValue(0, "default")).getText());
    }
}
