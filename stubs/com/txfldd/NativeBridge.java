/*
 * Stand-in for the game's native bridge: its native side is the game engine's library, here the stand-in
 * built from stubs/native/gamenative.c (loaded by celb.work.SKUPlayerAcitvity).
 */
package com.txfldd;

public class NativeBridge {

    public static native void initNative();
}
