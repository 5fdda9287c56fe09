/*
 * Supplies values through the robust.c interface: a debug-dependent string, a fixed string, a
 * parameter map built from the app id, package name and SdkDeviceInfo fields, and get, put and
 * remove on private SharedPreferences. Every method except b() and d() first offers the call to
 * PatchProxy and uses its result when it is supported. Each preference method opens its file by
 * its own decoded name.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

import app.text.decode.StringDecoder;

public class SharedPrefsInfoStore implements com.xiaomi.gamecenter.sdk.robust.c {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appId;
    public final Context context;

    public SharedPrefsInfoStore(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public String a() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Which decoded string comes back depends only on DebugUtils.isDebug() at call time.
        return DebugUtils.isDebug() ? StringDecoder.decode(new byte[]{}, 241) : StringDecoder.decode(new byte[]{}, 65);
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public void a(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 12), Context.MODE_PRIVATE).edit();
        edit.remove(key);
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        edit.apply();
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public void a(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 25), Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public String b() {
        return StringDecoder.decode(new byte[]{}, 19);
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public String b(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A key that is absent yields null, since null is the default passed to getString.
        return this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 214), Context.MODE_PRIVATE).getString(key, null);
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public HashMap<String, String> c() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // The eight entries pass the 0.75 load threshold of capacity 8, so the map resizes once
        // while filling.
        HashMap<String, String> hashMap = new HashMap<>(8);
        // The first entry reuses b(), so it holds the same decoded constant that b() returns.
        hashMap.put(StringDecoder.decode(new byte[]{}, 192), b());
        hashMap.put(StringDecoder.decode(new byte[]{}, 6), this.appId);
        hashMap.put(StringDecoder.decode(new byte[]{}, 221), this.context.getPackageName());
        hashMap.put(StringDecoder.decode(new byte[]{}, 5), SdkDeviceInfo.getChannelId(this.context));
        // These SdkDeviceInfo fields are read as they are at call time; a null field goes in as a
        // null value, which HashMap allows.
        hashMap.put(StringDecoder.decode(new byte[]{}, 105), SdkDeviceInfo.sessionKey);
        hashMap.put(StringDecoder.decode(new byte[]{}, 238), SdkDeviceInfo.deviceId);
        hashMap.put(StringDecoder.decode(new byte[]{}, 25), SdkDeviceInfo.oaid);
        // String concatenation turns SDK_INT into decimal text, so 33 becomes "33".
        hashMap.put(StringDecoder.decode(new byte[]{}, 197), "" + Build.VERSION.SDK_INT);
        return hashMap;
    }

    @Override // com.xiaomi.gamecenter.sdk.robust.c
    public String d() {
        // Always returns null and, unlike most methods here, has no PatchProxy check.
        return null;
    }
}
