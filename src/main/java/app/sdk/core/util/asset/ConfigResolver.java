package app.sdk.core.util.asset;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.loader.SplashConfig;

/** Turns the code of a bundled page into the name of its asset, as the settings' "bundledPages" map it. */
public class ConfigResolver {

    private static ConfigResolver instance;

    public static synchronized ConfigResolver getInstance(Context context) {
        if (instance == null) {
            SplashConfig.getInstance().init(context);
            instance = new ConfigResolver();
        }
        return instance;
    }

    /** The asset name mapped to the code; the code itself when the settings map it to nothing. */
    public String resolve(String code) {
        try {
            return new JSONObject(SplashConfig.getInstance().getConfigValue("bundledPages")).optString(code, code);
        } catch (JSONException e) {
            return code;
        }
    }
}
