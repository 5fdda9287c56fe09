/*
 * Round-trips a string through FileUtils in the app cache directory and checks the existence and
 * write helpers. It then expects a() on a new c to return null for the application context.
 */
package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.device.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void aStringWrittenIsReadBackAndTheDeviceIdNeedsItsHiddenProvider() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.txt");
        // The cache file does not exist before the test; writeString creates it and returns true.
        assertFalse(FileUtils.fileExists(file.getPath()));
        assertTrue(FileUtils.writeString("slot-1", file));
        assertTrue(FileUtils.fileExists(file.getPath()));
        assertEquals("slot-1", FileUtils.readString(file)); // the hidden suffix is "" here
        // The parent here is a regular file, so nothing can be created under it; writeBytes is
        // expected to return false rather than throw.
        assertFalse(FileUtils.writeBytes(new byte[]{1}, new File(file, "not-a-folder")));

        // the id provider's class name is hidden: no id
        assertNull(new c().a(RuntimeEnvironment.getApplication()));
    }
}
