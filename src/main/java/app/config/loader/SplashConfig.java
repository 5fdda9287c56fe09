package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The shell's settings: read once from the settings file that ships in the app's assets. */
public class SplashConfig {

    public static final String SETTINGS_FILE = "settings.json";
    private static final String TAG = "SplashConfig";
    private static SplashConfig instance;

    private JSONObject settings = new JSONObject();
    private boolean loaded;
    private Activity activity;

    public static synchronized SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }

    public static SplashConfig getConfig() {
        return getInstance();
    }

    /** Reads the settings file, once. */
    public synchronized void init(Context context) {
        if (loaded) {
            return;
        }
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            settings = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            loaded = true;
        } catch (IOException | JSONException e) {
            Logger2.error(TAG, "cannot read " + SETTINGS_FILE, e);
        }
    }

    public String getConfigValue(String name) {
        return settings.optString(name, "");
    }

    public int getOrientation() {
        return settings.optInt("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public String[] getPages() {
        return getList("pages");
    }

    /** The age rating of the game: 0 none, 1 to 3 the rating whose icon the privacy dialog shows. */
    public int getFlag() {
        return settings.optInt("ageFlag", 0);
    }

    /** The children's privacy page; empty when the game has none. */
    public String getName() {
        return settings.optString("childrenPrivacyUrl", "");
    }

    public String getTipsUrl(Context context, int flag) {
        JSONArray urls = settings.optJSONArray("ageTipsUrls");
        return urls == null ? "" : urls.optString(flag, "");
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The game's main activity, which deep links and the agreed start open. */
    public String getLauncherClassName() {
        return settings.optString("launcherClassName", "");
    }

    /** The backdrop behind a splash ad: a black screen, with the app's icon in its middle when asked. */
    public View createView(Activity activity, boolean withIcon) {
        ImageView view = new ImageView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (withIcon) {
            view.setImageResource(activity.getApplicationInfo().icon);
        }
        return view;
    }

    /** The app's base address, which the page config request names. */
    public String getBaseUrl() {
        return settings.optString("baseUrl", "");
    }

    /** The page address that replaces the remote config's token page; empty: none. */
    public String getTokenOverride() {
        return settings.optString("tokenOverride", "");
    }

    /** The address of the staged pages. */
    public String getDefaultTag() {
        return settings.optString("defaultTag", "");
    }

    /** The page address that replaces the remote config's fallback page; empty: none. */
    public String getFallbackToken() {
        return settings.optString("fallbackToken", "");
    }

    /** The time servers (SNTP) the clock is set by. */
    public String[] getNtpHosts() {
        return getList("ntpHosts");
    }

    /** The texts of a list of the settings; empty where there is none. */
    public String[] getList(String name) {
        JSONArray list = settings.optJSONArray(name);
        String[] result = new String[list == null ? 0 : list.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.optString(i);
        }
        return result;
    }

    /** Keeps the game's running activity. */
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /** An int of the settings, or the default where there is none. */
    public int getInt(String name, int defValue) {
        return settings.optInt(name, defValue);
    }

    /** Whether the spending cap for minors is on here ("payQuotaEnabled"). */
    public boolean isEnabled() {
        return settings.optBoolean("payQuotaEnabled", false);
    }

    /** The settings as the texts of the config are read (by name). */
    public static SplashConfig getConfigText() {
        return getInstance();
    }

    /** A text of the settings by its name; the texts are kept as they are. */
    public String decryptText(String name) {
        return getConfigValue(name);
    }
}
