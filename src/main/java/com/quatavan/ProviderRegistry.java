/*
 * Builds a static map once, when the class loads, from a service class to a SparseArray of
 * instances. It registers one DefaultServiceImpl at key 0 under ServiceListener.
 */
package com.quatavan;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.module.api.listener.ServiceListener;
import app.core.module.api.registry.ModuleRegistry;
import service.DefaultServiceImpl;

public final class ProviderRegistry implements ModuleRegistry {

    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> listeners = new SparseArray<>();
        listeners.put(0, new DefaultServiceImpl());
        registry.put(ServiceListener.class, listeners);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Returns the static field itself, so every caller shares and can change the same map.
        return registry;
    }

}
