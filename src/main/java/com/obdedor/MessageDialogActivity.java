/*
 * Shows a message banner pinned to the top of the screen and takes its text from an intent extra.
 * The banner closes from its close button or from any touch outside the window. onCreate
 * configures the window flags and attributes before super.onCreate. For orientation value 0 it
 * restyles the text, and in other orientations getStatusBarHeight offsets the window downward.
 * onCreate finishes by saving a boolean flag to CacheStore.
 */
package com.obdedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jh.xxsj.mi.R;

import app.core.base.module.tools.CacheStore;
import com.xiaomi.onetrack.util.Logger2;
import app.config.loader.SplashConfig;
import app.text.decode.StringDecoder;
import app.util.DimenUtil;

public class MessageDialogActivity extends Activity {

    public TextView messageView;

    public String message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        //targetSdkVersion >= 28 and android>=8 and android <9
        int orientation = SplashConfig.getInstance().getOrientation();
        // If the app targets API 28 or higher and the device runs API 26 or 27, no orientation is
        // requested and only a log entry is written. On every other combination the configured
        // orientation is set.
        if (targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger2.log(StringDecoder.decrypt(new byte[]{}, 77), StringDecoder.decrypt(new byte[]{}, 233));
        } else {
            this.setRequestedOrientation(orientation);
        }

        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH also reports them here as ACTION_OUTSIDE, which onTouchEvent
        // uses to finish.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.horizontalMargin = 0;
        // For orientation value 0 the window is stretched to full width with no vertical margin.
        // Otherwise it keeps the width the theme gives it.
        if(orientation == 0) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
        }
        // For orientation 0 the window sits at y 0. Otherwise it is pushed below the status bar,
        // for example to y 72 when getStatusBarHeight returns 72 px.
        lp.y = orientation == 0 ? 0 : getStatusBarHeight();
        window.setAttributes(lp);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dialog);
        findViewById(R.id.message_close).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The extra key is decoded at run time, and a missing extra leaves message null.
        message = intent.getStringExtra(StringDecoder.decrypt(new byte[]{}, 177));
        messageView = findViewById(R.id.message_text);
        // Orientation 0 gets smaller, left-aligned 10sp text. The layout's params for this view
        // are replaced with full width, 10dp side margins and a 2dp top margin.
        if(orientation == 0){
            Logger2.logEvent(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 8));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT); // 布局参数对象
            layoutParams.leftMargin = DimenUtil.dipToPx(this, 10.0F);
            layoutParams.rightMargin =  DimenUtil.dipToPx(this, 10.0F);
            layoutParams.topMargin = DimenUtil.dipToPx(this, 2.0F);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        // Stores true under a decoded key each time the message screen is created.
        CacheStore.save(StringDecoder.decrypt(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 190), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE: a touch outside the window closes the dialog
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取status bar高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up a dimension resource by decoded name, type and package. The height stays 0 when
        // no id is found, and any exception falls back to 30dp converted to pixels.
        try {
            int resourceId = getResources()
                    .getIdentifier(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decrypt(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 100));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DimenUtil.dipToPx(this, 30.0F);
        }
        return statusBarHeight;
    }
}
