/*
 * Keeps one static ActionReceiver and registers it for two broadcast actions. `initialize` creates
 * the manager once, and its constructor queues a RegisterTask on TaskExecutor with the application
 * context. `register` performs the registration synchronously on the calling thread.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.text.decode.StringDecoder;

public class EventReceiverManager {
    private static EventReceiverManager mInstance;
    /**
     * One receiver instance is reused by every registration.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 197);

    /**
     * Uses the application context, so the work queued here is not tied to a shorter-lived context
     * such as an activity.
     */
    private EventReceiverManager(Context context) {
        TaskExecutor.execute(new RegisterTask(this, context.getApplicationContext()));
    }

    public static void initialize(Context context) {
        // Later calls do nothing once an instance exists, even when a different context is passed.
        if (mInstance == null) {
            mInstance = new EventReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.襵襵欚襵聰(new byte[]{}, 7));
        intentFilter.addAction(StringDecoder.襵襵欚襵聰(new byte[]{}, 84));
        context.registerReceiver(receiver, intentFilter);
    }
}
