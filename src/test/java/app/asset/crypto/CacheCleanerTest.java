/*
 * Fills the app's cache and files directories, adds a temp file and a nested folder outside them,
 * runs CacheCleaner.clearAll with those two extra paths, and checks everything is gone.
 */
package app.asset.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Test
    public void clearAllEmptiesTheAppsStorageAndDeletesTheGivenFilesAndFolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        new File(app.getFilesDir(), "save.dat").createNewFile();
        File download = File.createTempFile("download", ".apk");
        // The nanoTime suffix gives each run a new folder, so a leftover one cannot pass for a
        // failed delete.
        File folder = new File(download.getParentFile(), "extra-" + System.nanoTime());
        new File(folder, "inner").mkdirs();

        CacheCleaner.clearAll(app, download.getPath(), folder.getPath());

        // A directory deleted outright or left empty both count as cleared.
        assertEquals(0, app.getCacheDir().exists() ? app.getCacheDir().list().length : 0);
        assertEquals(0, app.getFilesDir().exists() ? app.getFilesDir().list().length : 0);
        assertFalse(download.exists());
        assertFalse(folder.exists());
    }
}
