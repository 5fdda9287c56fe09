/*
 * Returns the shared context's package name, or an empty string when no context is held.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class PackageNameProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context c = ContextHolder.getInstance().getContext();
        return c == null ? "" : c.getPackageName();
    }
}
