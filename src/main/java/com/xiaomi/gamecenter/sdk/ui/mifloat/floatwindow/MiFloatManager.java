package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtil;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * The float ball over the game's activity once an account has logged in: it stands at its saved place, is dragged to
 * either side, hides half at its edge when left alone, and opens its menu (after the user has agreed to its terms once).
 * A long press hides it; in portrait the user may then have a shake of the phone bring it back.
 * Its window lies over the activity's own views, in its decor view. The work runs on the main thread.
 */
public class MiFloatManager {

    /** The menu has opened. */
    static final int MSG_MENU_SHOWN = 1000;
    /** The ball, just shown, hides half at its edge. */
    static final int MSG_HIDE_AFTER_SHOW = 1001;
    /** The menu closes. */
    static final int MSG_HIDE_MENU = 1002;
    /** The ball, left alone after a touch, hides half at its edge. */
    static final int MSG_HIDE_AFTER_TOUCH = 1003;
    /** The window has its new size: the ball is put back inside it. */
    static final int MSG_RELAYOUT_DONE = 1008;
    static final int MSG_DOCK_LEFT = 1009;
    static final int MSG_DOCK_RIGHT = 1010;
    /** The ball, tapped while half hidden, comes back. */
    static final int MSG_RESET = 1011;

    /** How long the ball waits before hiding half. */
    static final long HIDE_DELAY_MS = 3000L;
    /** The acceleration of a shake, in m/s². */
    static final float SHAKE = 25f;

    private static final String TAG = "MiFloatManager";
    private static final String PREFS = "mio_float";
    private static final String KEY_AGREED = "agreed";
    private static final MiFloatManager INSTANCE = new MiFloatManager();

    public static MiFloatView mFloatView;

    public WindowBounds windowBounds = new WindowBounds();

    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private Activity context;
    private ViewGroup rootLayout;
    private MiFloatContainerView containerView;
    private FloatWindowListener windowListener;
    private View maskView;
    private View menuView;
    private View dialogView;
    private SensorManager sensorManager;
    private volatile boolean loggedIn;
    private boolean floatShowing;
    private boolean menuShowing;

