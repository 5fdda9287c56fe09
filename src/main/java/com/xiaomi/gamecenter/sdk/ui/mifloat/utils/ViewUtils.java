package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** The other name the float code uses for {@link ViewUtil}. */
public class ViewUtils extends ViewUtil {
}
