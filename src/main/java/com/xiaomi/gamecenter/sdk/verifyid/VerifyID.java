package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the platform's server, off the caller's thread, whether the logged-in account is real-name verified. */
public class VerifyID {

    /** Told the answer: false also when no account is logged in or the server cannot be asked. */
    public interface Callback {
        void onVerifyResult(boolean verified);
    }

    private VerifyID() {
    }

    public static void verify(Context context, String scene, int code, Callback callback) {
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
            boolean verified = false;
            if (account != null) {
                try {
                    JSONObject answer = ServerRequest.postJson("/verifyid/query", new JSONObject()
                            .put("uid", account.getUid()).put("session", account.getSessionId())
                            .put("packageName", context.getPackageName()).put("scene", scene).put("code", code));
                    verified = answer != null && new MessageVerifyId(answer).isVerified();
                } catch (JSONException e) {
                    Logger.e(MiCommplatform.TAG, "verify: " + e);
                }
            }
            callback.onVerifyResult(verified);
        });
    }
}
