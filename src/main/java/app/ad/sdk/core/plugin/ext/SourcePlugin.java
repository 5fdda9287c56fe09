package app.ad.sdk.core.plugin.ext;

/** Hears that an ad source was registered. */
public interface SourcePlugin {
    void refresh();
}
