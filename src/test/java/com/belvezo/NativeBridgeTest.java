/*
 * Checks the calls between Java and the game's native side with the game activity running.
 * GameNative's responses reach NativeBridge's listener, and NativeBridge's event calls arrive at
 * GameNative in call order. PropertyReader answers only after HostState has started and init has
 * run. NativeLib reads a string property from GameNative.
 */
package com.belvezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.belviren.NativeLib;
import com.config.PropertyReader;
import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adbridge.core.HostState;
import gamenative.GameNative;

/** The game's native side (the engine's library stand-in), loaded by the running game. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    /**
     * Before each test the game activity is set up and GameNative is cleared, so recorded calls
     * and properties from earlier tests do not leak in.
     */
    @Before
    public void gameRuns() {
        Robolectric.buildActivity(MyMainActivity.class).setup();
        GameNative.clear();
    }

    @Test
    public void theGamesResponseReachesTheListener() {
        List<String> responses = new ArrayList<>();
        // The listener gets the code, response and extra as one string, so the list shows exactly
        // what arrived.
        NativeBridge.setResponseListener((code, response, extra) -> responses.add(code + " " + response + " " + extra));
        GameNative.respond(3, "ok", "more");
        // Removing the listener keeps later responses from reaching this test's list.
        NativeBridge.setResponseListener(null);

        assertEquals(List.of("3 ok more"), responses);
    }

    @Test
    public void theEventsGoToTheGame() {
        NativeBridge.rFnWXhQkHOxkMPsx(2, 5);
        NativeBridge.HNFKYHGLnACJWqcusQD("c", "ts", "type", "a");

        // The calls are recorded as method name with arguments, in the order they were made.
        assertArrayEquals(new String[] {"rFnWXhQkHOxkMPsx(2, 5)", "HNFKYHGLnACJWqcusQD(c, ts, type, a)"},
                GameNative.received());
    }

    @Test
    public void theConfigLookupAnswersFromTheGameOnceTheSdkHasStarted() {
        // the config's name is a hidden string ("" here)
        GameNative.setProperty("", "{\"payOpen\":1}");
        // Before HostState starts, the lookup gives an empty string even though the property is
        // set.
        assertEquals("", PropertyReader.getConfigValue("payOpen"));

        HostState.getManager().start();
        // init must follow start; its first native call is initNative, as the recorded calls show.
        PropertyReader.init();
        assertEquals("1", PropertyReader.getConfigValue("payOpen"));
        assertEquals("initNative()", GameNative.received()[0]);
    }

    @Test
    public void theGamesStringComesFromItsNativeSide() {
        GameNative.setProperty("EqeEqYohFiWQ", "game");

        assertEquals("game", NativeLib.EqeEqYohFiWQ());
    }
}
