/*
 * Tests the cashier's pay flow against a local PlatformServer. Before each test the server is
 * started and the game registered, then the terms are agreed, the SDK is given time to connect and
 * the player is logged in. cashier() registers a CallModel whose callback appends "code message"
 * to results, then opens PayListActivity on that call's id. Tests click the cashier's buttons by
 * their text and poll the main looper until the expected number of results has arrived. stop()
 * resets the static paid flag and the anti-addiction user so one test's state does not reach the
 * next.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.loader.SplashConfig;
import platformserver.PlatformServer;
import platformservice.PlatformService;

/** The SDK's cashier and the listeners that give its pay call a result. */
@RunWith(RobolectricTestRunner.class)
public class PayListActivityTest {

    private PlatformServer server;
    private Activity game;
    /**
     * Holds every pay callback in arrival order across all cashiers of one test, so an index
     * counts calls made since the test began.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new PlatformServer(SplashConfig.getInstance().getConfigValue("gameCenterServer"));
        server.start();
        server.registerGame(SplashConfig.getInstance().getConfigValue("miAppId"), new JSONObject());
        // The game is a plain Activity that Robolectric takes through its full start-up.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        MiCommplatform.getInstance().onUserAgreed(game);
        // Waits up to 250 rounds of 20 ms, about 5 seconds, idling the main looper so callbacks
        // posted there can run. Nothing is asserted if the connection never comes up.
        for (int i = 0; i < 250 && SDKConnection.getConnectState() != SDKConnection.STATE_CONNECTED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The login callback counts down whatever its code is, so this only waits for the login to
        // end.
        CountDownLatch login = new CountDownLatch(1);
        MiCommplatform.getInstance().miLogin(game, (code, account) -> login.countDown());
        assertTrue(login.await(5, TimeUnit.SECONDS));
    }

    @After
    public void stop() {
        server.stop();
        // paidForTests and the anti-addiction user are static and would otherwise carry into the
        // next test.
        PlatformService.paidForTests = false;
        MiAntiSDK.setUserInfo(null);
    }

    @Test
    public void aVerifiedAccountPaysThroughTheServiceAndTheResultReachesTheCall() throws Exception {
        // The real-name record must be on the server before the cashier opens.
        verify("110101199001011234");

        PayListActivity cashier = cashier();
        // While paidForTests is false, the plain pay gives -18004 "unpaid" and closes the cashier.
        button(cashier, "Pay").performClick();
        waitForResults(1);
        assertEquals("-18004 unpaid", results.get(0));
        assertTrue(cashier.isFinishing());

        // With the flag set, the other pay path reports 0 together with the cp order id that
        // cashier() put into the buy info.
        PlatformService.paidForTests = true;
        PayListActivity other = cashier();
        button(other, "Other pay").performClick();
        waitForResults(2);
        assertEquals("0 order-1", results.get(1));
    }

    @Test
    public void anUnverifiedAccountCannotPay() throws Exception {
        // No real-name record was submitted, so the pay ends with -1001 and an empty message.
        PayListActivity cashier = cashier();
        button(cashier, "Pay").performClick();

        waitForResults(1);
        assertEquals("-1001 ", results.get(0));
    }

    @Test
    public void aMinorGetsThePayLimitNoticeWhoseCancelEndsThePay() throws Exception {
        verify("110101201501011234");
        // Besides the server record, the local user is marked verified and minor in MiAntiSDK.
        UserInfo minor = new UserInfo(PlatformService.LOCAL_UID, "MI", PlatformService.LOCAL_NAME);
        minor.setVerified(true);
        minor.setFlag(MiAntiSDK.FLAG_MINOR);
        MiAntiSDK.setUserInfo(minor);

        PayListActivity cashier = cashier();
        button(cashier, "Pay").performClick();
        AlertDialog notice = null;
        // Polls for up to about 5 seconds for the pay-limit notice to be shown.
        for (int i = 0; i < 250 && notice == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            notice = ShadowAlertDialog.getLatestAlertDialog();
        }
        // The negative button ends the pay with 3106, and this is the only result that arrives.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("3106 "), results);
    }

    @Test
    public void aRealNameCheckAfterThePayClosesTheCashier() throws Exception {
        PayListActivity cashier = cashier();
        // The listener is called directly, with no click; onSuccess reports -1001 and finishes the
        // cashier.
        new PayRealNameFinishListener(cashier).onSuccess();
        assertEquals(List.of("-1001 "), results);
        assertTrue(cashier.isFinishing());

        PayListActivity next = cashier();
        // The id is read first because the result listener drops the call, which the assertNull
        // below checks.
        int call = PayListActivity.getCallModel(next).getId();
        // The listener's own callback, not the call's, receives the code it was given (7).
        new PayRealNameResultListener(next, (code, message) -> results.add("given " + code), 7).onFailure();
        assertEquals("given 7", results.get(1));
        assertNull(CallModel.get(call));
        assertTrue(next.isFinishing());
    }

    private void verify(String idNo) throws Exception {
        // The record is posted for the local uid.
        ServerRequest.postJson("/verifyid/submit", new JSONObject().put("uid", PlatformService.LOCAL_UID)
                .put("realName", "Li Lei").put("idNo", idNo));
    }

    /** A cashier for a new pay call whose results are kept. */
    private PayListActivity cashier() {
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId("order-1");
        buyInfo.setProductCode("gems_60");
        buyInfo.setCount(1);
        // The callback formats each result as the code, a space and the message.
        CallModel call = CallModel.add(buyInfo, (code, message) -> results.add(code + " " + message));
        Intent intent = new Intent().putExtra(PayListActivity.EXTRA_CALL_ID, call.getId());
        return Robolectric.buildActivity(PayListActivity.class, intent).setup().get();
    }

    /**
     * The final assertEquals checks the exact count, so an extra result fails the test as well.
     */
    private void waitForResults(int count) throws InterruptedException {
        for (int i = 0; i < 250 && results.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    private static Button button(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that matches a Button's text exactly and returns the first match in child
     * order, or null if none matches.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
