/*
 * A draggable floating ball built as a FrameLayout that holds an icon and a small corner badge. It
 * is placed in its parent by writing viewX and viewY into its own layout margins. Touches flow
 * through onTouchEvent: a press arms a long-press timer, a move past the touch slop becomes a drag
 * that moves the ball, and release either settles it at the nearer side or performs a click. Each
 * stage is reported to the FloatStateListener when one is set. Edge hiding, coming back and reset
 * run as translate animations gated by the public status field and the animating flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * The float ball: an icon with a red point, dragged by the user and settled at the nearer side, half hidden at its
 * edge when left alone. It tells its owner of the touches through its {@link FloatStateListener}.
 */
public class MiFloatView extends FrameLayout {

    /**
     * hideToEdge acts only in NORMAL, reset acts only in LEFT_HIDE or RIGHT_HIDE, and resetState
     * returns the ball to NORMAL.
     */
    public enum STATUS {NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO}

    private static final String TAG = "MiFloatView";
    private static final int SIZE_DP = 48;
    private static final int POINT_DP = 10;
    /**
     * Duration of every translate animation the ball starts: settle, hide and come-back.
     */
    private static final long ANIMATION_MS = 300;

    public STATUS status = STATUS.NORMAL;

    private final ImageView iconView;
    private final View pointView;
    private final int size;
    /**
     * Distance in pixels a finger must travel from its down point before a press counts as a drag.
     */
    private final int touchSlop;
    /**
     * Read here only by hideToEdge and cleared by cancelAnimation; other classes set it through
     * setAnimating.
     */
    private boolean animating;
    private FloatStateListener floatCallback;
    private AndroidBug54971Workaround.KeyboardListener keyboardCallback;
    /** The ball's left and top edge in its window. */
    private int viewX;
    private int viewY;
    /**
     * Raw screen coordinates of the finger and the ball's margins at ACTION_DOWN. A drag places
     * the ball at the stored margins plus the finger's raw travel, so moving the view under the
     * finger does not skew the offsets.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;
    /**
     * Set when the long-press timer fires; it then blocks both a drag start and the click on
     * release.
     */
    private boolean longPressed;
    /**
     * Posted on each ACTION_DOWN and removed on drag start, release or cancel, so it runs only for
     * a press held still for the long-press timeout.
     */
    private final Runnable longPress = () -> {
        longPressed = true;
        if (floatCallback != null) {
            floatCallback.onDisableRequest();
        }
    };

