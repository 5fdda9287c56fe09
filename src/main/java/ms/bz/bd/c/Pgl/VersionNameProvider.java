/*
 * Returns the app's versionName, or an empty string when the lookup throws, including for a null
 * context. A null versionName is returned as null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionNameProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context c = ContextHolder.getInstance().getContext();
        String out = "";
        try {
            out = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Throwable e) {
        }
        return out;
    }
}
