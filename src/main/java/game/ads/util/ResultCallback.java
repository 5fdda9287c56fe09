package game.ads.util;

/** The callback of a pending gems purchase (the game sets it). */
public interface ResultCallback {
}
