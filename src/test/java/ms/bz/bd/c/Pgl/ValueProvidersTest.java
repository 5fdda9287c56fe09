/*
 * Checks the values Dispatcher returns for HandlerRegistry ids: the package name, the version code
 * and name as strings, the debuggable flag as a Boolean, and a counter read from global settings.
 * Robolectric's package manager and settings are edited in place, so each answer can be tied to a
 * known value.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ValueProvidersTest {

    private static Object call(int id) {
        // Only the id varies; the remaining arguments are fixed at zero, zero, empty and null for
        // every lookup here.
        return Dispatcher.call(id, 0, 0, "", null);
    }

    @Test
    public void theSdkReadsTheAppsNameVersionAndDebugFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionCode = 42;
        info.versionName = "4.2";
        // Reinstalling the edited PackageInfo makes the package manager report version 42 and
        // "4.2".
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        assertEquals(app.getPackageName(), call(HandlerRegistry.PACKAGE_NAME));
        // The int versionCode comes back as the string "42".
        assertEquals("42", call(HandlerRegistry.VERSION_CODE));
        assertEquals("4.2", call(HandlerRegistry.VERSION_NAME));

        // Clearing and then setting FLAG_DEBUGGABLE on the live ApplicationInfo shows that the
        // flag is read on each call.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(Boolean.FALSE, call(HandlerRegistry.DEBUGGABLE));
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(Boolean.TRUE, call(HandlerRegistry.DEBUGGABLE));
    }

    @Test
    public void theCounterIsReadOrMinusOneWhenItCannotBe() {
        // With BOOT_COUNT unset, the answer falls back to "-1"; after 7 is stored, it is "7".
        assertEquals("-1", call(HandlerRegistry.COUNTER));
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.BOOT_COUNT, 7);
        assertEquals("7", call(HandlerRegistry.COUNTER));
    }
}
