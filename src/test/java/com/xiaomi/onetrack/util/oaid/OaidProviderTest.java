package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.gamecenter.sdk.OaidFetchTask;
import com.xiaomi.gamecenter.sdk.SdkDeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidExtService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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

    /** The settings name the OAID service (a stand-in declared in the manifest); a worker thread binds and asks it. */
    @Test
    public void aWorkerThreadGetsTheDevicesOaidFromItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String oaid = offMainThread(() -> new OaidProvider().getOaid(app));
        assertNotEquals("", oaid);
        assertEquals(oaid, offMainThread(() -> new OaidProvider().getOaid(app)));

        // the provider keeps what an earlier test's device answered: start from a new one, as the app does
        Field instance = OaidProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SdkDeviceInfo.oaid = "";
        offMainThread(() -> {
            new OaidFetchTask(app).run();
            return null;
        });
        assertEquals(oaid, SdkDeviceInfo.oaid);
    }

    /** The extension service: its support query answers 1 for "supported", its OAID comes from its own call. */
    @Test
    public void theExtensionServiceProxyReadsEachAnswer() {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeInt(1);
                } else {
                    reply.writeString("oaid-" + code);
                }
                return true;
            }
        };
        IOaidExtService.Proxy proxy = new IOaidExtService.Proxy(service);
        assertTrue(proxy.isSupported());
        assertEquals("oaid-2", proxy.getOaid());
    }

    /** Runs the call on a worker thread while the main thread delivers the service connection. */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = worker.submit(call);
            while (!result.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return result.get();
        } finally {
            worker.shutdown();
        }
    }
}
