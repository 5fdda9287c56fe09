package app.core.service.registry;

import app.core.net.api.client.callback.listener.ExtraMarkerListener;

public class ConfigRegistry {
    public static ConfigRegistry instance;

    public static ConfigRegistry getInstance() {
        if (instance == null) {
            synchronized (ConfigRegistry.class) {
                instance = new ConfigRegistry();
            }
        }
        return instance;
    }

    public void register(ExtraMarkerListener element) {
        ConfigEntry node = (ConfigEntry) element;

    }
}
