/*
 * Scans the event array of a JSON config and picks each keyed event whose priority is positive and
 * above the stored priority for that key, whose request is due and whose throttle flag is not set.
 * For each such event it posts a message with what 0 and the key to ConfigSync's handler after a
 * random delay, then sets the throttle flag. While that flag stays true, later scans skip the key;
 * ClearSendKeyTask resets it.
 */
package com.xiaomi.onetrack.storage;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public final class DelayedSendTask implements Runnable {
    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecryptor.timer(new byte[0], 167), StringDecoder.plugins(new byte[0], 95));
        JSONArray events = config.optJSONArray(StringDecryptor.timer(new byte[0], 227));
        if (events != null) {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                // A null array element yields an empty key, which the isEmpty check below skips.
                String key = event == null ? "" : event.optString(StringDecryptor.timer(new byte[0], 26));
                Logger2.debug(StringDecoder.plugins(new byte[0], 205), StringDecryptor.timer(new byte[0], 117) + key);
                if (!TextUtils.isEmpty(key)) {
                    int priority = event == null ? 0 : event.optInt(StringDecryptor.timer(new byte[0], 161));
                    int limit = ConfigManager.getInstance().getPriority(key);
                    boolean due = ConfigSync.isRequestDue(key);
                    // A key absent from the throttle map counts as not throttled, and checking
                    // containsKey first keeps get from returning null before unboxing.
                    boolean throttled = ConfigSync.getThrottleMap().containsKey(key) && ConfigSync.getThrottleMap().get(key).booleanValue();
                    Logger2.debug(StringDecoder.plugins(new byte[0], 247), StringDecoder.plugins(new byte[0], 94) + limit + StringDecryptor.timer(new byte[0], 27) + priority + StringDecryptor.timer(new byte[0], 251) + due + StringDecoder.plugins(new byte[0], 79) + throttled);
                    // optInt returns 0 for a missing field, so priority > 0 excludes events
                    // without one.
                    if (priority > 0 && priority > limit && due && !throttled) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = key;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(StringDecryptor.timer(new byte[0], 146), StringDecryptor.timer(new byte[0], 233) + delay + StringDecoder.plugins(new byte[0], 7));
                        ConfigSync.getHandler().sendMessageDelayed(msg, delay);
                        // The flag is set right after posting, so the next scan treats the key as
                        // throttled.
                        ConfigSync.getThrottleMap().put(key, true);
                    }
                }
            }
        }
    }
}
