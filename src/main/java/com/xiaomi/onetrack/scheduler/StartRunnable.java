/*
 * Runs ConfigManager.getIds() under the scheduler's running flag, so a run that overlaps another
 * returns at once instead of fetching twice.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.crypto.ConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

/** Gets the upload key ready before uploads start; one run at a time. */
public class StartRunnable implements Runnable {
    public final RetryScheduler scheduler;

    public StartRunnable(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        AtomicBoolean running = RetryScheduler.getRunning(scheduler);
        if (!running.compareAndSet(false, true)) {
            return;
        }
        try {
            ConfigManager.getInstance().getIds();
        } finally {
            running.set(false);
        }
    }
}
