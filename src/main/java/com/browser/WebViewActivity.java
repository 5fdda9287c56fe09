package com.browser;

import android.app.Activity;

/** The web page that app.launch.ActivityTracker.openWebPage opens (the web pages' issue brings the page). */
public class WebViewActivity extends Activity {
}
