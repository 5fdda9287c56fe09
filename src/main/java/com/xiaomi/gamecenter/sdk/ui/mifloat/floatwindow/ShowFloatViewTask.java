/*
 * Puts the shared float ball into the manager's container at a given position and marks it shown.
 * It first detaches the ball, drops pending hide messages and message 1012, and resets and unhides
 * the ball. It then records page views, adds the ball, applies the position, has the manager
 * update the layout and reports the show. Detaching must come before adding, because a view cannot
 * be added while it still has a parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import app.text.decode.StringDecoder;

public class ShowFloatViewTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;

    public final MiFloatPosition position;

    public ShowFloatViewTask(MiFloatManager manager, MiFloatPosition position) {
        floatManager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }
        ViewUtil.removeFromParent(MiFloatManager.mFloatView);
        // Removing these queued messages keeps a hide scheduled for an earlier showing from acting
        // on the ball just shown.
        MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_TOUCH);
        MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
        MiFloatManager.getHandler(floatManager).removeMessages(1012);
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 38))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 107))
                .curpageEventId(StringDecoder.decode(new byte[]{}, 221))
                .build());

        // A second page view is recorded only when the container belongs to a NativeActivity.
        if (MiFloatManager.getContainerView(floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 212))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 244))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 227))
                    .build());
        }

        MiFloatManager.getContainerView(floatManager).addView(MiFloatManager.mFloatView);
        // moveTo writes the position into the ball's layout margins once it sits in the container.
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());
        MiFloatManager.updateFloatLayout(floatManager);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 79) + position);
        MiFloatManager.setFloatShowing(floatManager, true);
        MiFloatDataReport.reportShow();
    }
}
