package com.cydaro;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.module.api.listener.ReportSender;
import app.core.module.api.registry.Placeholder;
import app.analytics.api.AnalyticsServiceImpl;

public final class ServiceRegistry implements Placeholder {

    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> listeners = new SparseArray<>();
        listeners.put(0, new AnalyticsServiceImpl());
        registry.put(ReportSender.class, listeners);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }

}
