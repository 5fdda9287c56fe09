/*
 * A WorkManager worker that logs once and hands UI work to MainHandler, then returns success
 * without waiting for it. The posted task shows a non-cancellable dialog over the host's last
 * activity. The dialog's button ends the process. The dialog is inflated with one context but
 * attached to another activity. So both must come from HostState's manager.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.xxsj.mi.R;

import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class ExitDialogWorker extends Worker {
    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // 返回值未使用
        StringDecryptor.decrypt(new byte[] {}, 15);
    }

    public static void launch(ExitDialogWorker e, Context vc) {
        e.showExitDialog(vc);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger2.log(StringDecryptor.decrypt(new byte[] {},88), StringDecoder.decode(new byte[] {},113));
                // doWork runs on a background executor, so the dialog is not built here.
                MainHandler.post(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void run() {
                        // getActivity() supplies only the context used to inflate the layout and
                        // read strings; the dialog itself attaches to getLastActivity() below.
                        launch(ExitDialogWorker.this, HostState.getManager().getActivity());

                    }
                });

        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity view = HostState.getManager().getLastActivity();
        // A finishing or destroyed activity cannot host a new window, so nothing is shown;
        // isDestroyed needs API 17, hence RequiresApi.
        if (view == null || view.isFinishing() || view.isDestroyed()) {
            return;
        }

        Dialog exitDialog = new Dialog(view, R.style.ExitDialogTheme);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        TextView messageView = dialogView.findViewById(R.id.exit_message);
        messageView.setText(context.getString(R.string.exit_message));
        dialogView.findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f,1f,300f);
                animator.start();



                // Ends the whole process with status 0 right after the animation starts.
                System.exit(0);

            }
        });

        exitDialog.setContentView(dialogView);
        // With both cancel paths off, Back and outside taps leave the dialog up, so the button is
        // the only way out.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);

        exitDialog.show();

        // Set after show(), when the window exists: a 1080-pixel-wide screen gives a width of 864
        // pixels, and the height wraps the content.
        Window dialogWindow = exitDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
