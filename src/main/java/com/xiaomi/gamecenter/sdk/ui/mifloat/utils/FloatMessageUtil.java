package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

/** The float ball's messages from the platform app. */
public class FloatMessageUtil {

    private FloatMessageUtil() {
    }

    /** Opens a page of the float ball's menu over the activity. */
    public static void open(Activity activity, String page, String params) {
    }

    /** The platform app's service asks for an action of the float ball: the message manager delivers it. */
    public static void handleAction(Context context, String name, String value) {
        MiMsgManager.getInstance().onAction(name, value);
    }

    /** The ball shows again: it takes up the red point of the last message. */
    public static void refresh(Context context) {
        MiMsgEntity message = MenuConfig.getInstance().getMessage();
        if (message != null && message.isMifloatPoint()) {
            MiFloatManager.getInstance().showPoint();
        } else {
            MiFloatManager.getInstance().hidePoint();
        }
    }
}
