/*
 * Sends message, hide and show actions through ServiceClientImpl.action and checks the floating
 * ball's red point and the marquee over the game's window. setUp clears the leftover state of the
 * singleton managers, attaches the ball and the message manager to the game activity, and reports
 * a login success so the ball shows. Each action does its work on the main looper, so every step
 * idles the looper before asserting. tearDown clears the singletons again so later tests start
 * without a ball or a marquee.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiFloatMessageHandlerTest {

    private MyMainActivity game;
    private ServiceClientImpl service;

    /** The SDK has started and an account is in: the ball shows over the game. */
    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // MiFloatManager and MenuConfig are singletons that outlive each test, so state from an
        // earlier test is removed before attaching.
        MiFloatManager.getInstance().destroy();
        MenuConfig.getInstance().clear();
        MiCommplatform.getInstance().onUserAgreed(game);
        // the SDK's activity watcher attaches the ball and the messages as the game comes to the front
        MiFloatManager.getInstance().attach(game);
        MiMsgManager.getInstance().attach(game);
        // The ball is only shown once a login success is reported, which the following tests rely
        // on.
        MiFloatManager.getInstance().onLoginSuccess();
        idle();
        service = new ServiceClientImpl(MiCommplatform.getInstance());
    }

    @After
    public void tearDown() {
        MiMsgManager.getInstance().clear();
        MiFloatManager.getInstance().destroy();
    }

    @Test
    public void aMessageRunsItsMarqueeAndPutsTheRedPointOnTheBall() {
        MiFloatView ball = MiFloatManager.mFloatView;

        // The action's payload is JSON. "marquee" sets the running text, which is added to the
        // game's decor view, and "point" turns the red point on the ball on.
        service.action(game, MiMsgManager.ACTION_MESSAGE, "{\"marquee\":\"Double gems today\",\"point\":true}");
        idle();
        TextView marquee = MiMsgManager.getInstance().getMarquee();
        assertEquals("Double gems today", marquee.getText().toString());
        assertSame(game.getWindow().getDecorView(), marquee.getParent());
        assertTrue(ball.isPointShown());

        // point:false with no marquee text turns the red point off but keeps the current marquee
        // object.
        service.action(game, MiMsgManager.ACTION_MESSAGE, "{\"point\":false}");
        idle();
        assertFalse(ball.isPointShown());
        // a message without a text leaves the running one
        assertSame(marquee, MiMsgManager.getInstance().getMarquee());
    }

    @Test
    public void hideStopsTheMarqueeAndTheBallAndShowBringsTheBallBackWithItsPoint() {
        MiFloatView ball = MiFloatManager.mFloatView;
        service.action(game, MiMsgManager.ACTION_MESSAGE, "{\"marquee\":\"News\",\"point\":true}");
        idle();

        // Hide removes the marquee and detaches the ball from its parent. A message sent while the
        // ball is hidden then creates no marquee.
        service.action(game, MiMsgManager.ACTION_HIDE, "");
        idle();
        assertNull(MiMsgManager.getInstance().getMarquee());
        assertNull(ball.getParent());
        // hidden, the ball takes no marquee
        service.action(game, MiMsgManager.ACTION_MESSAGE, "{\"marquee\":\"More news\",\"point\":true}");
        idle();
        assertNull(MiMsgManager.getInstance().getMarquee());

        // The point is cleared on the view itself, yet after show it is on again, since point:true
        // was the last message sent.
        ball.showPoint(false);
        service.action(game, MiMsgManager.ACTION_SHOW, "");
        idle();
        assertTrue(ball.isShown());
        assertTrue(ball.isPointShown());
        service.action(game, MiMsgManager.ACTION_MESSAGE, "{\"marquee\":\"Again\"}");
        idle();
        assertEquals("Again", MiMsgManager.getInstance().getMarquee().getText().toString());
    }

    /**
     * Runs every task posted to the main looper, which is where the managers apply each action.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
