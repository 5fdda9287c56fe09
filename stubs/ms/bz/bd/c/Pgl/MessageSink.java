/*
 * Stand-in for the native security SDK's message sink (the SDK is not rebuilt): the project's log.
 */
package ms.bz.bd.c.Pgl;

import com.xiaomi.onetrack.util.Logger2;

public final class MessageSink {

    private MessageSink() {
    }

    public static void send(String message) {
        Logger2.log("SecuritySdk", message);
    }
}
