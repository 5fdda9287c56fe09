package app.asset.crypto.core.report;

import android.content.Context;

import java.util.HashMap;

/** The event report client that a reporting module may set; none is set in this app. */
public abstract class ReportClient {
    public static ReportClient instance;

    public abstract void reportEvent(Context context, String name, HashMap<String, String> params);
}
