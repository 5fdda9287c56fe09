/*
 * Counts events in KeyValueStore and forwards registered ones to a listener. dispatch accepts only
 * events whose name equals one fixed string and that carry data. For those it bumps a per-id
 * counter, and bumps a second per-id counter when the data's tag is present and differs from a
 * fixed value. It then calls the listener if setNames registered that name. EventStats is the
 * facade that sets the names and the listener and reads the counters back.
 */
package app.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.crypto.KeyValueStore;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventCounter {
    public static EventCounter instance;
    public EventStats.EventListener listener;
    public ArrayList<String> names;

    public static EventCounter getInstance() {
        if (instance == null) {
            instance = new EventCounter();
        }
        return instance;
    }

    public void setListener(EventStats.EventListener listener1) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 79)+ listener1);
        // A null listener is ignored, so this method cannot clear an existing listener.
        if (listener1 != null) {
            listener = listener1;
        }
    }

    // Counts a matching event and forwards it to the listener when its name is registered
    public void dispatch(String name, HashMap<String, String> data) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 216), StringDecryptor.decrypt(new byte[]{}, 192) + name + StringDecryptor.decrypt(new byte[]{}, 135) + data);
        if (StringDecoder.decode(new byte[]{}, 1).equals(name) && data != null) {
            incrementCount(data);
            countTagged(data);
            // names stays null until setNames gets a non-empty list; until then events are still
            // counted but nothing is forwarded.
            if (names != null && names.contains(name) && listener != null) {
                listener.onEvent(name, data);
            }
        }
    }

    public final void incrementCount(HashMap<String, String> data) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 27) + data);
        String id = data.get(StringDecoder.decode(new byte[]{}, 255));
        // A missing id is concatenated as the text null, so all events without an id share one
        // counter; a stored value that is not numeric starts again from 0 through
        // KeyValueStore.getInt.
        int count = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 163) + id,0);
        count++;
        KeyValueStore.putInt(StringDecryptor.decrypt(new byte[]{}, 239)+ id,count);
    }

    public void setNames(ArrayList<String> tagNames) {
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 145) + tagNames);
        // A null or empty list is ignored and the previous names are kept; the list is held by
        // reference, so later changes the caller makes to it take effect here.
        if (tagNames != null && tagNames.size() > 0) {
            names = tagNames;
        }
    }

    public final void countTagged(HashMap<String, String> data) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 54) + data);
        String id = data.get(StringDecryptor.decrypt(new byte[]{}, 106));
        String tag = data.get(StringDecoder.decode(new byte[]{}, 220));
        if (!TextUtils.isEmpty(tag) && !StringDecryptor.decrypt(new byte[]{}, 37).equals(tag)) {
            int tagCount = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 150) + id,0);
            tagCount++;
            KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 143) + id,tagCount);
        }
    }
}
