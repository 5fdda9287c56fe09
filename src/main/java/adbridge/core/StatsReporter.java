package adbridge.core;

import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;

import app.asset.crypto.MainHandler;
import app.net.ThreadPool;
import app.net.HttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Reports the shell's own events; fetches the remote configs. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";
    private static final long startTime = System.currentTimeMillis();

    /** What a config request hands back: the server's answer. */
    public interface ResultCallback {
        void onResult(String response);
    }

    public static void reportSelf(String event) {
        HostState.getManager().countEvent();
        Logger2.log(TAG, "event " + event);
    }

    /** When the shell's code was first used (the app's start). */
    public static long getStartTime() {
        return startTime;
    }

    /** Fetches a config (GET) off the main thread; a successful answer goes to the callback on the main thread. */
    public static void fetchConfig(final String url, final ResultCallback callback) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Request.Builder request = new Request.Builder();
                try (Response response = HttpClient.getInstance().client.newCall(request.url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        Logger2.warn(TAG, "config " + url + ": HTTP " + response.code());
                        return;
                    }
                    final String body = response.body().string();
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(body);
                        }
                    });
                } catch (IOException | IllegalArgumentException e) {
                    Logger2.warn(TAG, "config " + url + ": " + e);
                }
            }
        });
    }
}
