package app.ad.core.util;

import java.util.HashMap;

/** Reads the game's ad request strings: name=value pairs joined by "&". */
public final class AdHelper {

    private AdHelper() {
    }

    public static HashMap<String, String> parseParams(String request) {
        HashMap<String, String> params = new HashMap<>();
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** Nothing to prepare: the request strings need no set-up. */
    public static void init() {
    }
}
