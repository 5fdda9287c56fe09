/*
 * RSA public-key encryption helpers. encryptWithDefaultKey decodes a built-in encoded key string
 * with CodecUtil and builds an X.509 key spec. It picks a KeyFactory by API level and encrypts
 * with a Cipher from a named provider. ConfigManager.fetchConfig uses it to wrap a fresh key.
 * encryptWithPublicKey takes raw encoded key bytes and uses the default provider. Both catch every
 * exception, log it and return null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class RsaUtils {

    private final static String KEY_ALGORITHM = null;


    private final static String ENCODED_KEY = null;
    private final static String DEFAULT_KEY = null;

    private final static String EXTRA_KEY = null;

    /**
     * rsa 加密方法
     * @param content 待加密内容
     */
    public static byte[] encryptWithDefaultKey(byte[] content) throws Exception {

        // Although the method declares throws Exception, every failure inside is caught below, so
        // callers receive null rather than an exception.
        try {
            // 从字符串中得到公钥
            RSAPublicKey publicKey = loadPublicKey(StringDecryptor.decode(new byte[]{}, 76));
            // 加密数据
            Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 213));
            // Only the public key is used, so this class can encrypt but never decrypt.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The content is encrypted in a single doFinal call. Input longer than one RSA block
            // allows raises an exception, which the catch turns into null.
            return cipher.doFinal(content);
        } catch (Exception exception) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 18)), StringDecryptor.decode(new byte[]{}, 92), exception);
        }
        return null;
    }

    /**
     * Any exception propagates to the caller. A key that is not RSA fails the cast with a
     * ClassCastException.
     */
    private static RSAPublicKey parseX509PublicKey(byte[] encodedKey) throws Exception {

        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 52));
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(encodedKey);
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }

    /**
     * Unlike encryptWithDefaultKey, this gets the Cipher without naming a provider. It also
     * returns null on any failure.
     */
    public static byte[] encryptWithPublicKey(byte[] encodedKey, byte[] content) {
        try {
            // 从公钥的 encodedKey 中得到公钥
            RSAPublicKey publicKey = parseX509PublicKey(encodedKey);
            // 加密数据
            Cipher cipher = Cipher.getInstance(StringDecryptor.decode(new byte[]{}, 86));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 174), StringDecryptor.decode(new byte[]{}, 108), e);
        }
        return null;
    }

    /**
     * 解析公钥
     * @param key 编码后的公钥
     * @throws Exception 公钥解析过程中的异常
     */
    private static RSAPublicKey loadPublicKey(String key) throws Exception {

        KeyFactory keyFactory;
        // API level P and above get the factory without a provider argument. Older levels name a
        // provider explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(StringDecryptor.decode(new byte[]{}, 63));
        } else {
            keyFactory = KeyFactory.getInstance(StringDecryptor.decode(new byte[]{}, 90), StringDecryptor.decode(new byte[]{}, 238));
        }

        // 密钥材料转换
        byte[] decodedKey = CodecUtil.decode(key);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, or generatePublic
        // throws.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
        // 产生公钥
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    public final static String CIPHER_TRANSFORM = null;
}
