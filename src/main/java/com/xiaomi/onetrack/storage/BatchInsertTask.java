/*
 * Runnable that logs the entry list when debug logging is on, then hands the list and its owner to
 * ConfigManager.writeEntriesOf.
 */
package com.xiaomi.onetrack.storage;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.text.decode.StringDecoder;

public class BatchInsertTask implements Runnable {
    public final ArrayList items;

    public final ConfigManager owner;

    public BatchInsertTask(ConfigManager owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The flag check keeps the log string, which concatenates the whole list, from being built
        // when debug output is off.
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder.plugins(new byte[0], 74), StringDecoder.plugins(new byte[0], 213) + items);
        }
        ConfigManager.writeEntriesOf(owner, this.items);
    }
}
