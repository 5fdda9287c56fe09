/*
 * Stand-in for the ad network SDK's loaded interstitial (the SDK is not rebuilt): shows a placeholder
 * over the activity; its video completes after StandIn.VIDEO_MS; closing it before then skips it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.StandIn;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;
    private boolean complete;
    private final Runnable played = () -> {
        complete = true;
        listener.onAdVideoComplete(this);
    };

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null) {
            listener.onAdRenderFail(this, StandIn.ERROR_NO_VIEW, "no activity to show in");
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

    public void onDestroy() {
        StandIn.cancel(played);
        StandIn.remove(view);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }
}
