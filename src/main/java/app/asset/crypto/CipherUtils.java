/*
 * Encrypts and decrypts strings with a javax.crypto Cipher, and carries the ciphertext as Base64
 * with no line breaks. Both directions build a 16-byte key from the key string through padKey, and
 * they use those same bytes as the initialization vector. The charset, the key algorithm and the
 * cipher transformation are all resolved at runtime through StringDecoder or StringDecryptor.
 * Failures are absorbed: the byte-array methods return null, and the Base64 string methods return
 * "".
 */
package app.asset.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class CipherUtils {
    /**
     * padKey and encrypt use this charset to turn strings into bytes, but decryptFromBase64 builds
     * its result String with the platform default charset.
     */
    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 83));

    static {
        // Results are discarded
        StringDecoder.decode(new byte[]{}, 100);
        StringDecoder.decode(new byte[]{}, 184);
    }

    /**
     * Returns "" for null or empty input, for Base64 that cannot be decoded, and for any
     * decryption failure.
     */
    public static String decryptFromBase64(String cipherText, String key) {
        byte[] cipherBuffer;
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        String cleartext = "";
        try {
            byte[] cipherBuffer2 = Base64.decode(cipherText.getBytes(), Base64.NO_WRAP);
            // decrypt returns null on any failure, and in that case cleartext stays "".
            if (cipherBuffer2 != null && (cipherBuffer = decrypt(cipherBuffer2, key)) != null) {
                cleartext = new String(cipherBuffer);
            }
        } catch (Exception e) {
            // Invalid input yields an empty string
        }
        return cleartext;
    }

    /**
     * encrypt catches its own errors and returns null, and this method maps that null to "".
     */
    public static String encryptToBase64(String cleartext, String key) {
        byte[] encrypted = encrypt(cleartext, key);
        if (encrypted != null) {
            return new String(Base64.encode(encrypted, Base64.NO_WRAP));
        }
        return "";
    }

    /**
     * Copies up to the first 16 bytes of the key's encoding, right-pads shorter keys with byte 48
     * (ASCII '0'), and truncates longer ones. For example, "abc" becomes 'a','b','c' followed by
     * thirteen '0' bytes. A null source throws here, but both callers catch Throwable.
     */
    public static byte[] padKey(String source) {
        byte[] sourceBytes = source.getBytes(charset);
        byte[] buffer = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (sourceBytes.length > i) {
                buffer[i] = sourceBytes[i];
            } else {
                buffer[i] = 48;
            }
        }
        return buffer;
    }

    public static byte[] encrypt(String cleartext, String key) {
        try {
            byte[] keyBuffer = padKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, StringDecoder.decode(new byte[]{}, 118));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 138));
            // The padded key also serves as the IV, so decrypt has to rebuild the identical buffer
            // from the same key string to reverse this.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(keyBuffer));
            return cipher.doFinal(cleartext.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] cipherText, String key) {
        try {
            byte[] keyBuffer = padKey(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBuffer, StringDecryptor.decode(new byte[]{}, 155));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 239));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(keyBuffer));
            return cipher.doFinal(cipherText);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
