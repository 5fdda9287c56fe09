package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** The listener of the SDK's init. */
public interface OnInitProcessListener {

    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
