package app.ad.sdk.support.report;

import app.ad.sdk.support.report.config.ConfigReader;

/** The channel report client that a reporting module may set; none is set in this app. */
public final class ReportClient {
    public static ConfigReader instance;

    private ReportClient() {
    }
}
