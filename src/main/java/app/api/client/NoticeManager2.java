/*
 * Singleton that opens agreement and privacy pages chosen from SplashConfig values. Each of
 * agreementUrls and privacyUrls holds a JSON array with one URL per company index, and openThird
 * opens SplashConfig's name directly.
 */
package app.api.client;

import android.app.Activity;
import android.text.TextUtils;

import app.config.loader.SplashConfig;

import org.json.JSONArray;
import org.json.JSONException;

/** Opens the user agreement and privacy pages of the settings, per company, and gives the agreement mode. */
public class NoticeManager2 {

    private static NoticeManager2 instance;

    public static synchronized NoticeManager2 getInstance() {
        if (instance == null) {
            instance = new NoticeManager2();
        }
        return instance;
    }

    public void openFirst(Activity activity, int companyIndex) {
        open(activity, pageOf("agreementUrls", companyIndex));
    }

    public void openSecond(Activity activity, int companyIndex) {
        open(activity, pageOf("privacyUrls", companyIndex));
    }

    public void openThird(Activity activity, int companyIndex) {
        open(activity, SplashConfig.getInstance().getName());
    }

    /** The agreement mode of the settings; -1 when it gives none. */
    public int getCode() {
        String code = SplashConfig.getInstance().getConfigValue("agreementCode");
        // An empty or missing value gives -1; a value that is not a number throws
        // NumberFormatException.
        return TextUtils.isEmpty(code) ? -1 : Integer.parseInt(code);
    }

    private String pageOf(String name, int companyIndex) {
        try {
            // An index past the end of the array gives the empty string, and malformed JSON is
            // caught below, so callers get an empty page and open then does nothing.
            return new JSONArray(SplashConfig.getInstance().getConfigValue(name)).optString(companyIndex, "");
        } catch (JSONException e) {
            return "";
        }
    }

    private void open(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            SplashConfig.getInstance().openUrl(activity, url);
        }
    }
}
