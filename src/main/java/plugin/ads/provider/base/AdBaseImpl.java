package plugin.ads.provider.base;

import app.core.module.api.registry.ads.AdBase;

/** The ad base module of the obbelix registry. */
public class AdBaseImpl implements AdBase {
}
