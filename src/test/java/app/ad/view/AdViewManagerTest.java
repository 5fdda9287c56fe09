package app.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.app.ads.AdAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.loader.DeviceServiceImpl;
import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {

    @Test
    public void theModuleHostHandsTheApplicationToTheManager() {
        assertTrue(LifecycleDispatcher.getModules().stream().anyMatch(m -> m instanceof DeviceServiceImpl));
        assertEquals(RuntimeEnvironment.getApplication(), AdViewManager.getManager().getApplication());
    }

    @Test
    public void providersAreMadeByClassName() {
        AdViewManager manager = AdViewManager.getManager();
        // the ad config's name and its tag are hidden: the config gives no class
        assertTrue(AdViewManager.adIds.isEmpty());
        int count = manager.providers.size();
        manager.loadAdProvider(String.class.getName()); // not a provider
        assertEquals(count, manager.providers.size());
        manager.loadAdProvider(AdAdapter.class.getName());
        assertEquals(count + 1, manager.providers.size());
        assertTrue(manager.findProvider("") instanceof AdAdapter); // its name is hidden: ""
    }

    @Test
    public void requestStringsBecomeEventsKeptById() {
        AdViewManager manager = AdViewManager.getManager();
        manager.loadAd("=301&type=plaque&unitId=u1");
        assertEquals("plaque", manager.getAdInfo(301).getType());
        assertNull(manager.getAdEventByParams("=999"));
        // more than five parameters update the kept request
        manager.getAdEventByParams("=301&type=plaque&unitId=u2&a=1&b=2&c=3");
        assertEquals("u2", manager.getAdInfo(301).getAdUnitId());
    }

    @Test
    public void anOpenMessageOfAdsNotKeptOpensNothing() {
        // two parts, at the hidden separator (its byte reads as U+FFFD); no ad 998 or 997 is kept
        AdViewManager.getManager().openAd("=998\uFFFD=997");
        assertNull(AdViewManager.getManager().getAdInfo(998));
    }
}
