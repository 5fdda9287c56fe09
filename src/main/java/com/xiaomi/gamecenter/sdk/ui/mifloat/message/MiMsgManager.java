package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

/** The float ball's messages. Written only as far as the activity watcher needs it; the FLOAT issue fills it. */
public class MiMsgManager {

    private static final MiMsgManager INSTANCE = new MiMsgManager();

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    /** The messages show over this activity. */
    public void attach(Activity activity) {
    }
}
