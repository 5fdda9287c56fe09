/*
 * Stand-in for the game engine's constants (the engine is not rebuilt): the disk-cache key that
 * game.ads.Placeholder marks around a home video.
 */
package celb.utils;

public final class Constants {

    public static final String Keys = "keys";

    private Constants() {
    }
}
