/*
 * Passes response callbacks from native code to one Java listener and declares native entry points
 * that have no Java body. dispatchResponse calls whichever listener was set last, and only logs an
 * error if none is set.
 */
package com.belvezo;

import android.util.Log;

import app.text.decode.StringDecoder;

public class NativeBridge {
    /**
     * Only one listener is held; each set replaces the previous one, and setting null clears it.
     */
    private static ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(int resultCode, String response, String extra);
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public static void dispatchResponse(int resultCode, String response, String extra) {
        // Reading the field once into a local keeps a concurrent clear between the null check and
        // the call from causing a NullPointerException.
        ResponseListener listener = responseListener;
        if (listener != null) {
            listener.onResponse(resultCode, response, extra);
        } else {
            // With no listener the response is dropped; only this error line is logged.
            Log.e( StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 126));
        }
    }

    /**
     * These methods are implemented in native code, and calling one before its library is loaded
     * throws UnsatisfiedLinkError.
     */
    public static native void SnBtgsdBYJ();

    public static native void BNxYbPjoZUnT(int v);

    public static native void OJhjNMHEie();

    public static native void CJMtdTmyQuwuhcUPkteP();

    public static native void rFnWXhQkHOxkMPsx(int v, int m);

    public static native void XJNbgdvBiH(int l, float k);

    public static native void HNFKYHGLnACJWqcusQD(String c, String ts, String type, String a);

    public static native void bSxjkF();

    public static native void gWlQ(int op, int triggered);

    public static native void tHQQzgcqdmLg(int mode);

    public static native void SgoQjQAE();
}
