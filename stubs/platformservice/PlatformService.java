/*
 * Stand-in for the game platform app's bound service (sign-in and billing), which is not part of this project:
 * it accepts the game's connection, logs in one local account (a new session each time) and answers every pay
 * unpaid (-18004, cancelled); only a test sets it to paid.
 */
package platformservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class PlatformService extends Service {

    public static final String LOCAL_UID = "10000001";
    public static final String LOCAL_NAME = "local";
    /** The pay code of a purchase not paid (the user cancelled). */
    public static final int UNPAID = -18004;

    /** Set by tests only: every pay is then paid. */
    public static volatile boolean paidForTests;

    private final IGameCenterSDK.Stub binder = new IGameCenterSDK.Stub() {
        @Override
        public int ConnServiceNew(MiAppInfo appInfo, Bundle args) {
            return 0;
        }

        @Override
        public void registCallback(IBinder callback, Bundle args) {
        }

        @Override
        public ErrorInfo getLastConnectError(String appId) {
            return null;
        }

        @Override
        public LoginResult miLogin(String version, Bundle options, Bundle extra) {
            return new LoginResult(0, localAccount());
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, String version, Bundle options) {
            return paidForTests ? 0 : UNPAID;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
        }
    };

    /** The local account, in a new session each login. */
    public static MiAccountInfo localAccount() {
        return new MiAccountInfo(LOCAL_UID, LOCAL_NAME, UUID.randomUUID().toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
