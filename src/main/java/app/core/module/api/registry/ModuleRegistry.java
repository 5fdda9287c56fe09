package app.core.module.api.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A module registry: the modules of each service, by the service's key. */
public interface ModuleRegistry {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
