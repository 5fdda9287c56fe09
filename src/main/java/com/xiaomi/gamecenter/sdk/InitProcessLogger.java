/*
 * Receives the end of SDK initialization: finishInitProcess writes one debug log line and does not
 * read its list or code, and onMiSplashEnd does nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.text.decode.StringDecoder;

public class InitProcessLogger implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider miOauthProvider) {
        this.provider = miOauthProvider;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnInitProcessListener
    public void finishInitProcess(List<String> list, int code) {
        // When PatchProxy reports the call as supported, the method returns before logging, so the
        // log line appears only on the unpatched path.
        if (PatchProxy.proxy(new Object[]{list, new Integer(code)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 233));
    }

    @Override // com.xiaomi.gamecenter.sdk.OnInitProcessListener
    public void onMiSplashEnd() {
    }
}
