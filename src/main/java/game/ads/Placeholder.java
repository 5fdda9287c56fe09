/*
 * Coordinates in-game ads through static state, passing load, show and refresh requests to
 * adDelegate and placement requests to AdManager. Most work is deferred: the schedule methods post
 * numbered messages to the main-looper Handler created in bindActivity, and its handleMessage
 * turns each code back into an action. For example, 114 shows the banner, 115 the interval
 * placement, 116 the home video, 117 to 121 load an AdType and 290 runs the weekly cache refresh.
 * Reward flows store a tracker in showRewardAd, and grantReward or denyReward later report to it.
 */
package game.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yyxx.buin.activity.MyMainActivity;
import com.yyxx.crglib.core.ResourceUtil;

import java.util.HashMap;

import game.ads.util.ActivityTracker;
import game.ads.util.AdType;
import game.ads.util.ResultCallback;
import game.ads.util.StringDecoder;

import app.ad.view.AdController;

public class Placeholder {
    /**
     * Tracker for the current reward flow; grantReward and denyReward always reset it to null, so
     * each tracker is reported at most once.
     */
    public static ActivityTracker activityTracker;
    /**
     * Every use is null-checked, so while this is unset, load, show and refresh requests are
     * dropped.
     */
    public static StringDecoder adDelegate;
    /**
     * Appended to "gameapi-" as the source tag when handler messages 114, 115 and 116 call
     * showPosAds.
     */
    public static String currentPos;
    public static Handler messageHandler;
    /**
     * Placement shown when message 115 fires; scheduleInterstitial and schedulePosInter overwrite
     * it.
     */
    public static String intervalPos;
    public static Activity activity;
    /**
     * Holds the last place passed to setAdCtr, which showAdAt updates on every call.
     */
    public static int adCtr = 1048044;
    public static ResultCallback pendingGemsCallback;
    public static game.ads.app.StringDecoder pendingCallback;

    static {
        new HashMap<>();
        currentPos = "";
        intervalPos = "intervalmainmenu";
    }

    /**
     * The key counts as missing when the disk cache has no non-empty value under Constants.Keys;
     * markKeyCached stores one with a 5-second lifetime, so it reads as missing again shortly
     * after.
     */
    public static boolean isKeyMissing() {
        return StringUtils.isEmpty(CacheDiskUtils.getInstance().getString(Constants.Keys));
    }

    public static void initAds(Application app) {
        if (adDelegate != null) {
            adDelegate.init(app);
        }
    }

    public static void loadAdType(AdType type) {
        if (adDelegate == null) {
            return;
        }
        // All is not passed on; it fans out into four separate loads, one per concrete type.
        if (type == AdType.All) {
            adDelegate.load(AdType.Banner);
            adDelegate.load(AdType.Inter);
            adDelegate.load(AdType.Video);
            adDelegate.load(AdType.Native);
        } else {
            adDelegate.load(type);
        }
    }

    public static void showAd(AdType type) {
        if (isAdsDisabled()) {
            return;
        }
        // With no delegate, nothing is shown or loaded.
        if (adDelegate == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Attemt show Ads ");
            stringBuilder.append(type.toString());
            return;
        }
        // If the delegate cannot show, a load is started so a later call can succeed, and a video
        // request also reports failure through denyReward so the waiting tracker is released.
        if (canShowAd(type)) {
            adDelegate.show(type);
            return;
        }
        adDelegate.load(type);
        if (type == AdType.Video) {
            denyReward("暂无广告，请稍候再试！");
        }
    }