    /** A shake of the phone brings the hidden ball back where it was. */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE && context != null && !isFloatViewShown(MiFloatManager.this)) {
                resetFloatView(MiFloatManager.this);
                new AddFloatViewTask(MiFloatManager.this).run();
                floatShowing = true;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /** Called when a dialog of the ball has gone. */
    public interface DismissCallback {
        void onDismiss();
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /** The activity in front: the ball's window goes over it, and the ball shows on it if an account is in. */
    public void attach(Activity activity) {
        if (context != activity) {
            release();
            context = activity;
            rootLayout = (ViewGroup) activity.getWindow().getDecorView();
            windowListener = new FloatWindowListener(this, activity);
            containerView = new MiFloatContainerView(activity, windowListener);
            mFloatView = new MiFloatView(activity);
            mFloatView.setFloatCallback(new FloatViewListener(this));
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            handleConfigurationChanged(this, activity);
        }
        handler.post(new RelayoutRunnable(this));
        if (loggedIn) {
            show();
        }
    }

    /** The activity has gone to the back: the ball's window leaves it. */
    public void detach() {
        if (context == null) {
            return;
        }
        hideMenu();
        new HideFloatTask(this).run();
        ViewUtil.removeFromParent(containerView);
        ViewUtil.removeFromParent(dialogView);
        handler.removeCallbacksAndMessages(null);
    }

    /** The SDK lets go: the ball and its window go, and the ball stays away until the next login. */
    public void destroy() {
        release();
        loggedIn = false;
    }

    /** The ball, its window and its activity let go. */
    private void release() {
        detach();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        context = null;
        rootLayout = null;
        containerView = null;
        mFloatView = null;
        menuView = null;
        maskView = null;
        dialogView = null;
    }

    /** Takes the ball and its menu off that activity's screen. */
    public void dismiss(Context context) {
        if (context == null || context != this.context) {
            return;
        }
        hideMenu();
        handler.removeMessages(MSG_HIDE_AFTER_SHOW);
        handler.removeMessages(MSG_HIDE_AFTER_TOUCH);
        new HideFloatTask(this).run();
    }

    /** Shows the ball at its saved place, if an account is in. */
    public void show() {
        handler.post(() -> {
            if (context != null && loggedIn) {
                new ShowFloatViewTask(this, FloatPositionUtils.getPosition(context)).run();
            }
        });
    }

    public void hide() {
        handler.post(new HideFloatTask(this));
    }

    /** The red point on the ball: the platform has news. */
    public void showPoint() {
        if (mFloatView != null) {
            mFloatView.showPoint(true);
        }
    }

    public void hidePoint() {
        if (mFloatView != null) {
            mFloatView.showPoint(false);
        }
    }

    public void stopMarquee() {
        MiMsgManager.getInstance().clear();
    }

    /** An account has logged in: the ball shows anew, its menu for that account. */
    public void onLoginSuccess() {
        loggedIn = true;
        handler.post(new ResetFloatTask(this));
    }

    /** A login failed: no ball. */
    public void onLoginFailure() {
        loggedIn = false;
        hide();
    }

    public void hideMenu() {
        new RemoveFloatTask(this, true).run();
    }

    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_MENU_SHOWN:
                handler.removeMessages(MSG_HIDE_AFTER_TOUCH);
                return true;
            case MSG_HIDE_AFTER_SHOW:
            case MSG_HIDE_AFTER_TOUCH:
                if (isFloatViewShown(this) && !menuShowing) {
                    mFloatView.hideToEdge();
                }
                return true;
            case MSG_HIDE_MENU:
                new RemoveFloatTask(this, false).run();
                return true;
            case MSG_RELAYOUT_DONE:
                if (isFloatViewShown(this)) {
                    mFloatView.updateLayout();
                }
                return true;
            case MSG_DOCK_LEFT:
                mFloatView.moveTo(0, mFloatView.getViewY());
                return true;
            case MSG_DOCK_RIGHT:
                mFloatView.moveTo(windowBounds.width - mFloatView.getViewWidth(), mFloatView.getViewY());
                return true;
            case MSG_RESET:
                mFloatView.reset();
                return true;
            default:
                return false;
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static MiFloatContainerView getContainerView(MiFloatManager m) {
        return m.containerView;
    }

    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.rootLayout;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View view) {
        m.dialogView = view;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    /** The see-through cover under the open menu: a tap on it closes the menu. */
    public static View getMaskView(MiFloatManager m) {
        if (m.maskView == null) {
            m.maskView = new View(m.context);
            m.maskView.setOnClickListener(v -> m.hideMenu());
        }
        return m.maskView;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    /** The ball whole and usable, out of its hidden or disabled state. */
    public static void resetFloatView(MiFloatManager m) {
        if (mFloatView != null) {
            mFloatView.resetState();
        }
    }

    /** The ball inside its window; left alone, it hides half after a while. */
    public static void updateFloatLayout(MiFloatManager m) {
        mFloatView.updateLayout();
        m.handler.removeMessages(MSG_HIDE_AFTER_SHOW);
        m.handler.sendEmptyMessageDelayed(MSG_HIDE_AFTER_SHOW, HIDE_DELAY_MS);
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static void setFloatShowing(MiFloatManager m, boolean showing) {
        m.floatShowing = showing;
    }

    public static boolean isFloatShowing(MiFloatManager m) {
        return m.floatShowing;
    }

    public static boolean isFloatViewShown(MiFloatManager m) {
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /** The user has used the ball: a click event for the statistics. */
    public static void recordFloatAction(MiFloatManager m) {
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
                .curpageName("mifloat").curpageEventName("float_action").build());
    }

    /** The menu, once the user has agreed to the ball's terms; else the terms first. */
    public static void showMenu(MiFloatManager m) {
        if (!m.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false)) {
            m.handler.post(new SetupViewRunnable(m));
            return;
        }
        View menu = LayoutInflater.from(m.context).inflate(ResourceUtils.getLayoutId(m.context, "mio_float_menu"), null);
        LoginResult login = FloatMessageHelper.getInstance().getLoginResult();
        if (login != null && login.getAccount() != null) {
            ((TextView) menu.findViewById(ResourceUtils.getViewId(m.context, "mio_float_menu_account")))
                    .setText(login.getAccount().getNikename());
        }
        setMenuView(m, menu);
        m.handler.post(new ShowMenuTask(m, mFloatView, menu));
    }

    /** The user has agreed to the ball's terms. */
    static void setAgreed(MiFloatManager m) {
        SharedPreferences prefs = m.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** Whether the window no longer has the size of the screen. */
    public static boolean needsRefresh(MiFloatManager m) {
        ViewGroup.LayoutParams params = m.containerView.getLayoutParams();
        return params != null && (params.width != m.windowBounds.width || params.height != m.windowBounds.height);
    }

    /** Lays the window out again at the screen's size. */
    public static void refresh(MiFloatManager m) {
        m.handler.post(new RelayoutRunnable(m));
    }

    /** The ball is dragged: it shows a shade behind it until it comes to rest. */
    public static void prepareForDrag(MiFloatManager m) {
        mFloatView.setBackgroundResource(ResourceUtils.getDrawableId(m.context, "mio_float_drag_bg"));
    }

    /** The ball may be put away while it shows without its menu. */
    public static boolean canDisableFloat(MiFloatManager m) {
        return m.floatShowing && !m.menuShowing;
    }

    /** The ball is put away: it asks whether a shake of the phone shall bring it back, then hides. */
    public static void onFloatDisabled(MiFloatManager m) {
        Dialog dialog = new Dialog(m.context);
        View content = LayoutInflater.from(m.context).inflate(ResourceUtils.getLayoutId(m.context, "mio_float_sensor"), null);
        DismissCallback hide = () -> hideFloat(m);
        content.findViewById(ResourceUtils.getViewId(m.context, "mio_float_sensor_enable"))
                .setOnClickListener(new EnableSensorClickListener(m, dialog, hide));
        content.findViewById(ResourceUtils.getViewId(m.context, "mio_float_sensor_cancel"))
                .setOnClickListener(new CancelSensorClickListener(m, dialog, hide));
        dialog.setContentView(content);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideFloat(MiFloatManager m) {
        m.handler.removeMessages(MSG_HIDE_AFTER_SHOW);
        m.handler.removeMessages(MSG_HIDE_AFTER_TOUCH);
        new HideFloatTask(m).run();
    }

    /** The screen has turned or changed size: the window's bounds follow it. */
    public static void handleConfigurationChanged(MiFloatManager m, Context context) {
        m.windowListener.onRotationChanged(m.context.getWindowManager().getDefaultDisplay().getRotation());
        m.windowListener.updateFloatSize(context.getResources().getConfiguration().orientation);
        Logger.d(TAG, "bounds " + m.windowBounds + " of screen " + ScreenUtil.getScreenWidth(context));
    }
}
