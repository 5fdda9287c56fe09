package com.webpage;

import android.app.Activity;

/** The web page that app.launch.ActivityTracker.launch opens (the web pages' issue brings the page). */
public class WebViewActivity extends Activity {
}
