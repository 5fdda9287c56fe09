package app.ad.view;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.ConcurrentHashMap;

import app.ad.core.request.AdRequest;

/** The loaded requests kept for a later show, by request id. */
public final class AdInfo {

    private static final String TAG = "AdInfo";
    private static final AdInfo instance = new AdInfo();
    private final ConcurrentHashMap<Integer, AdRequest> requests = new ConcurrentHashMap<>();

    public static AdInfo getInstance() {
        return instance;
    }

    public Object getRequest(int id) {
        return requests.get(id);
    }

    public void putRequest(int id, AdRequest request) {
        requests.put(id, request);
    }

    public void removeRequest(int id) {
        requests.remove(id);
    }

    public boolean isReady(AdEvent event) {
        return requests.containsKey(event.getId());
    }

    /** Shows the kept request of the event; false when none is kept. */
    public boolean show(AdEvent event, AdScreen context) {
        AdRequest request = requests.get(event.getId());
        return request != null && dispatch(request, context);
    }

    /** Hands the request to the provider of its platform to show. */
    public boolean dispatch(AdRequest request, AdScreen context) {
        AdEvent event = request.getEvent();
        AdBase provider = AdViewManager.getManager().findProvider(event.getPlatform());
        if (provider == null) {
            return false;
        }
        provider.openAD(event, context);
        return true;
    }

    /** Closes the kept request's ad. */
    public void closeAd(int id) {
        AdRequest request = requests.remove(id);
        if (request != null) {
            request.getEvent().dismiss();
        }
    }

    /** A message of the game about a request: logs whether that request is kept, ready to show. */
    public void handleMessage(String message) {
        AdEvent event = AdViewManager.getManager().getAdEventByParams(message);
        Logger2.log(TAG, message + (event != null && isReady(event) ? " ready" : " not ready"));
    }
}
