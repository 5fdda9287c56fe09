package app.core.ad.view;

import com.xiaomi.onetrack.util.Logger2;

import adbridge.core.HostState;

/** Counts the tracked ad events of the requests that carry a track id. */
public final class AdTracker {

    private static final AdTracker tracker = new AdTracker();

    public static AdTracker getTracker() {
        return tracker;
    }

    public void track(int trackId) {
        if (trackId != -1) {
            Logger2.log("AdTracker", "track " + trackId);
            HostState.getManager().countEvent();
        }
    }
}
