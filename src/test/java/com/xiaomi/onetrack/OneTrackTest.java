package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.util.ExtraInfo;
import com.xiaomi.onetrack.util.SessionManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    /**
     * The join for the platform SDK's statistics: track() builds the event off the main thread and
     * the store's save task inserts it. The store's database name is a hidden string (""), so the
     * insert stops when the database is opened; the test sees the event arrive there.
     */
    @Test
    public void aTrackedEventReachesTheStoresInsert() throws Exception {
        OneTrack.getInstance().track("click", Collections.<String, Object>singletonMap("num", 3));

        boolean reached = false;
        for (int i = 0; i < 500 && !reached; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(); // the OAID service's connection comes on the main thread
            reached = insertFailed();
        }
        assertTrue(reached);
    }

    /** The event's common part: the model and the system version under their keys, the session id under the session's. */
    @Test
    public void anEventCarriesTheModelTheSystemVersionAndTheSession() throws Exception {
        ShadowBuild.setManufacturer("maker");
        Event.EventKeys.deviceModelKey = "model";
        Event.EventKeys.androidVersionKey = "os";
        Event.EventKeys.sessionIdKey = "session";
        Event.EventKeys.userIdKey = "user";
        try {
            ApiEvent api = new ApiEvent("click", "app", "", "", "", 1L);
            for (JSONObject json : new JSONObject[]{
                    Event.buildEventJson("click", new Configuration(), null, new ExtraInfo(false), false, false),
                    Event.buildApiEventJson(api, new Configuration(), null, new ExtraInfo(false), false, false)}) {
                assertEquals(Build.MODEL, json.getString("model"));
                assertEquals(Build.VERSION.RELEASE, json.getString("os"));
                assertEquals(SessionManager.getInstance().getSessionId(), json.getString("session"));
                assertFalse(json.has("user"));
            }
        } finally {
            Event.EventKeys.deviceModelKey = Event.EventKeys.androidVersionKey = "";
            Event.EventKeys.sessionIdKey = Event.EventKeys.userIdKey = "";
        }
    }

    /** A key of no AES size: the text helpers give null. */
    @Test
    public void aFailedCipherGivesNull() {
        assertNull(AesUtil.decryptFromBase64("AAAAAAAAAAAAAAAAAAAAAA==", "key"));
        assertNull(AesUtil.decryptHex("00112233445566778899aabbccddeeff", "key"));
        assertNull(AesUtil.encryptToBase64("text", "key"));
    }

    private static boolean insertFailed() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable instanceof StringIndexOutOfBoundsException) {
                for (StackTraceElement frame : item.throwable.getStackTrace()) {
                    if (frame.getClassName().equals("com.xiaomi.onetrack.scheduler.EventCache")
                            && frame.getMethodName().equals("insert")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
