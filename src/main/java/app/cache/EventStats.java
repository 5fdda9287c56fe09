/*
 * Read-side facade over the counters EventCounter writes to KeyValueStore. Each getter prefixes
 * the key with its own fixed string and returns a default (0, -1 or false) when nothing is stored.
 * setNames, setListener and report pass straight through to the EventCounter singleton.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.crypto.KeyValueStore;
import app.text.decode.StringDecoder;

public class EventStats {
    public static EventStats instance;
    public static EventStats getInstance() {
        if(instance == null) {
            instance = new EventStats();
        }

        return instance;

    }


    public interface EventListener {
        public void onEvent(String name, HashMap<String, String> data);
    }

    public int getCount(String tag) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 231) + tag, 0);
    }

    public long getLongValue(String key) {
        // -1 marks a missing or non-numeric value.
        return KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 90) + key, -1L);
    }


    public void setNames(ArrayList<String> tagNames) {
        EventCounter.getInstance().setNames(tagNames);
    }

    public boolean getFlag(String key) {
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 166) + key, false);
    }

    public int getHits(String key) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 75) + key, 0);
    }

    public void setListener(EventListener listener) {
        EventCounter.getInstance().setListener(listener);
    }

    public void report(String name, HashMap<String, String> data) {
        EventCounter.getInstance().dispatch(name, data);
    }

}
