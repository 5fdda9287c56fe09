package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The upload scheduler's receiver; it runs on the scheduler's thread (registered with its handler). */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public final RetryScheduler scheduler;

    public NetworkChangeReceiver(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new CheckTask(this).run();
    }
}
