/* Stand-in for the ad network SDK's reward video loader (the SDK is not rebuilt): loads a placeholder video ad. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdRewardVideo {
    private final String slotId;

    public MMAdRewardVideo(Application application, String slotId) {
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        MMAdError error = StandIn.checkSlot(slotId);
        StandIn.post(() -> {
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
