/*
 * Holds one static native method that returns a String and cannot be instantiated.
 */
package com.belviren;

public final class NativeLib {
    private NativeLib(){}

    public static native String EqeEqYohFiWQ();
}
