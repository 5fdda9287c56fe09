package com.xiaomi.gamecenter.sdk.protocol.login;

import org.json.JSONObject;

import java.io.Serializable;

/** The platform's fault notice for the game: code 0 when one is posted, with its title and text. */
public class FaultInfo implements Serializable {

    private final int code;
    private final String title;
    private final String content;

    public FaultInfo(JSONObject json) {
        code = json.optInt("code", -1);
        title = json.optString("title");
        content = json.optString("content");
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "FaultInfo{" + code + ", " + title + "}";
    }
}
