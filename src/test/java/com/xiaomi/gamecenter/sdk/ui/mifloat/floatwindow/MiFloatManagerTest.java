/*
 * Tests the float ball managed by MiFloatManager over a Robolectric MyMainActivity. The manager is
 * a singleton, so it is destroyed before and after each test. showBall() saves a position,
 * attaches the manager to the game and reports a login, which puts the ball into a container view
 * on the game's decor view. Gestures are MotionEvents sent through the decor view at the ball's
 * centre. Timed behaviour, such as settling after a drag, half hiding when left alone and the long
 * press, is driven by advancing the main looper's clock with idleFor. Static accessors on
 * MiFloatManager expose the container, menu, mask, root layout, dialog view and sensor listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.ServiceDisconnectTask;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platformservice.PlatformService;

@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {

    private MyMainActivity game;
    private MiFloatManager manager;

    @Before
    public void setUp() {
        // The singleton keeps its views from earlier tests, so it is destroyed before the activity
        // is built.
        manager = MiFloatManager.getInstance();
        manager.destroy();
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        manager.destroy();
    }

    @Test
    public void aSizeChangeBeforeTheBallsWindowIsMadeTakesTheScreensWidth() {
        // setUp's destroy has let the window go
        new FloatWindowListener(manager, game).updateFloatSize(Configuration.ORIENTATION_PORTRAIT);

        // With no window yet, a size update sets windowBounds.width to the full screen width.
        assertEquals(ScreenUtil.getScreenWidth(game), manager.windowBounds.width);
    }

    @Test
    public void loginShowsTheBallAtItsSavedPlaceOverTheGameAndAFailedLoginTakesItAway() throws Exception {
        // The saved position is what the ball is placed at once it is shown.
        save(0, 120);
        // the SDK's activity watcher attaches the ball as the game's activity comes to the front
        manager.attach(game);
        MiCommplatform.getInstance().onUserAgreed(game);
        // Waits up to about 5 seconds for the SDK connection, idling the main looper between
        // checks.
        for (int i = 0; i < 250 && SDKConnection.getConnectState() != SDKConnection.STATE_CONNECTED; i++) {
            idle();
            Thread.sleep(20);
        }
        // Attaching alone does not show the ball; it has no parent until a login succeeds.
        assertNull(MiFloatManager.mFloatView.getParent());

        assertEquals(0, login());
        idle();
        MiFloatView ball = MiFloatManager.mFloatView;
        // After a successful login the ball sits in the container, the container sits on the decor
        // view, and the ball is at the saved (0, 120).
        assertSame(MiFloatManager.getContainerView(manager), ball.getParent());
        assertSame(game.getWindow().getDecorView(), MiFloatManager.getContainerView(manager).getParent());
        assertEquals(0, ball.getLeft());
        assertEquals(120, ball.getTop());
        assertTrue(ball.isShown());

        // After the disconnect task has run, the next login reports -102.
        new ServiceDisconnectTask(MiCommplatform.getInstance()).run();
        assertEquals(-102, login());
        // the login task tells the ball after the game's listener, on its own thread
        for (int i = 0; i < 100 && ball.getParent() != null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(ball.getParent());
    }

    @Test
    public void dragSettlesAtTheNearerSideKeepsThePlaceAndHidesHalfWhenLeftAlone() {
        MiFloatView ball = showBall(0, 120);
        // The x at which the ball sits flush with the right edge of the container.
        int right = MiFloatManager.getContainerView(manager).getWidth() - ball.getWidth();

        // Dragging 400 right and 100 down from (0, 120) snaps the ball to the right edge and moves
        // y to 220; the same place is saved.
        drag(ball, 400, 100);
        assertEquals(right, ball.getViewX());
        assertEquals(220, ball.getViewY());
        MiFloatPosition saved = FloatPositionUtils.getPosition(game);
        assertEquals(right, saved.getX());
        assertEquals(220, saved.getY());
        // 400 ms of looper time lets the settle finish, so the laid-out left matches the snapped
        // x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(right, ball.getLeft());
        // the shade of the drag is gone once the ball is at rest
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) ball.getBackground()).getColor());
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);

        // With no touch for another 3000 ms, the ball half hides on the side it rests on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MiFloatView.STATUS.RIGHT_HIDE, ball.status);
        // a touch brings it back whole
        touch(MotionEvent.ACTION_DOWN, centre(ball)[0], centre(ball)[1]);
        touch(MotionEvent.ACTION_CANCEL, centre(ball)[0], centre(ball)[1]);
        idle();
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertNotNull(MiFloatView.getIconView(ball).getDrawable());

        // A drag far to the left stops at x 0, and after 3500 ms the ball half hides on the left.
        drag(ball, -400, 0);
        assertEquals(0, ball.getViewX());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
    }

    @Test
    public void aTapWhileHalfHiddenBringsTheBallBackInsteadOfTheMenu() {
        MiFloatView ball = showBall(0, 120);
        // With the terms already agreed, the menu cannot be held back by the terms, so only the
        // half-hidden state keeps it shut.
        agree();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);

        tap(ball);
        idle();
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
        assertNull(MiFloatManager.getMenuView(manager));
    }

    @Test
    public void theMenuOpensOnTheSideOfTheBallWithRoomAndShowsTheAccount() {
        MiFloatView ball = showBall(0, 120);
        agree();
        // Gives the menu a logged-in account to show.
        FloatMessageHelper.getInstance().setLoginResult(new LoginResult(0, PlatformService.localAccount()));

        tap(ball);
        idle();
        View menu = MiFloatManager.getMenuView(manager);
        assertTrue(menu.isShown());
        // With the ball on the left edge, the menu's left margin equals the ball's width, so the
        // menu opens to the ball's right.
        assertEquals(ball.getWidth(), ((FrameLayout.LayoutParams) menu.getLayoutParams()).leftMargin);
        assertEquals(PlatformService.LOCAL_NAME, ((TextView) menu.findViewById(
                ResourceUtils.getViewId(game, "mio_float_menu_account"))).getText().toString());
        // a tap beside the menu closes it
        MiFloatManager.getMaskView(manager).performClick();
        idle();
        assertNull(menu.getParent());

        drag(ball, 400, 0);
        idle();
        tap(ball);
        idle();
        menu = MiFloatManager.getMenuView(manager);
        int width = MiFloatManager.getContainerView(manager).getWidth();
        // On the right edge the menu goes to the ball's left: for example, a 480 container, a 60
        // ball and a 300 menu give a margin of 120.
        assertEquals(width - ball.getWidth() - menu.getLayoutParams().width,
                ((FrameLayout.LayoutParams) menu.getLayoutParams()).leftMargin);
        // a tap on the ball closes it too
        tap(ball);
        idle();
        assertNull(menu.getParent());
    }

    @Test
    public void theMenuWaitsForTheTermsToBeTickedAndAgreed() {
        MiFloatView ball = showBall(0, 120);
        SetupViewRunnable setup = new SetupViewRunnable(manager);
        View cover = new View(game);
        CheckBox tick = new CheckBox(game);
        View terms = new View(game);
        // Plain views are put into the root layout and registered as the dialog view, so the
        // listeners act on them.
        MiFloatManager.setDialogView(manager, terms);
        MiFloatManager.getRootLayout(manager).addView(cover);
        MiFloatManager.getRootLayout(manager).addView(terms);
        // The overlay listener consumes the touch even when the event is null.
        assertTrue(new OverlayTouchListener(setup).onTouch(cover, null));

        ConfirmClickListener proceed = new ConfirmClickListener(setup, cover, tick);
        // With the box unticked, confirming shows a toast and leaves the cover in place with no
        // menu.
        proceed.onClick(null);
        idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertNotNull(cover.getParent());
        assertNull(MiFloatManager.getMenuView(manager));

        // Once the box is ticked, confirming removes the cover and the terms and opens the menu.
        tick.setChecked(true);
        proceed.onClick(null);
        idle();
        assertNull(cover.getParent());
        assertNull(terms.getParent());
        assertTrue(MiFloatManager.getMenuView(manager).isShown());

        // agreed once, a later tap opens the menu at once
        MiFloatManager.getMaskView(manager).performClick();
        tap(ball);
        idle();
        assertTrue(MiFloatManager.getMenuView(manager).isShown());
    }

    @Test
    public void closingTheTermsLeavesTheMenuShut() {
        showBall(0, 120);
        SetupViewRunnable setup = new SetupViewRunnable(manager);
        View cover = new View(game);
        View terms = new View(game);
        MiFloatManager.setDialogView(manager, terms);
        MiFloatManager.getRootLayout(manager).addView(cover);
        MiFloatManager.getRootLayout(manager).addView(terms);

        // Dismissing removes both views and never creates the menu.
        new DismissClickListener(setup, cover).onClick(null);
        idle();
        assertNull(cover.getParent());
        assertNull(terms.getParent());
        assertNull(MiFloatManager.getMenuView(manager));
    }

    @Test
    public void aLongPressInPortraitAsksAboutShakingThenHidesTheBall() {
        MiFloatView ball = showBall(0, 120);

        // A long press in portrait puts the ball into NOTHING_CAN_DO and shows the shake dialog.
        longPress(ball);
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, ball.status);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancelling closes the dialog, hides the ball and stores false.
        ask.findViewById(ResourceUtils.getViewId(game, "mio_float_sensor_cancel")).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertNull(ball.getParent());
        // the choice is kept under the SDK's (hidden, here empty) names
        assertFalse(game.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", true));

        // show() brings the ball back so it can be asked again; enabling shaking also hides the
        // ball and stores true.
        manager.show();
        idle();
        longPress(ball);
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(ResourceUtils.getViewId(game, "mio_float_sensor_enable")).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertNull(ball.getParent());
        assertTrue(game.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("", false));
    }

    @Test
    public void aLongPressInLandscapeHidesTheBallWithoutAsking() {
        // The activity is rebuilt after the qualifier change so it starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        MiFloatView ball = showBall(0, 120);
        // Clears earlier dialogs so the null check below only sees dialogs shown by this long
        // press.
        ShadowDialog.reset();

        longPress(ball);
        assertNull(ball.getParent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aShakeBringsTheHiddenBallBack() {
        MiFloatView ball = showBall(0, 120);
        // The ball is hidden first so that the shake has something to bring back.
        MiFloatManager.hideFloat(manager);
        idle();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

        // A reading of gravity alone along z leaves the ball hidden.
        MiFloatManager.getSensorListener(manager).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).build());
        assertNull(ball.getParent());
        // A reading with large x and y components brings the ball back in NORMAL state.
        MiFloatManager.getSensorListener(manager).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 5f, 9.8f}).build());
        idle();
        assertTrue(ball.isShown());
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
    }

    @Test
    public void pauseTakesTheBallAwayAndResumeBringsItBack() {
        MiFloatView ball = showBall(0, 120);
        View window = MiFloatManager.getContainerView(manager);

        // detach removes both the ball and its container from the game.
        manager.detach();
        idle();
        assertNull(ball.getParent());
        assertNull(window.getParent());

        // attach puts the same container back on the decor view, with the ball at its saved y of
        // 120.
        manager.attach(game);
        idle();
        assertSame(window, ball.getParent());
        assertSame(game.getWindow().getDecorView(), window.getParent());
        assertEquals(120, ball.getTop());
    }

    @Test
    public void theScreenTurningKeepsTheBallAtItsSideOfTheNewWindow() {
        MiFloatView ball = showBall(0, 120);
        // Moves the ball to the right edge before the screen turns.
        drag(ball, 400, 0);
        idle();

        RuntimeEnvironment.setQualifiers("+land");
        // The container is sent the new landscape configuration, and 600 ms of looper time lets it
        // relayout.
        MiFloatManager.getContainerView(manager).dispatchConfigurationChanged(game.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View window = MiFloatManager.getContainerView(manager);
        assertEquals(manager.windowBounds.width, window.getWidth());
        // The container now matches windowBounds and is wider than tall, and the ball still sits
        // flush with its right edge.
        assertTrue(window.getWidth() > window.getHeight());
        assertEquals(window.getWidth() - ball.getWidth(), ball.getLeft());
    }

    private MiFloatView showBall(int x, int y) {
        save(x, y);
        manager.attach(game);
        // Reports a login directly to the manager, without going through the SDK.
        manager.onLoginSuccess();
        idle();
        assertTrue(MiFloatManager.mFloatView.isShown());
        return MiFloatManager.mFloatView;
    }

    private void save(int x, int y) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatPositionUtils.savePosition(game, position);
    }

    private void agree() {
        // commit() writes synchronously, so the flag can be read as soon as this returns.
        game.getSharedPreferences("mio_float", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
    }

    private int login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the callback set the code; it is read only after the latch has
        // counted down.
        int[] code = {1};
        MiCommplatform.getInstance().miLogin(game, (c, a) -> {
            code[0] = c;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code[0];
    }

    /**
     * DOWN at the centre, moves to the halfway point and then the full offset, then UP at the end
     * point.
     */
    private void drag(MiFloatView ball, int dx, int dy) {
        float[] c = centre(ball);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_MOVE, c[0] + dx / 2f, c[1] + dy / 2f);
        touch(MotionEvent.ACTION_MOVE, c[0] + dx, c[1] + dy);
        touch(MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy);
    }

    /**
     * DOWN and UP at the same point with no clock advance in between.
     */
    private void tap(MiFloatView ball) {
        float[] c = centre(ball);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
    }

    private void longPress(MiFloatView ball) {
        float[] c = centre(ball);
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Advances the looper clock past the long-press timeout while the finger is down, so the
        // long press fires before the UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    /**
     * Screen coordinates of the view's centre; for example, a 60 by 60 view at (0, 120) gives (30,
     * 150).
     */
    private float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; the event goes through the decor view, so it reaches
        // the ball by the normal touch dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        // Runs the tasks already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
