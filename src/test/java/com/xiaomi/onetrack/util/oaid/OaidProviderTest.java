package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.xiaomi.onetrack.util.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {

    @Test
    public void theOaidIsNotLookedUpOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", OaidProvider.getInstance().getOaid(app));

        Logger2.debug = true;
        try {
            assertThrows(IllegalStateException.class, () -> OaidProvider.getInstance().getOaid(app));
        } finally {
            Logger2.debug = false;
        }
    }
}
