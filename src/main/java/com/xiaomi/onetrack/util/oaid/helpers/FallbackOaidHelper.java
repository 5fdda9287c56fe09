package com.xiaomi.onetrack.util.oaid.helpers;

import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

/** Reads the OAID from the second OAID service, named in the settings. */
public class FallbackOaidHelper extends PrimaryOaidHelper {

    @Override
    protected String setting() {
        return "oneTrackOaidFallbackService";
    }

    @Override
    protected String read(IBinder binder) {
        return new IOaidService.Proxy(binder).getOaid();
    }
}
