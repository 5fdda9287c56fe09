/*
 * Carries the result of one download task, identified by its task id, to DownloadManager, which
 * passes it to the callback registered for that id. Fields are public and also exposed through
 * getters.
 */
package app.cache.download.task;

public class DownloadEvent {
    public int status;
    public String message;
    public int errorCode;
    public long taskId;

    /**
     * The message stays null with this constructor.
     */
    public DownloadEvent(long taskId, int status, int errorCode, int progress) {
        this.taskId = taskId;
        this.status = status;
        this.errorCode = errorCode;
    }

    /**
     * The errorCode stays at its default of 0 with this constructor.
     */
    public DownloadEvent(long taskId, int status, String message) {
        this.taskId = taskId;
        this.status = status;
        this.message = message;
    }

    public DownloadEvent(long taskId, int status, int errorCode, long bytes) {
        this.taskId = taskId;
        this.status = status;
        this.errorCode = errorCode;
    }

    public DownloadEvent(long taskId, int status, int errorCode, String message) {
        this.taskId = taskId;
        this.status = status;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getTaskId() {
        return taskId;
    }
}
