package ads.nativead.overlay;

import java.util.HashMap;

import app.ad.view.AdEvent;

/** The native ad's request as its renderers read it: its ad key, its parameters by name, its failure and close. */
public class AdPresenter {

    private final AdEvent event;

    public AdPresenter(AdEvent event) {
        this.event = event;
    }

    /** The ad key, which picks the renderer: the request's ad type. */
    public String getKey() {
        return event.getType();
    }

    public String getParam(String name) {
        String value = event.getParams().get(name);
        return value == null ? "" : value;
    }

    public void setParam(String name, String value) {
        event.putParam(name, value);
    }

    /** The renderers' other names of a parameter. */
    public String decrypt(String name) {
        return getParam(name);
    }

    public String requestConfig(String name) {
        return getParam(name);
    }

    /** A parameter as a number; 0 when it is none. */
    public int getIntValue(String name) {
        String value = getParam(name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : 0;
    }

    /** The layout the game asks for: the request's style. */
    public String getLayoutType() {
        return event.getStyle();
    }

    public String getOrientation() {
        return getParam("orientation");
    }

    /** The ad network's slot of the ad. */
    public String getSlotKey() {
        return event.getSlotId();
    }

    /** The request, as its parameters. */
    public String getUrl() {
        HashMap<String, String> params = event.getParams();
        return params.toString();
    }

    public void reportError(String stage, String message, String code, String detail) {
        event.reportLoadError(stage, message, code, detail);
    }

    public void dismiss() {
        event.dismiss();
    }
}
