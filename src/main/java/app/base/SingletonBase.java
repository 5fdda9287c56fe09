package app.base;

import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;

/**
 * Base of the shell's singletons: one instance per class, made on first use, which then gets
 * init(); also records the start-up stage reached.
 */
public class SingletonBase {

    private static final HashMap<Class<?>, SingletonBase> instances = new HashMap<>();
    public static int stage;

    public static synchronized <T extends SingletonBase> T getInstance(Class<T> type) {
        SingletonBase instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            instances.put(type, instance);
            instance.init();
        }
        return type.cast(instance);
    }

    /** Called once, after the instance is made. */
    public void init() {
    }

    public static void recordStage(int reached) {
        stage = reached;
        Logger2.log("SingletonBase", "stage " + reached);
    }
}
