/*
 * Relays soft keyboard events from AndroidBug54971Workaround to the keyboard callback held by a
 * MiFloatView. Each event is logged first and then forwarded unchanged, as a visible height or a
 * soft key flag. When the view has no keyboard callback, the event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.FloatKeyboardListener.java
 */
public class FloatKeyboardListener implements AndroidBug54971Workaround.KeyboardListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public FloatKeyboardListener(MiFloatView view) {
        this.view = view;
    }


    @Override
    public void onKeyboardShown(int visibleHeight) {
        // A set result flag from PatchProxy ends the call before logging or forwarding.
        if (PatchProxy.a(new Object[]{visibleHeight}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 154) + visibleHeight);
        // The callback is fetched from the view on each event rather than kept here, so a callback
        // set on the view after this listener was built is still reached.
        if (MiFloatView.getKeyboardCallback(this.view) != null) {
            MiFloatView.getKeyboardCallback(this.view).onKeyboardShown(visibleHeight);
        }
    }


    @Override
    public void onKeyboardHidden(int softKeyFlag) {
        if (PatchProxy.a(new Object[]{softKeyFlag}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 232) + softKeyFlag);
        if (MiFloatView.getKeyboardCallback(this.view) != null) {
            MiFloatView.getKeyboardCallback(this.view).onKeyboardHidden(softKeyFlag);
        }
    }
}
