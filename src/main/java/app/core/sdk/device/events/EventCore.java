/*
 * Entry point of the event pipeline. trackEvent first lets tryShortCircuit drop an event or hold
 * it in AdEventHolder. It then fills the common parameters and either caches the event in
 * ReportCache before init, or passes it to EventState and stores it in EventUploader's table. Ad
 * events are uploaded at once, and other events go out once 30 are waiting. init runs its setup in
 * a fixed order and ends by moving the cached reports into the table. Activity start and stop
 * calls measure how long an IBase activity stayed open and report that duration.
 */
package app.core.sdk.device.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.asset.crypto.KeyValueStore;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.TimeSync;
import app.config.loader.SplashConfig;
import app.device.ConfigValues;
import app.net.ReportCache;
import app.db.EventUploader;
import app.stats.events.EventState;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventCore {
    public static EventCore instance;
    public Context context;
    public boolean initialized = false;
    /**
     * 0 means no session is open. It is set by onActivityStart or markActive and cleared by
     * onActivityStop.
     */
    public long resumeTime = 0L;
    public long lastActiveTime = 0L;

    public static EventCore getInstance() {
        if (instance == null) {
            instance = new EventCore();
        }
        return instance;
    }

    public static EventCore get() {
        return getInstance();
    }

    /** The app's key at the event server (settings "eventAppKey"). */
    public String getAppKey() {
        return SplashConfig.getInstance().getConfigValue("eventAppKey");
    }

    public void onEvent(String eventName, HashMap<String, Object> params) {
        EventUploader.getInstance().recordEvent(eventName, params);
    }

    public void onActivityStart(Activity activity) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 141) + activity.getLocalClassName());
        if (activity instanceof IBase && this.resumeTime == 0L) {
            this.resumeTime = TimeSync.getInstance().getDate().getTime();
        }
    }

    public void saveString(String string) {
        KeyValueStore.putString(StringDecryptor.decode(new byte[]{}, 85), string);
    }

    public void updateReportTime() {
        ReportCache.getInstance().updateLastTime();
    }

    public void init(Context context) {
        // initialized becomes true only after every step succeeds, so if any step throws, the next
        // call runs all of them again.
        if (this.initialized) {
            return;
        }
        Logger2.log(StringDecryptor.decode(new byte[]{}, 198), StringDecryptor.decode(new byte[]{}, 104));
        this.context = context;
        try {
            updateReportTime();
            ReportCache.getInstance().saveInt(StringDecoder.decode(new byte[]{}, 195), 0);
            AdEventHolder.getInstance().init();
            TimeSync.getInstance().sync();
            // The database is set up before flushEvents, which writes the cached reports into it.
            EventUploader.getInstance().initDatabases(context);
            ConfigValues.getInstance().init();
            EventState.getInstance().loadState();
            // schedule posts its repeating task only once, however often init runs.
            ReportTimer.getTimer().schedule();
            ReportCache.getInstance().loadConfig();
            ReportCache.getInstance().loadExtraFromPrefs();
            EventUploader.getInstance().flushEvents();
            this.initialized = true;
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.log(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 145) + th);
        }
    }

    public void report(String key, HashMap<String, String> props) {
        ReportCache.getInstance().sendReport(key, props);
    }

    /** The same report, as the report client's callers send it (EventReporter). */
    public void reportEvent(Context context, String key, HashMap<String, String> props) {
        report(key, props);
    }

    public void initCache(Application application) {
        ReportCache.getInstance().loadCacheMap();
    }

    public boolean tryShortCircuit(String eventName, Map<String, Object> props) {
        // With zero retries the event is dropped, since post could make no attempt to send it
        // anyway.
        if (ReportCache.getInstance().getMaxRetries() == 0) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 42), StringDecryptor.decode(new byte[]{}, 93));
            return true;
        }
        String lastSentName = KeyValueStore.getString(StringDecryptor.decode(new byte[]{}, 201), "");
        if (StringDecoder.decode(new byte[]{}, 16).equals(lastSentName)) {
            // A held ad event of the same name is let past this check so it can be released.
            if (!AdEventHolder.getInstance().isAdPending(eventName)) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 61), eventName + StringDecryptor.decode(new byte[]{}, 234) + lastSentName + StringDecryptor.decode(new byte[]{}, 35));
                return true;
            }
        }
        // -1 once the ad SDK has started or for a name outside the ad list. Otherwise the event is
        // held, and releaseHeld later calls trackEvent again, by which time the index is -1.
        int adIndex = AdEventHolder.getInstance().indexOfAd(eventName);
        if (adIndex != -1) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 252) + eventName + StringDecryptor.decode(new byte[]{}, 190) + props);
            AdEventHolder.getInstance().recordAd(adIndex, eventName, props);
            return true;
        }
        return false;
    }

    public void mergeConfig(String config) {
        ReportCache.getInstance().mergeConfigJson(config);
    }

    public synchronized void trackEvent(String name, Map<String, Object> props) {
        Map<String, Object> merged;
        try {
            if (tryShortCircuit(name, props)) {
                return;
            }
            if (props == null) {
                merged = new HashMap<>();
            } else {
                // A caller's map is filled in place, so the caller sees the added parameters.
                merged = props;
            }
            if (StringDecoder.decode(new byte[]{}, 93).equals(name) || StringDecryptor.decode(new byte[]{}, 89).equals(name)) {
                // Only these two event names also get the report parameters built for them.
                merged.putAll(ReportCache.getInstance().buildReportParams(name, 0));
            }
            fillParams(name, merged);
            // Before init, events are only cached
            if (!initialized) {
                ReportCache.getInstance().cacheReport(name, merged);
                return;
            }
            EventState.getInstance().handleEvent(name, merged);
            // An ad event is saved and uploaded at once through recordEvent; any other event is
            // only saved here.
            if (!tryAdEvent(name, merged)) {
                EventUploader.getInstance().saveRecord(name, new JSONObject(merged).toString());
            }
            // Upload in batches once enough records are pending
            if (EventUploader.getInstance().countPending() >= 30) {
                // 30 matches EventUploader.BATCH_SIZE, so this upload sends at least one full
                // batch; it runs on the thread pool.
                EventUploader.getInstance().uploadPending();
            }
        } catch (Throwable th) {
            // Any failure is logged and swallowed, and the event is lost.
            th.printStackTrace();
            Logger2.logError(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 200) + th);
        }
    }

    public void storeEvent(String name, HashMap<String, Object> props) {
        EventUploader.getInstance().storeRecord(name, new JSONObject(props).toString());
        // flushEvents also moves any cached reports into the table and then starts an upload.
        EventUploader.getInstance().flushEvents();
    }

    public String getDayState() {
        // 86400000 ms = one day
        if (TimeSync.getInstance().getDate().getTime() - KeyValueStore.getLong(StringDecryptor.decode(new byte[]{}, 27), 0) >= 86400000) {
            return StringDecoder.decode(new byte[]{}, 72);
        }
        return StringDecoder.decode(new byte[]{}, 255);
    }

    public void startTimer() {
        ReportTimer.getTimer().start();
    }

    public void markActive() {
        this.lastActiveTime = TimeSync.getInstance().getDate().getTime();
        // A session that is already open keeps its start time; only lastActiveTime moves.
        if (this.resumeTime == 0) {
            this.resumeTime = TimeSync.getInstance().getDate().getTime();
        }
    }

    public void setExtras(Map<String, Object> extras) {
        ReportCache.getInstance().setExtraMap(extras);
    }

    public void recordFirstRun() {
        // The current time is written only while the stored value reads 0, that is, when it is
        // absent.
        if (KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 114), 0) == 0) {
            KeyValueStore.putLong(StringDecryptor.decode(new byte[]{}, 59), TimeSync.getInstance().getDate().getTime());
        }
    }

    public void recordActivity(int mode, String key, String value) {
        HashMap<String, Object> params = EventState.getInstance().buildRecord(mode, key, value);
        trackEvent(StringDecoder.decode(new byte[]{}, 246), params);
    }

    public final boolean tryAdEvent(String name, Map<String, Object> props) {
        if (!AdEventHolder.getInstance().isAdEvent(name)) {
            return false;
        }
        // Saved and uploaded at once instead of waiting for a batch.
        EventUploader.getInstance().recordEvent(name, props);
        return true;
    }

    public void fillParams(String name, Map<String, Object> props) {
        props.put(StringDecoder.decode(new byte[]{}, 29), name);
        props.put(StringDecoder.decode(new byte[]{}, 73), TimeSync.getInstance().getDate().getTime());
        props.put(StringDecryptor.decode(new byte[]{}, 19), UUID.randomUUID().toString());
        props.put(StringDecryptor.decode(new byte[]{}, 118), ReportCache.getInstance().getIntValue(StringDecoder.decode(new byte[]{}, 136), 1));
        props.put(StringDecoder.decode(new byte[]{}, 226), ReportCache.getInstance().getIntValue(StringDecryptor.decode(new byte[]{}, 42), 1));
        props.put(StringDecryptor.decode(new byte[]{}, 186), TimeSync.getInstance().synced ? 1 : 0);
        props.put(StringDecoder.decode(new byte[]{}, 107), KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 250), ""));
        props.put(StringDecryptor.decode(new byte[]{}, 184), TimeSync.getInstance().getElapsedRealtime());
        // The extra map is added last, so its entries replace base keys of the same name.
        Map<String, Object> extra = ReportCache.getInstance().extraMap;
        if (extra != null && extra.size() > 0) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 47) + extra);
            props.putAll(extra);
        }
    }

    public void onActivityStop(Activity activity) {
        Logger2.log(StringDecryptor.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 206) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 4) + this.resumeTime);
            synchronized (this) {
                if (this.resumeTime > 0) {
                    // Milliseconds since the start, cast to int; for example, 90,000 for a minute
                    // and a half. Only a positive duration is reported, and resumeTime is cleared
                    // under the lock so a second stop does not report again.
                    int duration = (int) (TimeSync.getInstance().getDate().getTime() - this.resumeTime);
                    this.resumeTime = 0;
                    if (duration > 0) {
                        EventState.getInstance().sendReport(duration);
                    }
                }
            }
            // Runs after every IBase stop, whether or not a duration was reported.
            EventUploader.getInstance().uploadPending();
        }
    }
}
