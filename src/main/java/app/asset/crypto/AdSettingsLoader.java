package app.asset.crypto;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/** Reads the screen's size. */
public final class AdSettingsLoader {

    private AdSettingsLoader() {
    }

    public static AdSettings load(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AdSettings(metrics.widthPixels, metrics.heightPixels);
    }

    public static AdSettings getScreenInfo(Context context) {
        return load(context);
    }

    public static AdSettings getSettings(Application application) {
        return load(application);
    }
}
