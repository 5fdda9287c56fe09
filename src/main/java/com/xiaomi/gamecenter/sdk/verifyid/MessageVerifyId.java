package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The server's answer on an account's real-name verification: its code, whether verified, and its flag. */
public class MessageVerifyId {

    private final int code;
    private final boolean verified;
    private final String flag;

    public MessageVerifyId(JSONObject json) {
        code = json.optInt("code", -1);
        verified = code == 200 && json.optBoolean("verified");
        flag = json.optString("flag");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getFlag() {
        return flag;
    }
}
