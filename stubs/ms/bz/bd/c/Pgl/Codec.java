/*
 * Stand-in for the native security SDK's codec (the SDK is not rebuilt). It decodes the SDK's hidden
 * strings, which stay hidden: it hands back their bytes as they stand.
 */
package ms.bz.bd.c.Pgl;

import java.nio.charset.StandardCharsets;

public final class Codec {

    private Codec() {
    }

    public static byte[] decodeBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
