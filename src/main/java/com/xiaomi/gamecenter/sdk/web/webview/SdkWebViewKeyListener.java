/*
 * Handles hardware key presses for an SDK web view and acts only on the back key. A back press
 * calls the web view's exit handler when history back is disabled. Otherwise it reopens the
 * previous page from the web view's own history stack, and falls back to the underlying WebView's
 * back navigation when that stack gives nothing.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.text.decode.StringDecoder;

public class SdkWebViewKeyListener implements View.OnKeyListener {
    public final SdkWebView webView;

    public SdkWebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // A patch hook runs first, and when it reports support its result replaces the whole
        // method body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Only key-down events are handled, so a single back press acts once rather than again on
        // key-up.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!SdkWebView.isHistoryBackEnabled(webView)) {
                Logger.e(StringDecoder.decode(new byte[]{}, 143));
                webView.handleBackExit(StringDecoder.decode(new byte[]{}, 43));
                return true;
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 138));
                Logger.e(StringDecoder.decode(new byte[]{}, 178));
                // The SDK's own history is tried before the WebView's, so a non-empty entry wins
                // even when the WebView could also go back.
                String gobackHistory = webView.history.gobackHistory();
                Logger.e(StringDecoder.decode(new byte[]{}, 194) + gobackHistory);
                if (!TextUtils.isEmpty(gobackHistory)) {
                    webView.openHistoryPage(gobackHistory);
                    return true;
                } else if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }
            }
        }
        // Returning false passes any other key, or a back press with no history left, on to
        // default handling.
        return false;
    }
}
