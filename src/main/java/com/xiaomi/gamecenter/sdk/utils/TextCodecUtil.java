package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes text for the SDK's requests: Base64 of its UTF-8 bytes, URL-safe, one line. */
public class TextCodecUtil {

    private TextCodecUtil() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
