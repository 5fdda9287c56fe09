package app.ad.sdk.support.report;

import app.ad.sdk.support.report.config.ChannelReporter;

/** The channel report client that a reporting module may set; none is set in this app. */
public final class ReportClient {
    public static ChannelReporter instance;

    private ReportClient() {
    }
}
