package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.config.loader.SplashConfig;
import app.net.HttpClient;
import okhttp3.Response;

/** A request to the game platform's server, whose address is in the settings: JSON posted, its answer as text. */
public final class ServerRequest {

    public static final String SERVER_KEY = "gameCenterServer";
    private static final String TAG = "ServerRequest";

    private ServerRequest() {
    }

    /** Posts the body to the path; the server's answer, or null when none could be had. */
    public static String post(String path, JSONObject body) {
        String url = SplashConfig.getInstance().getConfigValue(SERVER_KEY) + path;
        Response response = HttpClient.getInstance().post(url, body.toString().getBytes(StandardCharsets.UTF_8));
        if (response == null) {
            return null;
        }
        try (Response answer = response) {
            return answer.isSuccessful() && answer.body() != null ? answer.body().string() : null;
        } catch (IOException e) {
            Logger.e(TAG, path + ": " + e);
            return null;
        }
    }

    /** Posts the body to the path; the server's answer as JSON, or null when none could be had. */
    public static JSONObject postJson(String path, JSONObject body) {
        String answer = post(path, body);
        try {
            return answer == null ? null : new JSONObject(answer);
        } catch (JSONException e) {
            Logger.e(TAG, path + ": " + e);
            return null;
        }
    }
}
