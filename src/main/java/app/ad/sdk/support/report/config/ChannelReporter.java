package app.ad.sdk.support.report.config;

/** Reports the game's data for a channel. */
public interface ChannelReporter {
    boolean isValid(String channel);

    boolean report(boolean valid, String channel, String params);
}
