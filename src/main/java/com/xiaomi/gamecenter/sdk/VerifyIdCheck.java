/*
 * Answers whether the user is verified. It starts VerifyID.verify with a VerifyResultCallback,
 * then blocks the calling thread on a one-count latch until the callback stores its answer in a
 * shared one-element array. Because it waits, the method must not be called on a thread the
 * callback needs in order to run.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

import app.text.decode.StringDecoder;

public class VerifyIdCheck implements AppAntiStateChangeListener.VerifyChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public VerifyIdCheck(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public boolean isVerified() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A one-element array lets the callback write a result that this method can still read
        // after the wait. It starts as false, so false is returned unless the callback writes
        // true.
        final boolean[] verify = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        VerifyID.verify(MiCommplatform.getApplicationContext(),
                StringDecoder.decode(new byte[]{}, 85), 404,
                new VerifyResultCallback(this, verify, latch));
        // Block until the callback has stored the result and counted down
        try {
            // The wait has no timeout. If the callback never counts down, this call never returns
            // unless the thread is interrupted. An interruption ends the wait early, returns the
            // current value, and does not restore the interrupt status.
            latch.await();
        } catch (InterruptedException e) {
        }
        return verify[0];
    }

}
