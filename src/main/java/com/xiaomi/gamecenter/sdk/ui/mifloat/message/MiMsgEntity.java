package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import org.json.JSONException;
import org.json.JSONObject;

/** A message of the platform app for the float ball: a marquee text and whether the ball shows its red point. */
public class MiMsgEntity {

    private final String marqueeMsg;
    private final boolean mifloatPoint;

    public MiMsgEntity(String marqueeMsg, boolean mifloatPoint) {
        this.marqueeMsg = marqueeMsg;
        this.mifloatPoint = mifloatPoint;
    }

    /** Reads the message's JSON: {"marquee": text, "point": boolean}. */
    public static MiMsgEntity fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        String marquee = object.optString("marquee", null);
        return new MiMsgEntity(marquee == null || marquee.isEmpty() ? null : marquee, object.optBoolean("point"));
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{marquee=" + marqueeMsg + ", point=" + mifloatPoint + "}";
    }
}
