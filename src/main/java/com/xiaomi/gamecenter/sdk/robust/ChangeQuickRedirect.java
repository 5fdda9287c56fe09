package com.xiaomi.gamecenter.sdk.robust;

/** A hot patch of a class: which methods (by number) it replaces, and their replacement. No patch is loaded here. */
public interface ChangeQuickRedirect {

    boolean isSupport(String methodId, Object[] args);

    Object accessDispatch(String methodId, Object[] args);
}
