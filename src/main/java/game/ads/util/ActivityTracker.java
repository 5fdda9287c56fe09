package game.ads.util;

/** Told once how a reward flow ended: rewarded or not, with the text it ended with. */
public interface ActivityTracker {
    void onReward(boolean rewarded, String text);
}
