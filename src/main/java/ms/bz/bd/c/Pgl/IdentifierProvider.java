/*
 * Returns whatever IdentifierSource.get yields for the shared context, unchanged.
 */
package ms.bz.bd.c.Pgl;

public final class IdentifierProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        return IdentifierSource.get(ContextHolder.getInstance().getContext());
    }
}
