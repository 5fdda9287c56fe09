/*
 * Sends registration and password-reset requests to the account server named in the settings, from
 * the shared thread pool, and reports the outcome to the callback on the main thread. Fields
 * arrive as alternating names and values and become a flat JSON body. The server's JSON reply
 * supplies code, msg and id.
 */
package app.sdk.ui.dialog;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.asset.crypto.MainHandler;
import app.config.loader.SplashConfig;
import app.net.HttpClient;
import okhttp3.Response;

/**
 * The account server's client: real-name registration and password reset, posted as JSON to the
 * account server of the settings; the answer reaches the callback on the main thread.
 */
public class AccountClient {

    public interface ResultCallback {
        void onResult(int code, String msg, int accountId);
    }

    private static final String TAG = "AccountClient";
    private static AccountClient instance;

    public static synchronized AccountClient getInstance() {
        if (instance == null) {
            instance = new AccountClient();
        }
        return instance;
    }

    public void register(String account, String password, String realName, String idNo, ResultCallback callback) {
        send("/register", callback, "account", account, "password", password, "realName", realName, "idNo", idNo);
    }

    public void resetPassword(String account, String newPassword, String idNo, ResultCallback callback) {
        send("/password/reset", callback, "account", account, "password", newPassword, "idNo", idNo);
    }

    private void send(String path, ResultCallback callback, String... fields) {
        app.net.ThreadPool.getInstance().execute(() -> {
            // These defaults reach the callback when post returns null, or when the reply has no
            // integer code, since getInt then throws before msg or id are read.
            int code = -1;
            String msg = "network error";
            int accountId = 0;
            try {
                JSONObject body = new JSONObject();
                // Names and values alternate, so the count must be even: register passes 8 and
                // gets four keys, and an odd count throws an exception the catch below does not
                // cover.
                for (int i = 0; i < fields.length; i += 2) {
                    body.put(fields[i], fields[i + 1]);
                }
                // The path is appended to the configured value with no separator added.
                String url = SplashConfig.getInstance().getConfigValue("accountServer") + path;
                Response response = HttpClient.getInstance().post(url, body.toString().getBytes(StandardCharsets.UTF_8));
                if (response != null) {
                    // The response and its body are closed on every way out of this block.
                    try (Response answer = response) {
                        // A body that is not a JSON object throws JSONException, which is logged
                        // below, and the defaults are reported.
                        JSONObject result = new JSONObject(answer.body().string());
                        code = result.getInt("code");
                        msg = result.optString("msg");
                        accountId = result.optInt("id");
                    }
                }
            } catch (JSONException | IOException e) {
                Logger2.error(TAG, "bad answer from the account server", e);
            }
            // Copied into final locals, because the lambda posted to the main thread cannot
            // capture variables that change.
            int resultCode = code;
            String resultMsg = msg;
            int resultId = accountId;
            MainHandler.post(() -> callback.onResult(resultCode, resultMsg, resultId));
        });
    }
}
