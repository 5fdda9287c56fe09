package app.core.callback;

import app.callback.Result;

/** Told a social agent's result; null when no agent of the type is there. */
public interface ResultCallback {
    void onResult(Result result);
}
