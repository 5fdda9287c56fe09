/* Stand-in for the crash SDK's client interface (not rebuilt): what the SDK tells the app around a crash. */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    void onCrashRestarting(boolean isRestarting);

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onLogGenerated(File file, String logType);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File file, String logType);
}
