/*
 * Shows a centered, full-width dialog that can be closed only with its confirm button. Back
 * presses are ignored, and touches on the activity are not consumed.
 */
package com.draneza;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.xxsj.mi.R;

import app.config.loader.SplashConfig;

public class DraneZaDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.vivo_auth_confirm){
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested on every release except Android 8.0 (API 26). SplashConfig is
        // initialised before super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        }
        SplashConfig.getInstance().init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_auth_dialog);
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
        // This runs after setContentView, so the window spans the screen width and its height
        // follows the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on the activity unhandled.
        return false;
    }
}
