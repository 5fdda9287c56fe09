/*
 * A Runnable so that EventReceiverManager.register can be posted to another thread; run makes that
 * one static call with the context given at construction.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/** Registers the broadcast logger off the main thread. */
public class RegisterTask implements Runnable {
    public final EventReceiverManager manager;
    public final Context context;

    public RegisterTask(EventReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        EventReceiverManager.register(context);
    }
}
