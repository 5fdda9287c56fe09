/*
 * Looks up the app's own resource ids by name and type in the context's package; getIdentifier
 * answers 0 when no resource of that name and type exists.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** Finds the app's resources by name. */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    /**
     * The same lookup as getViewId, under the "id" type.
     */
    public static int getId(Context context, String name) {
        return getViewId(context, name);
    }

    /**
     * With no string of that name the id is 0, and getString then throws
     * Resources.NotFoundException instead of returning null.
     */
    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
