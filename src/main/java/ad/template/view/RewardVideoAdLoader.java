/*
 * Loads and shows rewarded video ads through the mediation SDK, keyed by each AdEvent's id. loadAd
 * builds a request config sized for the splash config's orientation, and a successful load stores
 * the ad in adMap before telling the event. showAd later takes that ad, attaches an interaction
 * listener and shows it in the front activity. The reward and video-complete callbacks set the
 * shared rewarded flag. Closing the ad calls removeAd, which reports either a reward or a show
 * error, closes the event and drops the map entry, so a load must succeed for an id before a show
 * of it can.
 */
package ad.template.view;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.ad.view.AdScreen;
import app.ad.view.AdEvent;
import app.config.loader.SplashConfig;
import adbridge.core.HostState;
import com.xiaomi.onetrack.util.Logger2;

public class RewardVideoAdLoader {
    public String logTag = StringDecryptor.decrypt(new byte[]{}, 30);
    /**
     * Loaded ads by event id. A successful load fills the entry, removeAd deletes it and destroyAd
     * sets it to null, so a lookup gives null both before any load and after a destroy.
     */
    public HashMap<Integer, MMRewardVideoAd> adMap = new HashMap<>();
    /**
     * Reset to false at the start of each show and set by the reward or video-complete callback;
     * removeAd reads it when the ad closes to choose between onReward and onShowError.
     */
    public boolean rewarded;


    public void loadAd(final AdEvent event) {
        // Loading uses the activity that was in front last, which HostState keeps after a pause,
        // so this fails only when no activity has been resumed since HostState.init.
        Activity activity = HostState.getManager().getLoadActivity();
        if (null == activity) {
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 190), logTag + StringDecoder.decode(new byte[]{}, 209));
            event.onShowError(StringDecryptor.decrypt(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 54), "", "");
            return;
        }
        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(activity.getApplication(), event.getAdUnitId());
        Logger2.info(StringDecoder.decode(new byte[]{}, 147), logTag + StringDecoder.decode(new byte[]{}, 31));
        MMAdConfig adConfig = new MMAdConfig();   // 创建广告请求参数
        // Portrait defaults; both orientation branches below overwrite these sizes.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecryptor.decrypt(new byte[]{}, 255);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 154);

        // Orientation 0 selects landscape: horizontal video with a 1920 by 1080 image and view.
        // Any other value gives vertical video with the 1080 by 1920 set.
        if(SplashConfig.getInstance().getOrientation() == 0){
             adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        adConfig.setRewardVideoActivity(activity);

        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 106), logTag + StringDecryptor.decrypt(new byte[]{}, 245) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 206) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 124) + error.errorMessage);
                event.onLoadError(StringDecoder.decode(new byte[]{}, 228), "", error.errorCode + "", StringDecryptor.decrypt(new byte[]{}, 168) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 253) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 4), logTag + StringDecoder.decode(new byte[]{}, 113));
                // The ad is stored under the event id before the event hears of success, so showAd
                // can find it from within onLoadSuccess or onLoaded; a later load for the same id
                // replaces it.
                adMap.put(event.getId(), rewardVideoAd);
                event.onLoadSuccess();
                event.onLoaded();
            }
        });
    }


    public void showAd(final AdEvent event, final AdScreen context) {
        MMRewardVideoAd rewardVideoAd = adMap.get(event.getId());

        // Showing needs the activity in front right now, and HostState clears it on pause, so a
        // show attempted while no activity is resumed reports an error and leaves the ad in adMap.
        Activity mActivity = HostState.getManager().getShowActivity();
        if (mActivity == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 97), logTag + StringDecryptor.decrypt(new byte[]{}, 77));
            event.onShowError(StringDecoder.decode(new byte[]{}, 14), StringDecryptor.decrypt(new byte[]{}, 240), "", "");
            return;
        }

        if (null != rewardVideoAd) {
            // Each show starts unrewarded, so a flag left over from an earlier ad does not carry
            // over.
            rewarded = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 76), logTag + StringDecryptor.decrypt(new byte[]{}, 79));
                    event.onShow();
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 215), logTag + StringDecryptor.decrypt(new byte[]{}, 73));
                    rewarded = true;
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 133), logTag + StringDecryptor.decrypt(new byte[]{}, 166));
                    // A finished video counts as rewarded as well, even if onAdReward never fires.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip leaves the flag as it is, so removeAd on close decides from whatever
                    // the earlier callbacks set.
                    Logger2.info(StringDecoder.decode(new byte[]{}, 0), logTag + StringDecoder.decode(new byte[]{}, 240));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    Logger2.info(StringDecryptor.decrypt(new byte[]{}, 148), logTag + StringDecryptor.decrypt(new byte[]{}, 1));
                    // Closing is the only path that reports the reward outcome and clears the map
                    // entry.
                    removeAd(event);
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String log_msg = logTag + StringDecoder.decode(new byte[]{}, 142) + error.errorCode + StringDecryptor.decrypt(new byte[]{}, 102) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 51) + error.errorMessage;
                    Logger2.error(StringDecryptor.decrypt(new byte[]{}, 221), log_msg);
                    // A show error does not call removeAd, so the ad's entry stays in adMap.
                    event.onShowError(StringDecryptor.decrypt(new byte[]{}, 161), "", error.errorCode + "", StringDecryptor.decrypt(new byte[]{}, 84) + error.externalErrorCode + StringDecryptor.decrypt(new byte[]{}, 186) + error.errorMessage);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 113), logTag + StringDecryptor.decrypt(new byte[]{}, 164));
                    event.onClick();
                }
            });
            rewardVideoAd.showAd(mActivity);
        } else {
            // Reached when no ad was loaded for this id, or after destroyAd left a null entry.
            Logger2.error(StringDecryptor.decrypt(new byte[]{}, 119), logTag + StringDecoder.decode(new byte[]{}, 237));
            event.onShowError(StringDecoder.decode(new byte[]{}, 248), StringDecryptor.decrypt(new byte[]{}, 126), "", "");
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd(AdEvent event) {
        try {
            // The entry is overwritten with null rather than removed, so a later showAd for the id
            // takes the no-ad branch; any exception from the lookup or destroy is swallowed.
            int id = event.getId();
            MMRewardVideoAd rewardVideoAd = adMap.get(id);
            if (rewardVideoAd != null) {
                adMap.put(id, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 删除广告
     */
    public void removeAd(AdEvent event) {
        // A null event is ignored. Otherwise the reward or error is reported before onClose, and
        // every entry whose key equals the event id is removed through the iterator, which avoids
        // a ConcurrentModificationException during the loop.
        if (event != null) {
            if (rewarded) {
                event.onReward();
            } else {
                event.onShowError(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 163), "", "");
            }
            Logger2.info(StringDecoder.decode(new byte[]{}, 195), logTag + StringDecoder.decode(new byte[]{}, 195) + rewarded);
            event.onClose();
            if (adMap != null) {
                if (adMap.size() > 0) {
                    for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> iter = adMap
                            .entrySet().iterator(); iter.hasNext(); ) {
                        Map.Entry<Integer, MMRewardVideoAd> entry = iter
                                .next();
                        int key = entry.getKey();
                        if (key == event.getId()) {
                            // 清除广告
                            iter.remove();
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns true for any tags, including none.
     */
    public boolean isEnabled(String... tag) {
        return true;
    }
}
