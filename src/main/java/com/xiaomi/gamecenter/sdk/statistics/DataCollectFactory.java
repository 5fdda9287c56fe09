package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.Map;

import com.xiaomi.onetrack.OneTrack;

/** The SDK's statistics: turns its events into named events with parameters and hands them to the analytics SDK. */
public class DataCollectFactory {

    public static final String EVENT_NUM = "num";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_PV = "pv";
    private static final String TAG = "DataCollectFactory";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    /** The platform user id of the account logged in; it goes with every event. */
    private volatile String fuid;

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        track(EVENT_NUM, bean.toParams());
    }

    public void trackClick(OneTrackEventBean bean) {
        track(EVENT_CLICK, bean.toParams());
    }

    public void trackPV(OneTrackEventBean bean) {
        track(EVENT_PV, bean.toParams());
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    private void track(String eventName, Map<String, Object> params) {
        if (fuid != null) {
            params.put("fuid", fuid);
        }
        handOff(eventName, params);
    }

    /** The hand-off to the analytics SDK, which stores and uploads the event. */
    private void handOff(String eventName, Map<String, Object> params) {
        Logger.d(TAG, eventName + " " + params);
        OneTrack.getInstance().track(eventName, params);
    }
}
