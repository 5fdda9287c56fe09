/*
 * Resolves a class and a Context-taking method by names from Dispatcher.call and creates one
 * instance with the no-arg constructor. invokeTarget calls that method with the stored context and
 * returns its String result.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveReader {
    public final Context context;
    public Object targetInstance;
    public Method targetMethod;
    public Class targetClass;

    public String invokeTarget() {
        String result = null;
        Context c = context;
        Method m = targetMethod;
        Object o = targetInstance;
        // If loading or lookup failed, the fields stay null and the result is null. Exceptions
        // from the call also give null.
        if (o != null && m != null) {
            try {
                result = (String)m.invoke(o, c);
                } catch (Exception e) {
            }
        }
        return result;
    }

    public ReflectiveReader(Context c) {
        context = c;
        try {
            targetClass = Class.forName(
                (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}));
            targetInstance = targetClass.newInstance();
        } catch (Exception e) {
        }
        // Kept in its own try so a failed instantiation doesn't stop the method lookup, as long as
        // the class loaded.
        try {
            targetMethod = targetClass.getMethod(
                (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}), Context.class);
        } catch (Exception e) {
        }

    }
}
