/*
 * Stand-in for the game's resource helper (the game is not rebuilt): resource ids by name in the
 * app's package.
 */
package com.yyxx.crglib.core;

import android.content.Context;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
