package com.xiaomi.gamecenter.sdk.robust;

/** What {@link PatchProxy} answers: whether a patch ran the method, and its result. a/b are the same two under short names. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
