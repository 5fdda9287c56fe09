package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

/** The account logged in: its login state, its copy kept on the device, and logins asked again. */
public class SDKAccountUtil {

    private static final String FILE = "mi_sdk_account";
    private static final String KEY_UID = "uid";
    private static final String KEY_NIKENAME = "nikename";
    private static final String KEY_SESSION = "session";

    /** What the game passed with the login under way (miLogin's third argument). */
    public static volatile String loginParam;

    private SDKAccountUtil() {
    }

    /** The login state follows the account the SDK holds. */
    public static void refreshAccountState(Activity activity) {
        MiCommplatform.IS_LOGGED_IN = MiCommplatform.getInstance().getMiAppInfo().getAccount() != null;
    }

    public static void saveAccountInfo(Context context, MiAccountInfo account) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, account.getUid())
                .putString(KEY_NIKENAME, account.getNikename())
                .putString(KEY_SESSION, account.getSessionId())
                .apply();
    }

    /** The account kept on the device by the last login, or null. */
    public static MiAccountInfo loadAccountInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        return uid == null ? null
                : new MiAccountInfo(uid, prefs.getString(KEY_NIKENAME, null), prefs.getString(KEY_SESSION, null));
    }

    /** The login asked for is done. */
    public static void onLoggedIn() {
        loginParam = null;
    }

    /** Logs in again once the platform service is there: connects to it, then runs the login. */
    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        if (SDKConnection.checkConnection() != SDKConnection.STATE_CONNECTED) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        HyUtils.getExecutor().execute(new LoginProcessTask(activity, listener, loginType, extra));
    }

    public static void onPaySuccess(Activity activity) {
        refreshAccount(activity);
    }

    /** After a pay the account is read again. */
    public static void refreshAccount(Activity activity) {
        refreshAccountState(activity);
    }
}
