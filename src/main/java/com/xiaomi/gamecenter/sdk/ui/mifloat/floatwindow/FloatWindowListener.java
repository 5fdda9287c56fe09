/*
 * ConfigChangeListener that keeps a MiFloatManager's window bounds and float view in step with the
 * screen as it rotates or its configuration changes. onRotationChanged sets the usable height from
 * the screen height minus a visible navigation bar. updateFloatSize sets the width from the
 * container's measured width. onConfigurationChanged hands the change to the manager, then, while
 * the float is showing, clears pending messages on the manager's handler, re-docks the view and
 * updates its layout. Each method first lets PatchProxy take over the call and returns early when
 * it does.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtil;

import app.text.decode.StringDecoder;

public class FloatWindowListener implements ConfigChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Manager whose windowBounds, handler and container view these callbacks read and write.
     */
    public final MiFloatManager floatManager;

    /**
     * Context passed to each ScreenUtil query, so all sizes come from its display.
     */
    public final Context context;

    public FloatWindowListener(MiFloatManager manager, Context context) {
        floatManager = manager;
        this.context = context;
    }

    @Override
    public void onRotationChanged(int rotation) {
        if (PatchProxy.a(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 36));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 39) + rotation);
        int mWidth = ScreenUtil.getScreenWidth(context);
        int mHeight = ScreenUtil.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 16) + mWidth + StringDecoder.decode(new byte[]{}, 119) + mHeight);

        ScreenUtil.isFullScreen(context);
        ScreenUtil.isLandscape(context);

        int navBarHeight = ScreenUtil.getNavigationBarHeight(context);
        boolean navBarHidden = ScreenUtil.isNavigationBarHidden(context);
        // For example, a 2400-pixel-high screen with a visible 130-pixel navigation bar gives
        // windowHeight 2270; with the bar hidden it stays 2400.
        int windowHeight = mHeight;
        // The navigation bar takes screen height unless it is hidden
        if (!navBarHidden) {
            windowHeight = mHeight - navBarHeight;
        }

        // Only the height is written here; windowBounds keeps whatever width the last
        // updateFloatSize call set.
        floatManager.windowBounds.height = windowHeight;
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 48) + floatManager.windowBounds);

        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 17));
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        if (PatchProxy.a(new Object[]{config}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // The manager handles the change first; the float-specific steps below run only while the
        // float is showing.
        MiFloatManager.handleConfigurationChanged(floatManager, context);
        if (MiFloatManager.isFloatShowing(floatManager)) {
            // Pending menu-shown, 1012 and hide-after messages are dropped and a hide-menu message
            // is sent, so timers started under the old layout do not fire after the change.
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
            MiFloatManager.getHandler(floatManager).removeMessages(1012);
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_HIDE_MENU);
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_TOUCH);
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
            // Reset comes before the docking checks, so the dock message is chosen from the side
            // the view reports after the reset.
            MiFloatManager.mFloatView.resetState();
            // A view docked on neither side gets no dock message, only the layout update.
            if (MiFloatManager.mFloatView.isDockedLeft()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_DOCK_LEFT);
            } else if (MiFloatManager.mFloatView.isDockedRight()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_DOCK_RIGHT);
            }
            MiFloatManager.updateFloatLayout(floatManager);
        }
        // Checked whether or not the float is showing.
        if (MiFloatManager.needsRefresh(floatManager)) {
            MiFloatManager.refresh(floatManager);
        }
    }

    @Override
    public void updateFloatSize(int orientation) {
        if (PatchProxy.a(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 118));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 237) + orientation);
        int mWidth = ScreenUtil.getScreenWidth(context);
        int mHeight = ScreenUtil.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 213) + mWidth + StringDecoder.decode(new byte[]{}, 137) + mHeight);

        boolean isFullScreen = ScreenUtil.isFullScreen(context);
        boolean isLandscape = ScreenUtil.isLandscape(context);
        ScreenUtil.isMiuiGlobal(context);
        if (isFullScreen || isLandscape) {
            ScreenUtil.getNavigationBarHeight(context);
        }
        ScreenUtil.getStatusBarHeight(context);
        if (MiFloatManager.getContainerView(floatManager) != null) {
            Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 127) + MiFloatManager.getContainerView(floatManager).getMeasuredHeight());
            Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 155) + MiFloatManager.getContainerView(floatManager).getMeasuredWidth());
        }
        // Measured width is 0 before the container's first layout pass, and a null container also
        // yields 0, so both fall back to the screen width; for example an unmeasured container on
        // a 1080-wide screen gives width 1080.
        int windowWidth = MiFloatManager.getContainerView(floatManager) != null ? MiFloatManager.getContainerView(floatManager).getMeasuredWidth() : 0;
        // Fall back to the screen width while the container is not measured
        if (windowWidth <= 0) {
            windowWidth = mWidth;
        }
        // Unlike the height in onRotationChanged, no navigation bar size is subtracted from the
        // width.
        floatManager.windowBounds.width = windowWidth;
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 142) + floatManager.windowBounds);

        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 244));
    }
}
