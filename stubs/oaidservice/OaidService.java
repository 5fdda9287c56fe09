/*
 * Stand-in for the phone system's OAID service (a device's service, not part of this project): a bound service that
 * answers IOpenIdService. It makes one OAID for the device the first time it is asked and keeps it in its
 * preferences, so every later ask gets the same one. It offers no VAID ("") and never limits tracking.
 */
package oaidservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.IOpenIdService;

import java.util.UUID;

public class OaidService extends Service {

    private final IOpenIdService.Stub binder = new IOpenIdService.Stub() {
        @Override
        public String getOaid() {
            return deviceOaid();
        }

        @Override
        public String getOaidForPackage(String packageName) {
            return deviceOaid();
        }

        @Override
        public String getVaid() {
            return "";
        }

        @Override
        public String getVaidForPackage(String packageName) {
            return "";
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private synchronized String deviceOaid() {
        SharedPreferences prefs = getSharedPreferences("oaid", MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("oaid", oaid).commit();
        }
        return oaid;
    }
}
