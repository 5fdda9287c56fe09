/*
 * Holds one ad request of the game: the name=value parameters merged from its request string, a
 * numeric id read from the hidden id parameter, a state that moves among the STATE_ constants, and
 * a status word that gathers one bit per answer of the ad network. The many public aliases funnel
 * into a few private steps: loaded for load answers, shown for shows, fail for failures, and
 * onClose and cleanup for closing. Load, close and cleanup listeners are set beforehand and called
 * from those steps; each close or cleanup listener runs at most once, since it is cleared before
 * it is called.
 */
package app.ad.view;


import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import adbridge.core.HostState;
import app.ad.core.request.AdRequest;
import app.ad.core.util.AdHelper;
import app.ads.video.AdData;
import app.core.ad.view.AdTracker;
import app.text.decode.StringDecoder;

/**
 * One ad request of the game: the parameters of its request string (name=value pairs joined by "&"),
 * its state, and the answers of the ad network as bits of a status that the game reads back through
 * AdApi.getAdStatus. Many callers name the same answer differently; those names are one-line aliases.
 */
public class AdEvent {

    /** The kind of a message that is text (MessageItem). */
    public static final int KIND_TEXT = 1;
    /** The name of the id parameter: hidden, as AdViewManager.lookupAdEvent reads it. */
    public static final String ID = StringDecoder.decode(new byte[]{}, 90);
    /**
     * Parameter names that the getters below read from the merged request parameters.
     */
    public static final String TYPE = "type";
    public static final String PLATFORM = "platform";
    public static final String STYLE = "style";
    public static final String POSITION = "position";
    public static final String OFFSET = "offset";
    public static final String APP_ID = "appId";
    public static final String UNIT_ID = "unitId";
    public static final String TITLE = "title";
    public static final String TAG = "tag";
    public static final String ACTION = "action";
    public static final String TRACK_ID = "trackId";
    public static final String EXEMPT = "exempt";
    public static final String FULL_SCREEN = "fullScreen";

    /**
     * STATE_INVALID marks a failed, timed-out or destroyed request, and isEnabled reports it as
     * false.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_CLOSED = 4;

    /** Status bits: one for each answer that came. */
    public static final int LOADED = 1;
    /**
     * Bits are ORed in and never cleared here, so a request that loaded, showed, was clicked and
     * closed reads 1 | 2 | 4 | 16 = 23.
     */
    public static final int SHOWN = 2;
    public static final int CLICKED = 4;
    public static final int REWARDED = 8;
    public static final int CLOSED = 16;
    /**
     * FAILED can sit beside other bits: a show failure after a load leaves LOADED set too, giving
     * 1 | 32 = 33.
     */
    public static final int FAILED = 32;

    private static final String LOG_TAG = "AdEvent";

    /**
     * Used only by reportEvent, which logs the value as text.
     */
    public enum EventType { NO_CALLBACK, ERROR_FALLBACK, SHOW, SHOW_FALLBACK, CLICK }

    /**
     * Told of the first load, with the request wrapped in an AdRequest, or of a failure that comes
     * before any load.
     */
    public interface LoadListener {
        void onLoaded(AdRequest request);

        void onFailed(String stage, String message);
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface CleanupListener {
        void onCleanup();
    }

    private final HashMap<String, String> params = new HashMap<>();
    /**
     * Stays -1 until a merged parameter map holds a decimal id.
     */
    private int id = -1;
    private int state = STATE_NONE;
    private int status;
    /**
     * Kept apart from state: set by markLoading and cleared by a load answer, a failure or the
     * timeout methods.
     */
    private boolean loading;
    private LoadListener loadListener;
    private OnCloseListener onCloseListener;
    private CleanupListener cleanupListener;
    private AdData adData;
    /**
     * Empty until the first failure; each later failure overwrites it.
     */
    private String error = "";

    public AdEvent() {
    }

    public AdEvent(Map<String, String> map) {
        updateParams(map);
    }

    /** Reads a request string; false when it names no id. */
    public boolean parse(String request) {
        // Pairs are merged into the existing parameters, so an earlier value is replaced only when
        // the string names it again.
        updateParams(AdHelper.parseParams(request));
        return id >= 0;
    }

