/*
 * Checks the cases in which SigningBlockStripper.stripBlock refuses to work: removing the V2 pair
 * itself, an APK with no V2 pair, an id that is absent, and a zip with no signing block. Each
 * refusal throws its own exception type, and none of them may create the output file.
 */
package com.xiaomi.gamecenter.channel.frs;

import static com.xiaomi.gamecenter.channel.ApkFiles.CHANNEL;
import static com.xiaomi.gamecenter.channel.ApkFiles.V2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.ApkFiles;
import com.xiaomi.gamecenter.channel.st.qw.SigningException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class SigningBlockStripperTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void refusesTheV2BlockAnApkWithoutV2AndAMissingId() throws Exception {
        File apk = ApkFiles.apk(dir.getRoot(), null, ApkFiles.pairs(V2, "sig", CHANNEL, "ch1"));
        File noV2 = ApkFiles.apk(dir.getRoot(), null, ApkFiles.pairs(CHANNEL, "ch1"));
        File noBlock = ApkFiles.zip(dir.getRoot(), null);
        File out = new File(dir.getRoot(), "out.apk");

        // assertThrows also accepts subclasses, so comparing getClass() requires the V2 refusal to
        // be exactly RuntimeException.
        assertEquals(RuntimeException.class,
                assertThrows(RuntimeException.class, () -> SigningBlockStripper.stripBlock(apk, out, V2)).getClass());
        assertThrows(SigningException.class, () -> SigningBlockStripper.stripBlock(noV2, out, CHANNEL));
        // Id 7 is absent from this block, which holds only V2 and CHANNEL.
        assertThrows(SigningException.class, () -> SigningBlockStripper.stripBlock(apk, out, 7));
        assertThrows(ApkFormatException.class, () -> SigningBlockStripper.stripBlock(noBlock, out, CHANNEL));
        // All four calls share one output path, and it must still not exist afterwards, so no
        // refusal leaves a file behind.
        assertFalse(out.exists());
    }
}
