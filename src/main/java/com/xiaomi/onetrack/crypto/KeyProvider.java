package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtil;

import java.security.SecureRandom;

/**
 * The key of the local event store: 16 random bytes made once, kept KeyStore-encrypted in the
 * preferences. Where the KeyStore cannot encrypt it, the key lasts for this process only.
 */
public final class KeyProvider {

    private static final String TAG = "KeyProvider";
    private static byte[] key;

    private KeyProvider() {
    }

    public static synchronized byte[] getKey() {
        if (key != null) {
            return key;
        }
        Context context = AppContext.getContext();
        String stored = PrefUtil.getLocalKey();
        if (!TextUtils.isEmpty(stored)) {
            try {
                key = CodecUtil.decode(KeyStoreCipher.decrypt(context, stored));
                return key;
            } catch (Exception e) {
                Logger2.warn(TAG, "cannot read the stored key, making a new one", e);
            }
        }
        byte[] made = new byte[16];
        new SecureRandom().nextBytes(made);
        key = made;
        try {
            PrefUtil.setLocalKey(KeyStoreCipher.encrypt(context, CodecUtil.encode(made)));
        } catch (Exception e) {
            Logger2.warn(TAG, "the key is kept for this process only", e);
        }
        return key;
    }
}
