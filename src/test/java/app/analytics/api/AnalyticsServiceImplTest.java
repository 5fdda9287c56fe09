/*
 * Checks that AnalyticsServiceImpl is among the modules LifecycleDispatcher holds, and that
 * dispatching onApplicationCreate produces exactly one recorded preInit call whose second argument
 * is the cached device id.
 */
package app.analytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.device.util.DeviceInfo;
import com.game.sdk.tracking.TrackerManager;
import com.game.sdk.tracking.Trackers;
import com.umeng.analytics.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceImplTest {

    @Test
    public void theModuleHostHandsTheAnalyticsModuleTheApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LifecycleDispatcher.getModules().stream().anyMatch(m -> m instanceof AnalyticsServiceImpl));
        // Trackers are registered and StandIn's record is emptied first, so the preInit count
        // starts from zero.
        Trackers.load(TrackerManager.getInstance());
        StandIn.clear();

        LifecycleDispatcher.onApplicationCreate(app);
        // the Umeng tracker pre-initialises its SDK when the application is created
        assertEquals(1, StandIn.calls("preInit").size());
        assertEquals(DeviceInfo.getCachedDeviceId(), StandIn.calls("preInit").get(0).args.get(1));
    }
}
