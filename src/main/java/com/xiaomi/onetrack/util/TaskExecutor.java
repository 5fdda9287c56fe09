package com.xiaomi.onetrack.util;

import app.net.ThreadPool;

/** Runs the SDK's background tasks on the app's thread pool. */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        ThreadPool.getInstance().execute(runnable);
    }
}
