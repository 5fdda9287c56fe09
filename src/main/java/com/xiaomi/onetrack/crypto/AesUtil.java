/*
 * Encrypts and decrypts data with a symmetric key using javax.crypto, and returns null when the
 * cipher fails instead of throwing. The raw byte methods take the key as given. The string
 * wrappers turn the text and the key into bytes with the platform default charset, and carry
 * ciphertext either as Base64 (flags 10, that is URL_SAFE | NO_WRAP) or as hex. A static
 * initializer prepares a shared 128-bit key generator for generateKey. sortCharsHash is separate:
 * it hashes a character-sorted copy of the input with KeyStoreCipher.defaultValue appended.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.text.decode.StringDecoder;

public class AesUtil {
    private static final String keyAlgorithm = StringDecoder.decode(new byte[]{}, 126);
    /**
     * Set up once in the static initializer. It stays null if that setup throws, and generateKey
     * then fails with a NullPointerException.
     */
    private static KeyGenerator keyGenerator = null;
    private static final String transformName = StringDecoder.decode(new byte[]{}, 219);
    private static final String ivName = StringDecoder.decode(new byte[]{}, 68);


    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] bytesData, byte[] secretKey) {
        try {
            // The key bytes are used exactly as given, with no derivation or padding. If their
            // length is one the cipher rejects, init throws and the catch returns null.
            SecretKeySpec key = new SecretKeySpec(secretKey, StringDecoder.decode(new byte[]{}, 208));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 41));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(bytesData);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 241), e);
            Logger2.error(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 120) + bytesData.length + StringDecoder.decode(new byte[]{}, 58) + secretKey.length);
            return null;
        }
    }


    private static byte[] encryptString(String sSrc, String sKey) {
        // The key string's byte length in the default charset sets the key size, so the same text
        // can give different keys under different default charsets.
        return encrypt(sSrc.getBytes(), sKey.getBytes());
    }

    public static byte[] encrypt(byte[] bytesData, byte[] secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(secretKey, StringDecoder.decode(new byte[]{}, 226));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 88));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(bytesData);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 113)), StringDecoder.decode(new byte[]{}, 187), e);
            return null;
        }
    }

    /**
     * Works like decrypt but takes the key as a string. A null key string becomes a null array,
     * SecretKeySpec rejects it, and the catch returns null.
     */
    private static byte[] decryptWithKeyString(byte[] data, String keyString) {
        try {
            byte[] keyBytes = stringToBytes(keyString);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 151));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 168));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 144)), StringDecoder.decode(new byte[]{}, 243), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String text) {
        return text == null ? null : text.getBytes();
    }

    public static String decryptFromBase64(String encryptBytesStr, String key) {
        // Malformed Base64 throws IllegalArgumentException here, outside any catch, so it reaches
        // the caller.
        byte[] encryptByte = Base64.decode(encryptBytesStr, 10);
        byte[] result = decryptWithKeyString(encryptByte, key);
        return result == null ? null : new String(result);
    }

    public static String decryptHex(String data, String key) {
        // Null or empty hex gives null bytes, which the cipher rejects inside
        // decryptWithKeyString, so the result is null. A non-hex digit throws to the caller.
        byte[] encryptByte = hexToBytes(data);
        byte[] result = decryptWithKeyString(encryptByte, key);
        return result == null ? null : new String(result);
    }

    public static String encryptToBase64(String sSrc, String sKey) {
        byte[] encryptBytes = encryptString(sSrc, sKey);
        // A null from a failed encryption is passed through and is not encoded.
        return encryptBytes == null ? null : Base64.encodeToString(encryptBytes, 10);
    }

    public static String encryptToHex(String sSrc, String sKey) {
        byte[] encryptBytes = encryptString(sSrc, sKey);
        return IoUtils.toHexString(encryptBytes);
    }

    // Appends the default value, sorts the characters ascending and hashes the result.
    public static String sortCharsHash(String input) {
        // Stays "" if any step below throws.
        String result = "";
        try {
            input += KeyStoreCipher.defaultValue;
            char[] ch = input.toCharArray();
            // For each i, every j up to the second-to-last index is compared, and the two are
            // swapped when ch[i] is smaller. This moves smaller characters forward. For example
            // "ba" becomes "ab" when i=1 swaps 'a' with 'b'. The cost is quadratic in the length.
            for (int i = 0; i < ch.length; i++) {
                for (int j = 0; j < ch.length - 1; j++) {
                    if (ch[i] < ch[j]) {
                        char chem;
                        chem = ch[i];
                        ch[i] = ch[j];
                        ch[j] = chem;
                    }
                }
            }
            input = new String(ch);

            // Only the sorted characters are hashed, so anagrams of each other give the same
            // result.
            result = HashUtils.md5Hex(input);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 65), "" + StringDecoder.decode(new byte[]{}, 111));
        }
        return result;
    }


    private static byte[] hexToBytes(String data) {
        byte[] result;
        // An odd length drops the final digit. For example "0aF" gives one byte, 0*16 + 10 = 10,
        // and ignores 'F'.
        if (data != null && data.length() >= 1) {
            result = new byte[data.length() / 2];
            for (int i = 0; i < data.length() / 2; ++i) {
                int high = Integer.parseInt(data.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(data.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 0x10 + low);
            }
            return result;
        }
        return null;
    }

    static {
        // Runs once when the class loads. A failure is only logged and leaves keyGenerator null.
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 37));
            // Every key that generateKey returns is 128 bits, which is 16 encoded bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder.decode(new byte[]{}, 161)), StringDecoder.decode(new byte[]{}, 87), e);
        }
    }
}
