package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's queries to the platform's server. */
public class MessageFactory {

    private MessageFactory() {
    }

    /** The rewards the logged-in account has earned in the platform's activities: the server's answer, or null. */
    public static String queryReward(Context context, String appId, String packageName, int versionCode,
                                     String versionName) {
        try {
            JSONObject body = new JSONObject()
                    .put("appId", appId)
                    .put("packageName", packageName)
                    .put("versionCode", versionCode)
                    .put("versionName", versionName)
                    .put("uid", MiCommplatform.getInstance().getFuidFromService());
            return ServerRequest.post("/reward/query", body);
        } catch (JSONException e) {
            return null;
        }
    }
}
