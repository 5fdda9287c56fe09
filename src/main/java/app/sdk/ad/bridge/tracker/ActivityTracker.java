package app.sdk.ad.bridge.tracker;

import adbridge.core.AdManager2;

/** The host's state (AdManager2) under the name the platform pay plugin uses. */
public class ActivityTracker extends AdManager2 {

    /** Told each time an activity comes to the front (0). */
    public interface ResultCallback {
        void onResult(int code);
    }
}
