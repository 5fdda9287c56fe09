package app.task;

import app.net.ThreadPool;

/** The app's task executor is its thread pool, app.net.ThreadPool, under another name. */
public class TaskExecutor extends ThreadPool {
}
