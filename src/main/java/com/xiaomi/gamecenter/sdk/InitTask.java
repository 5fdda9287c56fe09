/*
 * Runs the SDK init request and applies its result. It builds a request from the app info,
 * executes it, wraps the returned JSON in SdkInitResult and branches on the code. On 200 it hands
 * the JSON to AsyncInitUtils, sets the float message config, and may query income. It also stores
 * a crash notice with status 1 in MiCommplatform's static state and shows it at once if a
 * foreground activity is still alive. On 1549 it posts InitErrorToastTask to the main handler, and
 * any exception is logged and ends the task.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageHelper;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class InitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;
    public final Context context;

    public InitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        // Hot-patch hook: a patched implementation replaces this method
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189,
                new Class[0], void.class);
        if (patch.isSupported) return;
        try {
            MiAppEntry miAppEntry = new MiAppEntry(appInfo);
            ReqSdkInit request = new ReqSdkInit(context, miAppEntry);
            // execute() returns the response JSON directly, so the request is finished before any
            // result handling starts. The UI work in the 1549 branch is posted to
            // MiCommplatform.MainHandler instead of being done on this thread.
            JSONObject json = request.execute();
            SdkInitResult sdkInitResult = new SdkInitResult(json);

            Logger.d(MiCommplatform.TAG,
                    StringDecoder.decode(new byte[]{}, 78) + json.toString());
            if (sdkInitResult.getCode() == 200) {
                AsyncInitUtils.handleInitResult(json, appInfo);
                FloatMessageHelper.getInstance().setInitConfig(
                        json.optString(StringDecoder.decode(new byte[]{}, 22)));

                // The income query runs only when HyUtils reports that it is enabled for the
                // application context. Otherwise it is skipped with no fallback.
                if (HyUtils.isEnabled(MiCommplatform.sApplication)) {
                    commplatform.queryActIncome();
                }

                SdkInitResult.CrashNotice crashNotice = sdkInitResult.getCrashNotice();
                if (crashNotice != null && crashNotice.getStatus() == 1) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 127));
                    // The notice is stored statically so ActivityWatcherCallback.onActivityResumed
                    // can open it on later resumes. Event number 4160 is tracked once for each
                    // init that returns such a notice.
                    MiCommplatform.crashNotice = crashNotice;
                    OneTrackNumBean build = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(build);
                    Logger.i(StringDecoder.decode(new byte[]{}, 2) + MiCommplatform.foregroundActivity);
                    // Both the reference and its referent are checked because foregroundActivity
                    // may be unset before the first resume, or cleared once the activity is
                    // collected. If no activity is available, the notice waits for the next
                    // resume.
                    if (MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null) {
                        MiCommplatform.showCrashNotice(MiCommplatform.foregroundActivity.get(), crashNotice);
                    }
                }
                Logger.e(StringDecoder.decode(new byte[]{}, 50));
            } else if (sdkInitResult.getCode() == 1549) {
                Handler handler = MiCommplatform.MainHandler;
                if (handler != null) {
                    handler.post(new InitErrorToastTask(this));
                }
            }
        } catch (Exception e) {
            // Failures from the request, the parsing or the handlers end here, so run() does not
            // throw to whoever runs it. The stack trace is logged under MiCommplatform.TAG.
            Logger.e(MiCommplatform.TAG,
                    StringDecoder.decode(new byte[]{}, 6) + Logger.getStackTraceString(e));
        }
    }

}
