/*
 * Sends analytics to Umeng. init starts the reporter, and both pay overloads forward their
 * arguments to UMGameAgent. The lifecycle callbacks and the two simpler event overloads do
 * nothing. The profile-based event overload builds a parameter map from the profile plus values
 * from AppKeyProvider. It then sends either one event under the raw id or one or two events whose
 * names are built from a tier level.
 */
package com.calsario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.device.AppKeyProvider;

import java.util.HashMap;

import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.util.Logger2;
import app.analytics.api.umeng.UmengReporter;
import app.text.decode.StringDecoder;
import app.core.analytics.AnalyticsAdapter;

public class StatisticsTracker extends AnalyticsAdapter {
    private static final String channel = null;

    @Override
    public boolean init(Context context) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 37));
        // init always reports success by returning true, whatever the reporter does.
        UmengReporter.init(context);
        return true;
    }

    @Override
    public void pay(double cash, double coins, int source) {
        UMGameAgent.pay(cash, coins, source);
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, source);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int reqCode, int results, Intent data) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void event(Context context, String eventId) {
    }

    @Override
    public void event(Context context, String eventId, String label) {
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> profile) {
        // level stays empty unless eventId matches one of the six decoded ids below, and an empty
        // level later selects the plain single-event path.
        String level = "";
        Logger2.log(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decode(new byte[]{}, 200) + eventId);
        HashMap<String, Object> eventMap = new HashMap<>();

        // Some event ids map to a tiered event name
        if (eventId.equals(StringDecryptor.decode(new byte[]{}, 35))) {
            level = StringDecryptor.decode(new byte[]{}, 116);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 242))) {
            level = StringDecoder.decode(new byte[]{}, 168);
        } else if (eventId.equals(StringDecryptor.decode(new byte[]{}, 33))) {
            level = StringDecryptor.decode(new byte[]{}, 144);
        } else if (eventId.equals(StringDecryptor.decode(new byte[]{}, 111))) {
            level = StringDecoder.decode(new byte[]{}, 55);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 98))) {
            level = StringDecoder.decode(new byte[]{}, 152);
        } else if (eventId.equals(StringDecryptor.decode(new byte[]{}, 85))) {
            level = StringDecryptor.decode(new byte[]{}, 23);
        }

        // profile must not be null, or this loop throws NullPointerException; the one decoded key
        // tested next is never copied into eventMap.
        for (String key : profile.keySet()) {
            if (StringDecryptor.decode(new byte[]{}, 63).equals(key)) {
                continue;
            }

            // Matching keys carry numeric values; store them as integers when they parse
            String value = profile.get(key);
            // For keys containing the decoded substring, a value such as "12" is stored as Integer
            // 12, while "1.5" makes Integer.valueOf throw and is kept as the string "1.5".
            if (key.contains(StringDecoder.decode(new byte[]{}, 180))
                    && !TextUtils.isEmpty(value)) {
                try {
                    eventMap.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventMap.put(key, value);
                }
            } else {
                eventMap.put(key, value);
            }
        }

        // These three entries are always added last, so put overwrites any profile entry that has
        // the same key.
        eventMap.put(StringDecoder.decode(new byte[]{}, 140), AppKeyProvider.getPrimaryAttribute());
        eventMap.put(StringDecoder.decode(new byte[]{}, 100), AppKeyProvider.getSecondaryAttribute());
        eventMap.put(StringDecoder.decode(new byte[]{}, 214), AppKeyProvider.getTertiaryAttribute());

        // The optional and extra attributes are added only when non-empty, so a null or "" value
        // leaves the key absent.
        if (!TextUtils.isEmpty(AppKeyProvider.getOptionalAttribute())) {
            eventMap.put(StringDecoder.decode(new byte[]{}, 217), AppKeyProvider.getOptionalAttribute());
        }
        if (!TextUtils.isEmpty(AppKeyProvider.getExtraAttribute())) {
            eventMap.put(StringDecryptor.decode(new byte[]{}, 166), AppKeyProvider.getExtraAttribute());
        }

        Logger2.log(StringDecryptor.decode(new byte[]{}, 118),
                StringDecryptor.decode(new byte[]{}, 42) + eventId
                        + StringDecoder.decode(new byte[]{}, 101) + level
                        + StringDecryptor.decode(new byte[]{}, 101)
                        + eventMap.toString());

        // Both send paths below pass the same converted parameter map.
        HashMap eventMapUmeng = UmengReporter.buildEventParams(eventMap);

        if (level.length() > 0) {
            // For these three ids an extra event is sent first, so two events go out in total; a
            // missing source value becomes the text "null" in the event name through string
            // concatenation.
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 64))
                    || eventId.equals(StringDecryptor.decode(new byte[]{}, 56))
                    || eventId.equals(StringDecryptor.decode(new byte[]{}, 46))) {
                String source = profile.get(StringDecryptor.decode(new byte[]{}, 53));
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 162) + source + StringDecoder.decode(new byte[]{}, 211) + level, eventMapUmeng);
            }

            String content = profile.get(StringDecoder.decode(new byte[]{}, 38));
            String label;
            // When level contains the decoded marker, a fixed decoded label replaces the profile
            // content in the event name.
            if (level.contains(StringDecryptor.decode(new byte[]{}, 251))) {
                label = StringDecoder.decode(new byte[]{}, 101);
            } else {
                label = content;
            }
            MobclickAgent.onEventObject(context, StringDecryptor.decode(new byte[]{}, 111) + profile.get(StringDecoder.decode(new byte[]{}, 153)) + StringDecryptor.decode(new byte[]{}, 201) + label + StringDecoder.decode(new byte[]{}, 45) + level, eventMapUmeng);
        } else {
            // Ids without a tier are sent under their own name with no renaming.
            MobclickAgent.onEventObject(context, eventId, eventMapUmeng);
        }
    }
}