    public MiFloatView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded dp-to-pixel conversion: at density 2.75, 48 dp gives 132.5, truncated to 132
        // pixels.
        size = (int) (SIZE_DP * density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new View(context);
        pointView.setBackgroundResource(ResourceUtils.getDrawableId(context, "mio_float_point"));
        pointView.setVisibility(GONE);
        int point = (int) (POINT_DP * density + 0.5f);
        addView(pointView, new LayoutParams(point, point, Gravity.TOP | Gravity.END));
        // TOP|START gravity makes leftMargin and topMargin act as absolute offsets inside a
        // FrameLayout parent, which applyPosition relies on.
        setLayoutParams(new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        setOnClickListener(new FloatClickListener(this));
        resetIcon();
    }

    public void setFloatCallback(FloatStateListener floatCallback) {
        this.floatCallback = floatCallback;
    }

    public void setKeyboardCallback(AndroidBug54971Workaround.KeyboardListener keyboardCallback) {
        this.keyboardCallback = keyboardCallback;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors let other classes read and set the ball's private state.
     */
    public static FloatStateListener getFloatCallback(MiFloatView view) {
        return view.floatCallback;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardCallback(MiFloatView view) {
        return view.keyboardCallback;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public void showPoint(boolean show) {
        pointView.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isPointShown() {
        return pointView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = viewX;
                downY = viewY;
                dragging = false;
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                if (floatCallback != null) {
                    floatCallback.onTouchDown();
                }
                // Returning true for the down event keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // Example: with a 24 px slop, a move of 15 by 20 px has length 25 and starts the
                // drag. The long-press timer is removed so it cannot fire mid-drag.
                if (!dragging && !longPressed && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPress);
                    if (floatCallback != null) {
                        floatCallback.onDragStart();
                    }
                }
                if (dragging) {
                    moveTo(downX + dx, downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture still settles a drag but never clicks; onTouchUp is called in
            // every case.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (!longPressed && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                if (floatCallback != null) {
                    floatCallback.onTouchUp();
                }
                return true;
            default:
                // Other actions, such as extra pointers, go to the FrameLayout default.
                return super.onTouchEvent(event);
        }
    }

    /** After a drag the ball moves to the nearer side of its window, and its owner keeps the place. */
    private void settle() {
        // Example: in a 1080 px window with a 132 px ball at viewX 700, the middle 766 is past
        // 540, so x becomes 948. y is clamped between 0 and window height minus size, or set to 0
        // when the window is shorter than the ball.
        int x = isAtRight() ? windowWidth() - size : 0;
        int y = Math.max(0, Math.min(viewY, windowHeight() - size));
        // The offsets are taken from the old place before moveTo changes viewX and viewY. The ball
        // is then laid out at its final place and animated from the old one, so it appears to
        // slide across.
        Animation move = new TranslateAnimation(viewX - x, 0, viewY - y, 0);
        move.setDuration(ANIMATION_MS);
        move.setAnimationListener(new ToggleAnimationListener(this));
        moveTo(x, y);
        startAnimation(move);
        if (floatCallback != null) {
            // The listener gets the settled margins, not the drop point.
            floatCallback.onDragEnd(x, y);
        }
    }

    public void moveTo(int x, int y) {
        viewX = x;
        viewY = y;
        applyPosition();
    }

    /** Puts the ball back inside its window at its place, above the menu's mask. */
    public void updateLayout() {
        // This clamps rather than docks, so a ball in mid-window stays where it is. bringToFront
        // then makes it draw over views added to the parent earlier.
        viewX = Math.max(0, Math.min(viewX, windowWidth() - size));
        viewY = Math.max(0, Math.min(viewY, windowHeight() - size));
        applyPosition();
        bringToFront();
    }

    /** The ball as it stood before the menu: shown at its place. */
    public void restoreLayout() {
        setVisibility(VISIBLE);
        applyPosition();
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the ball's params must be of that type when this runs.
     */
    private void applyPosition() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.leftMargin = viewX;
        params.topMargin = viewY;
        setLayoutParams(params);
    }

    public int getViewX() {
        return viewX;
    }

    public int getViewY() {
        return viewY;
    }

    public int getViewWidth() {
        return size;
    }

    public int getViewHeight() {
        return size;
    }

    /** Whether the ball's middle is in the right half of its window. */
    public boolean isAtRight() {
        // Integer halves: with width 1080 and size 132, viewX 474 gives 540, which is not more
        // than 540, so an exact tie counts as left.
        return viewX + size / 2 > windowWidth() / 2;
    }

    public boolean isDockedLeft() {
        return viewX <= 0;
    }

    public boolean isDockedRight() {
        return viewX >= windowWidth() - size;
    }

    /** Left alone, the ball slides half out of its window at its side. */
    public void hideToEdge() {
        if (status != STATUS.NORMAL || animating) {
            return;
        }
        boolean right = isAtRight();
        // Shifts the ball by half its size toward its side. fillAfter keeps that drawn offset
        // after the end, while viewX and the margins stay unchanged.
        Animation hide = new TranslateAnimation(0, right ? size / 2f : -size / 2f, 0, 0);
        hide.setDuration(ANIMATION_MS);
        hide.setFillAfter(true);
        hide.setAnimationListener(right ? new RightHideAnimationListener(this) : new LeftHideAnimationListener(this));
        startAnimation(hide);
    }

    public void showFromLeft() {
        // Starts from the same half-size offset that hideToEdge leaves, so the ball slides back in
        // from the left.
        comeBack(-size / 2f, new NormalStateAnimationListener(this));
    }

    public void showFromRight() {
        comeBack(size / 2f, new NormalStateAnimationListener(this));
    }

    /** The ball, tapped while half hidden, comes back from its side. */
    public void reset() {
        if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
            float from = status == STATUS.LEFT_HIDE ? -size / 2f : size / 2f;
            // Clearing first drops the hide's fill-after offset; the come-back then starts from
            // that same offset.
            cancelAnimation();
            comeBack(from, new ResetAnimationListener(this));
        }
    }

    private void comeBack(float fromX, Animation.AnimationListener listener) {
        // Every come-back puts the ball's normal image back before it slides in.
        resetIcon();
        Animation show = new TranslateAnimation(fromX, 0, 0, 0);
        show.setDuration(ANIMATION_MS);
        show.setAnimationListener(listener);
        startAnimation(show);
    }

    public void cancelAnimation() {
        // This also drops any fill-after offset, so a half-hidden ball is drawn at its layout
        // place again.
        clearAnimation();
        animating = false;
    }

    /** The ball whole, still and usable again. */
    public void resetState() {
        // Besides NORMAL status, the view is enabled and made clickable again.
        cancelAnimation();
        status = STATUS.NORMAL;
        setEnabled(true);
        setClickable(true);
        resetIcon();
    }

    private void resetIcon() {
        iconView.setImageResource(ResourceUtils.getDrawableId(getContext(), "mio_float_ball"));
    }

    private int windowWidth() {
        View parent = (View) getParent();
        // Falls back to the screen size while the parent is missing or not yet laid out and
        // reports width 0.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : ScreenUtil.getScreenWidth(getContext());
    }

    private int windowHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : ScreenUtil.getScreenHeight(getContext());
    }
}
