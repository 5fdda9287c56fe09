/*
 * Builds one JSON body from the game's app info, the package name, the account's uid and the
 * settled order. It posts the body to the order-report path and logs the server's answer next to
 * the order id.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a settled order of the game to the platform's server. */
public class ReqReportOrder {

    private ReqReportOrder() {
    }

    public static void send(Context context, MiReportOrder order, MiAppInfo appInfo) throws JSONException {
        MiAccountInfo account = appInfo.getAccount();
        // With no account logged in, the uid is sent as an empty string. A null errMsg is left out
        // of the body, since JSONObject.put with a null value stores no key.
        JSONObject body = new JSONObject()
                .put("appId", appInfo.getAppId())
                .put("packageName", context.getPackageName())
                .put("uid", account == null ? "" : account.getUid())
                .put("cpOrderId", order.getCpOrderId())
                .put("delivery", order.isDelivery())
                .put("errMsg", order.getErrMsg());
        // A failed request gives a null answer, which is only logged, never thrown.
        Logger.d("ReqReportOrder", order.getCpOrderId() + ": " + ServerRequest.post("/order/report", body));
    }
}
