/*
 * A single shared holder of the float menu's pixel size and the last platform message. The message
 * field is volatile, so a message set on one thread is seen by reads on another.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** The float menu's size and the last message the platform sent for it. */
public class MenuConfig {

    private static final int WIDTH_DP = 220;
    private static final int HEIGHT_DP = 96;
    private static final MenuConfig INSTANCE = new MenuConfig();

    private volatile MiMsgEntity message;

    public static MenuConfig getInstance() {
        return INSTANCE;
    }

    public void update(MiMsgEntity message) {
        this.message = message;
    }

    public MiMsgEntity getMessage() {
        return message;
    }

    public void clear() {
        message = null;
    }

    public int getMenuWidth() {
        return px(WIDTH_DP);
    }

    public int getMenuHeight() {
        return px(HEIGHT_DP);
    }

    private static int px(int dp) {
        // Uses the system density: 220 dp at density 3 gives 660.5, truncated to 660.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
