/*
 * Caches an OAID for the process in the instance handed out by getInstance, with a cap of three
 * lookups. getOaid runs under the instance lock and rejects main-thread calls. It returns a cached
 * non-empty value at once. Otherwise it asks a device provider on supported devices, or tries a
 * primary helper and then a fallback helper, and counts the attempt whether or not it found a
 * value. Once the count reaches maxAttempts, the empty cache is returned with no further lookups.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ThreadUtil;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import app.text.decode.StringDecoder;

public class OaidProvider {
    private static final String TAG = "";
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock never sees a partly built instance.
     */
    private static volatile OaidProvider instance = null;
    private final int maxAttempts = 3;
    private volatile boolean initialized = false;
    /**
     * Counts every lookup, including ones that succeed. With maxAttempts at 3, a device where
     * every source returns empty is queried three times and then always gets the cached empty
     * string.
     */
    private volatile int attempts = 0;
    private volatile String oaid = "";

    public static OaidProvider getInstance() {
        if (instance == null) {
            synchronized (OaidProvider.class) {
                if (instance == null) {
                    instance = new OaidProvider();
                }
            }
        }
        return instance;
    }

    public OaidProvider() {
    }

    private boolean isRetryLimitReached() {
        return this.attempts >= this.maxAttempts;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            // On the main thread, debug builds throw and release builds log and return an empty
            // string, and neither case counts an attempt.
            if (ThreadUtil.isMainThread()) {
                if (Logger2.debug) {
                    throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 131));
                }
                Logger2.logError(TAG, StringDecoder.decode(new byte[]{}, 58));
                return "";
            }
            if (this.oaid != null && !this.oaid.equals("")) {
                return this.oaid;
            }
            // Give up after too many failed lookups
            if (isRetryLimitReached()) {
                Logger2.logDebug(TAG, StringDecoder.decode(new byte[]{}, 165));
                return this.oaid;
            }
            // On supported devices the provider's result is cached even when empty, and neither
            // helper is tried.
            if (DeviceInfoUtil.isSupportedDevice()) {
                this.oaid = DeviceUtil.getOaidFromProvider(context);
                this.attempts++;
                return this.oaid;
            }
            // Helpers are created fresh on each call; the fallback runs only when the primary
            // returns null or an empty string.
            String primary = new PrimaryOaidHelper().getOaid(context);
            if (primary != null && !primary.equals("")) {
                this.oaid = primary;
                this.attempts++;
                return primary;
            }
            String fallback = new FallbackOaidHelper().getOaid(context);
            if (fallback != null && !fallback.equals("")) {
                this.oaid = fallback;
                this.attempts++;
                return fallback;
            }
            // Both helpers came back empty, but the attempt still counts. For example, three such
            // calls bring attempts to 3, so the fourth call returns at the retry check.
            this.attempts++;
            return this.oaid;
        }
    }
}
