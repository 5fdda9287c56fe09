/*
 * Keeps one process-wide map from slot id to a long value; removeRecord holds the instance lock
 * while it drops a slot's entry.
 */
package ad.core.ads.view;

import java.util.HashMap;

/** The records of shown interstitials, by slot id. */
public final class AdRecordStore {

    private static final AdRecordStore instance = new AdRecordStore();
    private final HashMap<String, Long> records = new HashMap<>();

    public static AdRecordStore getInstance() {
        return instance;
    }

    public synchronized void removeRecord(String slotId) {
        records.remove(slotId);
    }
}
