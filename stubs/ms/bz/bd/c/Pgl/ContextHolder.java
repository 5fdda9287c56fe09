/*
 * Stand-in for the native security SDK's context holder (the SDK is not rebuilt): the application.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import adbridge.core.HostState;

public final class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return HostState.getManager().getContext();
    }
}
