package app.ad.sdk.core.plugin;

import app.ad.sdk.core.plugin.ext.FilterPlugin;
import app.ad.sdk.core.plugin.ext.InitPlugin;
import app.ad.sdk.core.plugin.ext.SourcePlugin;

/** The plugins an extension may set into the ad manager; none is set in this app. */
public final class Plugins {
    public static FilterPlugin filterPlugin;
    public static SourcePlugin sourcePlugin;
    public static InitPlugin initPlugin;

    private Plugins() {
    }
}
