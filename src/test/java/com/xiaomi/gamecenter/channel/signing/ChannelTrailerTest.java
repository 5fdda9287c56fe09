package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.ApkFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The file modes, the AES key and the charset of the trailer code are hidden strings, here "". */
public class ChannelTrailerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void fileJobsStopAtTheHiddenFileMode() throws Exception {
        File zip = ApkFiles.zip(dir.getRoot(), "note");
        byte[] before = Files.readAllBytes(zip.toPath());

        assertStopsAtMode(assertThrows(IllegalArgumentException.class, () -> ChannelTrailer.readChannelInfo(zip)));
        assertStopsAtMode(assertThrows(IllegalArgumentException.class,
                () -> ChannelTrailer.computeDigest(zip.getPath(), "SHA-256")));
        assertStopsAtMode(assertThrows(IllegalArgumentException.class, () -> ChannelTrailer.removeChannelInfo(zip)));
        assertStopsAtMode(assertThrows(IllegalArgumentException.class,
                () -> ChannelTrailer.verifyAndRemoveChannelInfo(zip)));
        assertArrayEquals(before, Files.readAllBytes(zip.toPath()));
    }

    /** writeChannelInfo encrypts the channel first: the hidden key gives 0 bytes, not 16, and the file stays. */
    @Test
    public void writeStopsAtTheHiddenKeyAndChecksItsInput() throws Exception {
        File zip = ApkFiles.zip(dir.getRoot(), null);
        byte[] before = Files.readAllBytes(zip.toPath());

        Exception stop = assertThrows(Exception.class, () -> ChannelTrailer.writeChannelInfo(zip, "c1"));
        assertNotNull(stop.getCause());
        assertArrayEquals(before, Files.readAllBytes(zip.toPath()));
        assertThrows(Exception.class, () -> ChannelTrailer.writeChannelInfo(zip, ""));
        assertThrows(Exception.class, () -> ChannelTrailer.writeChannelInfo(new File(dir.getRoot(), "none"), "c1"));
        assertThrows(Exception.class, () -> ChannelTrailer.removeChannelInfo(new File(dir.getRoot(), "none")));
    }

    @Test
    public void hexAndByteHelpers() {
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, ChannelTrailer.hexToBytes("0aFF10"));
        assertNull(ChannelTrailer.hexToBytes("abc"));
        Exception stop = assertThrows(Exception.class, () -> ChannelTrailer.decryptBytes(new byte[16]));
        assertNotNull(stop.getCause());
    }

    private static void assertStopsAtMode(IllegalArgumentException stop) {
        assertTrue(stop.getMessage(), stop.getMessage().contains("mode \"\""));
    }
}
