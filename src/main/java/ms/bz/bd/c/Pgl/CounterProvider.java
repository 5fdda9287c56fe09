/*
 * Returns the count from the shared CounterReader as a decimal string. The reader's lock is held
 * during the read, and the result is "-1" if the read throws.
 */
package ms.bz.bd.c.Pgl;

import java.util.Objects;

public final class CounterProvider extends HandlerRegistry.Handler {

    @Override
    public final Object handle(int i, long j, String str, Object obj) throws Throwable {
        CounterReader reader = CounterReader.getInstance(ContextHolder.getInstance().getContext());
        Objects.requireNonNull(reader);
        int count;
        try {
            synchronized (reader) {
                count = reader.readCount();
            }
        } catch (Exception e) {
            count = -1;
        }
        return "" + count;
    }
}
