/*
 * Checks two dialog-style activities: the message notice and the info dialog.
 */
package com.obdedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draneza.DraneZaDialogActivity;
import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {

    @Test
    public void theTopNoticeShowsItsMessageAndClosesOnATouchOutside() {
        // the message's extra key is a hidden string: its decoder gives ""
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDialogActivity.class)
                .putExtra("", "Maintenance at 3:00");
        // The message extra is shown in message_text.
        MessageDialogActivity notice = Robolectric.buildActivity(MessageDialogActivity.class, intent).setup().get();
        assertEquals("Maintenance at 3:00", ((TextView) notice.findViewById(R.id.message_text)).getText().toString());
        // Showing the notice writes exactly one entry to the cache_store preferences.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("cache_store", 0).getAll().size());

        // An ACTION_OUTSIDE touch, one outside the window, closes the notice.
        notice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void theInfoDialogClosesOnlyByItsButton() {
        DraneZaDialogActivity dialog = Robolectric.buildActivity(DraneZaDialogActivity.class).setup().get();
        // Back is ignored; only the confirm button finishes the dialog.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }
}
