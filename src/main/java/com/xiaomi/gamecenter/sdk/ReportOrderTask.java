/*
 * Reports a single order as a runnable. It first tracks a numeric event, 10000 with a decoded
 * event type, and then sends the order using the application and app info held statically by
 * MiCommplatform. When PatchProxy reports support, the whole body is skipped.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.text.decode.StringDecoder;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiReportOrder order;
    public final MiCommplatform commplatform;

    public ReportOrderTask(MiCommplatform commplatform, MiReportOrder order) {
        this.commplatform = commplatform;
        this.order = order;
    }

    @Override
    public void run() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193,
                new Class[0], void.class);
        if (patch.isSupported) return;
        // Tracking runs before sending, so the event is recorded even when the send fails. Any
        // Throwable from either step is caught, and the task ends without logging or retrying.
        try {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000)
                    .eventType(StringDecoder.decode(new byte[]{}, 68)).build());
            ReqReportOrder.send(MiCommplatform.sApplication, order, MiCommplatform.appInfo);
        } catch (Throwable e) {
        }
    }
}
