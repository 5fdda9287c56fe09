/*
 * Stand-in for the ad network SDK's delivery (the network is not rebuilt): the shared part of the
 * stand-in ad types. An ad is a plain placeholder view (a text "Ad" and a close button); answers come
 * on the main thread, as the network's do.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandIn {

    /** How long a placeholder video plays before it counts as watched, in ms. */
    public static final long VIDEO_MS = 5000;
    /** How long a placeholder splash stays before it dismisses itself, in ms. */
    public static final long SPLASH_MS = 3000;
    public static final int ERROR_NO_SLOT = 1001;
    public static final int ERROR_NO_VIEW = 1002;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        handler.postDelayed(r, ms);
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

    /** The network has no ad for a request without a slot id. */
    public static MMAdError checkSlot(String slotId) {
        return TextUtils.isEmpty(slotId) ? new MMAdError(ERROR_NO_SLOT, "no ad for an empty slot id") : null;
    }

    /** A placeholder ad: the body (tag "ad") clicks through, the button (tag "close") closes. */
    public static FrameLayout adView(Context context, String closeText, final Runnable onClick, final Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.rgb(30, 90, 200));
        TextView body = new TextView(context);
        body.setText("Ad");
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setTag("ad");
        body.setOnClickListener(v -> onClick.run());
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(context);
        close.setText(closeText);
        close.setTag("close");
        close.setOnClickListener(v -> onClose.run());
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return ad;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
