/*
 * Stand-in for the ad network SDK's splash (the SDK is not rebuilt): shows a placeholder in the splash
 * container, which dismisses itself after StandIn.SPLASH_MS or is skipped with its button.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash {
    private final String slotId;
    private View view;

    public MMAdSplash(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        MMAdError slotError = StandIn.checkSlot(slotId);
        MMAdError error = slotError == null && config.container == null
                ? new MMAdError(StandIn.ERROR_NO_VIEW, "no splash container") : slotError;
        StandIn.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            Runnable timeUp = () -> {
                StandIn.remove(view);
                listener.onAdDismissed();
            };
            view = StandIn.adView(config.container.getContext(), "Skip", listener::onAdClicked, () -> {
                StandIn.cancel(timeUp);
                StandIn.remove(view);
                listener.onAdSkip();
            });
            config.container.addView(view, new FrameLayout.LayoutParams(-1, -1));
            listener.onAdShow();
            StandIn.postDelayed(timeUp, StandIn.SPLASH_MS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onError(MMAdError error);

        void onAdSkip();

        void onAdDismissed();
    }
}
