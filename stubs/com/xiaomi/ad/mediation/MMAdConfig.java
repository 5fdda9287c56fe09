/* Stand-in for the ad network SDK's request settings (the SDK is not rebuilt): sizes, reward, and where each ad type shows. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;
    public Orientation videoOrientation;

    public Activity activity;
    public ViewGroup container;

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFeedActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerContainer(FrameLayout container) {
        this.container = container;
    }

    public void setSplashContainer(FrameLayout container) {
        this.container = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }
}
