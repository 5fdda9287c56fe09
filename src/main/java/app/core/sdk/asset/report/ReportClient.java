package app.core.sdk.asset.report;

/** The server-side sum of this month's purchases, where a client is set up (none in this build). */
public class ReportClient {

    public static ReportClient instance;

    private int used;

    public synchronized int getUsedCount() {
        return used;
    }

    public synchronized void reportCount(int count) {
        used += count;
    }
}
