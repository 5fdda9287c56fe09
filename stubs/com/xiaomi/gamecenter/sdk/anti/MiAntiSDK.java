/*
 * Stand-in for the platform's anti-addiction SDK (a play-time limit service, not part of this project). It keeps the
 * screen it shows over (by default the activity in front, which the host keeps) and the user info it is given.
 * Once started, it counts the play time of an unverified user or a minor; when that time is up it stops play with
 * a notice that cannot be closed, over every screen from then on: the limit stays in force while the app runs.
 * A verified adult plays without limit. The notice asks an unverified user to verify, unless the game's verify
 * checker says the user has been verified since.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import adbridge.core.HostState;

public class MiAntiSDK {

    /** The flag of a verified user under 18. */
    public static final String FLAG_MINOR = "minor";
    public static final String TIME_UP = "Your play time for today is up.";
    public static final String VERIFY_FIRST = "Your play time as an unverified player is up. Verify your real name.";

    /** The play time of an unverified user or a minor (a test may shorten it). */
    public static volatile long limitMillis = TimeUnit.HOURS.toMillis(1);

    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "anti-addiction");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static UserInfo userInfo;
    private static AppAntiStateChangeListener.VerifyChecker verifyChecker;
    private static ScheduledFuture<?> limit;
    /** The notice once the limit is reached; it stays. */
    private static String limitNotice;
    private static AlertDialog shown;

    private MiAntiSDK() {
    }

    /** The screen the SDK shows over: the one set, else the activity in front. */
    public static Activity getActivity() {
        Activity set = activity.get();
        return set != null ? set : HostState.getManager().getActivity();
    }

    public static synchronized void setActivity(Activity activity) {
        MiAntiSDK.activity = new WeakReference<>(activity);
        if (activity != null && limitNotice != null) {
            main.post(MiAntiSDK::showLimit);
        }
    }

    public static Context getContext() {
        Activity front = getActivity();
        return front != null ? front : HostState.getManager().getContext();
    }

    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public static synchronized void setVerifyChecker(AppAntiStateChangeListener.VerifyChecker checker) {
        verifyChecker = checker;
    }

    /** Starts the limit for the user info given (again, when given new info). */
    public static synchronized void start(String packageName) {
        if (limit != null) {
            limit.cancel(false);
            limit = null;
        }
        if (limitNotice != null) {
            main.post(MiAntiSDK::showLimit);
            return;
        }
        UserInfo user = userInfo;
        if (user == null || (user.isVerified() && !FLAG_MINOR.equals(user.getFlag()))) {
            return;
        }
        limit = timer.schedule(() -> timeUp(user), limitMillis, TimeUnit.MILLISECONDS);
    }

    /** Whether play is stopped. */
    public static synchronized boolean isLimitReached() {
        return limitNotice != null;
    }

    /** A new run (for tests): no limit reached, no user, the hour's limit. */
    static synchronized void reset() {
        if (limit != null) {
            limit.cancel(false);
        }
        limit = null;
        limitNotice = null;
        userInfo = null;
        shown = null;
        limitMillis = TimeUnit.HOURS.toMillis(1);
    }

    private static void timeUp(UserInfo user) {
        AppAntiStateChangeListener.VerifyChecker checker;
        synchronized (MiAntiSDK.class) {
            checker = verifyChecker;
        }
        boolean verified = user.isVerified() || (checker != null && checker.isVerified());
        synchronized (MiAntiSDK.class) {
            limitNotice = verified ? TIME_UP : VERIFY_FIRST;
        }
        main.post(MiAntiSDK::showLimit);
    }

    /** The notice over the screen in front; it cannot be closed. */
    private static void showLimit() {
        Activity front = getActivity();
        if (front == null || front.isFinishing() || (shown != null && shown.isShowing()
                && shown.getContext() == front)) {
            return;
        }
        shown = new AlertDialog.Builder(front).setTitle("Play time").setMessage(limitNotice).setCancelable(false)
                .create();
        shown.setCanceledOnTouchOutside(false);
        shown.show();
    }
}
