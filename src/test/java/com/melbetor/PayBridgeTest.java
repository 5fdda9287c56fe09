/*
 * Tests the game-facing static entry points of PayBridge against the pay plugins, the platform SDK
 * and GameNative, which records the calls sent to the game. Before each test, the game activity is
 * set up, GameNative's record is cleared, and a listener is registered that collects init and pay
 * results. initPay is called last. Platform payments finish on other threads, so those tests poll
 * with waitFor, which runs the main looper between short sleeps. The static listener, pay type and
 * paid flag are reset after each test, so no setting carries into the next test.
 */
package com.melbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.pay.base.PayBase;
import com.pay.fee.FeePayment;
import com.payment.app.PayApplication;
import com.payment.xiaomi.GameSdkHelper;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.loader.PayParams;
import app.deeplink.core.platform.lifecycle.LifecycleDispatcher;
import app.sdk.pay.manager.PayManager;
import gamenative.GameNative;
import platformservice.PlatformService;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    /** An order of the game: id, product, amount, currency, name, description, count, extra, callback URL. */
    private static final String ORDER = String.join("\u0013", "order-1", "gems_60", "600", "CNY", "Gems",
            "60 gems", "1", "0", "http://127.0.0.1:18100/callback");

    /**
     * Pay results in the order they arrive; every test reads the first one.
     */
    private final List<PayParams> results = new ArrayList<>();
    /**
     * Agents in the order their init finished; the first test checks that order.
     */
    private final List<PayBase> ready = new ArrayList<>();
    private MyMainActivity game;

    /** The game runs (its engine's activity loads the native library) and starts its pays. */
    @Before
    public void gameStartsItsPays() {
        // Built first because the pays are started on top of the running game.
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // Cleared after setup, so GameNative.received() holds only the calls made by the test
        // itself.
        GameNative.clear();
        // Registered before initPay, so the init callbacks land in ready.
        PayBridge.setPayListener(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayBase agent) {
                ready.add(agent);
            }

            @Override
            public void onPayFinish(PayParams result) {
                results.add(result);
            }
        });
        // After this, the platform plugin's SDK starts binding its service in the background; see
        // platformConnected.
        PayBridge.initPay();
    }

    @After
    public void forget() {
        PayBridge.setPayListener(null);
        // Pay type -1 is the value the test state goes back to, after tests that select plugin 99.
        PayBridge.setPayType(-1);
        PlatformService.paidForTests = false;
    }

    @Test
    public void thePluginsOfTheSettingsAreMadeAtTheStartAndThePayChannelsGetReady() {
        assertTrue(LifecycleDispatcher.getModules().contains(PayManager.getInstance()));
        assertTrue(PayManager.getInstance().getPayBase(0) instanceof PayApplication);
        // Two agents report init: the fee plugin first, then the platform plugin. The plugin at
        // pay type 0 never reports, and it stays not inited.
        assertEquals(2, ready.size());
        assertTrue(ready.get(0) instanceof FeePayment);
        assertTrue(ready.get(1) instanceof GameSdkHelper);
        assertFalse(PayManager.getInstance().getPayBase(0).isInited());
    }

    @Test
    public void anOrderPaidThroughThePlatformReachesTheGameUnpaid() throws Exception {
        // Paying before the service is bound would not reach the platform, so the test waits for
        // the connection first.
        platformConnected();
        PayBridge.parsePayInfo(ORDER);

        waitFor(() -> !results.isEmpty());
        PayParams result = results.get(0);
        // Result codes seen in these tests: 2 means the platform answered unpaid, 0 paid, 1
        // refused, and -1 means no plugin for the pay type.
        assertEquals(2, result.getResultCode());
        assertEquals(GameSdkHelper.PAY_TYPE, result.getPayType());
        // The order id, the first field of ORDER, comes back as the result's description.
        assertEquals("order-1", result.getDescription());
        assertTrue(gameReceived("vuWHBY(").contains(PayParams.PRODUCT_CODE + "=gems_60"));
    }

    @Test
    public void aPaidOrderIsPaidAtTheGame() throws Exception {
        platformConnected();
        // With this flag set, the platform service answers the same order as paid, so the code
        // becomes 0 instead of 2.
        PlatformService.paidForTests = true;
        PayBridge.parsePayInfo(ORDER);

        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getResultCode());
    }

    @Test
    public void aPayWithoutAnOrderIdIsRefusedByThePlatform() throws Exception {
        platformConnected();
        HashMap<String, String> pay = new HashMap<>();
        pay.put(PayParams.PRODUCT_CODE, "gems_60");
        // Only a product code is sent, with no order id, and the platform refuses it with code 1.
        PayBridge.startPayWithParams(pay);

        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getResultCode());
    }

    @Test
    public void aPayTypeWithoutAPluginFailsAtTheGame() {
        // No plugin is registered under 99, so the failure is reported at once, with no waiting.
        // Exactly one call reaches the game.
        PayBridge.setPayType(99);
        PayBridge.startPayWithParams(new HashMap<>());

        assertEquals(-1, results.get(0).getResultCode());
        assertEquals(1, GameNative.received().length);
    }

    @Test
    public void afterTheReleaseNoResultReachesTheGame() {
        // After the release, the same failing pay still runs, but GameNative records no call.
        PayBridge.releaseResources();
        PayBridge.setPayType(99);
        PayBridge.startPayWithParams(new HashMap<>());

        assertEquals(0, GameNative.received().length);
    }

    @Test
    public void theMoreGamesAndMarketPagesOpenInTheBrowserAndTheMarket() {
        // Until installViewer registers an activity, neither view intent resolves, so nothing
        // starts and openAppraisePage returns false.
        assertTrue(PayBridge.isMoreGameEnabled());
        PayBridge.openMoreGamePage();
        // no browser is installed: nothing opens
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(PayBridge.openAppraisePage());

        // Each registration matches only an ACTION_VIEW intent with exactly this URI.
        installViewer("http://127.0.0.1:18100/more-games");
        installViewer("market://details?id=" + game.getPackageName());
        PayBridge.openMoreGamePage();
        assertEquals(Uri.parse("http://127.0.0.1:18100/more-games"), shadowOf(game).getNextStartedActivity().getData());
        assertTrue(PayBridge.openAppraisePage());
        assertEquals("market://details?id=" + game.getPackageName(),
                shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void theExitPageBeforeALoginEndsTheGame() throws Exception {
        assertTrue(PayBridge.isExitGameEnabled());
        // Before any login, the exit page finishes the game and kills its process; this happens
        // asynchronously, so the test waits for the kill.
        PayBridge.openExitGamePage();

        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGamesToastShowsOverItsScreen() {
        PayBridge.showToast("saved");
        // The toast is posted to the main looper; idling runs it, so the text can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFeePluginsOneChannelPayGoesToTheGame() {
        // For pay type 11 the JSON is passed unchanged into a call to the game, wrapped in the
        // call's prefix and parentheses.
        PayBridge.launchPay("{\"payType\":11}");

        assertEquals("ZPQpjPDvZQndCE({\"payType\":11})", gameReceived("ZPQpjPDvZQndCE("));
    }

    private void installViewer(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.View";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /**
     * Returns the first recorded call that starts with prefix, or "" when there is none, so an
     * assertion fails with a mismatch instead of an exception.
     */
    private static String gameReceived(String prefix) {
        return Arrays.stream(GameNative.received()).filter(c -> c.startsWith(prefix)).findFirst().orElse("");
    }

    /** The platform SDK, started by its plugin's init, has bound the platform service. */
    private static void platformConnected() throws InterruptedException {
        waitFor(() -> SDKConnection.getConnectState() == SDKConnection.STATE_CONNECTED);
    }

    /**
     * Polls up to 500 times, with 20 ms sleeps, which is about 10 seconds. Each round runs the
     * tasks that background threads posted to the main looper. The final assertion fails the test
     * if the condition is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
