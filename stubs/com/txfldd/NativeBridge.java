/*
 * Stand-in for the game's native bridge; the native library is not rebuilt.
 */
package com.txfldd;

public class NativeBridge {

    public static void initNative() {
    }
}
