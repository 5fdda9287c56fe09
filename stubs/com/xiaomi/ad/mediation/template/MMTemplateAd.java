/* Stand-in for the ad network SDK's loaded template ad (the SDK is not rebuilt): renders a placeholder into the template container. */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMTemplateAd {
    private final MMAdConfig config;
    private View view;

    MMTemplateAd(MMAdConfig config) {
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            listener.onError(new MMAdError(StandIn.ERROR_NO_VIEW, "no template container"));
            return;
        }
        view = StandIn.adView(config.container.getContext(), "Close", listener::onAdClicked, () -> {
            StandIn.remove(view);
            listener.onAdDismissed();
        });
        config.container.addView(view, new FrameLayout.LayoutParams(-1, -2));
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        StandIn.remove(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdLoaded();

        void onAdClicked();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }
}
