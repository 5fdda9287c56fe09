/*
 * Wraps one OkHttpClient, built once by a lazily made shared instance, with 15-second connect,
 * read and write timeouts and no proxy, and sends synchronous POSTs of raw bytes through it. post
 * blocks the calling thread until the answer arrives, so it belongs off the main thread. Callers
 * own the returned Response and must close it.
 */
package app.net;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.xiaomi.onetrack.util.Logger2;

public class HttpClient {

    public static HttpClient instance;

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient client;

    public HttpClient() {
        try {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
            okHttpBuilder.connectTimeout(15, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(15, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(15, TimeUnit.SECONDS);
            // NO_PROXY makes requests ignore any system proxy setting.
            okHttpBuilder.proxy(Proxy.NO_PROXY);
            client = okHttpBuilder.build();
        } catch (Exception e) {
            // If building fails, client stays null and each later post fails inside its try and
            // returns null.
            e.printStackTrace();
        }
    }

    // Returns null when the request fails.
    public Response post(String url, byte[] rawContent) {
        Response response = null;
        try {
            String contentType = app.text.decode.StringDecoder.decode(new byte[]{}, 155);
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), rawContent);
            Request request = new Request.Builder().url(url).post(requestBody).build();
            response = client.newCall(request).execute();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.logError(app.text.decode.StringDecoder.decode(new byte[]{}, 44), app.text.decode.StringDecoder.decode(new byte[]{}, 112) + throwable);
        }
        return response;
    }
}
