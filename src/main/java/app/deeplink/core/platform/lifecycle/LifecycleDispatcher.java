/*
 * Forwards application and activity lifecycle events to modules created from registry classes
 * named at start-up. loadModules fills one static list with every value of each registry's sparse
 * arrays. Each event then walks that list twice: first the LifecycleCallbacks modules, then the
 * TrackerService modules under their own method names. Modules must be loaded before events
 * arrive, since an empty list forwards nothing, and a module of both types hears each event twice.
 */
package app.deeplink.core.platform.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.analytics.sdk.base.report.service.TrackerService;
import app.core.module.api.registry.ModuleRegistry;
import app.listener.LifecycleCallbacks;

/**
 * The module host: creates the modules that the registries list and hands them the lifecycle events;
 * the analytics module (TrackerService) hears the same events under its own method names.
 */
public final class LifecycleDispatcher {

    private static final String TAG = "LifecycleDispatcher";
    /**
     * Kept in load order: registries in argument order, and within each sparse array by ascending
     * key, as valueAt walks it.
     */
    private static final List<Object> modules = new ArrayList<>();

    private LifecycleDispatcher() {
    }

    /** Loads the registries by name; one whose class is not in the build is left out. */
    public static void loadModules(String... registryNames) {
        // Clearing first makes a second call replace the modules rather than add to them.
        modules.clear();
        for (String name : registryNames) {
            try {
                // Each name must be a ModuleRegistry with a no-argument constructor; a missing
                // class or constructor lands in the catch below, but a class of another type
                // throws ClassCastException, which is not caught.
                ModuleRegistry registry = (ModuleRegistry) Class.forName(name).getDeclaredConstructor().newInstance();
                for (SparseArray<Object> list : registry.getRegistry().values()) {
                    for (int i = 0; i < list.size(); i++) {
                        modules.add(list.valueAt(i));
                    }
                }
            } catch (ReflectiveOperationException e) {
                // Modules from registries loaded before the failing one stay in the list, and
                // later names still load.
                Logger2.warn(TAG, "registry " + name + " not loaded: " + e);
            }
        }
    }

    public static List<Object> getModules() {
        return modules;
    }

    /**
     * Rebuilt from the shared list on every event, keeping its order.
     */
    private static List<LifecycleCallbacks> callbacks() {
        List<LifecycleCallbacks> result = new ArrayList<>();
        for (Object module : modules) {
            if (module instanceof LifecycleCallbacks) {
                result.add((LifecycleCallbacks) module);
            }
        }
        return result;
    }

    private static List<TrackerService> trackers() {
        List<TrackerService> result = new ArrayList<>();
        for (Object module : modules) {
            if (module instanceof TrackerService) {
                result.add((TrackerService) module);
            }
        }
        return result;
    }

    public static void onApplicationAttachBaseContext(Application application, Context base) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onApplicationAttachBaseContext(application, base);
        }
        for (TrackerService module : trackers()) {
            module.applicationAttachBaseContext(application, base);
        }
    }

    public static void onApplicationCreate(Application application) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onApplicationCreate(application);
            // Each module gets onContextInit right after its onApplicationCreate, with the same
            // application, before the next module is called.
            module.onContextInit(application);
        }
        for (TrackerService module : trackers()) {
            module.applicationOnCreate(application);
            // Likewise applicationOnCreate then init for each tracker; trackers start only after
            // every LifecycleCallbacks module has had both calls.
            module.init(application);
        }
    }

    public static void onSdkInit() {
        for (LifecycleCallbacks module : callbacks()) {
            module.onSdkInit();
        }
        for (TrackerService module : trackers()) {
            module.warmUp();
        }
    }

    public static void onCreate(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityCreate(activity);
        }
        for (TrackerService module : trackers()) {
            module.onCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityResume(activity);
        }
        for (TrackerService module : trackers()) {
            module.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityPause(activity);
        }
        for (TrackerService module : trackers()) {
            module.onPause(activity);
        }
    }

    /**
     * Activity results and new intents reach only LifecycleCallbacks modules; trackers get no such
     * calls.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LifecycleCallbacks module : callbacks()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (LifecycleCallbacks module : callbacks()) {
            // The activity is not passed on, as onActivityNewIntent takes only the intent.
            module.onActivityNewIntent(intent);
        }
    }
}
