/*
 * Checks which switches SDKConnectionCallback.connected sends to the platform service, based on
 * MiAppInfo.sServiceVerCode and MiAntiConstants.antiEnabled. Each connect uses a RecordingService
 * that logs the disableAnti and disableHeartBeatReport calls in order and checks that they name
 * this app's package. At version 7000500 with anti-addiction off, both switches are sent as true
 * and local heartbeat reporting is turned off. At 6010100, only disableAnti false is sent when
 * anti-addiction is on and nothing when it is off, and reporting is still turned off. restore puts
 * the three statics back afterwards.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKConnectionCallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        // These statics are read by other tests, so the defaults are restored whatever the test
        // set.
        MiAppInfo.sServiceVerCode = 0;
        MiAntiConstants.antiEnabled = true;
        HeartBeatTimeReporter.reportEnabled = true;
    }

    @Test
    public void newerServicesGetTheAntiAndHeartbeatSwitches() {
        MiAppInfo.sServiceVerCode = 7000500;
        MiAntiConstants.antiEnabled = false;

        List<String> calls = connect();

        assertEquals(List.of("disableAnti true", "disableHeartBeatReport true"), calls);
        assertFalse(HeartBeatTimeReporter.reportEnabled);
    }

    @Test
    public void olderServicesAreOnlyToldWhenAntiIsOn() {
        MiAppInfo.sServiceVerCode = 6010100;
        assertEquals(List.of("disableAnti false"), connect());

        MiAntiConstants.antiEnabled = false;
        assertEquals(List.of(), connect());
        assertFalse(HeartBeatTimeReporter.reportEnabled);
    }

    private List<String> connect() {
        List<String> calls = new ArrayList<>();
        // The callback takes this application's package name from the context, and
        // RecordingService checks it on every call.
        SDKConnectionCallback.getInstance().setContext(app);
        SDKConnectionCallback.getInstance().connected(new RecordingService(calls));
        return calls;
    }

    /** A platform service that records the switches it is given for this app. */
    private class RecordingService extends IGameCenterSDK.Stub {
        private final List<String> calls;

        RecordingService(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
            // A failed assert here is thrown inside connected's call, so a wrong package name
            // fails the test.
            assertEquals(app.getPackageName(), packageName);
            calls.add("disableAnti " + disable);
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
            assertEquals(app.getPackageName(), packageName);
            calls.add("disableHeartBeatReport " + disable);
        }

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
            return null;
        }

        @Override
        public int miUniPay(MiBuyInfo buyInfo, String version, Bundle options) {
            return 0;
        }
    }
}
