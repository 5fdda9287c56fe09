package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game as the SDK's requests and screens name it: its app id. */
public class MiAppEntry implements Serializable {

    private final String appId;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
    }

    public String getAppId() {
        return appId;
    }
}
