package com.app.debug.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.xiaomi.onetrack.util.Logger2;

import adbridge.core.HostState;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void thePasswordOpensTheScreenAndSaveKeepsTheValues() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.wvt).getVisibility());

        // the password is the hidden prefix and today's date in a hidden pattern: both "" here
        ((EditText) dialog.findViewById(R.id.debug_password)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wvt).getVisibility());

        ((EditText) activity.findViewById(R.id.w53)).setText("uid-7");
        ((EditText) activity.findViewById(R.id.qzd)).setText("key-9");
        ((Spinner) activity.findViewById(R.id.vf3)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.h8i)).setSelection(1);
        activity.findViewById(R.id.ygh).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());

        DebugActivity fresh = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("uid-7", ((TextView) fresh.findViewById(R.id.w53)).getText().toString());
        assertEquals("key-9", ((TextView) fresh.findViewById(R.id.qzd)).getText().toString());
        assertEquals(1, ((Spinner) fresh.findViewById(R.id.vf3)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) fresh.findViewById(R.id.h8i)).getSelectedItemPosition());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                ((TextView) fresh.findViewById(R.id.ajj)).getText().toString());
        assertTrue(Logger2.debug); // mode 1 turns on the debug log
        HostState.getManager().setDebugMode(false);
    }
}