    public static int itemIdToType(String itemId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removing a pending 2114 first debounces this: calls within 500 ms of each other collapse
     * into a single banner hide.
     */
    public static void scheduleBannerHide() {
        if (messageHandler != null) {
            messageHandler.removeMessages(2114);
            messageHandler.sendEmptyMessageDelayed(2114, 500);
        }
    }

    /**
     * The argument is ignored; every tick reschedules the main-menu interstitial.
     */
    public static void onIntervalTick(String string) {
        scheduleMainMenuInterval();
    }

    public static void scheduleMainMenuInterval() {
        intervalPos = "intervalmainmenu";
        scheduleInterstitial(intervalPos, 500);
    }

    public static void requestShowAd(AdType type) {
        showAd(type);
    }

    /**
     * Together with 290 → onCacheTick → refreshAdCache → here, this makes the refresh repeat
     * weekly while the handler lives; each call restarts the countdown.
     */
    public static void scheduleCacheReset() {
        if (messageHandler == null) {
            return;
        }
        messageHandler.removeMessages(290);
        messageHandler.sendEmptyMessageDelayed(290, cacheResetDelay());
    }

    public static boolean isHomeVideoReady() {
        // Checks the same "home_mfzs" placement that message 116 and showRewardAd show.
        boolean ready = AdManager.instance().isVideoReady("home_mfzs");
        MLog.info(Placeholder.class.getSimpleName(), "isVideoReady for [home_mfzs], return: " + ready);
        return ready;
    }

    // One week in milliseconds.
    public static long cacheResetDelay() {
        return 604800000L;
    }

    /**
     * Must run before scheduleInterstitial, which uses messageHandler without a null check; the
     * other schedulers just return while it is null.
     */
    public static void bindActivity(Activity activity) {
        Placeholder.activity = activity;
        messageHandler = new Handler(activity.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 290) {
                    onCacheTick();
                } else if (msg.what == 1161) {
                    requestShowAd(AdType.Native);
                } else if (msg.what != 2114) {
                    // Code 111 reaches the trailing return and does nothing.
                    if (msg.what != 110) {
                        if (msg.what != 111) {
                            switch (msg.what) {
                                case 114:
                                    AdManager.instance().showPosAds("banner", "gameapi-" + currentPos);
                                    return;
                                case 115:
                                    AdManager.instance().showPosAds(intervalPos, "gameapi-" + currentPos);
                                    return;
                                case 116:
                                    AdManager.instance().showPosAds("home_mfzs", "gameapi-" + currentPos);
                                    // After the home video request, the key is written again so
                                    // isKeyMissing reports false for the next few seconds.
                                    markKeyCached();
                                    return;
                                default:
                                    switch (msg.what) {
                                        case 117:
                                        case 118:
                                        case 119:
                                        case 120:
                                        case 121:
                                            // These codes come from messageCodeFor and carry the
                                            // AdType in obj; the handler only loads the type, it
                                            // never shows it.
                                            displayAd((AdType) msg.obj);
                                            return;
                                        default:
                                            return;
                                    }
                            }
                        }
                    } else {
                        showBuyGems((String) msg.obj);
                        return;
                    }
                    return;
                } else {
                    // 2114 hides the banner through AdController and, when a default SKU exists,
                    // also through that SKU's Banner implementation.
                    AdController.instance().hideAd("banner");
                    if (AdManager.instance().getDefaultSKU() != null) {
                        AdTypeImpl impl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                        if (impl != null) {
                            impl.hidden();
                        }
                        MLog.info(Placeholder.class.getSimpleName(), "banners hidden is call ");
                    }
                }
            }
        };
        // All has no case of its own in messageCodeFor, so it is posted as 121; 500 ms later
        // displayAd(All) loads all four types.
        sendAdMessage(AdType.All, 500);
    }

    public static void setAdCtr(int adCtr) {
        Placeholder.adCtr = adCtr;
        Log.e("Holo_Debug", "ads_ctr " + adCtr);
    }

    public static void showBuyGems(String itemId) {
        showBuyGemsDialog(itemId);
    }

    public static void updateMusicIcon() {
        if (SKUPlayerAcitvity.sInstance == null) {
            return;
        }
        // Both the activity instance and the icon holder are required; if either is missing, the
        // icon stays unchanged.
        if (MyMainActivity.MusicSwIcon == null) {
            return;
        }
        View menu_music_addview = MyMainActivity.MusicSwIcon.getView();
        ImageView imageview_music = menu_music_addview.findViewById(ResourceUtil.getId(SKUPlayerAcitvity.sInstance, "music_icon"));
        // A missing MUSIC_SW entry counts as "1" (music on); any other stored value shows the off
        // icon.
        String music_sw = CacheDiskUtils.getInstance().getString("MUSIC_SW", "1");
        if (music_sw.equalsIgnoreCase("1")) {
            imageview_music.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicon"));
        } else {
            imageview_music.setImageResource(ResourceUtil.getDrawableId(SKUPlayerAcitvity.sInstance, "musicoff"));
        }
    }

    public static void scheduleInterstitial(String pos, Integer delay) {
        MLog.info("show postInter:", pos);
        currentPos = pos;
        intervalPos = pos;
        // Only the latest request survives; the placement and the "gameapi-" tag both take pos.
        messageHandler.removeMessages(115);
        messageHandler.sendEmptyMessageDelayed(115, delay);
    }

    public static void showBuyGemsDialog(final String itemId) {
        if (pendingGemsCallback != null) {
            itemIdToType(itemId);
            throw null;
        }
        // Relies on the activity stored by bindActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买宝石");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                itemIdToType(itemId);
                throw null;
            }
        });
        builder.create().show();
    }

    public static void refreshAdCache() {
        if (adDelegate != null) {
            adDelegate.refresh();
        }
        scheduleCacheReset();
    }

    public static void displayAd(AdType type) {
        loadAdType(type);
    }

    public static void grantReward(String string) {
        if (activityTracker != null) {
            if (pendingCallback != null) {
                pendingCallback.onResult(new Integer(0));
            } else {
                // The reward succeeds only while a tracker is set; with none, the call just clears
                // state.
                activityTracker.onReward(true, string);
            }
        }
        activityTracker = null;
    }

    /**
     * Opens the reward flow; its outcome comes later through grantReward or denyReward.
     */
    public static void showRewardAd(ActivityTracker tracker, String string) {
        activityTracker = tracker;
        currentPos = string;
        markKeyCached();
        AdManager.instance().showPosAds("home_mfzs", string);
    }

    /**
     * Video maps to 120 and Native to 119, so the codes do not follow the enum order; All and any
     * other type get 121.
     */
    public static int messageCodeFor(AdType adType) {
        switch (adType) {
            case Banner:
                return 117;
            case Inter:
                return 118;
            case Video:
                return 120;
            case Native:
                return 119;
            default:
                return 121;
        }
    }

    public static void denyReward(String string) {
        showToastOnUi(string);
        if (activityTracker != null) {
            activityTracker.onReward(false, string);
        }
        activityTracker = null;
    }

    public static void markKeyCached() {
        // The value lives for 5 seconds, long enough to span an ad request but not a later check.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

    public static void showToastOnUi(final String string) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(string)) {
                    Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void scheduleBannerShow() {
        if (messageHandler == null) {
            return;
        }
        if (!isAdsDisabled()) {
            messageHandler.removeMessages(114);
            messageHandler.sendEmptyMessageDelayed(114, 100);
        }
    }

    public static boolean isAdsDisabled() {
        return false;
    }

    public static boolean canShowAd(AdType adType) {
        if (!isAdsDisabled()) {
            if (adDelegate != null) {
                return adDelegate.canShow(adType);
            }
        }
        return false;
    }

    public static void onCacheTick() {
        refreshAdCache();
    }

    /**
     * Restarts the weekly cache timer only when a delegate exists, but always replaces any pending
     * banner show with one 30 s later.
     */
    public static void showAdAt(Activity activity, int place, boolean immediate) {
        setAdCtr(place);
        if (adDelegate != null) {
            adDelegate.showAt(activity, place, immediate);
            scheduleCacheReset();
        }
        scheduleBannerDelayed(30000L);
    }

    /**
     * Unlike scheduleInterstitial, this keeps the source tag pos separate from the placement fn
     * and always waits 500 ms.
     */
    public static void schedulePosInter(String fn, String pos) {
        MLog.info("show postInter:", fn);
        if (messageHandler == null) {
            return;
        }
        currentPos = pos;
        intervalPos = fn;
        messageHandler.removeMessages(115);
        messageHandler.sendEmptyMessageDelayed(115, 500);
    }

    public static void scheduleBannerDelayed(long delay) {
        if (messageHandler == null) {
            return;
        }
        if (!isAdsDisabled()) {
            messageHandler.removeMessages(114);
            messageHandler.sendEmptyMessageDelayed(114, delay);
        }
    }

    /**
     * Cancelling the same code first means the latest delay wins; for example,
     * sendAdMessage(Video, 0) drops a pending 120 and queues a new one for immediate delivery.
     */
    public static void sendAdMessage(AdType type, long delay) {
        if (messageHandler == null) {
            return;
        }
        if (!isAdsDisabled()) {
            Message msg = new Message();
            msg.what = messageCodeFor(type);
            msg.obj = type;
            messageHandler.removeMessages(msg.what);
            messageHandler.sendMessageDelayed(msg, delay);
        }
    }

}
