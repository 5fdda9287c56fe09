package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** Where the float ball stands: its left and top edge, in pixels of its window. */
public class MiFloatPosition {

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "MiFloatPosition{x=" + x + ", y=" + y + "}";
    }
}
