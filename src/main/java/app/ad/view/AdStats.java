/*
 * Keeps one shared, in-memory count of ad loads per type and logs the running total on each call.
 */
package app.ad.view;

import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;

/** Counts the ad loads asked for, by ad type. */
public final class AdStats {

    private static final AdStats instance = new AdStats();
    private final HashMap<String, Integer> loads = new HashMap<>();

    public static AdStats getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent calls don't lose an increment; the first load of a type counts
     * 1.
     */
    public synchronized void recordLoad(String type) {
        Integer count = loads.get(type);
        loads.put(type, count == null ? 1 : count + 1);
        Logger2.log("AdStats", "load " + type + " #" + loads.get(type));
    }
}
