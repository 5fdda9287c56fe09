/*
 * Stand-in for the game engine's native side as the game sees it (the engine is not rebuilt): the
 * library built from stubs/native/gamenative.c keeps each call of the project's native methods as one
 * line "name(arguments)", answers com.config.PropertyReader's lookups (and com.belviren.NativeLib's
 * string) from the properties the game set, and sends the game's responses through
 * com.belvezo.NativeBridge.dispatchResponse. The engine's activity (celb.work.SKUPlayerAcitvity) loads it.
 */
package gamenative;

public final class GameNative {

    private GameNative() {
    }

    /** The calls the native side received, oldest first. */
    public static native String[] received();

    /** Forgets the calls received and the properties set. */
    public static native void clear();

    /** The game's value of a config property. */
    public static native void setProperty(String name, String value);

    /** The game answers: NativeBridge.dispatchResponse(code, response, extra). */
    public static native void respond(int code, String response, String extra);
}
