/*
 * Runnable that asks the server for a MiVerifyActivity user's verification state and, depending on
 * the answer, starts MiAntiSDK for that user. It builds a request from the activity's session,
 * uid, user name and account type plus the app id, runs it on the calling thread, and parses the
 * JSON reply. A verified reply or code 407 leads to setting user info and starting the SDK; any
 * other result returns early.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class VerifyIdReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
	public final MiVerifyActivity activity;

	public VerifyIdReportTask(MiVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            MessageRequestNewVerifyId requestVerify = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getSession(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getUserName(this.activity), MiVerifyActivity.getAccountType(this.activity));
            boolean isNew = false;
            // -1 is only a placeholder: an empty reply leaves verifyId null, so the check below
            // replaces it with -3.
            int code = -1;
            String flag = "";
            MessageVerifyId verifyId = null;
            String res = requestVerify.execute();
            if (!TextUtils.isEmpty(res)) {
                try {
                    verifyId = new MessageVerifyId(new JSONObject(res));
                    code = verifyId.getCode();
                    isNew = verifyId.isVerified();
                    flag = verifyId.getFlag();
                    Logger.e(StringDecoder.decode(new byte[0], 26), String.valueOf(code));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the exception comes from new JSONObject, verifyId is still null, so
                    // this -2 is overwritten by -3 below.
                    code = -2;
                }
            }
            // Every path that left verifyId unset, an empty reply or a failed parse before
            // construction, ends with code -3, which then takes the early return.
            if (verifyId == null) {
                code = -3;
            }
            UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getAccountType(this.activity)), MiVerifyActivity.getUserName(this.activity));
            userInfo.setFlag(flag);
            // Only two cases reach MiAntiSDK: a verified reply, reported as 2027 and marked
            // verified, or code 407, marked unverified. The flag is set either way and stays empty
            // when no reply was parsed.
            if (isNew) {
                ReporterUtils.getInstance().report(2027);
                userInfo.setVerified(true);
            } else if (code != 407) {
                return;
            } else {
                userInfo.setVerified(false);
            }
            MiAntiSDK.setUserInfo(userInfo);
            MiAntiSDK.start(this.activity.getPackageName());
        }
    }
}
