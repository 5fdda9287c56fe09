/*
 * Opens WebViewActivity with a page URL in its intent and checks the activity through
 * Robolectric's ShadowWebView. The tests read the last loaded URL, the JavaScript interface, the
 * WebViewClient, the WebChromeClient and the download listener. They call those callbacks
 * directly, in place of real page events, and then check views, activity results, started intents,
 * dialogs and DownloadManager's key maps.
 */
package com.norrorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.cache.download.task.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The shadow WebView only records loaded URLs, so nothing has to be served at this address.
     */
    private static final String PAGE = "http://127.0.0.1:18091/page.html";

    /** The activity's extras keys are hidden strings, "" here: the page goes under "". */
    private static WebViewActivity open(String url) {
        // The URL goes into the intent the activity is built with, so it is there in onCreate;
        // setup() then runs the activity up to resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void opensThePageOfItsExtrasUnderTheTitleBar() {
        WebViewActivity activity = open(PAGE);

        // The title bar shows the URL itself, the layout has no web_logo view, and the error view
        // starts hidden.
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
        assertEquals(PAGE, ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
        assertNull(activity.findViewById(R.id.web_logo));
        assertEquals(View.GONE, activity.findViewById(R.id.web_error).getVisibility());
    }

    @Test
    public void aSecurePageLoadsNoPlainHttpParts() {
        WebView webView = open(PAGE).findViewById(R.id.web_view);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void withoutAPageItSaysSoAndCloses() {
        // Built without any intent extras, the activity shows a toast and finishes at once.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();

        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScriptBridgeGivesTheRewardAndJumpResultsAndGoesBack() {
        WebViewActivity activity = open(PAGE);
        // Fetches the object the activity registered as its JavaScript interface, so the test can
        // call it the way page script would.
        WebViewActivity.JsBridge bridge = (WebViewActivity.JsBridge) web(activity).getJavascriptInterface("");
        ShadowActivity shadow = shadowOf(activity);

        // giveReward sets result code 2 with the amount as the result extra. jumpTo then replaces
        // that result with code 3 and the URL. goback finishes the activity.
        bridge.giveReward("30");
        assertEquals(2, shadow.getResultCode());
        assertEquals("30", shadow.getResultIntent().getStringExtra(""));

        bridge.jumpTo("http://127.0.0.1:18091/next.html");
        assertEquals(3, shadow.getResultCode());
        assertEquals("http://127.0.0.1:18091/next.html", shadow.getResultIntent().getStringExtra(""));

        bridge.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadErrorShowsTheRetryWhichLoadsThePageAgain() {
        WebViewActivity activity = open(PAGE);
        WebView webView = activity.findViewById(R.id.web_view);
        // Reports a load failure for the page, which shows the error view.
        web(activity).getWebViewClient().onReceivedError(webView, -2, "unreachable", PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_error).getVisibility());

        // Retry hides the error view, shows the loading view and loads the same URL again.
        activity.findViewById(R.id.web_retry).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.web_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_loading).getVisibility());
        assertEquals(PAGE, web(activity).getLastLoadedUrl());
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        WebViewActivity activity = open(PAGE);
        WebView webView = activity.findViewById(R.id.web_view);
        // A one-element array lets the lambda below store the picked URIs in a variable the test
        // can read afterwards.
        Uri[][] picked = new Uri[1][];
        // Called with null params, the activity builds its own chooser intent and starts it for a
        // result.
        web(activity).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, null);

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/1");
        // receiveResult delivers RESULT_OK with the picked file to the request recorded above, and
        // the activity passes it to the page's callback.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(file));

        assertArrayEquals(new Uri[]{file}, picked[0]);
    }

    @Test
    public void aDownloadLinkAsksThenHandsTheFileToTheDownloadManager() {
        WebViewActivity activity = open(PAGE);
        String file = "http://127.0.0.1:18091/files/game.apk";
        // A download link asks for confirmation in an AlertDialog before anything is scheduled.
        web(activity).getDownloadListener().onDownloadStart(file, "agent", "", "application/octet-stream", 1024);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // DownloadManager.schedule cuts the file name at a hidden separator (""): substring past the end
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());

        DownloadManager manager = DownloadManager.getInstance(activity);
        // The confirmed link is kept as a key in resumableKeys.
        assertTrue(manager.resumableKeys.containsKey(file));
        // removeByKey drops the link from both resumableKeys and persistentKeys.
        manager.removeByKey(file);
        assertTrue(!manager.resumableKeys.containsKey(file) && !manager.persistentKeys.containsKey(file));
    }

    @Test
    public void aDownloadDialogLeftWithTheBackKeyAsksAgainForTheNextLink() {
        DownloadListener listener = web(open(PAGE)).getDownloadListener();
        listener.onDownloadStart("http://127.0.0.1:18091/files/a.apk", "agent", "", "application/octet-stream", 1024);
        // cancel() acts like the back key, and idling runs the cancel handling. The next link must
        // still open a new dialog.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        listener.onDownloadStart("http://127.0.0.1:18091/files/b.apk", "agent", "", "application/octet-stream", 1024);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
