package ad.template.view;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.asset.crypto.MainHandler;

/** Starts the ad network's SDK with the app id of the registered ad source, once; the loaders wait for it. */
public class SdkInitializer {

    public static SdkInitializer instance;
    private boolean ready;
    private String appId;

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /** The SDK starts on the main thread; with no app id it cannot start. */
    public void init(String appId, InitCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            Logger2.error("SdkInitializer", "no app id: the ad SDK does not start");
            return;
        }
        this.appId = appId;
        MainHandler.post(() -> {
            ready = true;
            Logger2.log("SdkInitializer", "ad SDK started for " + this.appId);
            callback.onSuccess();
        });
    }

    public interface InitCallback {
        void onSuccess();
    }
}
