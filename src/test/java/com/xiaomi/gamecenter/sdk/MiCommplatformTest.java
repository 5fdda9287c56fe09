/*
 * Drives MiCommplatform's login and pay against a bound platform service. Before each test,
 * onUserAgreed starts the connection and the test pumps the main looper until SDKConnection
 * reports STATE_CONNECTED. After each test, the static PlatformService.paidForTests is reset so a
 * paid result does not carry into the next test. The login and pay helpers call the SDK's
 * asynchronous methods and wait up to 5 s on a latch for the listener. Other tests give the
 * connection a RefusingService, let the service go, or install a ChangeQuickRedirect on
 * ServiceDisconnectTask to check that the patch replaces its run.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platformservice.PlatformService;

@RunWith(RobolectricTestRunner.class)
public class MiCommplatformTest {

    private Activity activity;

    /** The SDK starts and binds the platform service stand-in (declared in the manifest). */
    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(activity);
        // The bind callback arrives on the main looper, so each of up to 250 rounds idles it and
        // then sleeps 20 ms. The assert below fails the setup if the state never becomes
        // connected.
        for (int i = 0; i < 250 && SDKConnection.getConnectState() != SDKConnection.STATE_CONNECTED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(SDKConnection.STATE_CONNECTED, SDKConnection.getConnectState());
    }

    @After
    public void unpaid() {
        // paidForTests is static and shared by every test in the run, so it is put back to unpaid
        // whatever the test did.
        PlatformService.paidForTests = false;
    }

    @Test
    public void loginGetsTheServicesAccountAndKeepsIt() throws Exception {
        Login login = login();

        assertEquals(0, login.code);
        assertEquals(PlatformService.LOCAL_UID, login.account.getUid());
        assertEquals(login.account, MiCommplatform.getInstance().getMiAccountInfo());
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // AccountPostLoginTask keeps the account on the device
        for (int i = 0; i < 100 && SDKAccountUtil.loadAccountInfo(activity) == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(login.account.getSessionId(), SDKAccountUtil.loadAccountInfo(activity).getSessionId());
    }

    @Test
    public void payIsUnpaidUnlessTheServiceIsSetToPaid() throws Exception {
        assertEquals(PlatformService.UNPAID, pay(buyInfo()));

        // The same order pays or stays unpaid only according to this static flag: first
        // PlatformService.UNPAID, then 0.
        PlatformService.paidForTests = true;
        assertEquals(0, pay(buyInfo()));
    }

    @Test
    public void aPayWithoutProductIsRefusedBeforeTheService() throws Exception {
        MiBuyInfo noProduct = buyInfo();
        // Even with the service set to pay, a null product code gets -18003, which shows the SDK
        // refuses the order before calling the service.
        noProduct.setProductCode(null);
        PlatformService.paidForTests = true;

        assertEquals(-18003, pay(noProduct));
    }

    @Test
    public void aCallWhileAnotherRunsGetsInProgress() throws Exception {
        // With the busy flag set, miUniPay answers CODE_EXECUTING synchronously, so the assert
        // follows at once without waiting.
        MiCommplatform.getInstance().setTouch(true);
        int[] code = {0};
        MiCommplatform.getInstance().miUniPay(activity, buyInfo(), c -> code[0] = c);
        assertEquals(MiCommplatform.CODE_EXECUTING, code[0]);

        // Once the flag is cleared, the pay reaches the service and gets UNPAID. The login that
        // follows returns 0, which shows the finished pay cleared the flag again.
        MiCommplatform.getInstance().setTouch(false);
        assertEquals(PlatformService.UNPAID, pay(buyInfo()));
        // the pay has let the lock go
        assertEquals(0, login().code);
    }

    @Test
    public void afterTheServiceIsLetGoLoginFailsWithoutConnection() throws Exception {
        // The disconnect runs on the test thread, so the state is already STATE_DISCONNECTED when
        // run returns.
        new ServiceDisconnectTask(MiCommplatform.getInstance()).run();

        assertEquals(SDKConnection.STATE_DISCONNECTED, SDKConnection.getConnectState());
        Login login = login();
        assertEquals(-102, login.code);
        assertNull(login.account);
    }

    @Test
    public void aRefusedConnectionIsLetGo() {
        SDKServiceConnection serviceConnection = new SDKServiceConnection(SDKConnection.getInstance());
        // RefusingService's ConnServiceNew returns 2, which the connect task treats as a refusal.
        // The state goes to disconnected and the connect latch reaches 0, so nothing stays blocked
        // waiting for the connection.
        new ServiceConnectTask(serviceConnection, new RefusingService()).run();

        assertEquals(SDKConnection.STATE_DISCONNECTED, SDKConnection.getConnectState());
        assertEquals(0, SDKConnection.getConnectLatch(SDKConnection.getInstance()).getCount());
    }

    @Test
    public void aLoginThatFailsWithoutTheServiceEndsOnceItsActivityIsFinished() throws Exception {
        // The service's miLogin throws, the component is removed so there is no rebind, and the
        // activity is finished. The task must still end within the 5 s join and report -102.
        SDKConnection.setService(SDKConnection.getInstance(), new RefusingService() {
            @Override
            public LoginResult miLogin(String version, Bundle options, Bundle extra) {
                throw new IllegalStateException("the service has gone");
            }
        });
        shadowOf(activity.getPackageManager()).removeService(new ComponentName(activity, PlatformService.class));
        activity.finish();
        int[] code = {1};
        Thread login = new Thread(new LoginProcessTask(activity, (c, a) -> code[0] = c, LoginType.AUTO, null));
        login.setDaemon(true);
        login.start();
        login.join(5000);

        assertEquals(-102, code[0]);
    }

    @Test
    public void aLoadedPatchRunsInsteadOfTheMethod() {
        // This patch claims every method id and returns null, so run dispatches to it instead of
        // disconnecting, and the state stays STATE_CONNECTED. The finally clears the static so
        // later tests run the real method.
        ServiceDisconnectTask.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(String methodId, Object[] args) {
                return true;
            }

            @Override
            public Object accessDispatch(String methodId, Object[] args) {
                return null;
            }
        };
        try {
            new ServiceDisconnectTask(MiCommplatform.getInstance()).run();
        } finally {
            ServiceDisconnectTask.changeQuickRedirect = null;
        }
        assertEquals(SDKConnection.STATE_CONNECTED, SDKConnection.getConnectState());
    }

    /**
     * Builds a complete order: an order id, one product and a count of 1. Tests remove fields from
     * it to get refusals.
     */
    private static MiBuyInfo buyInfo() {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId("order-1");
        info.setProductCode("gems_60");
        info.setCount(1);
        return info;
    }

    private int pay(MiBuyInfo info) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        int[] code = {1};
        MiCommplatform.getInstance().miUniPay(activity, info, c -> {
            code[0] = c;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code[0];
    }

    /**
     * Blocks up to 5 s for miLogin's listener and returns the code and account it reported. It
     * fails the test if the listener is never called.
     */
    private Login login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Login login = new Login();
        MiCommplatform.getInstance().miLogin(activity, (c, a) -> {
            login.code = c;
            login.account = a;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return login;
    }

    /**
     * Holds what the login listener reported. The code starts at 1 so an untouched result differs
     * from success at 0.
     */
    private static class Login {
        int code = 1;
        MiAccountInfo account;
    }

    /** A platform service that denies the game. */
    private static class RefusingService extends IGameCenterSDK.Stub {
        @Override
        public int ConnServiceNew(MiAppInfo appInfo, Bundle args) {
            return 2;
        }

        @Override
        public void registCallback(android.os.IBinder callback, Bundle args) {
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

        @Override
        public void disableAnti(String packageName, boolean disable) {
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
        }
    }
}
