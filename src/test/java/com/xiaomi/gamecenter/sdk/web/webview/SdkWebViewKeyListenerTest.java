package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkWebViewKeyListenerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void backGoesBackThroughThePagesOpened() {
        SdkWebView view = new SdkWebView(activity);
        activity.setContentView(view);
        view.loadUrl("http://127.0.0.1:18100/a");
        view.loadUrl("http://127.0.0.1:18100/b");

        assertTrue(back(view));
        assertEquals("http://127.0.0.1:18100/a", shadowOf(view.getWebView()).getLastLoadedUrl());
        // no page of its own left and none in the web view's history: the key is not used
        assertFalse(back(view));
        assertEquals("http://127.0.0.1:18100/a", shadowOf(view.getWebView()).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // only key presses count
        assertFalse(new SdkWebViewKeyListener(view).onKey(view.getWebView(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void withHistoryBackOffBackLeavesThePage() {
        SdkWebView view = new SdkWebView(activity);
        activity.setContentView(view);
        view.loadUrl("http://127.0.0.1:18100/a");
        view.setHistoryBackEnabled(false);

        assertTrue(back(view));
        assertTrue(activity.isFinishing());
    }

    /**
     * The back key pressed on the page, as the web view hands it to its key listener (Robolectric's web view has no
     * engine to hand it on).
     */
    private static boolean back(SdkWebView view) {
        return new SdkWebViewKeyListener(view).onKey(view.getWebView(), KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
