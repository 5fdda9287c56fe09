package app.callback;

/** Told the WeChat app id once it is known. */
public interface WxConfigCallback {
    void onConfig(String appId);
}
