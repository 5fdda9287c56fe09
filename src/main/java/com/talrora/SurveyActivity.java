/*
 * Shows a survey page in a WebView and reports its outcome through ResponseNotifier. onCreate
 * reads the target URL from the launching intent. It then sets up the WebView with JavaScript and
 * a JsBridge object exposed to the page, and loads the URL. If no URL was given, it shows a toast
 * chosen by language and closes. The page reports back by calling showDescription, which notifies
 * true for one expected value and false for any other. If the activity pauses before completion is
 * recorded, onPause notifies false.
 */
package com.talrora;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jh.xxsj.mi.R;

import com.xiaomi.onetrack.util.Logger2;
import app.deeplink.cdkey.ResponseNotifier;
import app.text.decode.StringDecoder;

/**
 *  Description 调查
 */
public class SurveyActivity extends AppCompatActivity {

    public String targetUrl;
    public WebView webView;
    /**
     * Used by JsBridge as the log tag.
     */
    public String fallbackText = StringDecoder.decode(new byte[]{}, 232);
    /**
     * Written only by JsBridge and onCreate; onPause reads it to decide whether leaving counts as
     * a failed survey.
     */
    public boolean completed = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        initViews();
        targetUrl = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 58));
        setupWebView();

        // Reset after setup so that every new creation starts as not completed.
        completed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause while not completed sends false again, so the notifier can get several false
        // results for one visit.
        if (!completed) {
            ResponseNotifier.getInstance().notifyResponse(false);
        }
    }

    public final void initViews() {
        webView = findViewById(R.id.survey_web_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 是否允许通过file url加载的Javascript读取本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);   // 单列布局
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before the page load below, because an injected interface only appears in pages
        // loaded after it is added.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 105));
        // 开启 DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 不允许https页面加载http资源
        // Android 5.0+ WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        if (targetUrl != null) {
            webView.loadUrl(targetUrl);
        } else {
            // With no URL, a toast chosen by the device language is shown and the activity
            // finishes. finish only schedules closing, so the WebViewClient below is still
            // attached.
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 47))){
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 14), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, StringDecoder.decode(new byte[]{}, 180), Toast.LENGTH_SHORT).show();
            }
            finish();
        }


        //设置WebView不使用第三方浏览器打开链接,使用WebView自己打开
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page finishes, a further fixed URL is loaded into the same view.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 83));

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前 WebView 中重新加载页面,规避使用第三方浏览器
                view.loadUrl(url);


                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {


                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


    }

    public final
    class JsBridge {

        @JavascriptInterface
        public void showDescription(String str) {
            // Logs the target URL together with the value the page sent.
            Logger2.log(fallbackText, StringDecoder.decode(new byte[]{}, 237) + targetUrl + StringDecoder.decode(new byte[]{}, 188) + str);
            // Only one expected value counts as completion. Any other string sets completed back
            // to false and reports failure, even after an earlier success.
            if (str.equals(StringDecoder.decode(new byte[]{}, 171))) {
                completed = true;
                ResponseNotifier.getInstance().notifyResponse(true);
            }else{
                completed = false;
                ResponseNotifier.getInstance().notifyResponse(false);
            }
        }
    }
}
