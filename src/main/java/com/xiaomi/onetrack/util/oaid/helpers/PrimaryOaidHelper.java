package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.loader.SplashConfig;

/**
 * Reads the OAID from the system's OAID service (another app, named in the settings as a component
 * "package/class"). Runs off the main thread: it waits for the binding.
 */
public class PrimaryOaidHelper {

    private static final String TAG = "OaidHelper";
    private static final long BIND_TIMEOUT_MS = 10000;

    public String getOaid(Context context) {
        Connection connection = new Connection();
        try {
            IBinder binder = bind(context, setting(), connection);
            return binder == null ? "" : read(binder);
        } catch (Exception e) {
            Logger2.warn(TAG, "cannot read the OAID", e);
            return "";
        } finally {
            if (connection.bound) {
                context.unbindService(connection);
            }
        }
    }

    /** The setting that names the service. */
    protected String setting() {
        return "oneTrackOaidService";
    }

    /** Asks the bound service. */
    protected String read(IBinder binder) {
        return IOpenIdService.Stub.asInterface(binder).getOaid();
    }

    /** Binds the service named by the setting; null when none is named or it does not answer in time. */
    protected IBinder bind(Context context, String setting, Connection connection) throws InterruptedException {
        ComponentName component = ComponentName.unflattenFromString(SplashConfig.getInstance().getConfigValue(setting));
        if (component == null) {
            return null;
        }
        connection.bound = context.bindService(new Intent().setComponent(component), connection, Context.BIND_AUTO_CREATE);
        if (!connection.bound || !connection.connected.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            return null;
        }
        return connection.binder;
    }

    protected static final class Connection implements ServiceConnection {
        final CountDownLatch connected = new CountDownLatch(1);
        volatile IBinder binder;
        boolean bound;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            connected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    }
}
