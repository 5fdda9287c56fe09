/*
 * Stand-in for the native security SDK's dispatcher (the SDK is not rebuilt): it calls the Java
 * value provider registered under an id, as the SDK's native side does. Id 0x1000001 is the SDK's
 * string lookup, which hands back the bytes it is given as they stand (the strings stay hidden).
 */
package ms.bz.bd.c.Pgl;

import java.nio.charset.StandardCharsets;

public final class Dispatcher {

    public static final int STRING = 0x1000001;

    private Dispatcher() {
    }

    public static Object call(int id, int i, long j, String str, Object obj) {
        if (id == STRING) {
            return new String((byte[]) obj, StandardCharsets.UTF_8);
        }
        HandlerRegistry.Handler handler = HandlerRegistry.get(id);
        if (handler == null) {
            return null;
        }
        try {
            return handler.handle(id, j, str, obj);
        } catch (Throwable e) {
            return null;
        }
    }
}
