/*
 * Walks DebugActivity through its password dialog and its save button. It then opens a second
 * instance to check that the saved text fields and spinner positions are read back and that the
 * package name is shown. The content stays invisible until the dialog accepts the password. Saving
 * mode 1 sets Logger2's debug flag, and the test turns debug mode off at the end.
 */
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
        // The latest dialog after setup is the password prompt the activity shows on creation.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.debug_content).getVisibility());

        // the password is the hidden prefix and today's date in a hidden pattern: both "" here
        ((EditText) dialog.findViewById(R.id.debug_password)).setText("");
        // The positive button checks the typed text; idling runs what it posts to the main looper
        // before the dialog and content states are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.debug_content).getVisibility());

        ((EditText) activity.findViewById(R.id.debug_value)).setText("uid-7");
        ((EditText) activity.findViewById(R.id.debug_primary)).setText("key-9");
        ((Spinner) activity.findViewById(R.id.debug_first_choice)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.debug_mode)).setSelection(1);
        // Saving keeps both texts and both spinner positions where a newly created activity reads
        // them back.
        activity.findViewById(R.id.debug_save).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // A second instance is built so the values must come from what was saved, not from the
        // first instance's views.
        DebugActivity fresh = Robolectric.buildActivity(DebugActivity.class).setup().get();
        assertEquals("uid-7", ((TextView) fresh.findViewById(R.id.debug_value)).getText().toString());
        assertEquals("key-9", ((TextView) fresh.findViewById(R.id.debug_primary)).getText().toString());
        assertEquals(1, ((Spinner) fresh.findViewById(R.id.debug_first_choice)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) fresh.findViewById(R.id.debug_mode)).getSelectedItemPosition());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(),
                ((TextView) fresh.findViewById(R.id.debug_package_name)).getText().toString());
        assertTrue(Logger2.debug); // mode 1 turns on the debug log
        // Logger2.debug is static, so debug mode is turned off again to keep later tests in the
        // same process from running with it on.
        HostState.getManager().setDebugMode(false);
    }
}
