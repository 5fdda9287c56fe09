/*
 * Stand-in for the native security SDK's counter reader (the SDK is not rebuilt): the device's boot
 * count.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.provider.Settings;

public final class CounterReader {

    private final Context context;

    private CounterReader(Context context) {
        this.context = context;
    }

    public static CounterReader getInstance(Context context) {
        return new CounterReader(context);
    }

    public int readCount() throws Settings.SettingNotFoundException {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT);
    }
}
