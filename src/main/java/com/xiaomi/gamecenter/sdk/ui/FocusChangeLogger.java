/*
 * Focus listener tied to a MiVerifyActivity that writes an error-level log entry naming the view
 * each time a view gains focus; losing focus logs nothing, and the stored activity is not read
 * here.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decode.StringDecoder;

public class FocusChangeLogger implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
	public final MiVerifyActivity activity;

	public FocusChangeLogger(MiVerifyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch proxy, and when the proxy reports
        // the call handled the logging is skipped.
        if (!PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (hasFocus) {
                Logger.e(StringDecoder.decode(new byte[0], 205), StringDecoder.decode(new byte[0], 99) + v);
            }
        }
    }
}
