package com.xiaomi.onetrack.storage;

import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class Record {
    public long createTime;
    public String content;
    public long expireTime;
    public JSONObject extras;
    public String name;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 183) + name + '\'' + StringDecoder.decode(new byte[]{}, 97) + createTime + StringDecoder.decode(new byte[]{}, 94) + expireTime + StringDecoder.decode(new byte[]{}, 18) + content + '\'' + StringDecoder.decode(new byte[]{}, 235) + extras + '\'' + '}';
    }
}
