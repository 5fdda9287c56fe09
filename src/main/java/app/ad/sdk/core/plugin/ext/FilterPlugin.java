package app.ad.sdk.core.plugin.ext;

/** Keeps ads of some styles from showing. */
public interface FilterPlugin {
    void reset();

    boolean isEnabled();

    boolean matches(String style);
}
