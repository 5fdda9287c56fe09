package app.sdk.core.util.misc;

import android.content.Context;

/** Keeps the application context for the ad settings. */
public class AdConfig {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
