/*
 * Checks WebPageLauncher's two ways into WebViewActivity. openWebPage starts it at once from an
 * Activity and starts nothing from a plain application context. launch posts the start to the main
 * looper and attaches a LaunchParams extra. The first test also builds the started activity to see
 * its WebView load the page.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jh.xxsj.mi.R;
import com.norrorio.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPageLauncherTest {

    /**
     * Only the Robolectric WebView shadow records this URL, so no server has to answer it.
     */
    private static final String PAGE = "http://127.0.0.1:18091/notice.html";

    @Test
    public void openWebPageFromAnActivityOpensTheBrowserOnThePage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageLauncher.getInstance().openWebPage(from, "portrait", "Notice", PAGE);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The shadow's last loaded URL shows the browser loaded exactly the page given to
        // openWebPage.
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void openWebPageWithoutAnActivityOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        WebPageLauncher.getInstance().openWebPage(app, "portrait", "Notice", PAGE);

        // From the application context no start is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launchOpensTheBrowserFromTheMainThreadWithTheLaunchParams() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebPageLauncher.getInstance().launch(from, PAGE, "Notice");
        // launch only posts the start, so nothing starts until the main looper runs.
        assertNull(shadowOf(from).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        LaunchParams params = started.getParcelableExtra("");
        // The LaunchParams read back from the intent carry the URL given to launch.
        assertEquals(PAGE, params.url);
        // the browser reads its page as a string extra, not as LaunchParams: it finds none and closes
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, started).setup().get().isFinishing());
    }
}
