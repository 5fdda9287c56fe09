package game.ads.app;

/** The callback of a pending reward (the game sets it): told the result code. */
public interface StringDecoder {
    void onResult(Integer result);
}
