/*
 * Calls release on the ProbeFactory instance for the shared context and returns null.
 */
package ms.bz.bd.c.Pgl;

public final class ValueReleaser extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        ProbeFactory.getInstance(ContextHolder.getInstance().getContext()).release();

        return null;
    }
}
