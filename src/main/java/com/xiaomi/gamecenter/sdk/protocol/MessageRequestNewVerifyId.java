package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.AccountType;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the platform's server whether an account is real-name verified. */
public class MessageRequestNewVerifyId {

    private final JSONObject body = new JSONObject();

    public MessageRequestNewVerifyId(Context context, String session, String appId, String uid, String userName,
                                     AccountType accountType) {
        try {
            body.put("session", session).put("appId", appId).put("uid", uid).put("userName", userName)
                    .put("accountType", String.valueOf(accountType)).put("packageName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The server's answer, or null when none could be had. */
    public String execute() {
        return ServerRequest.post("/verifyid/query", body);
    }
}
