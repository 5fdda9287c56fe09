/*
 * Passes the login screen's result from the thread that gets it to a thread waiting on the shared
 * lock array. Under that lock it stores the code and extras in the data action, marks the array
 * and wakes one waiter.
 */
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** The login screen's result: fills the handler's action with it and wakes the handler. */
public class LoginActionCallback implements ActionTransfor.ActionCallback {

    public final LoginResultHandler handler;
    public final ActionTransfor.DataAction dataAction;
    public final byte[] lock;

    public LoginActionCallback(LoginResultHandler handler, ActionTransfor.DataAction dataAction, byte[] lock) {
        this.handler = handler;
        this.dataAction = dataAction;
        this.lock = lock;
    }

    @Override
    public void onActionResult(int resultCode, Bundle extras) {
        synchronized (lock) {
            dataAction.resultCode = resultCode;
            // The extras are merged into the action's bundle, so keys it already holds are
            // overwritten.
            dataAction.extras.putAll(extras);
            // The first byte is set inside the lock and before notify, so a waiter that reads it
            // under the same lock also sees the stored code and extras.
            lock[0] = 1;
            lock.notify();
        }
    }
}
