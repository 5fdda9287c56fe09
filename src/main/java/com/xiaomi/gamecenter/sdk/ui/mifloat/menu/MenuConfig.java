package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

/** The float ball menu's config. Written only as far as the activity watcher needs it; the FLOAT issue fills it. */
public class MenuConfig {

    private static final MenuConfig INSTANCE = new MenuConfig();

    public static MenuConfig getInstance() {
        return INSTANCE;
    }

    /** Forgets the menu's config. */
    public void clear() {
    }
}
