package app.util;

import android.content.Context;

/** dp to pixels and back. */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return toPx(context, dp);
    }

    /** Pixels to dp: the width an ad gets for so many pixels. */
    public static int getWidth(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
