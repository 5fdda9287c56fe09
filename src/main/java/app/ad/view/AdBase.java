package app.ad.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** An ad provider: AdViewManager makes one per class named in the ad config and hands it the requests of its platform. */
public abstract class AdBase {

    protected Activity activity;
    protected Application application;

    /** The platform name that requests give to reach this provider. */
    public abstract String getName();

    public boolean init(Activity activity) {
        this.activity = activity;
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public abstract void loadAD(AdEvent event);

    public abstract void checkAD(AdEvent event);

    public abstract void closeAD(AdEvent event);

    public abstract void clearTimeOutAd(AdEvent event);

    public abstract void openAD(AdEvent event, AdScreen context);

    public abstract void openSplash(String showId, String keyLeft, String unitId, String keyRight);

    public abstract void loadAdSource(AdContext source);
}
