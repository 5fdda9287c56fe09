/*
 * Shows a long toast on the owning MiFloatMessageHandler's context, using text looked up by string
 * resource name; MiFloatMessageHandler.onShowToast posts this task to the main handler.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.text.decode.StringDecoder;

public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatMessageHandler owner;

    public ToastTask(MiFloatMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE
			).a) {
            return;
        }
        try {
            // An Exception from the resource lookup or the toast call is logged rather than thrown
            // into the handler's thread.
            UiUtils.showToast(this.owner.context, ResourceUtils.getString(this.owner.context, StringDecoder.decode(new byte[]{}, 14)), Toast.LENGTH_LONG);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
