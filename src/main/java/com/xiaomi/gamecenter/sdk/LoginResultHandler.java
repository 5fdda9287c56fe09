/*
 * Runs one blocking login attempt: it clears the logged-in flag, starts the login action with a
 * shared DataAction, and waits on a lock until LoginActionCallback releases it. It then reads the
 * account and result code that the callback left in that DataAction. A missing account with code
 * -15, -16 or -17 restarts login through MiCommplatform and returns without notifying the
 * listener. Every other outcome records a statistic, resets touch, sets IS_LOGGED_IN from whether
 * an account came back, and passes the code and account to finishLoginProcess; the calling thread
 * stays blocked for the whole login.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageHelper;

import app.text.decode.StringDecoder;

public class LoginResultHandler implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean silent;
    public final Activity activity;
    public final OnLoginProcessListener listener;

    public LoginResultHandler(boolean silent, Activity activity, OnLoginProcessListener listener) {
        this.silent = silent;
        this.activity = activity;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.IS_LOGGED_IN = false;
        // A one-element array is both the monitor and the completion flag that LoginActionCallback
        // shares with this method.
        byte[] lock = new byte[1];
        ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
        dataAction.extras.putBoolean(StringDecoder.decode(new byte[]{}, 225), this.silent);
        dataAction.extras.putString(StringDecoder.decode(new byte[]{}, 100), SDKAccountUtil.loginParam);
        Logger.e(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 193));
        // The LOGIN verify flag stays set from just before the action starts until the wait below
        // returns.
        VerifyFlagStore.setFlag(MiClassKey.LOGIN);
        ActionTransferUtils.startAction(this.activity, MiClassKey.LOGIN, dataAction, new LoginActionCallback(this, dataAction, lock), true);
        // Block until the callback releases the lock (it marks lock[0], also when it came before this wait)
        synchronized (lock) {
            try {
                // Looping on lock[0] also guards against spurious wakeups; an exception such as an
                // interrupt exits the loop, and the code continues with whatever the extras hold
                // at that moment.
                while (lock[0] == 0) {
                    lock.wait();
                }
            } catch (Exception unused) {
            }
        }
        VerifyFlagStore.clearFlag(MiClassKey.LOGIN);
        // The callback received this same DataAction, so its extras and resultCode carry the login
        // result here.
        MiAccountInfo miAccountInfo = dataAction.extras.getParcelable(StringDecoder.decode(new byte[]{}, 193));
        int i = dataAction.extras.getInt(StringDecoder.decode(new byte[]{}, 77));
        if (miAccountInfo == null) {
            // These three codes retry login with the activity and listener stored on
            // MiCommplatform and differ only in the third argument; the early return skips the
            // tail, leaving IS_LOGGED_IN false and this.listener uncalled.
            if (dataAction.resultCode == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder.decode(new byte[]{}, 25));
                return;
            } else if (dataAction.resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, StringDecoder.decode(new byte[]{}, 232));
                return;
            } else if (dataAction.resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                return;
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2047).build());
            }
        } else if (dataAction.resultCode == 0) {
            try {
                // The try keeps a failure while building this log message from stopping the
                // success steps below.
                Logger.e(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 3) + this.activity.getPackageName() + StringDecoder.decode(new byte[]{}, 104) + dataAction.resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The int read from the extras is used only here, as the step of this statistic.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(i)).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
            MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
            FloatMessageHelper.getInstance().updateUserLevelAndVipInfo(null);
            MiCommplatform.IS_LOGGED_IN = true;
            MiFloatManager.getInstance().onLoginSuccess();
        } else if (dataAction.resultCode == -12) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2046).build());
        }
        // Every path that did not return early ends here, so touch is reset and the listener is
        // called exactly once per run.
        MiCommplatform.getInstance().setTouch(false);
        if (miAccountInfo == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 255));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 71));
        }
        this.listener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
    }
}
