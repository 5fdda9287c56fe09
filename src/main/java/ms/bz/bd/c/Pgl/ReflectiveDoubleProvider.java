/*
 * Loads a class whose name is decoded through Codec.decodeBytes and constructs it with the shared
 * context. It then reflectively invokes a String-taking method and returns the double result as an
 * int string.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveDoubleProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context c = ContextHolder.getInstance().getContext();

        double cd = 0;
        try {
            Class cl = Class.forName(new String(Codec.decodeBytes(
                 (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}))));
            Object o = cl.getConstructor(Context.class).newInstance(c);
            Method m = cl.getDeclaredMethod(new String(Codec.decodeBytes(
                    (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}))), String.class);
            m.setAccessible(true);
            cd =(double)(m.invoke(o, new String(Codec.decodeBytes(
                    (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{})))));
        } catch (Throwable e) {
        }
        // Any failure leaves cd at 0, giving "0". The cast truncates, so 3.9 becomes "3".
        return Integer.toString((int)cd);
    }
}
