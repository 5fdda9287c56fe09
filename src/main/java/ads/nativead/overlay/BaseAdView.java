package ads.nativead.overlay;

import app.config.loader.SplashConfig;

/** The native ad cards' close button: 0 puts it in the corner, another value under the card (setting nativeAdCloseType). */
public class BaseAdView {

    private static final BaseAdView instance = new BaseAdView();

    public static BaseAdView getInstance() {
        return instance;
    }

    public int getType() {
        String type = SplashConfig.getInstance().getConfigValue("nativeAdCloseType");
        return type.matches("\\d+") ? Integer.parseInt(type) : 0;
    }
}
