/*
 * Checks that SigningBlockEntry.processFile rewrites an APK in place, dropping the CHANNEL pair
 * from its signing block while keeping the other pairs and leaving the zip readable. An APK
 * without that pair must stay byte for byte as it was. The expected file is an APK built directly
 * without the pair, so one comparison covers the smaller block, the shifted central directory and
 * the updated EOCD offset together.
 */
package com.xiaomi.gamecenter.channel.frs;

import static com.xiaomi.gamecenter.channel.ApkFiles.CHANNEL;
import static com.xiaomi.gamecenter.channel.ApkFiles.V2;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.channel.ApkFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipFile;

public class SigningBlockEntryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void processFileTakesTheChannelPairOutOfTheApk() throws Exception {
        File apk = ApkFiles.apk(dir.getRoot(), "note", ApkFiles.pairs(V2, "sig", CHANNEL, "ch1", 7, "x"));
        // Same entries, comment and remaining pairs in the same order. ApkFiles fixes the entry
        // times, so the two files can differ only where processFile has work to do.
        File expected = ApkFiles.apk(dir.getRoot(), "note", ApkFiles.pairs(V2, "sig", 7, "x"));

        SigningBlockEntry.processFile(apk, false);

        byte[] bytes = Files.readAllBytes(apk.toPath());
        assertArrayEquals(Files.readAllBytes(expected.toPath()), bytes);
        // the EOCD points at the central directory's first header
        assertEquals(0x02014b50, ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(ApkFiles.centralDirOffset(bytes)));
        try (ZipFile zip = new ZipFile(apk)) {
            // Reading an entry back through ZipFile shows the rewritten file still opens as a zip.
            assertEquals("hello", new String(zip.getInputStream(zip.getEntry("res/a.txt")).readAllBytes()));
        }
    }

    @Test
    public void anApkWithoutTheChannelPairStaysAsItIs() throws Exception {
        File apk = ApkFiles.apk(dir.getRoot(), null, ApkFiles.pairs(V2, "sig"));
        byte[] before = Files.readAllBytes(apk.toPath());

        SigningBlockEntry.processFile(apk, false);

        // With no CHANNEL pair there is nothing to remove, so even the block and the offsets must
        // be left untouched.
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
    }
}
