package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;

import adbridge.core.AdManager2;

/** The anti-addiction SDK; its dialogs show over the activity in front, which the host keeps. */
public class MiAntiSDK {

    private MiAntiSDK() {
    }

    public static Activity getActivity() {
        return AdManager2.getManager().getActivity();
    }
}
