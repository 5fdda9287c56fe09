/*
 * Returns Boolean.TRUE only when a context exists and its application info has the debuggable flag
 * set. A null context, null application info or any exception gives Boolean.FALSE.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class DebugFlagChecker extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        Context context;
        Boolean result;
        result = Boolean.FALSE;
        try {
            context = ContextHolder.getInstance().getContext();
            if (context != null) {
                // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
                return Boolean
                                .valueOf((context.getApplicationInfo() == null
                                        || (context.getApplicationInfo().flags & 2) == 0) ? false : true);
            }
        } catch (Throwable e) {
            return result;
        }
        return result;

    }
}
