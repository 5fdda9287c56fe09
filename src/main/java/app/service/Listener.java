package app.service;

/** Told once a periodic task has finished. */
public interface Listener {
    void onFinished();
}
