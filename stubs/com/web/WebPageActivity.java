/*
 * TEMPORARY stand-in: AdApi.openPageActivity starts com.web.WebPageActivity, which is the first
 * commit's com.norrorio.WebViewActivity (the WEB issue's file, not built on this branch). When that
 * file comes into the build, re-point AdApi's import to com.norrorio.WebViewActivity (and the class
 * name on its one call line) and delete this file.
 */
package com.web;

import android.app.Activity;

public class WebPageActivity extends Activity {
}
