/*
 * Maps the device maker, compared in lower case, to a ROM value; a missing or unlisted maker gives
 * Other.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The ROM the device runs, told by its maker. */
public class OSUtils {

    public enum ROM {
        MIUI, EMUI, ColorOS, FuntouchOS, Flyme, Other
    }

    private OSUtils() {
    }

    public static ROM getRom() {
        // A null maker becomes "" so the string switch never sees null, which would throw.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        switch (maker) {
            case "xiaomi":
                return ROM.MIUI;
            case "huawei":
                return ROM.EMUI;
            case "oppo":
                return ROM.ColorOS;
            case "vivo":
                return ROM.FuntouchOS;
            case "meizu":
                return ROM.Flyme;
            default:
                return ROM.Other;
        }
    }
}
