/*
 * Checks RemotePageConfig's round trip through MMKV. persistToken stores a JSON string, and a
 * fresh instance's load exposes its values through the getters. fetch answers at once from a saved
 * config, and each open method starts WebViewActivity.
 */
package app.core.sdk.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.asset.crypto.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class RemotePageConfigTest {

    @Test
    public void aFetchedConfigIsStoredAndAppliedAtTheNextStart() {
        RemotePageConfig fetched = new RemotePageConfig();
        // every hidden key is "": one entry answers them all
        fetched.persistToken("{\"\": \"7\"}");
        // Right after persistToken, isSaved is true and the raw string is stored unchanged.
        assertTrue(fetched.isSaved());
        assertEquals("{\"\": \"7\"}", KeyValueStore.getMMKV().getString("", ""));

        RemotePageConfig next = new RemotePageConfig();
        // A second instance is used, so the values must come from what the first one stored.
        next.load();
        assertEquals(7, next.getTimer());
        // Numeric getters parse the string "7" into 7, and the string getters return it as it is.
        assertEquals(7, next.getLevel());
        assertEquals(7, next.getMode());
        assertEquals("7", next.getIndex());
        assertEquals("7", next.getNotice());
        assertEquals("7", next.resolveToken());
        assertEquals("7", next.resolveFallback());
    }

    @Test
    public void aSavedConfigAnswersAtOnceAndItsLinksOpenTheWebPage() {
        RemotePageConfig config = new RemotePageConfig();
        config.persistToken("{\"\": \"30\"}");
        List<Integer> timers = new ArrayList<>();
        config.fetch(timers::add);
        // The callback gets the saved timer value before fetch returns, so the list already holds
        // 30.
        assertEquals(List.of(30), timers);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        config.openLink(activity, 2);
        config.openStaged(activity, 2);
        config.openFallback(activity, 2);
        // Each of the three open calls queued one start, and they are read back in call order.
        for (int i = 0; i < 3; i++) {
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.norrorio.WebViewActivity.class.getName(), page.getComponent().getClassName());
        }
    }
}
