/*
 * Stand-in for the native security SDK's device probe (the SDK is not rebuilt): the battery level,
 * read while the probe is held and released after.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.os.BatteryManager;

public final class ProbeFactory {

    private static ProbeFactory instance;
    private final BatteryManager battery;

    private ProbeFactory(Context context) {
        battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    }

    public static synchronized ProbeFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ProbeFactory(context);
        }
        return instance;
    }

    public Object getValue() {
        return battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public void release() {
        synchronized (ProbeFactory.class) {
            instance = null;
        }
    }
}
