package app.sdk.ad.bridge.tracker;

import adbridge.core.HostState;

/** The host's state (HostState) under the name the platform pay plugin uses. */
public class ActivityTracker extends HostState {

    /** Told each time an activity comes to the front (0). */
    public interface ResultCallback {
        void onResult(int code);
    }
}
