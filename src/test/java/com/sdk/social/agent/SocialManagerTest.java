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
import socialagent.LocalSocialAgent;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void anAgentSignsInAndItsResultsReachTheCaller() {
        // the agent names come from an asset named by a hidden string (""): the agent joins as the manager offers it
        SocialManager.getAgents(SocialManager.getInstance()).clear();
        SocialManager.getAgents(SocialManager.getInstance()).add(new LocalSocialAgent());
        List<Result> results = new ArrayList<>();

        SocialManager.getInstance().login(LocalSocialAgent.TYPE, results::add);
        SocialManager.getInstance().login(7, results::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, results.get(0).getCode());
        assertNull(results.get(1));
        HashMap<String, String> login = SocialManager.getInstance().getLoginResult(LocalSocialAgent.TYPE);
        assertEquals("local-user", login.get("openid"));
        assertEquals("Local User", SocialManager.getInstance().getUserInfo(LocalSocialAgent.TYPE).get("nickname"));
        assertTrue(SocialManager.getInstance().isLogined(LocalSocialAgent.TYPE));

        SocialManager.getInstance().logout(LocalSocialAgent.TYPE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SocialManager.getInstance().isLogined(LocalSocialAgent.TYPE));
        assertNull(SocialManager.getInstance().getLoginResult(LocalSocialAgent.TYPE));
    }
}
