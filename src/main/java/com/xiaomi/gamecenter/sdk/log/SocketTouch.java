package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Encodes a device identifier for the SDK's requests: its SHA-1, in hex; an empty identifier stays empty. */
public class SocketTouch {

    private SocketTouch() {
    }

    public static String encode(String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        try {
            return MD5.toHex(MessageDigest.getInstance("SHA-1").digest(id.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
