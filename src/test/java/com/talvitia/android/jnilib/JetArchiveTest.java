package com.talvitia.android.jnilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.WrapperServer;

/** The rules of the game's .ja archives. */
@RunWith(RobolectricTestRunner.class)
public class JetArchiveTest {

    private static File archive(int version, String path) throws Exception {
        File file = File.createTempFile("test", ".ja");
        WrapperServer.writeArchive(file, version, Collections.singletonMap(path, "data".getBytes()));
        return file;
    }

    @Test
    public void anArchiveMustHaveAVersionInTheRange() throws Exception {
        assertTrue(LauncherActivityBase.checkFileVersion(archive(3, "a"), 3, 5));
        assertTrue(LauncherActivityBase.checkFileVersion(archive(5, "a"), 3, 5));
        assertFalse(LauncherActivityBase.checkFileVersion(archive(6, "a"), 3, 5));
    }

    @Test
    public void aShortOrForeignFileHasNoVersion() throws Exception {
        File file = archive(3, "a");
        byte[] bytes = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(bytes, 6));
        assertEquals(-1, new JetArchive(file).readFileVersion());
        Files.write(file.toPath(), "PK\u0003\u0004 not an archive".getBytes());
        assertEquals(-1, new JetArchive(file).readFileVersion());
        assertFalse(new JetArchive(file).unpack(Files.createTempDirectory("target").toFile(), null));
    }

    @Test
    public void anEntryCannotLeaveTheTargetFolder() throws Exception {
        File target = new File(Files.createTempDirectory("unpack").toFile(), "inside");
        FloatValue progress = new FloatValue();
        assertFalse(new JetArchive(archive(3, "../outside.txt")).unpack(target, progress));
        assertFalse(new File(target.getParentFile(), "outside.txt").exists());

        assertTrue(new JetArchive(archive(3, "sub/file.txt")).unpack(target, progress));
        assertEquals("data", new String(Files.readAllBytes(new File(target, "sub/file.txt").toPath())));
        assertEquals(1f, progress.scale, 0f);
    }
}
