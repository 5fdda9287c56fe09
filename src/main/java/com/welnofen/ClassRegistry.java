/*
 * Holds one process-wide map from key class to a SparseArray of instances, filled once when the
 * class loads; getRegistry returns that same mutable map, not a copy.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.common.registry.key.ComponentKey;
import app.callback.LifecycleServiceImpl;
import app.core.module.api.registry.ModuleRegistry;

/**
 * Maintains a registry mapping Class keys to component instances.
 */
public final class ClassRegistry implements ModuleRegistry {
    private static final HashMap<Class, SparseArray<Object>> registry =  new HashMap<Class, SparseArray<Object>>();

    static {
        SparseArray<Object> configs = new SparseArray<Object>();
        // Slot 0 under ComponentKey is the only entry put here.
        configs.put(0, new LifecycleServiceImpl());
        registry.put(ComponentKey.class, configs);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
