package gamekit.ui.widget.exit;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import adbridge.core.HostState;

/** The game's exit, and whether the network (for the platform login) is there. */
public final class ExitHelper {

    private ExitHelper() {
    }

    @SuppressWarnings("deprecation")
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) HostState.getManager().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Closes the game's activities and ends the process. */
    public static void exit(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
