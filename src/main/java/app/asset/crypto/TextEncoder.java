package app.asset.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Takes one Base64 layer off a text stored encoded (the bundled pages of load modes other than plain). */
public final class TextEncoder {

    private TextEncoder() {
    }

    public static String encode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
