/*
 * Checks how DeviceIdManager builds the device id over three calls. Before HostState starts, a
 * fetch leaves the retry time untouched. Right after start it returns an empty id. Once the retry
 * pause has passed, it returns an id derived from the platform's Android ID.
 */
package app.nativeloader;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import adbridge.core.HostState;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void theIdIsMadeFromTheDevicesIdOnlyAfterTheStartAndARetryPause() {
        // the store's names are all hidden (""): a value that the app's start kept there would read as the id
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", 0).edit().clear().commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DeviceIdManager ids = new DeviceIdManager();
        ids.fetchDeviceId();
        // Before the host has started, the fetch leaves lastRetryTime at its initial 0, so no
        // retry pause has begun.
        assertEquals(0, ids.lastRetryTime);

        HostState.getManager().start();
        assertEquals("", ids.fetchDeviceId());
        // Moving lastRetryTime 2000 ms into the past makes the pause look elapsed without waiting,
        // so the next fetch derives the id.
        ids.lastRetryTime -= 2000;

        // The expected id is the MD5 name-based (version 3) UUID of the Android ID's UTF-8 bytes.
        String expected = UUID.nameUUIDFromBytes("a1b2c3d4".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(expected, ids.fetchDeviceId());
    }
}
