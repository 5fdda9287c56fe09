package com.ads;

import app.ad.view.AdEvent;
import app.ad.view.AdViewManager;

/** The game-side helpers of the ad bridge: whether an ad of a type is loaded, and a request string with a placement. */
public final class AppLogger {

    private AppLogger() {
    }

    public static boolean hasAd(String type) {
        for (AdEvent event : AdViewManager.getManager().adInfoMap.values()) {
            if (event.getType().equals(type) && event.getState() == AdEvent.STATE_LOADED) {
                return true;
            }
        }
        return false;
    }

    /** The request string with the ad's place (x, y, width, height) and offset added. */
    public static String buildQuery(String request, int x, int y, int width, int height, int offset) {
        return request + "&x=" + x + "&y=" + y + "&width=" + width + "&height=" + height + "&" + AdEvent.OFFSET + "=" + offset;
    }
}
