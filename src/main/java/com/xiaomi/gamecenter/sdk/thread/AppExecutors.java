package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;

import app.net.ActivityTracker;

/** The SDK's executors: both run on the project's one thread pool. */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor workerExecutor() {
        return ActivityTracker.getInstance()::execute;
    }

    public Executor backgroundExecutor() {
        return ActivityTracker.getInstance()::execute;
    }
}
