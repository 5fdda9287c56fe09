/*
 * Checks that with versionCode reset to -1, VersionChecker reports the update step as needed.
 * loadVersionCode then returns 1 and sets versionName to "1.0".
 */
package app.core.net.api.client.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {

    @Test
    public void withNoSavedVersionTheUpdateStepIsNeeded() {
        // The static field is reset so a value left by another test cannot hide the
        // no-saved-version case.
        VersionChecker.versionCode = -1L;
        assertTrue(VersionChecker.isUpdateNeeded(RuntimeEnvironment.getApplication()));
        assertEquals(1L, VersionChecker.loadVersionCode(RuntimeEnvironment.getApplication()));
        assertEquals("1.0", VersionChecker.versionName);
    }
}
