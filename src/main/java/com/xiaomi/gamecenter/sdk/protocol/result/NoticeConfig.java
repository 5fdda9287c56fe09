/*
 * Reads one notice from a server JSON object in the constructor and keeps its four values fixed
 * behind getters.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** One notice the platform posts for the game: its id, kind, title and text. */
public class NoticeConfig {

    private final String id;
    private final int type;
    private final String title;
    private final String content;

    public NoticeConfig(JSONObject json) {
        // Missing keys read as empty strings and a missing or non-numeric type as -1, so
        // {"id":"7"} gives id "7", type -1, and an empty title and content.
        id = json.optString("id");
        type = json.optInt("type", -1);
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "NoticeConfig{" + id + ", " + type + ", " + title + "}";
    }
}
