/*
 * Builds a modal dialog on the manager's root layout. A full-screen view that takes touches goes
 * in first, then the dialog above it. The dialog's agreement checkbox, close button and proceed
 * button are wired to listeners that share this runnable. The dialog view is inflated once and
 * reused on later runs, but a fresh overlay is made each time and passed to the close and proceed
 * listeners. The run also starts a loading animation and clears pending MSG_MENU_SHOWN and 1012
 * messages on the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtil;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.text.decode.StringDecoder;

/*
 * FileName:com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.SetupViewRunnable.java
 */
public class SetupViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public SetupViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }


    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).a) {
            return;
        }
        if (MiFloatManager.getDialogView(this.manager) == null) {
            MiFloatManager.setDialogView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager))
                    .inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 219)), null));
        }
        // A reused dialog may still sit in a layout from an earlier run; detaching it first keeps
        // the addView below from failing on a view that already has a parent.
        ViewUtil.removeFromParent(MiFloatManager.getDialogView(this.manager));
        final View touchForbidView = new View(MiFloatManager.getContext(this.manager));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        touchForbidView.setLayoutParams(params);
        touchForbidView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 237)));

        // The overlay fills the root layout and has its own touch listener, so touches outside the
        // dialog land on OverlayTouchListener and not on the views underneath.
        touchForbidView.setOnTouchListener(new OverlayTouchListener(this));
        // Children added later draw on top, so adding the overlay before the dialog keeps the
        // dialog above it and reachable.
        MiFloatManager.getRootLayout(this.manager).addView(touchForbidView);
        MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getDialogView(this.manager));
        int checkboxId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 63));
        final CheckBox agreementCheckBox = MiFloatManager.getDialogView(this.manager).findViewById(checkboxId);

        // The box is cleared on every run, so a reused dialog never opens with an earlier tick
        // still set.
        agreementCheckBox.setChecked(false);
        agreementCheckBox.setOnClickListener(new CheckBoxClickListener(this));


        int closeId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 160));
        final View.OnClickListener refuseOnClick = new DismissClickListener(this, touchForbidView);


        MiFloatManager.getDialogView(this.manager).findViewById(closeId).setOnClickListener(refuseOnClick);
        int proceedId = ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 106));
        // The proceed listener gets both the overlay and the checkbox, so it can act on each of
        // them.
        final View.OnClickListener proceedOnClick = new ConfirmClickListener(this, touchForbidView, agreementCheckBox);

        MiFloatManager.getDialogView(this.manager).findViewById(proceedId).setOnClickListener(proceedOnClick);
        final ImageView loadingView = MiFloatManager.getDialogView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 105)));
        loadingView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 253)));
        // The cast assumes the named drawable is an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable loadingAnim = (AnimationDrawable) loadingView.getDrawable();
        loadingAnim.start();
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
    }
}
