/*
 * Shows one notification per download URL, using the URL's hashCode as the notification id.
 * showComplete creates the channel and stores a builder for the URL, showProgress reuses that
 * builder to move the bar, and addDownload removes it and shows the finished file's name. The
 * builder map is the shared state, and each public method is synchronized on the notifier.
 */
package app.cache.download.task.notify;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jh.xxsj.mi.R;

import java.io.File;
import java.util.HashMap;

/** The download notifications: one per URL, showing its title, then its progress, then the file. */
public class DownloadNotifier {

    public static final String CHANNEL_ID = "downloads";
    private static DownloadNotifier notifier;

    private final Context context;
    private final NotificationManagerCompat manager;
    private final HashMap<String, NotificationCompat.Builder> builders = new HashMap<>();

    private DownloadNotifier(Context context) {
        this.context = context.getApplicationContext();
        manager = NotificationManagerCompat.from(this.context);
    }

    public static synchronized DownloadNotifier getNotifier(Context context) {
        if (notifier == null) {
            notifier = new DownloadNotifier(context);
        }
        return notifier;
    }

    /** Shows the download's notification with its title, text, icon and importance. */
    public synchronized void showComplete(String title, String desc, String url, int icon, int importance) {
        // Creating a channel that already exists only updates its name; Android keeps the
        // importance the channel was first created with, so later importance values have no
        // effect.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID, importance)
                .setName(context.getString(R.string.web_download_channel)).build());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(desc)
                .setOnlyAlertOnce(true);
        // A second call for the same URL replaces its builder.
        builders.put(url, builder);
        notify(url, builder);
    }

    /** Moves the progress bar of the URL's notification. */
    public synchronized void showProgress(int progress, String url) {
        NotificationCompat.Builder builder = builders.get(url);
        // Without a prior showComplete, or after addDownload has removed the builder, progress
        // updates are dropped.
        if (builder != null) {
            // The maximum is 100, so progress is a percentage: 42 shows the bar 42% full.
            notify(url, builder.setProgress(100, progress, false));
        }
    }

    /** The download is done: the notification names the file. */
    public synchronized void addDownload(File file, String url) {
        NotificationCompat.Builder builder = builders.remove(url);
        if (builder != null) {
            // setProgress(0, 0, false) removes the bar, and auto-cancel lets a tap dismiss the
            // notification.
            notify(url, builder.setProgress(0, 0, false).setContentText(file.getName()).setAutoCancel(true));
        }
    }

    @SuppressWarnings("MissingPermission")
    private void notify(String url, NotificationCompat.Builder builder) {
        // Two URLs with equal hashCode share an id, so one notification replaces the other.
        manager.notify(url.hashCode(), builder.build());
    }
}
