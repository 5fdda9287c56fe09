package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the platform's server for the game's fault notice. */
public class MessageRequest_GetFaultNotice {

    private final Context context;
    private final MiAppEntry appEntry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    /** The notice, or null when the server could not be asked. */
    public FaultInfo requestFaultInfo() throws JSONException {
        JSONObject answer = ServerRequest.postJson("/notice/fault", new JSONObject()
                .put("appId", appEntry.getAppId()).put("packageName", context.getPackageName()));
        return answer == null ? null : new FaultInfo(answer);
    }
}
