/*
 * Drives the SocialManager singleton through a LocalSocialAgent put straight into its agent list.
 * It checks that sign-in and sign-out results reach callers, and that cancelled or missing results
 * pass through without an exception. Both tests clear the singleton's shared agent list first, so
 * only the agent they add answers. The tests idle the main looper before asserting, so anything
 * delivered through it has arrived.
 */
package com.sdk.social.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.Result;
import app.core.callback.ResultCallback;
import socialagent.LocalSocialAgent;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void anAgentSignsInAndItsResultsReachTheCaller() {
        // the agent names come from an asset named by a hidden string (""): the agent joins as the manager offers it
        SocialManager.getAgents(SocialManager.getInstance()).clear();
        // With the list cleared, this is the only agent, so calls for its TYPE reach it.
        SocialManager.getAgents(SocialManager.getInstance()).add(new LocalSocialAgent());
        List<Result> results = new ArrayList<>();

        SocialManager.getInstance().login(LocalSocialAgent.TYPE, results::add);
        // Type 7 matches no agent in the list, yet the test expects the callback to be called
        // anyway, with null, as the second recorded result.
        SocialManager.getInstance().login(7, results::add);
        // Idling runs what was posted to the main looper, so both callbacks have fired before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Code 0 is what the test takes as a successful sign-in. The stored login result and user
        // info are then read back by the same type.
        assertEquals(0, results.get(0).getCode());
        assertNull(results.get(1));
        HashMap<String, String> login = SocialManager.getInstance().getLoginResult(LocalSocialAgent.TYPE);
        assertEquals("local-user", login.get("openid"));
        assertEquals("Local User", SocialManager.getInstance().getUserInfo(LocalSocialAgent.TYPE).get("nickname"));
        assertTrue(SocialManager.getInstance().isLogined(LocalSocialAgent.TYPE));

        // After logout and another idle, the type must read as signed out, with no login result
        // kept for it.
        SocialManager.getInstance().logout(LocalSocialAgent.TYPE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SocialManager.getInstance().isLogined(LocalSocialAgent.TYPE));
        assertNull(SocialManager.getInstance().getLoginResult(LocalSocialAgent.TYPE));
    }

    @Test
    public void noResultOrOneWithoutValuesReachesTheManagerWithoutACrash() {
        // Code 1, message "cancelled" and null values. The agent below returns it both from login
        // and from getLoginResult, so the manager must handle a result that carries no values.
        Result cancelled = new Result(1, "cancelled", null);
        SocialManager.getAgents(SocialManager.getInstance()).clear();
        SocialManager.getAgents(SocialManager.getInstance()).add(new LocalSocialAgent() {
            @Override
            public void login(ResultCallback callback) {
                callback.onResult(cancelled);
            }

            @Override
            public Result getLoginResult() {
                return cancelled;
            }

            @Override
            public void askPeopleForSomething(int permission, String[] permissions, String name, String description,
                                             ResultCallback callback) {
                // A permission request answered with a null result, the other case the test name
                // covers.
                callback.onResult(null);
            }
        });

        // The overload without a callback and the one with an extra int are called only to show
        // that neither throws with this cancelled result.
        SocialManager.getInstance().login(LocalSocialAgent.TYPE);
        SocialManager.getInstance().login(LocalSocialAgent.TYPE, 2);
        // not signed in: the agent answers a user info refresh with no result
        SocialManager.getInstance().updateUserInfo(LocalSocialAgent.TYPE, 0);
        SocialManager.getInstance().updateUserInfo(LocalSocialAgent.TYPE, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Made after the idle, with an empty permission array and an empty description; the
        // agent's null answer must not crash the manager.
        SocialManager.getInstance().askPeopleForSomething(1, new String[0], "camera", "", LocalSocialAgent.TYPE);

        // The Result is turned into a map: its code and message are expected under "code" and
        // "msg", even though it carries no values of its own.
        HashMap<String, String> login = SocialManager.getInstance().getLoginResult(LocalSocialAgent.TYPE);
        assertEquals("1", login.get("code"));
        assertEquals("cancelled", login.get("msg"));
    }
}
