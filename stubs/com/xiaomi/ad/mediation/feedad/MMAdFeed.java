/* Stand-in for the ad network SDK's native (feed) ad loader (the SDK is not rebuilt): loads placeholder native ads. */
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final String slotId;

    public MMAdFeed(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        MMAdError error = StandIn.checkSlot(slotId);
        StandIn.post(() -> {
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMFeedAd());
            }
            listener.onFeedAdLoaded(ads);
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
