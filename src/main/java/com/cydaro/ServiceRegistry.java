/*
 * Builds a static map once, when the class loads, from a service class to a SparseArray of
 * instances. It registers one AnalyticsServiceImpl at key 0 under TrackerService.
 */
package com.cydaro;

import android.util.SparseArray;

import java.util.HashMap;

import app.analytics.sdk.base.report.service.TrackerService;
import app.core.module.api.registry.ModuleRegistry;
import app.analytics.api.AnalyticsServiceImpl;

public final class ServiceRegistry implements ModuleRegistry {

    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> listeners = new SparseArray<>();
        listeners.put(0, new AnalyticsServiceImpl());
        registry.put(TrackerService.class, listeners);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Returns the static field itself, so every caller shares and can change the same map.
        return registry;
    }

}
