/*
 * Supplies the device identifier cached by the d singleton, and has a static check that two l.a
 * lookups both return non-empty text.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.text.decode.StringDecoder;

public class c extends a {
    public static final String a = null;
    public static final String b = null;

    @Override
    public String a(Context context) {
        return d.b(context).a();
    }

    public static boolean a() {
        return !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[]{}, 162))) && !TextUtils.isEmpty(l.a(StringDecoder.decode(new byte[]{}, 13)));
    }
}
