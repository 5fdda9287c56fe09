package com.xiaomi.gamecenter.sdk.robust;

/** The hot-patch hook at the top of the SDK's methods: when a patch takes the method, the patch runs instead. */
public class PatchProxy {

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String methodId = String.valueOf(methodNumber);
        if (redirect != null && redirect.isSupport(methodId, args)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodId, args);
        }
        result.a = result.isSupported;
        result.b = result.result;
        return result;
    }

    public static PatchProxyResult a(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, self, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
