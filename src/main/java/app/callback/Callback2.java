package app.callback;

/** Told the WeChat app id once it is known. */
public interface Callback2 {
    void onConfig(String appId);
}
