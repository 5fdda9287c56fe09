/*
 * Checks that a first init records its launch time as the install time, and that an install time
 * already stored is read back instead, so time since install reflects it.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallTimeTrackerTest {

    @Test
    public void theFirstRunIsTheInstallTimeAndAStoredOneIsKept() {
        InstallTimeTracker first = new InstallTimeTracker();
        first.init();
        assertEquals(first.launchTime, first.installTime);

        // an install a minute ago (every hidden key is "": the install and launch times share one entry)
        long installed = System.currentTimeMillis() - 60_000;
        Prefs.putLong("", installed);
        InstallTimeTracker later = new InstallTimeTracker();
        later.init();

        assertEquals(installed, later.installTime);
        assertTrue(later.getMillisSinceInstall() >= 60_000);
        // Zero seconds have passed since init ran just above.
        assertEquals(0, later.getSecondsSinceLaunch());
    }
}
