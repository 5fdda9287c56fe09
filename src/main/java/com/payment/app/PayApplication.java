/*
 * Hooks into the PayBase application lifecycle: it logs one message under its tag when the base
 * context is attached and another when the application is created, and reports pay type 0.
 */
package com.payment.app;

import android.app.Application;
import android.content.Context;

import com.pay.base.PayBase;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import com.xiaomi.onetrack.util.Logger2;

public class PayApplication extends PayBase {

    public String tag = StringDecoder.decrypt(new byte[]{}, 8);

    @Override
    public void attachBaseContext(Application application, Context context) {
        Logger2.log(tag, StringDecoder.decrypt(new byte[]{}, 134));
    }

    @Override
    public void onCreate(Application application) {
        Logger2.log(tag, StringDecryptor.decrypt(new byte[]{}, 149));
    }

    @Override
    public int getPayType() {
        return 0;
    }
}
