package app.asset.crypto;

import com.xiaomi.gamecenter.sdk.utils.MD5;

/** MD5 of a text as lower-case hex (cache file names, signatures). */
public final class Md5Util {

    private Md5Util() {
    }

    public static String md5Hash(String text) {
        return MD5.hash(text);
    }
}
