package com.xiaomi.onetrack.storage;

/** Asks for one config off the caller's thread. */
public class RequestTask implements Runnable {
    public final String configName;

    public RequestTask(String configName) {
        this.configName = configName;
    }

    @Override
    public void run() {
        ConfigSync.requestConfig(configName);
    }
}