    public void updateParams(Map<String, String> map) {
        params.putAll(map);
        // The id is re-read after every merge: "12" gives 12, while "-3", "1a" or a missing value
        // give -1, so parse then returns false.
        String value = params.get(ID);
        id = value != null && value.matches("\\d+") ? Integer.parseInt(value) : -1;
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    /**
     * Copies only parameters and the id they give; state, status, data and listeners stay as they
     * are.
     */
    public void copyFrom(AdEvent other) {
        updateParams(other.params);
    }

    public void merge(AdEvent other) {
        copyFrom(other);
    }

    private String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private int intParam(String name, int fallback) {
        String value = param(name);
        // Only an optional minus and digits count: an offset of "25" gives 25, while "2.5" or ""
        // gives the fallback; a value beyond int range makes parseInt throw NumberFormatException.
        return value.matches("-?\\d+") ? Integer.parseInt(value) : fallback;
    }

    /**
     * Returns the live map, so callers that change it change this request's parameters.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public int getId() {
        return id;
    }

    /**
     * Here the position is the request id, not the POSITION parameter, which getAdPosition
     * returns.
     */
    public int getPosition() {
        return id;
    }

    public String getType() {
        return param(TYPE);
    }

    public String getPlatform() {
        return param(PLATFORM);
    }

    public String getStyle() {
        return param(STYLE);
    }

    public String getAdPosition() {
        return param(POSITION);
    }

    public String getSlotName() {
        return getAdPosition();
    }

    public String getContainerName() {
        return getAdPosition();
    }

    public int getOffset() {
        return intParam(OFFSET, 0);
    }

    /** The ad network's app id. */
    public String getKey() {
        return param(APP_ID);
    }

    /** The ad network's slot id of the ad: one value under the names its loaders use. */
    public String getAdUnitId() {
        return param(UNIT_ID);
    }

    public String getSlotId() {
        return getAdUnitId();
    }

    public String getPlacementId() {
        return getAdUnitId();
    }

    public String getName() {
        return getAdUnitId();
    }

    public String getTitle() {
        return param(TITLE);
    }

    public String getTag() {
        return param(TAG);
    }

    public String getAction() {
        return param(ACTION);
    }

    public int getTrackId() {
        return intParam(TRACK_ID, -1);
    }

    /**
     * Only the exact string "1" counts as true; "true" or "01" do not.
     */
    public boolean isExempt() {
        return "1".equals(param(EXEMPT));
    }

    public boolean isFullScreen() {
        return "1".equals(param(FULL_SCREEN));
    }

    public boolean isEnabled() {
        return state != STATE_INVALID;
    }

    public int getState() {
        return state;
    }

    /** What the game reads: the bits of the answers that came. */
    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getSummary() {
        return "id=" + id + " type=" + getType() + " platform=" + getPlatform() + " state=" + state + " status=" + status;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject(params);
        try {
            // The status is written over any parameter that is also named status.
            json.put("status", status);
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "json", e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return getSummary();
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setOnClose(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setCleanupListener(CleanupListener listener) {
        cleanupListener = listener;
    }

    // --- the request's state, set by the manager and the game

    public void markLoading() {
        // Sets both the state and the in-flight flag; markOpened and markShowing set only the
        // state.
        state = STATE_LOADING;
        loading = true;
    }

    /** A show was asked for: the request is in flight again. */
    public void markOpened() {
        state = STATE_LOADING;
    }

    public void markShowing() {
        state = STATE_LOADING;
    }

    public void markState(int newState) {
        state = newState;
    }

    public void markTimeout() {
        // A timed-out request turns invalid, so isEnabled becomes false and release later keeps it
        // invalid.
        loading = false;
        state = STATE_INVALID;
    }

    public void cancelTimeout() {
        // This and the next two methods clear only the in-flight flag, leaving state and status
        // unchanged.
        loading = false;
    }

    public void clearLoading() {
        loading = false;
    }

    public void finishLoad() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    // --- answers of the ad network

    private void loaded() {
        loading = false;
        // Only the first load answer sets LOADED and notifies the listener; later answers such as
        // refresh only clear the loading flag, so onLoaded fires at most once per request.
        if ((status & LOADED) == 0) {
            status |= LOADED;
            if (loadListener != null) {
                loadListener.onLoaded(new AdRequest(this));
            }
        }
    }

    /**
     * Unlike onLoadSuccess, leaves the state unchanged.
     */
    public void onLoaded() {
        loaded();
    }

    /** A banner loads when it shows: asked to load, it is ready at once. */
    public void refresh() {
        loaded();
    }

    public void onLoadSuccess() {
        // The state is set before the listener runs, so a listener that reads getState sees
        // STATE_LOADED.
        state = STATE_LOADED;
        loaded();
    }

    public void markLoaded() {
        onLoadSuccess();
    }

    /** The native ad's data, which a renderer shows. */
    public void attachData(AdData data) {
        // The data is stored first so that the load listener can already reach it through
        // getAdData.
        adData = data;
        onLoadSuccess();
    }

    public void setAdData(AdData data) {
        attachData(data);
    }

    public void detach() {
        // Drops only the data; state and status stay.
        adData = null;
    }

    private void shown() {
        // Every show alias sets STATE_SHOWN again, so a show after a close moves the state back
        // from STATE_CLOSED while the CLOSED bit stays.
        state = STATE_SHOWN;
        status |= SHOWN;
    }

    public void onShow() {
        shown();
    }

    public void onShown() {
        shown();
    }

    public void recordShow() {
        shown();
    }

    public void markShown() {
        shown();
    }

    public void startCountdown() {
        shown();
    }

    public void onViewAdded() {
        shown();
    }

    public void onClick() {
        // Clicks and rewards only add a bit; repeats change nothing and no listener is told.
        status |= CLICKED;
    }

    public void click() {
        onClick();
    }

    public void notifyClick() {
        onClick();
    }

    public void markClicked() {
        onClick();
    }

    public void onReward() {
        status |= REWARDED;
    }

    public void onClose() {
        state = STATE_CLOSED;
        status |= CLOSED;
        // The listener is taken and cleared before it runs, so closing twice, or a listener that
        // closes the request again, calls it only once.
        OnCloseListener listener = onCloseListener;
        onCloseListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }

    public void dismiss() {
        onClose();
    }

    public void markClosed() {
        onClose();
    }

    public void markComplete() {
        onClose();
    }

    /** The request is over: its resources go. */
    public void release() {
        // A failed or destroyed request keeps STATE_INVALID; any other state becomes STATE_CLOSED,
        // without setting the CLOSED bit or calling the close listener.
        if (state != STATE_INVALID) {
            state = STATE_CLOSED;
        }
        cleanup();
    }

    public void destroy() {
        // Unlike release, always ends invalid and also drops the native ad data.
        state = STATE_INVALID;
        cleanup();
        adData = null;
    }

    private void cleanup() {
        CleanupListener listener = cleanupListener;
        cleanupListener = null;
        if (listener != null) {
            listener.onCleanup();
        }
    }

    // tracking of the native ad's data (its layout callbacks)

    public void track(String name, String value) {
        // Stores the tracked value as a request parameter, so it also appears in toJsonString.
        putParam(name, value);
    }

    public void flush() {
        // Reports only the trackId parameter, which is -1 when it is absent or not a number.
        AdTracker.getTracker().track(getTrackId());
    }

    // --- failures: the stage, the message, the network's code and its own text

    private void fail(String stage, String message, String code, String detail) {
        // Every failure marks the request invalid and sets FAILED, whatever state came before.
        loading = false;
        state = STATE_INVALID;
        status |= FAILED;
        // The parts are joined with single spaces even when empty: reportLoadError("timeout", "no
        // answer in time") gives that text followed by two spaces.
        error = stage + " " + message + " " + code + " " + detail;
        Logger2.warn(LOG_TAG, getSummary() + " failed: " + error);
        // The load listener hears of a failure only while nothing has loaded; a show failure after
        // a load is logged and recorded but not passed on.
        if (loadListener != null && (status & LOADED) == 0) {
            loadListener.onFailed(stage, message);
        }
    }

    public void report(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void reportFailure(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void onShowError(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void onLoadError(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void setError(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void reportLoadFailure(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void reportFeedError(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void reportLoadError(String stage, String message, String code, String detail) {
        fail(stage, message, code, detail);
    }

    public void reportLoadError(String stage, String message) {
        fail(stage, message, "", "");
    }

    public void reportError(String stage, String message) {
        fail(stage, message, "", "");
    }

    public void onLoadFailed() {
        // Fails with empty parts only when no failure is recorded yet, so an earlier, more
        // detailed error text is kept.
        if ((status & FAILED) == 0) {
            fail("", "", "", "");
        }
    }

    /** An answer that came with no request to give it to (a splash shown on its own). */
    public static void reportEvent(String tag, EventType type, String slotId) {
        // Logs the answer and raises the host's event count; no request's state changes.
        Logger2.log(tag, type + " " + slotId);
        HostState.getManager().countEvent();
    }
}
