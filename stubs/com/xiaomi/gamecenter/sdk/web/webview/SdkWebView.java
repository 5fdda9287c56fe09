/*
 * Stand-in for the game-platform SDK's web view (not part of this project): a WebView in a frame, with the pages it
 * opened kept as its own history; the back key goes back through that history (SdkWebViewKeyListener), or, with
 * history back off, leaves the page: the screen that holds the view closes.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class SdkWebView extends FrameLayout {

    /** The pages opened, the current one last. */
    public static class History {
        private final Deque<String> pages = new ArrayDeque<>();

        void add(String url) {
            pages.addLast(url);
        }

        /** Drops the current page; the one before it, or null when there is none. */
        public String gobackHistory() {
            if (pages.size() < 2) {
                return null;
            }
            pages.removeLast();
            return pages.peekLast();
        }
    }

    public final History history = new History();
    private final WebView webView;
    private boolean historyBackEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.setOnKeyListener(new SdkWebViewKeyListener(this));
        addView(webView);
    }

    public static boolean isHistoryBackEnabled(SdkWebView view) {
        return view.historyBackEnabled;
    }

    public void setHistoryBackEnabled(boolean enabled) {
        historyBackEnabled = enabled;
    }

    /** Opens a page, kept in the history. */
    public void loadUrl(String url) {
        history.add(url);
        webView.loadUrl(url);
    }

    /** Opens a page of the history again. */
    public void openHistoryPage(String url) {
        webView.loadUrl(url);
    }

    /** Leaves the page: the screen that holds the view closes. */
    public void handleBackExit(String reason) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
