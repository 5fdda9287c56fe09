/*
 * Runnable that attaches the manager's shared static float view to the manager's container view
 * when FloatCheckUtil allows it for the container's context, and logs page-view events through
 * DataCollectFactory on both outcomes. The view is first detached from any current parent before
 * it is added again. When the container's context is a NativeActivity, an extra event is tracked
 * before the general one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatCheckUtil;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import app.text.decode.StringDecoder;

public class AddFloatViewTask implements Runnable {
    /**
     * Passed to PatchProxy.a on entry to run; when the result's a flag is true, run returns
     * without doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner whose container view receives the float view; run reads it through
     * MiFloatManager.getContainerView.
     */
    public final MiFloatManager floatManager;

    public AddFloatViewTask(MiFloatManager manager) {
        floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        // The check uses the container's context; when it fails nothing is attached and only the
        // else-branch event is tracked.
        if (FloatCheckUtil.canAddFloat(MiFloatManager.getContainerView(floatManager).getContext())) {
            // Detaching first lets a repeated run re-add the same view, since Android's addView
            // rejects a child that already has a parent.
            ViewUtil.removeFromParent(MiFloatManager.mFloatView);
            if (MiFloatManager.getContainerView(floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder.decode(new byte[]{}, 188))
                        .curpageEventName(StringDecoder.decode(new byte[]{}, 29))
                        .curpageEventId(StringDecoder.decode(new byte[]{}, 184))
                        .build());
            }
            // This event is tracked for every host that passes the check, right before the view is
            // added.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 195))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 53))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 253))
                    .build());

            MiFloatManager.getContainerView(floatManager).addView(MiFloatManager.mFloatView);

        } else {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 7))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 77))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 95))
                    .build());
        }
    }
}
