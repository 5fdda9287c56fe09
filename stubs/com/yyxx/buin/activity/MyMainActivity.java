/*
 * Stand-in for the game's main activity, which extends the engine's player activity (not rebuilt).
 * As the game does when it starts, it puts its menu's music switch on the screen (kept in MusicSwIcon,
 * its icon found by the name "music_icon") and binds the game's ad coordinator game.ads.Placeholder.
 */
package com.yyxx.buin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yyxx.crglib.core.ResourceUtil;

import celb.work.SKUPlayerAcitvity;
import game.ads.Placeholder;

public class MyMainActivity extends SKUPlayerAcitvity {

    /** The menu's music switch. */
    public static MenuView MusicSwIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout menu = new FrameLayout(this);
        ImageView icon = new ImageView(this);
        icon.setId(ResourceUtil.getId(this, "music_icon"));
        menu.addView(icon, new FrameLayout.LayoutParams(48, 48));
        addContentView(menu, new FrameLayout.LayoutParams(-2, -2));
        MusicSwIcon = new MenuView(menu);
        Placeholder.bindActivity(this);
    }

    /** A view the game adds over its menu. */
    public static class MenuView {
        private final View view;

        public MenuView(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
