/*
 * Checks that getForeGroundActivity returns the activity built last and, once that activity
 * finishes, returns the one set as MiCommplatform.sLoginActivity.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientImplTest {

    @Test
    public void theServiceGetsTheScreenInFrontOrTheLoginsWhenThatOneCloses() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.sLoginActivity = login;
        com.xiaomi.gamecenter.sdk.anti.MiAntiSDK.setActivity(null); // a screen another test set
        ServiceClientImpl client = new ServiceClientImpl(MiCommplatform.getInstance());

        assertSame(front, client.getForeGroundActivity());
        front.finish();
        assertSame(login, client.getForeGroundActivity());
    }
}
