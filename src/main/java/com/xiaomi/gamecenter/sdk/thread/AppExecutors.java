package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;

import app.net.ThreadPool;

/** The SDK's executors: both run on the project's one thread pool. */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor workerExecutor() {
        return ThreadPool.getInstance()::execute;
    }

    public Executor backgroundExecutor() {
        return ThreadPool.getInstance()::execute;
    }
}
