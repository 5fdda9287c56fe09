package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.SDKActivityLifeCycleManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import java.lang.ref.WeakReference;

import app.config.loader.SplashConfig;
import com.jh.xxsj.mi.R;

/**
 * The game-platform SDK's facade: starts the SDK once the user has agreed to the terms, then logs in and bills
 * through the platform app's service. One call runs at a time; a second one meanwhile gets -18006.
 */
public class MiCommplatform {

    public static final String TAG = "MiCommplatform";
    /** The SDK's version, told to the platform service. */
    public static final String SDK_VERSION = "1.0.0";
    /** The code of a call made while another runs. */
    public static final int CODE_EXECUTING = -18006;
    /** The exit codes: the player leaves the game, or stays. */
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELLED = 10000;

    public static volatile boolean IS_LOGGED_IN;
    public static final Object serviceLock = new Object();
    public static Context sApplication;
    public static MiAppInfo appInfo;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    /** The activity in front, as the SDK last saw it. */
    public static volatile WeakReference<Activity> foregroundActivity;
    /** The crash notice the platform posted for the game, once the init has told it. */
    public static volatile SdkInitResult.CrashNotice crashNotice;
    /** Posts the SDK's work to the main thread. */
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());

    private static MiCommplatform instance;

    /** Set while a login or pay runs. */
    private volatile boolean touch;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** Whether the platform app's service is there to bind. */
    public static boolean isSdkServiceExist(Context context) {
        return SDKConnection.serviceIntent(context) != null;
    }

    /** The user has agreed to the terms: the SDK starts for the game (its app id is in the settings). */
    public void onUserAgreed(Activity activity) {
        sApplication = activity.getApplicationContext();
        Context context = sApplication;
        // the device's facts are read off the main thread
        AppExecutors.getInstance().workerExecutor().execute(() -> SdkDeviceInfo.init(context));
        appInfo = new MiAppInfo();
        appInfo.setAppId(SplashConfig.getInstance().getConfigValue("miAppId"));
        IS_LOGGED_IN = false;
        touch = false;
        SDKActivityLifeCycleManager.getInstance().register((Application) sApplication);
        SDKConnectionCallback.getInstance().setContext(sApplication);
        // the platform app's actions for the float ball reach it through its message handler
        MiMsgManager.getInstance().setCallback(new MiFloatMessageHandler(this, sApplication));
        SDKConnection.getInstance().connect(sApplication, appInfo, new ServiceClient(new ServiceClientImpl(this)),
                SDKConnectionCallback.getInstance());
        // the notices, the real-name checks and the init request with the platform's server
        foregroundActivity = new WeakReference<>(activity);
        SDKActivityLifeCycleManager.getInstance().setActivityWatcher(new ActivityWatcherCallback(this));
        NoticeManager.getInstance().setNoticeListener(new NoticeTrackListener(this));
        MiAntiSDK.setVerifyChecker(new VerifyIdCheck(this));
        HyUtils.getExecutor().execute(new InitTask(this, appInfo, sApplication));
        HyUtils.getExecutor().execute(new FaultNoticeTask(this, appInfo));
    }

    /** Asks the platform's server for the rewards the account has earned in the platform's activities. */
    public void queryActIncome() {
        try {
            PackageInfo info = sApplication.getPackageManager().getPackageInfo(sApplication.getPackageName(), 0);
            HyUtils.getExecutor().execute(new QueryResultTask(this, sApplication.getPackageName(), info,
                    new RewardListener() {
                        @Override
                        public void onSuccess(String time, String total, boolean giftEffected) {
                            Logger.i(TAG, "rewards: " + total + " (last " + time + "), effected " + giftEffected);
                        }

                        @Override
                        public void onError(int status) {
                            Logger.e(TAG, "rewards: status " + status);
                        }
                    }));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "rewards: " + e);
        }
    }

    /** Shows the crash notice over the activity (from any thread). */
    public static void showCrashNotice(Activity activity, SdkInitResult.CrashNotice notice) {
        MainHandler.post(() -> openCrashNotice(activity, ForceInterceptActivity.class, notice));
    }

    /** Opens the notice screen with the crash notice over the activity. */
    public static void openCrashNotice(Activity activity, Class<?> screen, SdkInitResult.CrashNotice notice) {
        activity.startActivity(new Intent(activity, screen).putExtra(ForceInterceptActivity.EXTRA_NOTICE, notice));
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    /**
     * Logs in through the platform app's service, or through the SDK's own login screen when the service is not
     * there. {@code param} goes with the login to either.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String param) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        if (!begin()) {
            listener.finishLoginProcess(CODE_EXECUTING, null);
            return;
        }
        SDKAccountUtil.loginParam = param;
        Runnable login = isSdkServiceExist(activity)
                ? new LoginProcessTask(activity, listener, LoginType.AUTO, param)
                : new LoginResultHandler(false, activity, listener);
        HyUtils.getExecutor().execute(login);
    }

    /** Bills a purchase through the platform app's service. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (!begin()) {
            listener.finishPayProcess(CODE_EXECUTING);
            return;
        }
        HyUtils.getExecutor().execute(new PaymentTask(activity, buyInfo, listener));
    }

    /** Takes the SDK's lock for a call; false when another call holds it. */
    private synchronized boolean begin() {
        if (touch) {
            return false;
        }
        touch = true;
        return true;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    /** The account logged in, else the one the last login kept on the device, else null. */
    public MiAccountInfo getMiAccountInfo() {
        MiAccountInfo account = appInfo == null ? null : appInfo.getAccount();
        if (account == null && sApplication != null) {
            account = SDKAccountUtil.loadAccountInfo(sApplication);
        }
        return account;
    }

    /** The platform user id of the account the service logged in. */
    public String getFuidFromService() {
        MiAccountInfo account = appInfo == null ? null : appInfo.getAccount();
        return account == null ? null : account.getUid();
    }

    /** The account's long-link properties: this build has no long link, so none. */
    public MilinkAccountProps getMilinkAccountProps() {
        return null;
    }

    /** The service's pay result says whether its account is no longer the one logged in here; none does here. */
    public boolean checkUserChanged(Activity activity, int code) {
        return false;
    }

    /** Tells the user the platform app must be updated (a toast over the screen in front). */
    public void sendToastMsg() {
        Activity front = MiAntiSDK.getActivity();
        if (front != null) {
            MainHandler.post(new ToastRunnable(front));
        }
    }

    public void sendLogToSDKSerivce(String message) {
        Logger.i(TAG, message);
    }

    /**
     * The SDK's exit: a dialog asks the player, who leaves (10001) or stays (10000); while another call runs
     * the listener gets -18006 at once.
     */
    public void miAppExit(Activity activity, OnExitListner listener) {
        if (touch) {
            listener.onExit(CODE_EXECUTING);
            return;
        }
        MainHandler.post(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.pay_exit_message)
                .setPositiveButton(R.string.pay_exit_leave, (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton(R.string.pay_exit_stay, (dialog, which) -> listener.onExit(EXIT_CANCELLED))
                .setCancelable(false)
                .show());
    }

    /** Reports to the platform whether the game delivered an order. */
    public void miReportOrder(MiReportOrder order) {
        HyUtils.getExecutor().execute(new ReportOrderTask(this, order));
    }
}
