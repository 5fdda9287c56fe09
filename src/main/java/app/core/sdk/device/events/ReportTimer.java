package app.core.sdk.device.events;

import android.text.TextUtils;

import app.asset.crypto.MainHandler;
import app.config.loader.SplashConfig;
import app.db.EventUploader;

/** The event core's periodic report: every "eventReportInterval" seconds (settings) the waiting events go out. */
public class ReportTimer {

    public static ReportTimer timer;

    private boolean scheduled;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            start();
            MainHandler.postDelayed(this, intervalMillis());
        }
    };

    public static ReportTimer getTimer() {
        if (timer == null) {
            timer = new ReportTimer();
        }
        return timer;
    }

    /** Starts the periodic report, once. */
    public synchronized void schedule() {
        if (!scheduled) {
            scheduled = true;
            MainHandler.postDelayed(tick, intervalMillis());
        }
    }

    /** Reports now: the held ad events, then the waiting events. */
    public void start() {
        AdEventHolder.getInstance().releaseHeld();
        EventUploader.getInstance().uploadPending();
    }

    private static long intervalMillis() {
        String seconds = SplashConfig.getInstance().getConfigValue("eventReportInterval");
        return 1000L * (TextUtils.isEmpty(seconds) ? 60 : Integer.parseInt(seconds));
    }
}
