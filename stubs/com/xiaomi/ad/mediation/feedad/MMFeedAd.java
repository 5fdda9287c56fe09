/*
 * Stand-in for the ad network SDK's loaded native ad (the SDK is not rebuilt): plain texts, no images
 * (the network serves none here), a placeholder as its media view; once the app registers its views,
 * the ad counts as shown and clicks on the click views go through.
 */
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    private View media;
    private final List<View> clickViews = new ArrayList<>();

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "Stand-in";
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "Placeholder ad";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Activity activity) {
        if (media == null) {
            media = StandIn.adView(activity, "Close", () -> { }, () -> StandIn.remove(media));
        }
        return media;
    }

    public void registerView(Activity activity, ViewGroup container, ViewGroup customContainer, List<View> creativeViews,
                             List<View> clickViews, FrameLayout.LayoutParams params,
                             FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        List<View> views = new ArrayList<>(creativeViews);
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        for (View view : views) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        this.clickViews.addAll(views);
        StandIn.post(() -> {
            listener.onAdShown(this);
            videoListener.onVideoLoaded((int) StandIn.VIDEO_MS);
            videoListener.onVideoStart();
        });
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
        StandIn.remove(media);
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdClicked(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onProgressUpdate(long current, long duration);
    }
}
