/*
 * Resolves the device OAID into the shared SdkDeviceInfo.oaid field. It tries IdentifierManager
 * first and falls back to OaidProvider when that result is empty. When run returns, the field is
 * never null: an empty result or any Throwable leaves it as the empty string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.oaid.OaidProvider;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class OaidFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Context context;

    public OaidFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // When the identifier is unsupported, the field keeps its earlier value, and the
            // emptiness check below decides whether to fall back.
            if (IdentifierManager.isSupported()) {
                SdkDeviceInfo.oaid = IdentifierManager.getOaid(this.context);
            }

            Logger.e(StringDecoder.decode(new byte[]{}, 79),
                StringDecryptor.decode(new byte[]{}, 148) + SdkDeviceInfo.oaid);
            // Fall back to the bundled helper when the system identifier is unavailable.
            if (TextUtils.isEmpty(SdkDeviceInfo.oaid)) {
                SdkDeviceInfo.oaid = OaidProvider.getInstance().getOaid(this.context);

                Logger.e(StringDecoder.decode(new byte[]{}, 137),
                    StringDecoder.decode(new byte[]{}, 120) + SdkDeviceInfo.oaid);
            }
            // Turns a null result into an empty string, so readers of the field need no null
            // check.
            if (TextUtils.isEmpty(SdkDeviceInfo.oaid)) {
                SdkDeviceInfo.oaid = "";
            }
        } catch (Throwable e) {
            SdkDeviceInfo.oaid = "";
        }
    }
}
