package app.cache;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.crypto.KeyValueStore;
import app.text.decode.StringDecoder;

public class Placeholder {
    public static Placeholder instance;
    public static Placeholder getInstance() {
        if(instance == null) {
            instance = new Placeholder();
        }

        return instance;

    }


    public interface CacheListener {
        public void onEvent(String name, HashMap<String, String> data);
    }

    public int getCount(String tag) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 231) + tag, 0);
    }

    public long getLongValue(String key) {
        return KeyValueStore.getLong(StringDecoder.decode(new byte[]{}, 90) + key, -1L);
    }


    public void setNames(ArrayList<String> tagNames) {
        PayManager.applicationAgents().setNames(tagNames);
    }

    public boolean getFlag(String key) {
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 166) + key, false);
    }

    public int getHits(String key) {
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 75) + key, 0);
    }

    public void setListener(CacheListener cacheListener) {
        PayManager.applicationAgents().setListener(cacheListener);
    }

    public void report(String name, HashMap<String, String> data) {
        PayManager.applicationAgents().dispatch(name, data);
    }

}
