package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.event.EventReceiverManager;
import com.xiaomi.onetrack.request.EventRequest;
import com.xiaomi.onetrack.scheduler.EventCache;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.storage.ReportConfigManager;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

import app.text.decode.StringDecoder;

/**
 * The analytics SDK's entry: made on first use from the settings, it opens the event store, registers
 * the SDK's receivers and refreshes the report config; track() queues one event for upload.
 */
public final class OneTrack {

    /** Tells which events are "recommend" events (international builds send the GAID with them). */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP;

        public String getType() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }

    private static final String TAG = "OneTrack";
    // The two parts Event.isValid requires of a stored event, under the names it checks for
    // (hidden strings, as Event has them).
    private static final String KEY_COMMON = StringDecoder.decode(new byte[]{}, 24);
    private static final String KEY_PROPERTIES = StringDecoder.襵襵欚襵聰(new byte[]{}, 169);

    private static volatile OneTrack instance;

    private final Configuration configuration;

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        EventCache.init(context);
        EventReceiverManager.initialize(context);
        ReportConfigManager.init();
    }

    public static OneTrack getInstance() {
        if (instance == null) {
            synchronized (OneTrack.class) {
                if (instance == null) {
                    instance = new OneTrack(AppContext.getContext(), new Configuration());
                }
            }
        }
        return instance;
    }

    /**
     * Queues an event: its common part (device, app and locale facts) and the given properties are
     * put together off the main thread, then stored, and the store asks for an upload.
     */
    public void track(final String eventName, final Map<String, Object> properties) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = configuration.getAppId();
                    boolean sampled = ConfigManager.getInstance().getRate(eventName, appId) < 100;
                    JSONObject content = new JSONObject();
                    content.put(KEY_COMMON, Event.buildEventJson(eventName, configuration, null,
                            new ExtraInfo(sampled), false, false));
                    content.put(KEY_PROPERTIES, new JSONObject(properties));
                    EventCache.getInstance().insertAsync(new EventRequest(eventName, appId, appId, content.toString()));
                } catch (Exception e) {
                    Logger2.error(TAG, "cannot queue the event " + eventName, e);
                }
            }
        });
    }
}
