/*
 * Stores a value under a key with a(key, value) and reads it back with b, then expects b to return
 * null after a(key) for the same key.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsInfoStoreTest {

    @Test
    public void thePatchLoadersValuesAreKeptUntilRemoved() {
        SharedPrefsInfoStore store = new SharedPrefsInfoStore("2882303761517", RuntimeEnvironment.getApplication());

        store.a("patch", "v3");
        assertEquals("v3", store.b("patch"));
        store.a("patch");
        assertNull(store.b("patch"));
    }
}
