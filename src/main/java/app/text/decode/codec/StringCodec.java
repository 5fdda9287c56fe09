/*
 * Thin static wrapper that passes bytes and flags straight to Android's Base64.decode.
 */
package app.text.decode.codec;

import android.util.Base64;

/** Base64 step of {@link app.text.decode.StringDecryptor}. */
public final class StringCodec {

    private StringCodec() {
    }

    public static byte[] decodeBase64(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
