package app.service;

import java.util.concurrent.ScheduledFuture;

/**
 * A periodic check that waits until a stop is requested, then ends its task and tells its listener
 * once.
 */
public class PeriodicLogger implements Runnable {

    private volatile boolean stopRequested;
    private volatile boolean finished;
    private ScheduledFuture<?> task;
    private Listener listener;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setTask(ScheduledFuture<?> task) {
        this.task = task;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!stopRequested || finished) {
            return;
        }
        finished = true;
        if (task != null) {
            task.cancel(false);
        }
        if (listener != null) {
            listener.onFinished();
        }
    }
}
