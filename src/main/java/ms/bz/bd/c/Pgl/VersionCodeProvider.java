/*
 * Returns the app's versionCode as a decimal string, or "-1" when the lookup throws. A null
 * context also gives "-1", because the resulting exception is caught.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionCodeProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context c = ContextHolder.getInstance().getContext();
        int cd = -1;
        try {
            cd = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
        }
        String out = (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}) + cd;
        return String.valueOf(cd);
    }
}
