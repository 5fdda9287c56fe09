package app.ad.view;

import android.text.TextUtils;

import java.util.HashMap;

import app.ad.core.util.AdHelper;

/** An ad source that the game registers: the ad network's app id and the platform (provider) it is for. */
public class AdContext {

    private HashMap<String, String> params = new HashMap<>();

    /** Reads the source's request string; false when it names no app id. */
    public boolean validate(String config) {
        params = AdHelper.parseParams(config);
        return !TextUtils.isEmpty(getSourceId());
    }

    public String getSourceId() {
        String id = params.get(AdEvent.APP_ID);
        return id == null ? "" : id;
    }

    public String getPlatformName() {
        String platform = params.get(AdEvent.PLATFORM);
        return platform == null ? "" : platform;
    }
}
