/*
 * Stand-in for the native security SDK's identifier source (the SDK is not rebuilt): the device's
 * Android id.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.provider.Settings;

public final class IdentifierSource {

    private IdentifierSource() {
    }

    public static Object get(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
