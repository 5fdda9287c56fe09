package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's init request: the platform's server answers with the game's config and any crash notice. */
public class ReqSdkInit {

    private final Context context;
    private final MiAppEntry appEntry;

    public ReqSdkInit(Context context, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    /** The server's answer, or null when none could be had. */
    public JSONObject execute() throws JSONException {
        JSONObject body = new JSONObject()
                .put("appId", appEntry.getAppId())
                .put("packageName", context.getPackageName())
                .put("sdkVersion", MiCommplatform.SDK_VERSION);
        return ServerRequest.postJson("/sdk/init", body);
    }
}
