/*
 * Builds a ScreenSize from the context's current display metrics, so the values follow that
 * context's resources and its current orientation.
 */
package app.asset.crypto;

import android.content.Context;
import android.util.DisplayMetrics;

/** Reads the screen's size. */
public final class ScreenSizeLoader {

    private ScreenSizeLoader() {
    }

    public static ScreenSize load(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
