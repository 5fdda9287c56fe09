/*
 * An Activity whose onCreate creates a Handler and an AccountStore, and whose three Runnables each
 * show a short, centred toast through showToast. showToast posts to that handler, so onCreate must
 * run before showToast or any of the tasks, or the handler is still null. The callback and
 * accountStore fields are static and so are shared by every instance, and each onCreate replaces
 * accountStore.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class MainActivity extends Activity {
    public static ToastCallback callback;
    /** Where the account forms keep the account they registered or reset. */
    public static AccountStore accountStore;
    public ProgressDialog progressDialog;
    /**
     * Made with no arguments in onCreate, so it is bound to the main looper and every toast is
     * posted there.
     */
    public Handler handler;

    /**
     * Read when thirdToastTask runs, not when it was built, so set it before posting that task.
     */
    public String message = "";



    public Runnable firstToastTask = new Runnable() {
        @Override
        public void run() {
            // 显示短时长的 Toast
            showToast(StringDecoder.decode(new byte[]{}, 157));
        }
    };

    public Runnable secondToastTask = new Runnable() {
        @Override
        public void run() {
            showToast(StringDecryptor.decrypt(new byte[]{}, 182));
        }
    };

    public Runnable thirdToastTask = new Runnable() {
        @Override
        public void run() {
            showToast(message);
        }
    };

    public interface ToastCallback {
        void accept(String message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        // Gets the application context rather than this activity.
        accountStore = new AccountStore(getApplicationContext());


    }


    /**
     * Posting rather than showing directly lets any thread call this, because the toast is built
     * on the handler's looper.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

}
