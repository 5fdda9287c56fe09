package com.xiaomi.gamecenter.channel.signing;

import static com.xiaomi.gamecenter.channel.ApkFiles.CHANNEL;
import static com.xiaomi.gamecenter.channel.ApkFiles.V3;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.ApkFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class ZipSectionsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The digest opens the APK with a hidden file mode (""), so it stops there; a missing file gives null. */
    @Test
    public void digestStopsAtTheHiddenFileMode() throws Exception {
        File apk = ApkFiles.apk(dir.getRoot(), null, ApkFiles.pairs(V3, "sig", CHANNEL, "ch1"));

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> ZipSections.computeFileDigest(apk.getPath(), "SHA-256"));

        assertTrue(stop.getMessage().contains("mode \"\""));
        assertNull(ZipSections.computeFileDigest(new File(dir.getRoot(), "none.apk").getPath(), "SHA-256"));
    }
}
