package app.cache.loader;

import com.pay.base.PayBase;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.config.loader.SplashConfig;
import app.net.ThreadPool;
import app.net.HttpClient;
import app.sdk.pay.manager.PayManager;
import app.service.PageSummary;
import okhttp3.Response;

/**
 * Places an order at the order server (the settings' "orderServer", path /order) and keeps the order
 * as the current one's info. The server's answer (count, state, pay type, return URL, title) becomes the
 * pay's result, which goes to the plugin of its pay type, else to the pay manager.
 */
public class OrderFetcher {

    private static final String TAG = "OrderFetcher";
    private static final OrderFetcher instance = new OrderFetcher();

    private HashMap<String, String> orderTempInfo = new HashMap<>();

    public static OrderFetcher getInstance() {
        return instance;
    }

    /** The info of the order placed last, its values as text. */
    public synchronized HashMap<String, String> getOrderTempInfo() {
        return new HashMap<>(orderTempInfo);
    }

    public void orderPay(Map params) {
        final HashMap<String, String> order = new HashMap<>();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            order.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
        }
        synchronized (this) {
            orderTempInfo = order;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayParams result = place(order);
                PayBase plugin = PayManager.getInstance().getPayBase(result.getPayType());
                if (plugin != null) {
                    plugin.onPayFinish(result);
                } else {
                    PayManager.getInstance().onPayFinish(result);
                }
            }
        });
    }

    /** The order's result from the server; without an answer the pay fails (-1). */
    private PayParams place(HashMap<String, String> order) {
        String url = SplashConfig.getInstance().getConfigValue("orderServer") + "/order";
        byte[] body = new JSONObject(order).toString().getBytes(StandardCharsets.UTF_8);
        try (Response response = HttpClient.getInstance().post(url, body)) {
            if (response != null && response.isSuccessful() && response.body() != null) {
                JSONObject answer = new JSONObject(response.body().string());
                return DeviceUtils.buildDeviceInfo(new PageSummary(answer.optString("count"),
                        answer.optString("state"), answer.optString("payType"), answer.optString("returnUrl"),
                        answer.optString("title")));
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "order not placed: " + e);
        }
        PayParams failed = new PayParams();
        failed.setResultCode(-1);
        return failed;
    }
}
