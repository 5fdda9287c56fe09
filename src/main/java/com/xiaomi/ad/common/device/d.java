/*
 * Resolves a device identifier once per process. The lazily created singleton loads a class by
 * name, finds a method on it that takes one Context, and computes the identifier in its
 * constructor. It first asks an i helper for a stored value; if there is none, it calls the
 * reflected method and passes the result to the helper. One sentinel value becomes null, and a()
 * returns the cached result.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class d {
    public static final String f = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public Class<?> b;
    public String e;
    public Method c;
    public Object a;
    /**
     * volatile so that double-checked locking in b(Context) never hands out a partly built
     * instance.
     */
    public static volatile d g = null;
    public i d;

    // Instantiates the identifier provider reflectively and resolves the identifier once
    public d(Context context) {
        try {
            this.b = Class.forName(StringDecryptor.decrypt(new byte[]{}, 122));
            // If loading or instantiation fails, b or a stays null and the failure is swallowed.
            this.a = this.b.newInstance();
        } catch (Exception e) {
        }
        // When b is null, getMethod throws a NullPointerException that the helper catches, so c
        // becomes null.
        this.c = a(this.b, StringDecryptor.decrypt(new byte[]{}, 3), Context.class);
        this.e = a(context);
    }

    private Method a(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(methodName, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once g is set.
     */
    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        // Built once from the application context and reused for every later lookup.
        if (this.d == null) {
            this.d = new i(context.getApplicationContext(), StringDecryptor.decrypt(new byte[]{}, 87));
        }
        return this.d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        String deviceId = c(context).a(StringDecryptor.decrypt(new byte[]{}, 133), (String) null);
        // The reflective call runs only when the helper has no stored value; its result is then
        // handed to the helper's b method.
        if (deviceId == null) {
            deviceId = a(context, this.c);
            c(context).b(StringDecryptor.decrypt(new byte[]{}, 13), deviceId);
        }
        // This sentinel is turned into null, so callers of a() see null instead.
        if (TextUtils.equals(deviceId, StringDecryptor.decrypt(new byte[]{}, 32))) {
            return null;
        }
        return deviceId;
    }

    private String a(Context context, Method method) {
        // A String result is returned as is. A non-String result or an exception gives one
        // fallback value, and a missing instance or method gives another.
        if (this.a != null && method != null) {
            try {
                Object invoke = method.invoke(this.a, new Object[]{context});
                if (invoke instanceof String) {
                    String str = (String) invoke;
                    return str;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decode(new byte[]{}, 116), StringDecryptor.decrypt(new byte[]{}, 160), e);
            }
            return StringDecoder.decode(new byte[]{}, 171);
        }
        return StringDecryptor.decrypt(new byte[]{}, 64);
    }

    public String a() {
        return this.e;
    }
}
