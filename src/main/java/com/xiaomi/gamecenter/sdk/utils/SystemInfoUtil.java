package com.xiaomi.gamecenter.sdk.utils;

import java.util.UUID;

/** Facts of this run of the SDK: the session key, made once per process. */
public class SystemInfoUtil {

    private static String sessionKey;

    private SystemInfoUtil() {
    }

    public static synchronized String getSessionKey() {
        if (sessionKey == null) {
            sessionKey = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionKey;
    }
}
