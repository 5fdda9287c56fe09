/*
 * Adds the screen's width and height, as decimal strings, to an ad's report parameters, loading
 * the size from the host's context on every call.
 */
package app.ad.sdk.common.report;

import java.util.HashMap;

import adbridge.core.HostState;
import app.asset.crypto.ScreenSize;
import app.asset.crypto.ScreenSizeLoader;

/** The parameters every shown ad reports: the screen's size. */
public final class CommonParams {

    private CommonParams() {
    }

    /**
     * Existing screenWidth or screenHeight entries in the given map are overwritten.
     */
    public static void append(HashMap<String, String> params) {
        ScreenSize screen = ScreenSizeLoader.load(HostState.getManager().getContext());
        params.put("screenWidth", String.valueOf(screen.getWidth()));
        params.put("screenHeight", String.valueOf(screen.getHeight()));
    }
}
