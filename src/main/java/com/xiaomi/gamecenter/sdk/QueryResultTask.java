/*
 * Queries the reward status for a package through MessageFactory.queryReward and passes the parsed
 * outcome to a RewardListener. The response is read as a JSON object holding a status code, two
 * strings and a boolean flag. Status 200 calls onSuccess, any other status calls onError with that
 * status, and an exception calls onError(-1). Each branch records a OneTrack count event (2051,
 * 2052 or 2053) whose step carries the flag, the status or the exception message.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class QueryResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String packageName;

    public final PackageInfo packageInfo;

    public final MiCommplatform commplatform;

    public final RewardListener rewardListener;

    public QueryResultTask(MiCommplatform commplatform, String packageName, PackageInfo packageInfo, RewardListener rewardListener) {
        this.commplatform = commplatform;
        this.packageName = packageName;
        this.packageInfo = packageInfo;
        this.rewardListener = rewardListener;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).a) {
            return;
        }
        Context context = MiCommplatform.sApplication;
        String appId = MiCommplatform.appInfo.getAppId();
        // The request runs on the calling thread and outside the try, so an exception from
        // queryReward, or a null packageInfo, reaches the caller without any listener call.
        String response = MessageFactory.queryReward(context, appId, this.packageName,
            packageInfo.versionCode, packageInfo.versionName);

        try {
            // A null or non-JSON response throws here and ends in the catch with error -1.
            JSONObject contents = new JSONObject(response);
            // The opt getters do not throw for missing keys. A missing status reads as 0 and takes
            // the error branch, missing strings read as empty, and the flag defaults to false.
            int status = contents.optInt(StringDecoder.decode(new byte[]{}, 121));
            String time = contents.optString(StringDecryptor.decode(new byte[]{}, 114));
            String total = contents.optString(StringDecryptor.decode(new byte[]{}, 9));
            boolean giftEffected = contents.optBoolean(StringDecryptor.decode(new byte[]{}, 93), false);
            if (200 == status) {
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(giftEffected)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                rewardListener.onSuccess(time, total, giftEffected);
            } else {
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(status)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                rewardListener.onError(status);
            }
        } catch (Exception e) {
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            e.printStackTrace();
            // An exception thrown by onSuccess or onError is also caught here, so the listener
            // then receives onError(-1) after its first callback.
            rewardListener.onError(-1);
        }
    }
}
