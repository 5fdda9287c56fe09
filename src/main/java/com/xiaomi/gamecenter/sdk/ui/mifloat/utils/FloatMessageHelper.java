package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float ball's messages show of the account: the login's result, level and properties. */
public class FloatMessageHelper {

    private static final FloatMessageHelper INSTANCE = new FloatMessageHelper();

    private volatile LoginResult loginResult;
    private volatile UserLevelAndVipInfo userLevelAndVipInfo;
    private volatile MilinkAccountProps milinkAccountProps;
    private volatile String initConfig;

    public static FloatMessageHelper getInstance() {
        return INSTANCE;
    }

    /** The float ball's part of the game's config, from the init answer. */
    public void setInitConfig(String initConfig) {
        this.initConfig = initConfig;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /** The last login's result: the float menu shows its account. */
    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        this.userLevelAndVipInfo = info;
    }

    public void updateUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        this.userLevelAndVipInfo = info;
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        this.milinkAccountProps = props;
    }
}
