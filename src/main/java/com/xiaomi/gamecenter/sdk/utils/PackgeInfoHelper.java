package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** What the SDK knows of a game package. */
public class PackgeInfoHelper {

    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The kind of account this game is logged in with, or null when the package is not logged in here. */
    public AccountType getAccountType(String packageName) {
        boolean ours = MiCommplatform.sApplication != null
                && MiCommplatform.sApplication.getPackageName().equals(packageName);
        return ours && MiCommplatform.getInstance().getMiAccountInfo() != null ? AccountType.MI : null;
    }
}
