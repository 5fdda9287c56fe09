/*
 * Holds a remote page setup (token, fallback, timer, index, level, mode, notice) that is read from
 * a JSON response and used to build web page addresses. obtain returns the shared instance and
 * applies the stored response once. fetch gives the listener the known timer, then requests a
 * fresh response while none has been saved. A fresh response is persisted and applied, and the
 * saved and loading flags keep load from applying the older stored copy after that. The open
 * methods join a base from SplashConfig or from a field with the given number and device values,
 * and hand the address to WebPageLauncher.
 */
package app.core.sdk.api.client;

import android.app.Activity;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.loader.SplashConfig;
import app.launch.WebPageLauncher;
import adbridge.core.StatsReporter;
import app.base.SingletonBase;
import app.asset.crypto.KeyValueStore;
import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class RemotePageConfig extends SingletonBase {
    /**
     * -1 means no timer is known yet; fetch uses this to decide whether the listener still has to
     * be told.
     */
    public int timer = -1;
    public String index = "";
    public String token = StringDecryptor.decrypt(new byte[]{}, 22);
    public String fallback = StringDecoder.decode(new byte[]{}, 42);
    public boolean hasRemote = false;
    /**
     * -1 means unset, so getMode resolves it lazily. applyResponse sets it to 0 once parsing gets
     * that far.
     */
    public int mode = -1;
    public String notice = "";
    /**
     * Set only when a non-empty fetched response was persisted; after that, load and fetch no
     * longer read or request.
     */
    public boolean saved = false;
    /**
     * Set on the first load and never cleared, so the stored response is applied at most once per
     * instance.
     */
    public boolean loading = false;
    public int level = 1;

    public interface CacheListener {
        void onResult(int p0);
    }

    /**
     * load runs on every obtain, but its flags turn each call after the first into a no-op.
     */
    public static RemotePageConfig obtain() {
        RemotePageConfig config = SingletonBase.getInstance(RemotePageConfig.class);
        config.load();
        return config;
    }

    /**
     * Static access for the anonymous callback in fetch.
     */
    public static void persistTokenFor(RemotePageConfig config, String response) {
        config.persistToken(response);
    }

    public static int timerOf(RemotePageConfig config) {
        return config.timer;
    }

    // Applies the stored response once, unless a fresh one was already saved.
    public final void load() {
        if (!this.saved && !this.loading) {
            this.loading = true;
            applyResponse(KeyValueStore.getString(StringDecryptor.decrypt(new byte[]{}, 28), ""));
        }
    }

    public String resolveToken() {
        // A non-empty override from SplashConfig wins over the parsed token.
        return !TextUtils.isEmpty(SplashConfig.getInstance().getTokenOverride()) ? SplashConfig.getInstance().getTokenOverride() : this.token;
    }

    public void openLink(Activity activity, int i) {
        // The extra argument is empty only when a remote value was applied and the network type is
        // non-zero; otherwise a fixed decoded value is passed.
        String extra = this.hasRemote && DeviceInfo.getNetworkType() != 0 ? "" : StringDecoder.decode(new byte[]{}, 195);
        String url = resolveFallback() + StringDecryptor.decrypt(new byte[]{}, 178) + i + StringDecryptor.decrypt(new byte[]{}, 221) + DeviceInfo.getAppLabel() + StringDecryptor.decrypt(new byte[]{}, 158) + DeviceInfo.getCachedDeviceId();
        WebPageLauncher.getInstance().openWebPage(activity, url, StringDecoder.decode(new byte[]{}, 182), extra);
    }

    public final void persistToken(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        // Set before applying, so an empty response leaves saved false and the next fetch requests
        // again.
        this.saved = true;
        KeyValueStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 97), response);
        applyResponse(response);
    }

    public boolean isSaved() {
        return this.saved;
    }

    public String getNotice() {
        return this.notice;
    }

    public void openStaged(Activity activity, int i) {
        String url = resolveTag() + StringDecoder.decode(new byte[]{}, 217) + i + StringDecoder.decode(new byte[]{}, 238) + DeviceInfo.getAppLabel() + StringDecryptor.decrypt(new byte[]{}, 106) + i + StringDecryptor.decrypt(new byte[]{}, 120) + DeviceInfo.getCachedDeviceId();
        WebPageLauncher.getInstance().openWebPage(activity, url, StringDecoder.decode(new byte[]{}, 188), "");
    }

    public int getTimer() {
        return this.timer;
    }

    public final void applyResponse(String response) {
        String decode = StringDecoder.decode(new byte[]{}, 1);
        Logger2.log(StringDecoder.decode(new byte[]{}, 94), decode + response);
        // Each field changes only when its key is present, so a partial response keeps the earlier
        // values of the missing fields.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has(StringDecryptor.decrypt(new byte[]{}, 14))) {
                    this.token = json.getString(StringDecryptor.decrypt(new byte[]{}, 19));
                    this.hasRemote = true;
                }
                if (json.has(StringDecryptor.decrypt(new byte[]{}, 191))) {
                    this.fallback = json.getString(StringDecryptor.decrypt(new byte[]{}, 190));
                    this.hasRemote = true;
                }
                if (json.has(StringDecryptor.decrypt(new byte[]{}, 142))) {
                    // The timer arrives as a string; a non-numeric value throws
                    // NumberFormatException, and every field after it keeps its old value.
                    this.timer = Integer.parseInt(json.getString(StringDecoder.decode(new byte[]{}, 20)));
                }
                if (json.has(StringDecryptor.decrypt(new byte[]{}, 132))) {
                    this.index = json.getString(StringDecoder.decode(new byte[]{}, 74));
                }
                if (json.has(StringDecoder.decode(new byte[]{}, 39))) {
                    this.level = json.getInt(StringDecoder.decode(new byte[]{}, 208));
                }
                if (json.has(StringDecryptor.decrypt(new byte[]{}, 156))) {
                    json.getInt(StringDecoder.decode(new byte[]{}, 184));
                }
                // mode and notice are reset before they are read, so a response without them
                // clears the earlier values instead of keeping them.
                this.mode = 0;
                this.notice = "";
                if (json.has(StringDecoder.decode(new byte[]{}, 52))) {
                    this.mode = json.getInt(StringDecoder.decode(new byte[]{}, 168));
                }
                if (json.has(StringDecoder.decode(new byte[]{}, 169))) {
                    this.notice = json.getString(StringDecoder.decode(new byte[]{}, 9));
                }
            } catch (JSONException | NumberFormatException e) {
                // The fields assigned before the failing key keep their new values.
                e.printStackTrace();
            }
        }
    }

    public int getMode() {
        if (this.mode == -1) {
            // Resolved once: a non-empty SplashConfig value is parsed, an empty one gives 2, and a
            // parse failure is not caught here.
            this.mode = !TextUtils.isEmpty(SplashConfig.getInstance().getConfigValue(StringDecryptor.decrypt(new byte[]{}, 156))) ? Integer.parseInt(SplashConfig.getInstance().getConfigValue(StringDecryptor.decrypt(new byte[]{}, 207))) : 2;
        }
        return this.mode;
    }

    public String resolveTag() {
        return !TextUtils.isEmpty(SplashConfig.getInstance().getDefaultTag()) ? SplashConfig.getInstance().getDefaultTag() : StringDecoder.decode(new byte[]{}, 29);
    }

    public int getLevel() {
        return this.level;
    }

    public void openFallback(Activity activity, int i) {
        String extra = this.hasRemote && DeviceInfo.getNetworkType() != 0 ? "" : StringDecryptor.decrypt(new byte[]{}, 161);
        String url = resolveToken() + StringDecoder.decode(new byte[]{}, 171) + i + StringDecryptor.decrypt(new byte[]{}, 150) + DeviceInfo.getAppLabel() + StringDecryptor.decrypt(new byte[]{}, 173) + i + StringDecoder.decode(new byte[]{}, 33) + DeviceInfo.getCachedDeviceId();
        WebPageLauncher.getInstance().openWebPage(activity, url, StringDecryptor.decrypt(new byte[]{}, 222), extra);
    }

    // Reports the known timer right away, then fetches a fresh response if none is saved yet.
    public void fetch(final CacheListener listener) {
        int current = this.timer;
        // The listener is told at once when the timer is already known, for example 30.
        if (current != -1 && listener != null) {
            listener.onResult(current);
        }
        if (!this.saved) {
            String encryptWithKeys = DeviceInfo.encryptWithKeys(StringDecryptor.decrypt(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 93));
            // The text between two markers in the built string, after skipping 2 characters past
            // the first marker and stopping 1 character before the second.
            String substring = encryptWithKeys.substring(encryptWithKeys.indexOf(StringDecoder.decode(new byte[]{}, 45)) + 2, encryptWithKeys.indexOf(StringDecoder.decode(new byte[]{}, 181)) - 1);
            String url = encryptWithKeys + StringDecoder.decode(new byte[]{}, 27) + DeviceInfo.getUniqueAppId()
                    + StringDecoder.decode(new byte[]{}, 148) + DeviceInfo.getCachedDeviceId()
                    + StringDecryptor.decrypt(new byte[]{}, 212) + DeviceInfo.getSettingsId()
                    + StringDecoder.decode(new byte[]{}, 38) + SplashConfig.getInstance().getBaseUrl();
            StatsReporter.fetchConfig(url + StringDecryptor.decrypt(new byte[]{}, 33) + substring, new StatsReporter.ResultCallback() {
                @Override
                public void onResult(String response) {
                    // Read before persisting, so a listener told 30 at the start is not told again
                    // when the new timer is 45. With no earlier timer it gets the new value, or -1
                    // if the response has none.
                    boolean hadTimer = RemotePageConfig.timerOf(RemotePageConfig.this) != -1;
                    RemotePageConfig.persistTokenFor(RemotePageConfig.this, response);
                    if (listener != null && !hadTimer) {
                        listener.onResult(RemotePageConfig.timerOf(RemotePageConfig.this));
                    }
                }
            });
        }
    }

    public String resolveFallback() {
        // Same rule as resolveToken: a non-empty override wins over the parsed fallback.
        return !TextUtils.isEmpty(SplashConfig.getInstance().getFallbackToken()) ? SplashConfig.getInstance().getFallbackToken() : this.fallback;
    }

    public String getIndex() {
        return this.index;
    }
}
