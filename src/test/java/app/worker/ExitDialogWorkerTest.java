/*
 * Runs ExitDialogWorker through WorkManager while the game activity is up. It checks that the work
 * ends in SUCCEEDED and leaves a showing dialog whose message view holds the app's exit_message
 * string.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.jh.xxsj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    @Test
    public void theWorkShowsTheExitDialogOverTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The game activity is created and resumed first; the dialog is expected to appear over
        // it.
        Robolectric.buildActivity(MyMainActivity.class).setup();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ExitDialogWorker.class);
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);

        WorkInfo info = null;
        // Polls up to 300 times; each pass drains the main looper so work posted there runs, then
        // reads the work's state, and stops once it is finished.
        for (int i = 0; i < 300 && (info == null || !info.getState().isFinished()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            info = workManager.getWorkInfoById(request.getId()).get(5, TimeUnit.SECONDS);
            Thread.sleep(10);
        }
        // A final idle runs anything posted by the work's last step before the dialog is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // If the loop ran out, info still holds an unfinished state and this check fails.
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.exit_message), ((TextView) dialog.findViewById(R.id.exit_message)).getText().toString());
    }
}
