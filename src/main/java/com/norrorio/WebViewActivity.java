/*
 * Hosts a WebView that shows either bundled HTML, chosen by an intent extra, or a remote URL taken
 * from the intent, with a title bar, loading view, error layout with retry, and close and reward
 * buttons. onCreate configures WebSettings, reads the extras and picks the content. Only when no
 * bundled HTML is loaded does it attach BrowserClient, ChromeClient, DownloadHandler and JsBridge.
 * The clients share mLodingView, mErrorLayout and errorState to switch between loading, page and
 * error views. Results go back through setResult: code 2 for a reward and 3 for a jump request. A
 * file pick passes from onShowFileChooser through openFileChooser to onActivityResult via
 * filePathCallback.
 */
package com.norrorio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.xxsj.mi.R;

import java.math.BigDecimal;
import java.util.List;

import app.launch.LaunchParams;
import adbridge.core.HostState;
import app.sdk.core.util.asset.ConfigResolver;
import app.asset.crypto.EncryptedAssetLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.TextEncoder;
import app.cache.download.task.DownloadManager;
import app.text.decode.StringDecoder;

public class WebViewActivity extends Activity {

    /**
     * Request code given to startActivityForResult in openFileChooser; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_FILE_PICKER = 0x9001;

    public WebView webView;
    public View mLodingView = null;
    public RelativeLayout mErrorLayout;
    public TextView mRetryText;
    /**
     * Set to 1 by onReceivedError and back to 0 only by the retry click; onPageFinished reads it
     * to decide whether the error layout stays visible.
     */
    public int errorState = 0;
    /**
     * Pending answer for a page's file input, held from onShowFileChooser until onActivityResult
     * delivers a value and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * HTML text loaded directly; left empty, onCreate falls back to the remote URL and attaches
     * the page clients.
     */
    public String mData = "";
    public int mProgress;
    /**
     * Tracks page loads to toggle the loading and error views, and decides which navigations leave
     * the WebView.
     */
    public class BrowserClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView mWebView, String mUrl) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 234));
            if (null != mLodingView) {
                mLodingView.setVisibility(View.GONE);
            }
            // onReceivedError loads follow-up pages whose onPageStarted hides the error layout, so
            // it is shown again here while the error flag is still set.
            if(errorState == 1) {
                if (mErrorLayout != null) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView mWebView, String mUrl, Bitmap favicon) {
            super.onPageStarted(mWebView, mUrl, favicon);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 249));
            mErrorLayout.setVisibility(View.GONE);
            if (null != mLodingView) {
                mLodingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 53) + description);
            // Keeps later onPageFinished calls showing the error layout until the retry click
            // resets the flag.
            errorState = 1;
            if (null != mLodingView) {
                mLodingView.setVisibility(View.GONE);
            }
            if(null != view) {
                // Replaces the failing page by loading fixed URLs, first through the callback's
                // view and then through the activity's webView; when this client is attached in
                // onCreate both refer to the same WebView.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 123));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 51) + StringDecoder.decode(new byte[]{}, 231));
            }
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.VISIBLE);
            }

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Same steps as the older overload above, reached on newer platforms with a request
            // and error object instead of code and description.
            Logger2.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 2) + error);
            errorState = 1;
            if (null != mLodingView) {
                mLodingView.setVisibility(View.GONE);
            }
            if(null != view) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 51));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 65) + StringDecoder.decode(new byte[]{}, 134));
            }
            if (mErrorLayout != null) {
                mErrorLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 105));
            mErrorLayout.setVisibility(View.GONE);
            boolean shouldOverride = false;
            // URLs with either prefix return false so the WebView loads them itself; every other
            // URL is handed to another app.
            if(url.startsWith(StringDecoder.decode(new byte[]{}, 223)) || url.startsWith(StringDecoder.decode(new byte[]{}, 17))) {
                return shouldOverride;
            }
            try {
                Uri uri = Uri.parse(url);
                // The intent action comes from StringDecoder; if no app accepts it, startActivity
                // throws, the catch ignores it and false lets the WebView try the URL instead.
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 146), uri);
                startActivity(intent);

                shouldOverride = true;

            } catch (Exception e) {

            }
            return shouldOverride;
        }
    }

    /**
     * Shows page alerts as native dialogs, records progress, mirrors the page title and forwards
     * file-input requests to the system picker.
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 223) + message);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            String mTitle = StringDecoder.decode(new byte[]{}, 165);
            String messageMsg = StringDecoder.decode(new byte[]{}, 216);
            // Dialog title and button text use one pair of strings and switch to the other pair
            // when the device language differs from the given code.
            if (!(getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 152))){
                mTitle = StringDecoder.decode(new byte[]{}, 105);
                messageMsg = StringDecoder.decode(new byte[]{}, 239);
            }
            localBuilder.setTitle(mTitle).setMessage(message).setPositiveButton(messageMsg, null);
            // Consuming every key, together with setCancelable(false), means only the positive
            // button closes the dialog.
            localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 53) + keyCode + StringDecoder.decode(new byte[]{}, 148) + event);
                    return true;
                }
            });
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            // The alert is confirmed straight away, so page script resumes without waiting for the
            // button press.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 57) + newProgress);
            mProgress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 23) + title);
            // The page title is shown only when this extra is missing or empty; otherwise the
            // title set in onCreate stays.
            String appName = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 207));
            TextView titleText = findViewById(R.id.web_title);
            if (appName == null || appName.length() == 0) {
                titleText.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 247));
            // Storing the callback and returning true tells the WebView the chooser is handled and
            // the answer will come later through onActivityResult.
            WebViewActivity.this.filePathCallback = filePathCallback;
            WebViewActivity.this.openFileChooser();
            return true;
        }
    }
    /**
     * Asks the user before a download and, on confirmation, queues it with DownloadManager; at
     * most one dialog is open at a time.
     */
    public class DownloadHandler implements DownloadListener {
        public String url;
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String Useragent, String contentDisposition, String mimetype, long contentLength) {
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            // The URL is stored before the dialog check, so a second download while a dialog is
            // open replaces the URL that dialog's confirm button will fetch, and no second dialog
            // appears.
            this.url = url;
            if (dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 63);
                String startDownload = StringDecoder.decode(new byte[]{}, 138);
                String messageDownload = StringDecoder.decode(new byte[]{}, 80);
                String Cancel = StringDecoder.decode(new byte[]{}, 17);
                if (!(getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))){
                    title = StringDecoder.decode(new byte[]{}, 148);
                    startDownload = StringDecoder.decode(new byte[]{}, 165);
                    messageDownload = StringDecoder.decode(new byte[]{}, 242);
                    Cancel = StringDecoder.decode(new byte[]{}, 35);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(title)
                        .setMessage(startDownload)
                        .setPositiveButton(messageDownload, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startDownload(DownloadHandler.this.url);
                                // Each way out clears the field so the next download builds a new
                                // dialog; the dismiss listener also covers a back-key cancel that
                                // skips both buttons.
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(Cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Touches outside the dialog don't close it; it ends through a button or a back
                // press.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Of the LaunchParams values only url and label reach the DownloadRequest; the label,
         * chosen by device language, becomes the request key.
         */
        public final void startDownload(String url) {
            LaunchParams params = new LaunchParams();
            params.mode = 0;
            params.flags = 0;
            params.version = 1;
            params.label = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 30)) ? StringDecoder.decode(new byte[]{}, 236) : StringDecoder.decode(new byte[]{}, 249);
            params.url = url;
            params.priority = 0;

            DownloadManager manager = DownloadManager.getInstance(WebViewActivity.this);
            DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(params.url);
            request.setKey(params.label);
            // The current time in milliseconds is appended so each queued request gets its own
            // extra info.
            request.setExtraInfo(StringDecoder.decode(new byte[]{}, 211) + System.currentTimeMillis());
            manager.enqueue(request);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Result code 2 without data, the same code JsBridge.giveReward sends with an amount extra.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();
        setContentView(R.layout.activity_web_view);
        mLodingView = findViewById(R.id.web_loading);
        mErrorLayout = findViewById(R.id.web_error);
        mRetryText = findViewById(R.id.web_retry);
        mErrorLayout.setVisibility(View.GONE);
        TextView tvGive = findViewById(R.id.web_freeget);
        // The reward button label is replaced when the device language differs from the given
        // code.
        if(tvGive != null && !(getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 175))){
            tvGive.setText(StringDecoder.decode(new byte[]{}, 123));
        }
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages over HTTPS can't load plain HTTP resources on Lollipop and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 181));
        final String urlType = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 16));
        String packageName = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 202));
        // When urlType matches, portrait is requested; any exception from the call is ignored and
        // the current orientation stays.
        if(StringDecoder.decode(new byte[]{}, 201).equals(urlType)){
            try{setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}catch(Exception e){}
        }
        // Built-in zoom is turned on only for two specific package values and off for all others,
        // including a missing one.
        if (!TextUtils.isEmpty(packageName) && (packageName.equals(StringDecoder.decode(new byte[]{}, 62)) || packageName.equals(StringDecoder.decode(new byte[]{}, 48)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(packageName) && packageName.equals(StringDecoder.decode(new byte[]{}, 63))) {
                // Scale the text relative to an 860px reference width, capped at 230%
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                // The ratio is rounded to two places and capped at 1.0 before scaling; a 720px
                // width gives 720/860 = 0.837, rounded to 0.84, so text zoom is (int)(0.84 * 230)
                // = 193, while any width of 860px or more gives 230.
                double value = Math.min(new BigDecimal(width / 860f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(), 1.0);
                webSettings.setTextZoom((int)(value * 230.0));
            }
        }
        mData = "";
        // Bundled HTML is picked by the URL type and loaded instead of the remote URL
        try {
            String mHtmlcode = "";
            // urlType selects one of two asset names; any other value leaves mHtmlcode empty and
            // skips asset loading.
            if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 38), urlType) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 102), urlType)) {
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 38), urlType)) {
                    mHtmlcode = StringDecoder.decode(new byte[]{}, 95);
                } else {
                    mHtmlcode = StringDecoder.decode(new byte[]{}, 145);
                }
            }
            Logger2.warn(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 222) + mHtmlcode);
            if (!TextUtils.isEmpty(mHtmlcode)) {
                ConfigResolver resolver = ConfigResolver.getInstance(this);
                mHtmlcode = resolver.resolve(mHtmlcode);
                Logger2.warn(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 237) + mHtmlcode);
                // The resolved name is looked up for the current ad unit id, and only the first
                // returned entry is used.
                List<String> mHtmls = EncryptedAssetLoader.loadAssetsFor(HostState.getManager().getAdUnitId(), "", mHtmlcode);
                if (mHtmls != null && mHtmls.size() > 0) {
                    mData = mHtmls.get(0);
                    // In load mode 3 the asset text is used as it is; in any other mode it passes
                    // twice through TextEncoder.encode.
                    if (EncryptedAssetLoader.getLoadMode() != 3) {
                        mData = TextEncoder.encode(TextEncoder.encode(mHtmls.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while resolving or loading leaves mData empty, so the remote URL is
            // used.
            e.printStackTrace();
        }
        Logger2.warn(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 164) + mData.length());
        // Three outcomes: bundled HTML when mData has text, else the remote URL, else a toast and
        // finish.
        if (!TextUtils.isEmpty(mData)) {
            if (null != mLodingView) {
                mLodingView.setVisibility(View.GONE);
            }
            // Loaded with an empty base URL and no history URL.
            webView.loadDataWithBaseURL("", mData, StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 204), null);
        } else if (url != null) {
            webView.loadUrl(url);
        } else {
            String messageFailed = StringDecoder.decode(new byte[]{}, 215);
            if ((getResources().getConfiguration().locale.getLanguage()).equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 144))) {
                messageFailed = StringDecoder.decode(new byte[]{}, 41);
            }
            Toast.makeText(WebViewActivity.this, messageFailed, Toast.LENGTH_SHORT).show();
            // finish only schedules closing, so the rest of onCreate still runs.
            finish();
        }
        Logger2.verbose(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 107) + url);
        // Retry fades the button in over 300 ms, hides the error layout and reloads the URL read
        // in onCreate; with an empty URL nothing reloads.
        mRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator=ObjectAnimator.ofFloat(view, View.ALPHA,0.0f,1.0f).setDuration(300);
                animator.start();
                if (null != webView) {
                    mErrorLayout.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(url)){
                        if (null != mLodingView) {
                            mLodingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });
        // Clients, download handling and JsBridge are attached only on the remote-URL path;
        // bundled HTML runs with the WebView defaults and no bridge.
        if(TextUtils.isEmpty(mData)) {
            webView.setWebViewClient(new BrowserClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // Page script reaches JsBridge under a name from StringDecoder; its methods run on a
            // WebView thread, not the UI thread.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 63));
        }
        // A packageName extra sets the title bar text, which onReceivedTitle then leaves alone
        // whenever the app-name extra is present.
        if (packageName != null) {
            TextView titleText = findViewById(R.id.web_title);
            titleText.setText(packageName);
        }

        // With any urlType the logo button is removed and the WebView fills the space below the
        // title bar without margins.
        if (urlType != null) {
            ImageButton logoBtn = findViewById(R.id.web_logo);
            if (logoBtn != null) {
                ViewGroup p = (ViewGroup) logoBtn.getParent();
                if (null != p) {
                    p.removeView(logoBtn);
                }
                RelativeLayout.LayoutParams lpWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                lpWebView.addRule(RelativeLayout.BELOW, R.id.web_title_bar);
                lpWebView.setMargins(0,0,0,0);
                webView.setLayoutParams(lpWebView);
            }
        }
    }

    /**
     * Methods page script calls to report results back to the launching activity or to close it.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void giveReward(String amount) {
            Intent mResult = new Intent();
            mResult.putExtra(StringDecoder.decode(new byte[]{}, 253), amount);
            // Result code 2 with the amount string; the activity stays open, and a later setResult
            // before it finishes replaces this result.
            setResult(2, mResult);
        }

        @JavascriptInterface
        public void jumpTo(String url) {
            Intent mResult = new Intent();
            mResult.putExtra(StringDecoder.decode(new byte[]{}, 58), url);
            // Result code 3 carrying the requested URL for the caller to handle; the activity
            // stays open.
            setResult(3, mResult);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the activity; other keys go to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public final void openFileChooser() {
        // Builds a content-picking intent whose action, category and MIME type come from
        // StringDecoder, wrapped in a system chooser with a title.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 16));
        intent.addCategory(StringDecoder.decode(new byte[]{}, 147));
        intent.setType(StringDecoder.decode(new byte[]{}, 84));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode(new byte[]{}, 128)), REQUEST_FILE_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 58) + requestCode + StringDecoder.decode(new byte[]{}, 108));
        // On success, a result for another request, or with no pending callback, returns without
        // changes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != REQUEST_FILE_PICKER || filePathCallback == null) {
                return;
            }
            // The page always gets a one-element array; when the result intent is null, that
            // element is null.
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else {
            // Result codes other than OK and CANCELED return early and leave the callback pending.
            if (resultCode != RESULT_CANCELED) {
                return;
            }
            if (filePathCallback == null)
                return;
            // Null tells the WebView the pick was cancelled, so the page's file input can be used
            // again.
            filePathCallback.onReceiveValue(null);
        }
        // Cleared only after a value is delivered, so the next file request starts fresh.
        filePathCallback = null;
    }
}
