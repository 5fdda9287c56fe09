package app.ad.sdk.core.plugin.ext;

/** Starts with the ad manager. */
public interface InitPlugin {
    void start();
}
