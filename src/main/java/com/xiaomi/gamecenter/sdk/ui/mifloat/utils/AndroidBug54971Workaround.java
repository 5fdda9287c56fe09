package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** The soft keyboard's comings and goings over the game's window. */
public class AndroidBug54971Workaround {

    public interface KeyboardListener {
        void onKeyboardShown(int visibleHeight);

        void onKeyboardHidden(int softKeyFlag);
    }
}
