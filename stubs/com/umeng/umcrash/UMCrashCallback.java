/* Stand-in for the Umeng crash SDK's callback (not rebuilt): the app's text to add to a crash log. */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
