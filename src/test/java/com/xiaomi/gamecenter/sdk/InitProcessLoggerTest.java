/*
 * Checks that finishing the init process with an empty list and 0 writes exactly one debug-level
 * log entry. The log is cleared first, so earlier output is not counted.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InitProcessLoggerTest {

    @Test
    public void theEndOfTheInitIsLogged() {
        ShadowLog.clear();

        new InitProcessLogger(new MiOauthProvider()).finishInitProcess(Collections.emptyList(), 0);

        // Only DEBUG entries are counted, so entries at other levels do not affect the result.
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.type == Log.DEBUG).count());
    }
}
