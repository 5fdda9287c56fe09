/*
 * Connects a game-center payment platform (MiCommplatform) to the PayBase payment contract,
 * handling login, payment, exit and a small banner. init reads a merchant id and secret from
 * config, registers exit and activity-result callbacks, and starts a 200 ms timer. The timer's
 * listener either starts login or hides the banner, and a banner is scheduled to appear two
 * seconds later. Payment needs a prior successful login: pay logs in first when payEnabled is
 * false, then builds a MiBuyInfo from PayParams for miUniPay. A successful login stores the user
 * id and session, sets payEnabled and starts a background status query whose JSON answer becomes a
 * tracking event.
 */
package com.payment.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pay.base.PayBase;
import com.game.sdk.tracking.TrackerManager;
import com.device.util.DeviceInfo;
import com.config.PropertyReader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.service.QueryBuilder;
import app.service.ForegroundWatcher;
import app.service.Listener;
import app.service.PeriodicLogger;
import app.cache.loader.CallbackRegistry;
import app.sdk.pay.manager.PayManager;
import app.cache.loader.PayParams;
import app.core.service.registry.ConfigEntry;
import app.core.service.registry.ConfigRegistry;
import app.sdk.service.event.Token;
import app.sdk.ad.bridge.tracker.ActivityTracker;
import app.config.loader.SplashConfig;
import app.asset.crypto.MainHandler;
import com.xiaomi.onetrack.util.Logger2;
import app.ad.view.AdViewManager;
import gamekit.ui.widget.exit.ExitHelper;
import gamekit.ui.widget.drawable.BannerDrawable;

/**
 * All mutable state lives in public fields shared between the UI thread, the two scheduled
 * executors, the SDK callbacks and the status-query thread, with no locking.
 */
