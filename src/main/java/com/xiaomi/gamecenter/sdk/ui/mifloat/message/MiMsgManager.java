package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * The float ball's messages: hands what the platform app asks (toast, message, show, hide) to the callback on the
 * main thread, and shows a message's marquee along the top of the activity in front.
 */
public class MiMsgManager {

    private static final String TAG = "MiMsgManager";
    private static final MiMsgManager INSTANCE = new MiMsgManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile MiMsgCallback callback;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView marquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MiMsgCallback callback) {
        this.callback = callback;
    }

    /** The activity in front, where a marquee shows. */
    public void attach(Activity activity) {
        if (this.activity.get() != activity) {
            clear();
            this.activity = new WeakReference<>(activity);
        }
    }

    /** Shows the text running along the top of the activity in front. */
    public void showMarquee(String text) {
        Activity front = activity.get();
        if (front == null || TextUtils.isEmpty(text)) {
            return;
        }
        clear();
        TextView view = new TextView(front);
        view.setText(text);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) front.getWindow().getDecorView()).addView(view, params);
        marquee = view;
    }

    /** Takes the marquee away. */
    public void clear() {
        ViewUtil.removeFromParent(marquee);
        marquee = null;
    }

    public TextView getMarquee() {
        return marquee;
    }

    /** An action of the platform app: delivered to the callback on the main thread. */
    public void onAction(String name, String value) {
        handler.post(() -> deliver(name, value));
    }

    private void deliver(String name, String value) {
        MiMsgCallback target = callback;
        if (target == null) {
            return;
        }
        try {
            switch (name) {
                case ACTION_TOAST:
                    target.onShowToast();
                    break;
                case ACTION_MESSAGE:
                    target.onMessage(MiMsgEntity.fromJson(value));
                    break;
                case ACTION_SHOW:
                    target.onShow();
                    break;
                case ACTION_HIDE:
                    target.onHide();
                    break;
                default:
                    Logger.d(TAG, "unknown action " + name);
            }
        } catch (Exception e) {
            Logger.e(TAG, "action " + name + ": " + Logger.getStackTraceString(e));
        }
    }

    /** The platform app's actions for the float ball. */
    public static final String ACTION_TOAST = "mifloat_toast";
    public static final String ACTION_MESSAGE = "mifloat_message";
    public static final String ACTION_SHOW = "mifloat_show";
    public static final String ACTION_HIDE = "mifloat_hide";
}
