package app.ad.core.request;

import app.ad.view.AdEvent;

/** A loaded ad request, kept until it is shown. */
public class AdRequest {

    private final AdEvent event;

    public AdRequest(AdEvent event) {
        this.event = event;
    }

    public AdEvent getEvent() {
        return event;
    }
}
