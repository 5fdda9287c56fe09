package app.deeplink.ad.focus;

import com.xiaomi.onetrack.util.Logger2;

/** Shows the ad that the game's window gets on focus. */
public class FocusAdController {

    private static FocusAdController instance;

    public static synchronized FocusAdController getInstance() {
        if (instance == null) {
            instance = new FocusAdController();
        }
        return instance;
    }

    public void showOnFocus() {
        Logger2.log("FocusAdController", "focus ad requested");
    }
}
