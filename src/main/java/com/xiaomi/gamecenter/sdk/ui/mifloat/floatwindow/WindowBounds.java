/*
 * Plain mutable holder for a window's size and position in four public int fields.
 * RelayoutRunnable reads width and height to size the container view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.WindowBounds.java
 */
public class WindowBounds {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int width;
    public int height;
    public int x;
    public int y;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.a(new Object[0],
                this, changeQuickRedirect, false, 1200,
                new Class[0], String.class);
        if (proxy.a) {
            return (String) proxy.b;
        }
        // The text joins decoded labels with the four field values in the order width, height, x,
        // y, closed by a brace.
        return StringDecoder.decode(new byte[]{}, 182) + width +
                StringDecoder.decode(new byte[]{}, 158) + height +
                StringDecoder.decode(new byte[]{}, 117) + x +
                StringDecoder.decode(new byte[]{}, 211) + y +
                "}";
    }
}
