package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.signing.ChannelTrailer;
import com.xiaomi.onetrack.util.Logger2;

import java.io.File;

/** Reads the app's channel from the trailer in its own APK's zip comment (v1). */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    /** The channel id, or "" when the APK has none or cannot be read. */
    public static String readChannelId(Context context) {
        try {
            return ChannelTrailer.readChannelInfo(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            Logger2.e("ChannelUtil", "no channel in the APK: " + e);
            return "";
        }
    }
}
