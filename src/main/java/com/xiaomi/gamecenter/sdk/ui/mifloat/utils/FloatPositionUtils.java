package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the float ball's position, one for each screen orientation. */
public class FloatPositionUtils {

    private static final String PREFS = "mio_float_position";

    public static void savePosition(Context context, MiFloatPosition position) {
        String side = side(context);
        prefs(context).edit().putInt(side + "_x", position.getX()).putInt(side + "_y", position.getY()).apply();
    }

    /** The position saved for this orientation; a new ball stands at the left edge, a third down the screen. */
    public static MiFloatPosition getPosition(Context context) {
        String side = side(context);
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt(side + "_x", 0));
        position.setY(prefs(context).getInt(side + "_y", ScreenUtil.getScreenHeight(context) / 3));
        return position;
    }

    /** True when the screen is in landscape. */
    public static boolean checkScreenOrientation(Context context) {
        return ScreenUtil.isLandscape(context);
    }

    private static String side(Context context) {
        return ScreenUtil.isLandscape(context) ? "land" : "port";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
