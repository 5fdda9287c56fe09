package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** An action handed to one of the SDK's screens, and how its result comes back. */
public class ActionTransfor {

    /** The action's data: what goes to the screen, and then its result. */
    public static class DataAction {
        public Bundle extras = new Bundle();
        public int resultCode;
    }

    /** Gets the screen's result. */
    public interface ActionCallback {
        void onActionResult(int resultCode, Bundle extras);
    }

    private ActionTransfor() {
    }
}
