package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/** Hands the verification's answer to the waiting {@link VerifyIdCheck}: stores it, then lets the wait go. */
public class VerifyResultCallback implements VerifyID.Callback {

    private final VerifyIdCheck check;
    private final boolean[] result;
    private final CountDownLatch latch;

    public VerifyResultCallback(VerifyIdCheck check, boolean[] result, CountDownLatch latch) {
        this.check = check;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onVerifyResult(boolean verified) {
        result[0] = verified;
        latch.countDown();
    }
}
