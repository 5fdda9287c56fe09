/*
 * Registers a single AdBaseImpl under the AdBase key at index 0 when the class loads; getRegistry
 * returns that same static map to every caller.
 */
package com.obbelix;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.module.api.registry.ModuleRegistry;
import app.core.module.api.registry.ads.AdBase;
import plugin.ads.provider.base.AdBaseImpl;

public final class ServiceRegistry implements ModuleRegistry {
    private static final HashMap<Class, SparseArray<Object>> REGISTRY = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AdBaseImpl());
        REGISTRY.put(AdBase.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return REGISTRY;
    }
}
