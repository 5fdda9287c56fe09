/*
 * Exercises QuotaPrompt's purchase caps by age level. forAge stores the level in KeyValueStore
 * before building a prompt, so each instance sees the level set just before it. In these tests
 * checkQuota returns true when an amount is refused, and the first refusal shows a notice dialog.
 * recordEvent adds purchases to a monthly total that getUsed reports and that checkQuota takes
 * into account.
 */
package app.cache.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class QuotaPromptTest {

    /** The player's age level, kept under its name (a hidden string, "" here). */
    private static QuotaPrompt forAge(int level) {
        KeyValueStore.putString("", String.valueOf(level));
        return new QuotaPrompt();
    }

    @Test
    public void aMinorsPurchaseOverTheCapIsRefusedWithANotice() {
        assertTrue(forAge(12).checkQuota(6000));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice's text is expected to name 200.
        assertTrue(((TextView) notice.findViewById(R.id.tv_content)).getText().toString().contains("200"));
        notice.findViewById(R.id.tv_OK).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void theCapsGoByAgeLevel() {
        assertTrue(forAge(7).checkQuota(100));
        assertFalse(forAge(12).checkQuota(5000));
        assertFalse(forAge(16).checkQuota(10000));
        // At level 16, 10000 passes and 10001 is refused, so that cap is inclusive at 10000.
        assertTrue(forAge(16).checkQuota(10001));
        assertFalse(forAge(18).checkQuota(1000000));
    }

    @Test
    public void thisMonthsPurchasesCountTowardTheMonthlyCap() {
        QuotaPrompt quota = forAge(12);
        quota.initPrefs("quota");
        // getUsed is 16000 after both calls, so the AdBase whose first argument is 1 adds nothing.
        // With 16000 used, 4000 more passes and 4001 is refused, which puts level 12's monthly cap
        // at 20000.
        quota.recordEvent(new AdBase(0, 16000));
        quota.recordEvent(new AdBase(1, 4000));

        assertEquals(16000, quota.getUsed());
        assertFalse(quota.checkQuota(4000));
        assertTrue(quota.checkQuota(4001));
    }
}
