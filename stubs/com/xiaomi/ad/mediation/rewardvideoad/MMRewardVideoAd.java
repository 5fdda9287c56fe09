/*
 * Stand-in for the ad network SDK's loaded reward video (the SDK is not rebuilt): shows a placeholder
 * over the activity; the video counts as watched (complete, then reward) after StandIn.VIDEO_MS; closing
 * it before then skips it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private View view;
    private boolean complete;
    private final Runnable played = () -> {
        complete = true;
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
    };

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdError(this, new MMAdError(StandIn.ERROR_NO_VIEW, "no activity to show in"));
            return;
        }
        view = StandIn.adView(activity, "Close", () -> listener.onAdClicked(this), () -> {
            StandIn.cancel(played);
            if (!complete) {
                listener.onAdVideoSkipped(this);
            }
            StandIn.remove(view);
            listener.onAdClosed(this);
        });
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdShown(this);
        StandIn.postDelayed(played, StandIn.VIDEO_MS);
    }

    public void destroy() {
        StandIn.cancel(played);
        StandIn.remove(view);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);
    }
}
