/*
 * Handles loss of the service connection. It tells SDKConnection that it has disconnected and logs
 * before and after, all while holding MiCommplatform.serviceLock. When PatchProxy reports support,
 * the body is skipped.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decode.StringDecoder;

public class ServiceDisconnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public ServiceDisconnectTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191,
                new Class[0], void.class);
        if (patch.isSupported) return;
        // Holding serviceLock makes the disconnect wait for, and exclude, any other block
        // synchronized on the same lock. This keeps onDisconnected from overlapping with such
        // blocks.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 255));
            SDKConnection.getInstance().onDisconnected();
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 187));
        }
    }
}
