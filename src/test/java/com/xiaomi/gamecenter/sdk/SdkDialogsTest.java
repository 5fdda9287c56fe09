/*
 * Covers the exit dialog, the toast about an outdated platform app, and the two link click
 * listeners. ExitDialogTask runs on the test thread and shows an AlertDialog, whose positive
 * button dismisses it once the looper is idled. sendToastMsg posts its toast to the main looper.
 * Each link listener shows a toast when no app opens its link and records a tracking event, which
 * the test counts in InitTaskTest.tracked().
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's small dialogs and toasts. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theExitDialogShowsOverTheActivityAndItsButtonClosesIt() {
        new ExitDialogTask(MiCommplatform.getInstance(), activity).run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismiss happens on the main looper, so it only takes effect after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOutdatedPlatformAppIsToldOverTheScreenInFront() {
        MiCommplatform.getInstance().sendToastMsg();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void thePlatformAppLinksAreTrackedAndToldWhenNoAppOpensThem() {
        View view = new View(activity);

        new HyLinkClickListener(SDKConnectionCallback.getInstance(), activity).onClick(view);
        new HyLinkClickListenerAlt(SDKConnectionCallback.getInstance(), activity).onClick(view);

        // the link's action is a hidden string ("" here): no app takes it, so each click gives the toast
        assertEquals(2, ShadowToast.shownToastCount());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence, even one at the end. For example, "a num=2206 b num=2206" splits into
        // 3 pieces, which gives 2.
        assertEquals(2, InitTaskTest.tracked().split("num=2206", -1).length - 1);
    }
}
