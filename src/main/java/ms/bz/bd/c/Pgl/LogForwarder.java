/*
 * Passes its string argument to MessageSink.send and returns null.
 */
package ms.bz.bd.c.Pgl;

public final class LogForwarder extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        MessageSink.send(str);
        return null;
    }
}
