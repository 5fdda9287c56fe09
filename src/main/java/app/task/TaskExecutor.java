package app.task;

import app.net.ActivityTracker;

/** The app's task executor is its thread pool, app.net.ActivityTracker, under another name. */
public class TaskExecutor extends ActivityTracker {
}
