package app.ad.view;

/** An ad's event (the ads' issue brings the class); here the kind of a text message. */
public class AdEvent {

    public static final int KIND_TEXT = 1;
}
