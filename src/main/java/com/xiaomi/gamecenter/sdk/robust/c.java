package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

/** What the hot-patch loader asks the app for: the patch address, a key-value store, the request parameters. */
public interface c {

    /** The address patches are fetched from. */
    String a();

    /** Removes a stored value. */
    void a(String key);

    /** Stores a value. */
    void a(String key, String value);

    String b();

    /** A stored value, or null. */
    String b(String key);

    /** The parameters of a patch request. */
    HashMap<String, String> c();

    String d();
}
