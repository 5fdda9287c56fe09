/*
 * Stand-in for the native security SDK's Java handler table (the SDK is not rebuilt): the value
 * providers of ms.bz.bd.c.Pgl register here under the ids its native side calls them by.
 */
package ms.bz.bd.c.Pgl;

import java.util.HashMap;
import java.util.Map;

public final class HandlerRegistry {

    public abstract static class Handler {
        public abstract Object handle(int i, long j, String str, Object obj) throws Throwable;
    }

    public static final int PACKAGE_NAME = 0x1000002;
    public static final int VERSION_CODE = 0x1000003;
    public static final int VERSION_NAME = 0x1000004;
    public static final int DEBUGGABLE = 0x1000005;
    public static final int COUNTER = 0x1000006;
    public static final int IDENTIFIER = 0x1000007;
    public static final int LOG = 0x1000008;
    public static final int PROBE_VALUE = 0x1000009;
    public static final int PROBE_RELEASE = 0x100000a;
    public static final int REFLECTIVE_VALUE = 0x100000b;

    private static final Map<Integer, Handler> handlers = new HashMap<>();

    static {
        handlers.put(PACKAGE_NAME, new PackageNameProvider());
        handlers.put(VERSION_CODE, new VersionCodeProvider());
        handlers.put(VERSION_NAME, new VersionNameProvider());
        handlers.put(DEBUGGABLE, new DebugFlagChecker());
        handlers.put(COUNTER, new CounterProvider());
        handlers.put(IDENTIFIER, new IdentifierProvider());
        handlers.put(LOG, new LogForwarder());
        handlers.put(PROBE_VALUE, new ValueLookup());
        handlers.put(PROBE_RELEASE, new ValueReleaser());
        handlers.put(REFLECTIVE_VALUE, new ReflectiveDoubleProvider());
    }

    private HandlerRegistry() {
    }

    static Handler get(int id) {
        return handlers.get(id);
    }
}
