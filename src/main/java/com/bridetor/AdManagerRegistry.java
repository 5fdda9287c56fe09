/*
 * Registers two service objects under the AdManager2 key once, when the class loads, and
 * getRegistry hands out that shared map.
 */
package com.bridetor;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.loader.DeviceServiceImpl;
import app.core.module.api.registry.ads.AdManager2;
import app.core.module.api.registry.ModuleRegistry;
import app.sdk.pay.manager.PayManager;

public final class AdManagerRegistry implements ModuleRegistry {
    private static final HashMap<Class, SparseArray<Object>> REGISTRY = new HashMap<>();

    static {
        // Keys 0 and 1 index the two implementations; the array is filled before any getRegistry
        // call can run.
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new DeviceServiceImpl());
        array.put(1, PayManager.getInstance());
        REGISTRY.put(AdManager2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        // Returns the same static map on every call, so any change made by one caller is seen by
        // all later callers.
        return REGISTRY;
    }
}
