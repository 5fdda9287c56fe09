/*
 * Meant for a scheduler: each run logs the class name of HostState's current activity, or "none",
 * and cancelTask stops the future given through setTask, doing nothing if none was set.
 */
package app.service;

import android.app.Activity;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.ScheduledFuture;

import adbridge.core.HostState;

/** While a login runs, logs each time which activity is in front. */
public class ForegroundWatcher implements Runnable {

    private ScheduledFuture<?> task;

    public void setTask(ScheduledFuture<?> task) {
        this.task = task;
    }

    public void cancelTask(boolean interrupt) {
        if (task != null) {
            task.cancel(interrupt);
        }
    }

    @Override
    public void run() {
        Activity front = HostState.getManager().getActivity();
        Logger2.log("ForegroundWatcher", "in front: " + (front == null ? "none" : front.getClass().getName()));
    }
}
