package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The event store's receiver: hands each broadcast to IntentActionTask on its own thread. */
public class SyncController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HandlerThreadPoster.post(new IntentActionTask(this, intent));
    }
}
