package app.deeplink.cdkey;

import android.text.TextUtils;

import java.util.HashMap;

import app.config.loader.SplashConfig;

/** The ad side of deep links: keeps the parameters the game was opened with. */
public class AdController {

    private static AdController instance;
    private final HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    /** The hide-ad parameter of the deep link (named in the settings); 0 when it is absent. */
    public int getHideAdFlag() {
        String value = deeplinkParams.get(SplashConfig.getInstance().getConfigValue("hideAdParam"));
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }
}