public class GameSdkHelper extends PayBase {
    /**
     * getPayAttribute returns the literal 3 rather than this constant, so changing the constant
     * alone does not change what the framework sees.
     */
    public static final int PAY_ATTRIBUTE = 3;
    public static final int PAY_TYPE = 106;
    /**
     * POST target of queryPaymentStatus; it is the only URL field this class sends a request to.
     */
    public static String statusUrl = StringDecoder.decode(new byte[]{}, 140);
    public static final String orderUrl = StringDecryptor.decode(new byte[]{}, 133);
    public static final String REPORT_URL = StringDecryptor.decode(new byte[]{}, 241);
    /**
     * Created lazily by startPolling and scheduled on bannerExecutor; stopPolling cancels it
     * through cancelTask.
     */
    public ForegroundWatcher pollTask;
    /**
     * Looked up once by name in showBanner and then reused; hideBanner empties it and sets it
     * GONE.
     */
    public FrameLayout bannerLayout = null;
    /**
     * Holds the session id from a successful login, not a payment order id, and is sent as one of
     * the three status-query parameters.
     */
    public String cpOrderId = null;
    /**
     * Gates showBanner. The timer listener sets it true when ExitHelper reports availability and
     * false otherwise, and verifyAndLogin clears it for activities outside the two allowed ones.
     */
    public boolean bannerEnabled = true;
    /**
     * Single-thread executor used only by startPolling; once stopPolling shuts it down, nothing
     * here creates a new one.
     */
    public ScheduledExecutorService bannerExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Guards the delayed login-failure report in login: it is true while a one-second error
     * callback is pending, so a second failure inside that window is not reported.
     */
    public boolean exiting = false;
    public String appSecret = null;
    /**
     * Registered with ActivityTracker in init; any result code asks timerHolder to stop, which
     * ends the 200 ms timer started in init.
     */
    public ActivityTracker.ResultCallback loginListener = new ActivityTracker.ResultCallback() {
        @Override
        public void onResult(int i) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 148));
            GameSdkHelper.this.timerHolder.setStopRequested(true);
        }
    };
    /**
     * True while a miAppExit dialog is outstanding, so that repeated exit requests are ignored;
     * onExit, onResume and onDestroy all reset it.
     */
    public boolean paused = false;
    public String merchantId = null;
    public String userId = null;
    /**
     * Set true only when login reports code 0; it chooses between direct payment and
     * login-then-pay in pay, and between miAppExit and exitGame on exit.
     */
    public boolean payEnabled = false;
    public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Runs every 200 ms on pollExecutor; it receives its own future through setTask and its
     * completion listener from registerLoginCheck.
     */
    public PeriodicLogger timerHolder = new PeriodicLogger();
    /**
     * Handed to PayManager as the exit-game callback in init. When not paused and logged in, it
     * sets paused and shows the platform exit flow. When not logged in, it exits directly, and
     * while paused it does nothing.
     */
    public Runnable exitListener = new Runnable() {
        @Override
        public void run() {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 94), StringDecryptor.decode(new byte[]{}, 68) + GameSdkHelper.this.paused);
            if (!GameSdkHelper.this.paused) {
                if (GameSdkHelper.this.payEnabled) {
                    GameSdkHelper.this.paused = true;
                    MiCommplatform.getInstance().miAppExit(ActivityTracker.getManager().getActivity(), new OnExitListner() {
                        @Override
                        public void onExit(int i) {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 38) + i + StringDecryptor.decode(new byte[]{}, 44) + GameSdkHelper.this.payEnabled);
                            // Cleared before the result is examined so that any result code,
                            // including ones not handled below, lets the next exit request
                            // through.
                            GameSdkHelper.this.paused = false;
                            // Code 10001 stops the one-second watcher before exiting through
                            // ExitHelper, whereas code -18006 goes through exitGame, which also
                            // releases PayManager.
                            if (i == 10001) {
                                Logger2.log(StringDecryptor.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 19));
                                GameSdkHelper.this.stopPolling();
                                ExitHelper.exit(ActivityTracker.getManager().getActivity());
                                return;
                            }
                            if (i == -18006) {
                                GameSdkHelper.this.exitGame();
                            }
                        }
                    });
                } else {
                    GameSdkHelper.this.exitGame();
                }
            }
        }
    };

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Resetting here keeps a flag left over from an unfinished exit dialog from blocking exit
        // requests on a later activity.
        this.paused = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Cleared on every resume, so an exit request after returning to the game is handled even
        // if onExit never arrived.
        if (this.paused) {
            this.paused = false;
        }
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decode(new byte[]{}, 98);
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    /**
     * Idempotent: a second call returns true at once, without re-registering callbacks or starting
     * another timer.
     */
    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        this.merchantId = PayManager.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 82));
        this.appSecret = PayManager.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 18));
        String str = this.merchantId;
        // The cleanup only runs on a non-empty value; a missing config entry stays null and is
        // later sent as-is in the status query.
        if (str != null && str.length() > 0) {
            this.merchantId = this.merchantId.replace(StringDecoder.decode(new byte[]{}, 138), "");
        }
        String str2 = this.appSecret;
        if (str2 != null && str2.length() > 0) {
            this.appSecret = this.appSecret.replace(StringDecryptor.decode(new byte[]{}, 108), "");
        }
        // Consent is reported to the platform before any listener or timer is set up, so the later
        // login call is made after it.
        MiCommplatform.getInstance().onUserAgreed(ActivityTracker.getManager().getActivity());
        PayManager.getInstance().setOpenExitGameCallback(this.exitListener);
        ActivityTracker.getManager().setResultCallback(this.loginListener);
        // The timer listener is attached before the timer is scheduled with zero initial delay, so
        // it is already in place on the first tick.
        registerLoginCheck();
        ScheduledFuture scheduleWithFixedDelay = this.pollExecutor.scheduleWithFixedDelay(this.timerHolder, 0L, 200L, TimeUnit.MILLISECONDS);
        this.timerHolder.setTask(scheduleWithFixedDelay);
        scheduleBannerShow();
        // When fee info fails to load, init returns false, but the callbacks, timer and banner set
        // up above stay active and onInitFinish is skipped.
        if (!initFeeInfo(context)) {
            return false;
        }
        onInitFinish();
        return true;
    }

    /**
     * Posts showBanner to the main handler with a 2000 ms delay, giving the timer a chance to
     * clear bannerEnabled first.
     */
    public final void scheduleBannerShow() {
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GameSdkHelper.this.showBanner();
            }
        }, 2000L);
    }

    public final void showBanner() {
        Logger2.log(StringDecryptor.decode(new byte[]{}, 137), StringDecryptor.decode(new byte[]{}, 97) + this.bannerEnabled);
        // With bannerEnabled false the method does nothing, so a banner hidden by the timer or by
        // verifyAndLogin is not redrawn.
        if (this.bannerEnabled) {
            if (this.bannerLayout == null) {
                this.bannerLayout = AdViewManager.getManager().findContainerByName(StringDecoder.decode(new byte[]{}, 185));
            }
            // If no container with that name exists yet, the lookup is retried on the next call
            // because the field stays null.
            if (this.bannerLayout == null) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 219), StringDecryptor.decode(new byte[]{}, 91));
                return;
            }
            // Old content is removed first, so calling this twice leaves one image instead of two.
            this.bannerLayout.removeAllViews();
            ImageView imageView = new ImageView(ActivityTracker.getManager().getContext());
            // The -1, -1 arguments are MATCH_PARENT in both directions, so the image fills the
            // container.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.log(StringDecryptor.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 102));
                }
            });
            imageView.setImageDrawable(new BannerDrawable(ActivityTracker.getManager().getActivity(), StringDecoder.decode(new byte[]{}, 99)));
            Logger2.log(StringDecryptor.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 86));
            this.bannerLayout.addView(imageView);
            return;
        }
    }

    /**
     * Three outcomes: not initialised gives result code -2 at once; logged in goes straight to
     * processPay; otherwise login runs first and its callback continues to processPay or finishes
     * with code 1.
     */
    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        if (!isInited()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 64));
            payParams.setResultCode(-2);
            onPayFinish(payParams);
        } else if (this.payEnabled) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 199));
            processPay(activity, payParams, true);
        } else if (!this.payEnabled) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 36));
            login(activity, new PayCallback() {
                @Override
                public void onSuccess(String str) {
                    GameSdkHelper.this.processPay(activity, payParams, true);
                }

                @Override
                public void onError(int i, String str) {
                    // A failed login is reported to the game as a finished payment with result
                    // code 1 and a fixed message, not as a separate login error.
                    payParams.setMessage(StringDecryptor.decode(new byte[]{}, 245));
                    payParams.setResultCode(1);
                    GameSdkHelper.this.onPayFinish(payParams);
                }
            });
        }
    }

    /**
     * Wraps a name and a numeric code in a Token, registers it with CallbackRegistry and
     * dispatches it immediately. Code 0 follows a successful login, 1 a failed login, and 2 an
     * unavailable ExitHelper.
     */
    public void postEvent(String str, int i) {
        Token token = new Token(str, i);
        CallbackRegistry.getInstance().addListener(token);
        CallbackRegistry.getInstance().dispatchResult(token);
    }

    public final void payWithSdk(Activity activity, PayParams payParams, MiBuyInfo miBuyInfo, boolean z) {
        // The outcome of miUniPay is handled entirely by XiaomiPayProcessListener, which receives
        // this helper, the params, the flag, the activity and the buy info.
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new XiaomiPayProcessListener(this, payParams, z, activity, miBuyInfo));
    }

    /**
     * Returns the class name of the first activity that answers an intent built from a decoded
     * action and category, limited to the given package. It returns null when the package is
     * unknown.
     */
    public final String getLaunchActivity(Context context, String str) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 104), null);
        intent.addCategory(StringDecoder.decode(new byte[]{}, 140));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> it = queryIntentActivities.iterator();
        // Every match is logged before the first one is chosen.
        while (it.hasNext()) {
            ResolveInfo next = it.next();
            Logger2.log(StringDecryptor.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 52) + next);
        }
        ResolveInfo next2 = queryIntentActivities.iterator().next();
        if (next2 == null) {
            return null;
        }
        String str2 = next2.activityInfo.packageName;
        return next2.activityInfo.name;
    }

    /**
     * Login is attempted only from a live activity that matches either the SplashConfig launcher
     * class or the launcher activity that the package manager resolves.
     */
    public final void verifyAndLogin(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 186));
            return;
        }
        String name = SplashConfig.getInstance().getLauncherClassName();
        String name2 = activity.getClass().getName();
        String launchActivity = getLaunchActivity(activity, activity.getPackageName());
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decode(new byte[]{}, 8));
        sb.append(name);
        sb.append(StringDecryptor.decode(new byte[]{}, 218));
        sb.append(name2);
        sb.append(StringDecryptor.decode(new byte[]{}, 184));
        String str2 = launchActivity;
        sb.append(launchActivity);
        Logger2.log(StringDecoder.decode(new byte[]{}, 182), sb.toString());
        // Only log in from the configured main activity or the launcher activity
        if (!name.equals(name2) && !str2.equals(name2)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decode(new byte[]{}, 208));
            // Leaving bannerEnabled false here keeps the pending scheduleBannerShow from drawing a
            // banner on this activity.
            this.bannerEnabled = false;
            hideBanner();
            return;
        }
        login(activity, new PayCallback() {
            @Override
            public void onSuccess(String str) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 129), StringDecryptor.decode(new byte[]{}, 64) + str);
            }

            @Override
            public void onError(int i, String str) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 125));
                // The retry calls verifyAndLogin again only while isSdkReady holds. Because
                // onError arrives through a one-second delayed runnable, retries run at most about
                // once per second.
                if (GameSdkHelper.this.isSdkReady()) {
                    GameSdkHelper.this.verifyAndLogin(activity);
                }
            }
        });
    }

    /**
     * Fails with result code -3 when no product code is set; otherwise it buys exactly one unit of
     * that product.
     */
    public final void processPay(Activity activity, PayParams payParams, boolean z) {
        Logger2.log(StringDecryptor.decode(new byte[]{}, 41), StringDecryptor.decode(new byte[]{}, 135) + payParams);
        String productCode = payParams.getProductCode();
        if (productCode == null) {
            payParams.setResultCode(-3);
            onPayFinish(payParams);
            return;
        }
        // The user-info string is settings id, separator, install id, separator, callback URL, so
        // the payment result can carry these values back.
        String str = DeviceInfo.getSettingsId() + StringDecoder.decode(new byte[]{}, 207) + DeviceInfo.getInstallId() + StringDecoder.decode(new byte[]{}, 73) + payParams.getCallbackUrl();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The order id given to the platform is the PayParams description.
        miBuyInfo.setCpOrderId(payParams.getDescription());
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(str);
        Logger2.log(StringDecryptor.decode(new byte[]{}, 100), StringDecryptor.decode(new byte[]{}, 169) + payParams.getDescription());
        Logger2.log(StringDecryptor.decode(new byte[]{}, 5), StringDecryptor.decode(new byte[]{}, 143) + str);
        payWithSdk(activity, payParams, miBuyInfo, true);
    }

    /**
     * Installs the timerHolder listener. On completion it either enables the banner and starts
     * verifyAndLogin on the current activity, or disables the banner, hides it and posts event
     * code 2.
     */
    public final void registerLoginCheck() {
        this.timerHolder.setListener(new Listener() {
            @Override
            public void onFinished() {
                boolean isAvailable = ExitHelper.isAvailable();
                Logger2.log(StringDecryptor.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 9) + isAvailable);
                if (isAvailable) {
                    GameSdkHelper.this.bannerEnabled = true;
                    Activity activity = ActivityTracker.getManager().getActivity();
                    GameSdkHelper.this.verifyAndLogin(activity);
                    return;
                }
                GameSdkHelper.this.bannerEnabled = false;
                GameSdkHelper.this.hideBanner();
                GameSdkHelper.this.postEvent(StringDecoder.decode(new byte[]{}, 7), 2);
            }
        });
    }

    /**
     * Each call starts the watcher, records a tracking event and opens platform login. The result
     * is mapped to events, stored account data and one PayCallback call, except for code -18006,
     * which produces nothing.
     */
    public final void login(final Activity activity, final PayCallback payCallback) {
        Logger2.log(StringDecryptor.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 107));
        // Each call schedules another periodic run of the same ForegroundWatcher and hands it the
        // newest future, so repeated logins add runs.
        startPolling();
        Logger2.log(StringDecoder.decode(new byte[]{}, 190), StringDecryptor.decode(new byte[]{}, 231));
        TrackerManager.getInstance().event(ActivityTracker.getManager().getContext(), StringDecoder.decode(new byte[]{}, 143));
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int i, MiAccountInfo miAccountInfo) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 111), StringDecryptor.decode(new byte[]{}, 237) + i);
                // Code -18006 falls through every branch, so neither onSuccess nor onError is
                // called and a waiting pay request gets no result.
                if (i != -18006) {
                    if (i != -102) {
                        // Codes -102 and -12 post extra events before the shared failure path; any
                        // other nonzero code goes straight to that path.
                        if (i != -12) {
                            if (i == 0) {
                                Logger2.log(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 204));
                                GameSdkHelper.this.postEvent(StringDecryptor.decode(new byte[]{}, 104), 0);
                                // The account is registered in ConfigRegistry only when a
                                // non-empty uid is present, keyed by uid with nickname and session
                                // id.
                                if (miAccountInfo != null && !TextUtils.isEmpty(miAccountInfo.getUid())) {
                                    ConfigEntry configEntry = new ConfigEntry();
                                    configEntry.setName(miAccountInfo.getUid());
                                    configEntry.setValue(miAccountInfo.getNikename());
                                    configEntry.setDescription(miAccountInfo.getSessionId());
                                    Logger2.log(StringDecryptor.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 100));
                                    ConfigRegistry.getInstance().register(configEntry);
                                }
                                GameSdkHelper.this.hideBanner();
                                Logger2.log(StringDecryptor.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 26));
                                TrackerManager.getInstance().event(ActivityTracker.getManager().getContext(), StringDecryptor.decode(new byte[]{}, 45));
                                GameSdkHelper.this.userId = miAccountInfo.getUid();
                                GameSdkHelper.this.cpOrderId = miAccountInfo.getSessionId();
                                // From here on pay skips login and exit uses miAppExit.
                                GameSdkHelper.this.payEnabled = true;
                                // The caller's success callback runs on the UI thread with an
                                // empty string, while the status query below starts on its own
                                // thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (payCallback != null) {
                                            payCallback.onSuccess("");
                                        }
                                    }
                                });
                                GameSdkHelper.this.queryPaymentStatus();
                                return;
                            }
                        } else {
                            GameSdkHelper.this.postEvent(StringDecoder.decode(new byte[]{}, 55), 1);
                        }
                    } else {
                        GameSdkHelper.this.postEvent(StringDecryptor.decode(new byte[]{}, 128), 1);
                        GameSdkHelper.this.postEvent(StringDecoder.decode(new byte[]{}, 55), 1);
                    }
                    // Shared failure path: one event with code 1, then a single delayed onError
                    // whose message is a decoded prefix followed by the code, for example prefix
                    // plus "-12".
                    GameSdkHelper.this.postEvent(StringDecoder.decode(new byte[]{}, 106), 1);
                    // Report the failure at most once per second
                    if (payCallback != null && !GameSdkHelper.this.exiting) {
                        GameSdkHelper.this.exiting = true;
                        MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameSdkHelper.this.exiting = false;
                                payCallback.onError(i, StringDecoder.decode(new byte[]{}, 72) + i);
                            }
                        }, 1000L);
                    }
                }
            }
        });
    }

    /**
     * Schedules the watcher with an 8 second initial delay and a 1 second period on
     * bannerExecutor.
     */
    public final void startPolling() {
        if (this.pollTask == null) {
            this.pollTask = new ForegroundWatcher();
        }
        this.pollTask.setTask(this.bannerExecutor.scheduleWithFixedDelay(this.pollTask, 8L, 1L, TimeUnit.SECONDS));
    }

    public final void stopPolling() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 157));
        ScheduledExecutorService scheduledExecutorService = this.bannerExecutor;
        // After the first shutdown, later calls only log, because isShutdown is then true.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decode(new byte[]{}, 203));
            ForegroundWatcher foregroundWatcher = this.pollTask;
            if (foregroundWatcher != null) {
                foregroundWatcher.cancelTask(true);
            }
            this.bannerExecutor.shutdownNow();
        }
    }

    public final boolean isSdkReady() {
        String value = PropertyReader.getConfigValue(StringDecryptor.decode(new byte[]{}, 54));
        Logger2.debug(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 193) + value);
        // Treats a missing or empty config value as ready, and otherwise compares against one
        // decoded value.
        return TextUtils.isEmpty(value) || value.equals(StringDecryptor.decode(new byte[]{}, 136));
    }

    /**
     * The exit runnable is handed to PayManager.runAsync, and release is then called on the
     * calling thread without waiting for it.
     */
    public void exitGame() {
        PayManager.getInstance().runAsync(new Runnable() {
            @Override
            public void run() {
                ExitHelper.exit(ActivityTracker.getManager().getActivity());
            }
        });
        PayManager.getInstance().release();
    }

    public final void hideBanner() {
        Logger2.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 114) + this.bannerEnabled + StringDecryptor.decode(new byte[]{}, 221) + this.bannerLayout);
        // Posted to the main handler because callers include the timer thread and SDK callbacks.
        // bannerLayout is read when the runnable runs, not when it is posted.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (GameSdkHelper.this.bannerLayout != null) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 153));
                    GameSdkHelper.this.bannerLayout.removeAllViews();
                    // 8 is View.GONE, so the container stops taking layout space as well as being
                    // emptied.
                    GameSdkHelper.this.bannerLayout.setVisibility(8);
                }
            }
        });
    }

    /**
     * Network work runs on a new thread. Merchant id, user id and session id are sent with a
     * signature computed over the same map using appSecret.
     */
    public final void queryPaymentStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(StringDecryptor.decode(new byte[]{}, 125), GameSdkHelper.this.merchantId);
                hashMap.put(StringDecoder.decode(new byte[]{}, 215), GameSdkHelper.this.userId);
                hashMap.put(StringDecoder.decode(new byte[]{}, 196), GameSdkHelper.this.cpOrderId);
                String buildQuery = QueryBuilder.buildQuery(hashMap);
                try {
                    String sign = QueryBuilder.signQuery(hashMap, GameSdkHelper.this.appSecret);
                    // The body is the query string, a decoded separator and the signature, posted
                    // to statusUrl.
                    String response = GameSdkHelper.this.postRequest(statusUrl, buildQuery + StringDecoder.decode(new byte[]{}, 179) + sign);
                    Logger2.log(StringDecryptor.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 187) + response);
                    // postRequest returns an empty string on failure or a non-200 HTTP status, in
                    // which case no event is sent.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jSONObject = new JSONObject(response);
                        String str = StringDecryptor.decode(new byte[]{}, 243);
                        String str2 = StringDecoder.decode(new byte[]{}, 106);
                        // The first field defaults to -1 when absent and the second to 0, so a
                        // missing count is never added to the event.
                        int optInt = jSONObject.optInt(StringDecryptor.decode(new byte[]{}, 37), -1);
                        int optInt2 = jSONObject.optInt(StringDecryptor.decode(new byte[]{}, 46));
                        Logger2.log(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 124) + optInt2);
                        // The default label pair is kept unless the first field equals 200. Then a
                        // third field of 407, 408 or 409 picks one of three other pairs. For
                        // example, first 200 and third 408 gives the second pair, and first 500
                        // keeps the defaults.
                        if (200 == optInt) {
                            int optInt3 = jSONObject.optInt(StringDecryptor.decode(new byte[]{}, 165), -1);
                            if (optInt3 == 407) {
                                str = StringDecoder.decode(new byte[]{}, 29);
                                str2 = StringDecoder.decode(new byte[]{}, 242);
                            } else if (optInt3 == 408) {
                                str = StringDecryptor.decode(new byte[]{}, 205);
                                str2 = StringDecoder.decode(new byte[]{}, 230);
                            } else if (optInt3 == 409) {
                                str = StringDecoder.decode(new byte[]{}, 45);
                                str2 = StringDecoder.decode(new byte[]{}, 39);
                            }
                        }
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put(StringDecoder.decode(new byte[]{}, 56), str);
                        map1.put(StringDecoder.decode(new byte[]{}, 204), str2);
                        map1.put(StringDecoder.decode(new byte[]{}, 236), StringDecryptor.decode(new byte[]{}, 62));
                        // The count entry is added only when it is positive, so 0, negative or
                        // absent values leave it out.
                        if (optInt2 > 0) {
                            map1.put(StringDecryptor.decode(new byte[]{}, 145), String.valueOf(optInt2));
                        }
                        Logger2.log(StringDecoder.decode(new byte[]{}, 207), StringDecryptor.decode(new byte[]{}, 68));
                        TrackerManager.getInstance().event(ActivityTracker.getManager().getContext(), StringDecoder.decode(new byte[]{}, 243), map1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends str2 as the request body and returns the response text with a decoded separator after
     * each line. It returns an empty string on a non-200 status or an exception, and the
     * connection is disconnected on every path.
     */
    public final String postRequest(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(str);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 27));
            httpURLConnection.setRequestProperty(StringDecryptor.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 204));
            httpURLConnection.setRequestProperty(StringDecryptor.decode(new byte[]{}, 108), StringDecryptor.decode(new byte[]{}, 91));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 241));
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // Connect and read each time out after 10 seconds, so one status query can block its
            // thread for about 20 seconds at most.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes writes only the low byte of each character, so the body must stay within
            // single-byte characters.
            dataOutputStream.writeBytes(str2);
            dataOutputStream.flush();
            dataOutputStream.close();
            // Any other status leaves the builder empty, which the caller treats as no answer.
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), StringDecryptor.decode(new byte[]{}, 145)));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append(StringDecryptor.decode(new byte[]{}, 156));
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        return sb.toString();
    }

    /**
     * Builds a MiReportOrder from an order id, an error message and a delivery flag and hands it
     * to the platform.
     */
    public final void reportOrder(String str, String str2, boolean z) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(str);
        miReportOrder.setDelivery(z);
        miReportOrder.setErrMsg(str2);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    /**
     * Callback for login. onSuccess receives an empty string on the UI thread. onError receives
     * the login code and a message built from it, one second after the failure, through the main
     * handler.
     */
    public interface PayCallback {
        void onError(int i, String str);

        void onSuccess(String str);
    }
}
