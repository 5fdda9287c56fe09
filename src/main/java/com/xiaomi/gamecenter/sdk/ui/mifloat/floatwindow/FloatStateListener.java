package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball tells its owner of the user's touches. */
public interface FloatStateListener {
    void onDragStart();

    void onDragEnd(int x, int y);

    void onTouchDown();

    void onFloatClick();

    void onDisableRequest();

    void onTouchUp();

    /** The ball has come to rest at its edge after a drag. */
    default void onMoveEnd() {
    }
}
