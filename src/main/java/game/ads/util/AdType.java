package game.ads.util;

/** The game's kinds of ads; All stands for the four others. */
public enum AdType {
    All, Banner, Inter, Video, Native
}
