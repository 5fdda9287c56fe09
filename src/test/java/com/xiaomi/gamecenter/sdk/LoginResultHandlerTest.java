/*
 * Checks that a login still reaches its listener through the SDK's own login screen when the
 * platform service cannot be reached. The first test removes the service from the package manager
 * and calls miLogin. It then polls for the started login screen, builds that screen from its
 * intent and clicks Cancel. It expects LoginActivity.CANCELLED, no account, the SDK not logged in
 * and the screen finishing. The second test runs a LoginResultHandler on its own thread over an
 * activity whose startActivity answers at once, so the answer arrives before the handler waits for
 * it.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.LoginActivity;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platformservice.PlatformService;

@RunWith(RobolectricTestRunner.class)
public class LoginResultHandlerTest {

    @Test
    public void withoutThePlatformServiceLoginGoesToTheSdksLoginScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With the service's component gone, the SDK cannot bind it, so the login falls back to
        // the SDK's own screen.
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, PlatformService.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MiCommplatformTest shows that setTouch(true) makes a call get CODE_EXECUTING, so
        // clearing it here lets miLogin go ahead.
        MiCommplatform.getInstance().setTouch(false);

        CountDownLatch done = new CountDownLatch(1);
        // One-element arrays let the lambda write its results back. The code starts at 1 so that a
        // listener that never ran is not mistaken for a result of 0.
        int[] code = {1};
        MiAccountInfo[] account = {null};
        MiCommplatform.getInstance().miLogin(activity, (c, a) -> {
            code[0] = c;
            account[0] = a;
            done.countDown();
        });

        Intent screen = null;
        // The login runs off the test thread, so this polls up to 250 times 20 ms, about 5 s, for
        // the started screen.
        for (int i = 0; i < 250 && screen == null; i++) {
            Thread.sleep(20);
            screen = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(screen);
        assertEquals(MiClassKey.LOGIN, screen.getComponent().getClassName());
        Thread.sleep(200); // the handler waits for the screen's answer
        // Building the screen from the started intent keeps its extras, including the
        // ActionTransferUtils action id that the waiting handler matches the answer to.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, screen).setup().get();
        button(login, "Cancel").performClick();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(LoginActivity.CANCELLED, code[0]);
        assertNull(account[0]);
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aLoginScreenThatAnswersBeforeTheHandlerWaitsStillReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(AnsweringActivity.class).setup().get();
        int[] code = {1};
        // A daemon thread cannot keep the JVM alive if the handler hangs. join(5000) bounds the
        // wait, and the assert then fails if the listener never wrote CANCELLED.
        Thread login = new Thread(new LoginResultHandler(false, activity, (c, a) -> code[0] = c));
        login.setDaemon(true);
        login.start();
        login.join(5000);

        assertEquals(LoginActivity.CANCELLED, code[0]);
    }

    /** Its screens answer as they are started: cancelled. */
    public static class AnsweringActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            // The action is finished as CANCELLED inside startActivity, before the handler starts
            // waiting. If the extra is absent, 0 is used as the action id.
            ActionTransferUtils.finishAction(intent.getIntExtra(ActionTransferUtils.EXTRA_ACTION_ID, 0),
                    LoginActivity.CANCELLED, null);
        }
    }

    /**
     * Scans only the direct children of the content view's first child for a Button whose text
     * equals the given text. It throws AssertionError when none matches, so a missing button fails
     * the test by name.
     */
    private static Button button(Activity activity, String text) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
