package app.core.sdk.device.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;

/**
 * The event core's ad events, the names the settings list under "adEvents": they go out at once;
 * those tracked before the ad SDK has started are held, and tracked again once it has.
 */
public class AdEventHolder {

    public static AdEventHolder instance;

    private final List<String> adEvents = new ArrayList<>();
    private final List<String> heldNames = new ArrayList<>();
    private final List<Map<String, Object>> heldProps = new ArrayList<>();

    public static AdEventHolder getInstance() {
        if (instance == null) {
            instance = new AdEventHolder();
        }
        return instance;
    }

    public void init() {
        adEvents.clear();
        adEvents.addAll(Arrays.asList(SplashConfig.getInstance().getList("adEvents")));
    }

    public boolean isAdEvent(String name) {
        return adEvents.contains(name);
    }

    /** Whether an ad event of this name is held. */
    public synchronized boolean isAdPending(String name) {
        return heldNames.contains(name);
    }

    /** The ad event's place in the list while the ad SDK has not started; -1 once it has, or for another event. */
    public int indexOfAd(String name) {
        return HostState.getManager().isStarted() ? -1 : adEvents.indexOf(name);
    }

    /** Holds an ad event until the ad SDK has started. */
    public synchronized void recordAd(int index, String name, Map<String, Object> props) {
        heldNames.add(adEvents.get(index));
        heldProps.add(props == null ? new HashMap<String, Object>() : props);
    }

    /** Tracks the held ad events once the ad SDK has started. */
    public void releaseHeld() {
        List<String> names;
        List<Map<String, Object>> props;
        synchronized (this) {
            if (!HostState.getManager().isStarted() || heldNames.isEmpty()) {
                return;
            }
            names = new ArrayList<>(heldNames);
            props = new ArrayList<>(heldProps);
            heldNames.clear();
            heldProps.clear();
        }
        for (int i = 0; i < names.size(); i++) {
            EventCore.getInstance().trackEvent(names.get(i), props.get(i));
        }
    }
}
