/* Stand-in for the ad network SDK's loaded banner (the SDK is not rebuilt): shows a placeholder in the banner container. */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.StandIn;

public class MMBannerAd {
    private final MMAdConfig config;
    private View view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(StandIn.ERROR_NO_VIEW, "no banner container");
            return;
        }
        view = StandIn.adView(config.container.getContext(), "Close", listener::onAdClicked, () -> {
            StandIn.remove(view);
            listener.onAdDismissed();
        });
        config.container.addView(view, new FrameLayout.LayoutParams(-1, -2));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
