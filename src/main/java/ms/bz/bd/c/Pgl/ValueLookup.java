/*
 * Returns getValue from the ProbeFactory instance obtained for the shared context.
 */
package ms.bz.bd.c.Pgl;

public final class ValueLookup extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        return ProbeFactory.getInstance(ContextHolder.getInstance().getContext()).getValue();

    }
}
