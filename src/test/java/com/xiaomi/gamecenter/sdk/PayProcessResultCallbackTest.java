/*
 * Checks how PayProcessResultCallback turns a pay outcome into the listener's code.
 * onAccountLoaded reports 0 and clears the busy flag, so a following miUniPay gets a real result
 * instead of being refused as already running. onPayError shows its message as a toast and maps
 * 713 and 606 to -18005 and any other code here, such as 500, to -18003. code is an instance
 * field, so each test starts with it at 1.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayProcessResultCallbackTest {

    private final int[] code = {1};

    @Test
    public void aLoadedAccountIsPaidAndFreesTheSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        // The busy flag is set as though a pay were running. This way, the next call getting
        // -18003 instead of CODE_EXECUTING proves that onAccountLoaded cleared it.
        MiCommplatform.getInstance().setTouch(true);

        new PayProcessResultCallback(activity.getPackageName(), activity, c -> code[0] = c).onAccountLoaded("");

        assertEquals(0, code[0]);
        // the SDK takes the next call
        MiCommplatform.getInstance().miUniPay(activity, new com.xiaomi.gamecenter.sdk.entry.MiBuyInfo(),
                c -> code[0] = c);
        assertEquals(-18003, waitForCode());
    }

    @Test
    public void payErrorsAreToldAndMapToLimitOrFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayProcessResultCallback callback = new PayProcessResultCallback(activity.getPackageName(), activity, c -> code[0] = c);

        callback.onPayError(713, "limit reached");
        assertEquals(-18005, code[0]);
        assertEquals("limit reached", ShadowToast.getTextOfLatestToast());
        callback.onPayError(606, "limit");
        assertEquals(-18005, code[0]);
        callback.onPayError(500, "failed");
        assertEquals(-18003, code[0]);
    }

    /**
     * Polls up to 250 times 20 ms while code still holds the 0 from onAccountLoaded. It returns
     * whatever the listener last wrote, so a timeout gives 0 and fails the assert.
     */
    private int waitForCode() {
        for (int i = 0; i < 250 && code[0] == 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return code[0];
    }
}
