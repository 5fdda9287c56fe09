/*
 * Stand-in for the game engine's ad types (the engine is not rebuilt): the one its callers name.
 */
package celb.work;

public enum ADType {
    Banner
}
