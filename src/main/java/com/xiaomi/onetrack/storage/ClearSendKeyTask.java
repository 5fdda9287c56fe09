/*
 * Runnable that requests the config for one key through ConfigSync, then sets that key's throttle
 * flag to false so DelayedSendTask may schedule it again.
 */
package com.xiaomi.onetrack.storage;

import java.util.Arrays;

public class ClearSendKeyTask implements Runnable {
    public final String key;

    public final ConfigSync.ConfigHandler handler;

    public ClearSendKeyTask(ConfigSync.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ConfigSync.requestConfigs(Arrays.asList(key));
        ConfigSync.getThrottleMap().put(key, false);
    }
}
