package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The connection to the platform app's bound service: binds it, times the binding out, and keeps the service once
 * {@link ServiceConnectTask} has connected the game to it.
 */
public class SDKConnection {

    /** What the connection tells the SDK's screens. */
    public interface Callback {
        void connected(IGameCenterSDK service);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    /** The service's action: the name of its interface. */
    public static final String ACTION = IGameCenterSDK.class.getName();
    public static final int STATE_CONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DISCONNECTED = -1;
    static final long CONNECT_TIMEOUT_MS = 10_000L;

    private static SDKConnection instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = () -> {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onTimeout();
        }
    };
    private Context context;
    private MiAppInfo appInfo;
    private final Bundle connectArgs = new Bundle();
    private IBinder client;
    private Callback callback;
    private SDKServiceConnection serviceConnection;
    private volatile CountDownLatch connectLatch;
    private volatile IGameCenterSDK service;

    public static synchronized SDKConnection getInstance() {
        if (instance == null) {
            instance = new SDKConnection();
        }
        return instance;
    }

    /** The intent that reaches the service: the service found for its action, named outright; null when none is. */
    public static Intent serviceIntent(Context context) {
        Intent intent = new Intent(ACTION);
        ResolveInfo found = context.getPackageManager().resolveService(intent, 0);
        return found == null ? null : intent.setClassName(found.serviceInfo.packageName, found.serviceInfo.name);
    }

    /** Binds the service for the game (again, when it was bound before). */
    public void connect(Context context, MiAppInfo appInfo, IBinder client, Callback callback) {
        releaseConnection(this);
        synchronized (this) {
            this.context = context.getApplicationContext();
            this.appInfo = appInfo;
            this.client = client;
            this.callback = callback;
        }
        bind();
    }

    private synchronized void bind() {
        if (serviceConnection != null || context == null) {
            return;
        }
        connectLatch = new CountDownLatch(1);
        serviceConnection = new SDKServiceConnection(this);
        Intent intent = serviceIntent(context);
        if (intent != null && context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        } else {
            Logger.e(MiCommplatform.TAG, "the platform service cannot be bound");
            connectLatch.countDown();
            releaseConnection(this);
            onConnectFailed();
        }
    }

    public void cancelConnectTimeout() {
        handler.removeCallbacks(timeoutTask);
        Callback callback = this.callback;
        if (callback != null) {
            handler.post(callback::onTimeoutCanceled);
        }
    }

    public void onConnectDenied() {
        Logger.e(MiCommplatform.TAG, "the platform service denied the connection");
    }

    public void onConnectError(ErrorInfo errorInfo) {
        Logger.e(MiCommplatform.TAG, "the platform service refused the connection: " + errorInfo);
    }

    public void onConnectFailed() {
        Callback callback = this.callback;
        if (callback != null) {
            handler.post(callback::onConnectFailed);
        }
    }

    /** After a login: the service's settings are applied for the account. */
    public void afterLogin() {
        IGameCenterSDK service = this.service;
        Callback callback = this.callback;
        if (service != null && callback != null) {
            callback.connected(service);
        }
    }

    /** The game goes to the background: the connect timeout stops (its dialog would have no screen to show on). */
    public void pause() {
        handler.removeCallbacks(timeoutTask);
    }

    /** The SDK lets the service go. */
    public void onDisconnected() {
        releaseConnection(this);
    }

    public static int getConnectState() {
        SDKConnection connection = getInstance();
        if (connection.service != null) {
            return STATE_CONNECTED;
        }
        synchronized (connection) {
            return connection.serviceConnection != null ? STATE_CONNECTING : STATE_DISCONNECTED;
        }
    }

    /** The state once a connection has been tried: binds again when unbound, and waits for the binding. */
    public static int checkConnection() {
        SDKConnection connection = getInstance();
        if (connection.service == null) {
            connection.bind();
            CountDownLatch latch = connection.connectLatch;
            if (latch != null) {
                try {
                    latch.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return getConnectState();
    }

    public static IGameCenterSDK getService() {
        return getInstance().service;
    }

    public static void setService(SDKConnection connection, IGameCenterSDK service) {
        connection.service = service;
    }

    public static int getServiceVersionCode(Context context, String packageName) {
        return SdkDeviceInfo.getPackageVersionCode(context, packageName);
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static Bundle getConnectArgs(SDKConnection connection) {
        return connection.connectArgs;
    }

    /** The SDK's side of the connection, which the service calls back. */
    public static IBinder getCallback(SDKConnection connection) {
        return connection.client;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    /** Unbinds the service and forgets it. */
    public static void releaseConnection(SDKConnection connection) {
        SDKServiceConnection bound;
        synchronized (connection) {
            bound = connection.serviceConnection;
            connection.serviceConnection = null;
            connection.service = null;
        }
        CountDownLatch latch = connection.connectLatch;
        if (latch != null) {
            latch.countDown();
        }
        connection.handler.removeCallbacks(connection.timeoutTask);
        if (bound != null) {
            try {
                connection.context.unbindService(bound);
            } catch (IllegalArgumentException e) {
                Logger.e(MiCommplatform.TAG, "the platform service was not bound");
            }
        }
    }
}
