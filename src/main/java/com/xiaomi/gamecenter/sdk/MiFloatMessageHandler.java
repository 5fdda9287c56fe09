/*
 * Receives floating-window message callbacks and applies them to the floating UI singletons.
 * Message updates drive the marquee, the point and the menu config, while onShow and onHide show
 * and hide the float window. A flag shared between the callbacks blocks new marquees from onHide
 * until the next onShow. Toast requests are posted to the main handler as a ToastTask. Exceptions
 * from the UI calls are caught and logged rather than passed to the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatMessageUtil;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class MiFloatMessageHandler implements MiMsgCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Context context;

    /**
     * False at construction, set by onHide and cleared by onShow; while it is true, onMessage
     * skips the marquee but still updates the point and the menu.
     */
    private boolean marqueeBlocked;

    public final MiCommplatform commplatform;

    public MiFloatMessageHandler(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.marqueeBlocked = false;
    }

    @Override
    public void onShowToast() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecryptor.decode(new byte[]{}, 228));
        // ToastTask reads this handler's context, so the handler itself is passed rather than the
        // context.
        MiCommplatform.MainHandler.post(new ToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msgEntity) {
        if (PatchProxy.a(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).a) {
            return;
        }
        // The entity is logged before the null check, so a null entity is still logged and then
        // ignored.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 191) + msgEntity);
        if (msgEntity == null) {
            return;
        }
        try {
            // A marquee starts only when the entity carries one and onHide has not blocked it; the
            // message manager is cleared before the new marquee text is shown.
            if (msgEntity.getMarqueeMsg() != null && !marqueeBlocked) {
                MiMsgManager.getInstance().clear();
                MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
            }
            // The point follows every message, so it is hidden whenever isMifloatPoint is false.
            if (msgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showPoint();
            } else {
                MiFloatManager.getInstance().hidePoint();
            }
            // The menu config is updated even when the marquee was skipped, but an exception in
            // any earlier step skips this update because all three steps share one try.
            MenuConfig.getInstance().update(msgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 13) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 141));
        try {
            // The flag is cleared first, so marquees are allowed again even if showing the float
            // window throws.
            this.marqueeBlocked = false;
            MiFloatManager.getInstance().show();
            FloatMessageUtil.refresh(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecryptor.decode(new byte[]{}, 61));
        try {
            // The flag is set before stop and hide run, so later messages stay blocked even if
            // either call fails.
            this.marqueeBlocked = true;
            MiFloatManager.getInstance().stopMarquee();
            MiFloatManager.getInstance().hide();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
