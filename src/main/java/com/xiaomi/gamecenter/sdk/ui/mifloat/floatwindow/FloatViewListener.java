/*
 * Turns drag, touch, click and disable events from the float view into actions on a
 * MiFloatManager, through its static accessors and the shared static mFloatView. Timed hiding is
 * driven by messages on the manager's handler. Touches and clicks remove pending
 * MSG_HIDE_AFTER_SHOW or MSG_HIDE_AFTER_TOUCH messages, and onTouchUp queues a new
 * MSG_HIDE_AFTER_TOUCH after HIDE_DELAY_MS while no menu is shown. The view's STATUS value decides
 * whether a touch slides a hidden view back, or a click toggles the menu or requests a reset.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.text.decode.StringDecoder;

public class FloatViewListener implements FloatStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatViewListener(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDragStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The menu is hidden only if it exists and is shown, so a null menu view is never
        // dereferenced.
        if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) {
            manager.hideMenu();
        }
        MiFloatManager.prepareForDrag(manager);
        MiFloatManager.resetFloatView(manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Both hide timers and any running animation are cancelled, so a drag is not interrupted
        // by a scheduled hide.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_TOUCH);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
        MiFloatManager.mFloatView.cancelAnimation();
    }

    @Override
    public void onDragEnd(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 74) + x
                + StringDecoder.decode(new byte[]{}, 14) + y);
        // The drop point is saved as given; a drag ending at x=0, y=300 stores a MiFloatPosition
        // of (0, 300).
        MiFloatPosition miFloatPosition = new MiFloatPosition();
        miFloatPosition.setX(x);
        miFloatPosition.setY(y);
        FloatPositionUtils.savePosition(MiFloatManager.getContext(manager), miFloatPosition);
    }

    @Override
    public void onTouchDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
        // A view hidden at the left or right edge is brought back from that side. In any other
        // status, only the MSG_HIDE_AFTER_SHOW timer is cleared.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onFloatClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.recordFloatAction(manager);
        // In NORMAL or DISABLE status, a click clears both hide timers and toggles the menu. In
        // every other status, it drops a pending MSG_HIDE_MENU and sends MSG_RESET at once.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_TOUCH);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_SHOW);
            if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) {
                manager.hideMenu();
            } else {
                MiFloatManager.showMenu(manager);
            }
        } else {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_MENU);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_RESET);
        }
    }

    @Override
    public void onDisableRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 119));
        MiFloatManager.resetFloatView(manager);
        MiFloatManager.recordFloatAction(manager);
        // Beyond the reset and record steps, nothing changes unless canDisableFloat allows it. If
        // checkScreenOrientation returns true, the float is hidden. Otherwise the view becomes
        // unclickable and disabled with status NOTHING_CAN_DO before onFloatDisabled runs.
        if (MiFloatManager.canDisableFloat(manager)) {
            boolean landscape = FloatPositionUtils.checkScreenOrientation(MiFloatManager.getContext(manager));
            if (landscape) {
                MiFloatManager.hideFloat(manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(manager);
            }
        }
    }

    @Override
    public void onTouchUp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing before the delayed send leaves one pending MSG_HIDE_AFTER_TOUCH from this path,
        // so each touch-up restarts the delay.
        if (MiFloatManager.getMenuView(manager) == null || !MiFloatManager.getMenuView(manager).isShown()) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_AFTER_TOUCH);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_HIDE_AFTER_TOUCH, MiFloatManager.HIDE_DELAY_MS);
        }
    }
}
