/*
 * Places the float menu's content beside the float ball in the manager's container and marks the
 * menu shown. It re-sends the menu-shown message, fits the ball into the window and picks the
 * menu's side and height from the window bounds. It then adds a mask and the menu and lifts the
 * ball above both. Exceptions are only printed, so a failure partway leaves whatever was already
 * added.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;

import app.text.decode.StringDecoder;

/**
 * Shows the float menu next to the float view.
 */
public class ShowMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View floatContent;

    public ShowMenuTask(MiFloatManager manager, MiFloatView floatView, View floatContent) {
        this.manager = manager;
        this.floatView = floatView;
        this.floatContent = floatContent;
    }

    @Override
    public void run() {
        // If the patch proxy reports the call as supported, run returns before doing anything.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_MENU_SHOWN);
            int width = MenuConfig.getInstance().getMenuWidth();
            int height = MenuConfig.getInstance().getMenuHeight();
            floatView.updateLayout();
            // Cancelling drops a half-hidden offset, so the ball is seen at the margins read next.
            floatView.cancelAnimation();
            int x = floatView.getViewX();
            int y = floatView.getViewY();
            int floatViewWidth = floatView.getViewWidth();
            floatView.getViewHeight();
            WindowBounds windowBounds = manager.windowBounds;
            int windowWidth = windowBounds.width;
            int windowHeight = windowBounds.height;
            int l = x + floatViewWidth / 2;
            // The menu goes left of the float view on the right side, else right after it
            if (l >= windowWidth / 2) {
                x = windowWidth - floatViewWidth - width;
            } else if (floatView.isAtRight()) {
                x = windowWidth - floatViewWidth - width;
            } else {
                x = floatViewWidth;
            }
            // A menu that would pass the bottom is raised to end there: height 264 at y 2200 in a
            // 2400 window gives y 2136.
            if (windowHeight <= y + height) {
                y = windowHeight - height;
            }
            ViewUtil.removeFromParent(floatContent);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 35) + x
                    + StringDecoder.decode(new byte[]{}, 181) + y);
            // The mask goes in before the menu, so the menu draws over it, and the later
            // updateLayout brings the ball above both.
            MiFloatManager.getContainerView(manager).addView(MiFloatManager.getMaskView(manager));
            MiFloatManager.getContainerView(manager).addView(floatContent, layoutParams);
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.updateLayout();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
