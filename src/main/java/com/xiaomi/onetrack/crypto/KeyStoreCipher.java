/*
 * Encrypts strings with the public key of a certificate held in a KeyStore and decrypts them with
 * the matching private key, passing ciphertext as Base64 text. Each call loads the store and runs
 * ensureKeyExists first. That method creates the key pair when its alias is missing: through
 * KeyPairGeneratorSpec on API 18 to 22, by reflection on API 23 and later, and not at all below
 * API 18. encrypt and decrypt only delegate to the synchronized keystore methods. The class also
 * computes defaultValue once at load, and AesUtil.sortCharsHash appends it before hashing.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.text.decode.StringDecoder;

public class KeyStoreCipher {
    private static final String charsetName = StringDecoder.decode(new byte[]{}, 26);
    /**
     * AesUtil.sortCharsHash reads this value, so changing how it is built changes every hash that
     * method returns.
     */
    public static final String defaultValue;
    private static final String keyAlias = StringDecoder.decode(new byte[]{}, 17);
    private static final String providerName = StringDecoder.decode(new byte[]{}, 85);
    private static final String transformType = StringDecoder.decode(new byte[]{}, 177);

    /**
     * Synchronized on the class, like decryptWithKeyStore. Concurrent callers therefore cannot
     * both find the alias missing and generate the pair twice.
     */
    public static synchronized String encryptWithKeyStore(Context context, String plainText) throws Exception {
        Cipher input = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 7));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 26));
        // A KeyStore must be loaded before any lookup. Passing null loads it without a stream or
        // password.
        keyStore.load(null);
        ensureKeyExists(context, keyStore);
        Certificate cert = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 109));
        // A missing certificate makes this return null rather than throw, for example when
        // ensureKeyExists created nothing.
        if (cert != null) {
            input.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Uses Base64.DEFAULT, which may insert line breaks. decryptWithKeyStore decodes with
            // the same flag.
            return Base64.encodeToString(input.doFinal(plainText.getBytes(StringDecoder.decode(new byte[]{}, 245))), Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public static synchronized String decryptWithKeyStore(Context context, String passwordEncrypted) throws Exception {
        Cipher output = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 220));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 164));
        keyStore.load(null);
        ensureKeyExists(context, keyStore);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 112), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);
        // The input must be Base64 from encryptWithKeyStore under the same key pair. Other input
        // makes decode or doFinal throw to the caller.
        byte[] bytes = output.doFinal(Base64.decode(passwordEncrypted, Base64.DEFAULT));
        return new String(bytes, StringDecoder.decode(new byte[]{}, 197));
    }

    public static String encrypt(Context context, String plainText) throws Exception {
        return encryptWithKeyStore(context, plainText);
    }

    public static String decrypt(Context context, String encrypted) throws Exception {
        return decryptWithKeyStore(context, encrypted);
    }

    private static String createDefaultValue() {
        String result;
        try {
            // Decodes a fixed byte array with a charset looked up by name. If that charset is
            // unsupported, the value falls back to "", so class loading cannot fail here.
            result = new String(new byte[] {}, StringDecoder.decode(new byte[]{}, 10));
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 18), e.getMessage());
            result = "";
        }

        return result;
    }

    private static void ensureKeyExists(Context context, KeyStore keyStore) {
        try {
            // An existing pair under this alias is reused, so generation happens only while the
            // alias is absent.
            if (keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 243))) {
                return;
            }

            // Below API 18 nothing is created, so later certificate or key lookups find nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                createKeyPairReflective();
            } else {
                createKeyPairApi18(context);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 211), e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The self-signed certificate is valid from now until one year later. The fixed serial
        // number and subject only label that certificate.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 91)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 19))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 253));
        kpg.initialize(spec);
        // The returned pair is not kept. With KeyPairGeneratorSpec the generator stores it in the
        // keystore under the spec's alias, which is where later lookups find it.
        kpg.generateKeyPair();
    }

    // Builds the key spec and generates the key pair through reflection (API 23 and later).
    private static void createKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 132));
        if (builderClass != null) {
            // The builder is constructed from an alias string and an int of purpose flags.
            Constructor builderConstructor = builderClass.getConstructor(String.class, int.class);
            Class keyPropertiesClass = Class.forName(StringDecoder.decode(new byte[]{}, 225));
            // The flags are two static int constants ORed together, so the key carries both
            // purposes.
            int encryptDecrypt = keyPropertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 64)).getInt(null) | keyPropertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 149)).getInt(null);
            Object builder = builderConstructor.newInstance(StringDecoder.decode(new byte[]{}, 220), Integer.valueOf(encryptDecrypt));
            Method pairSetter = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 75), String[].class);
            // Each String[] is wrapped in an Object[] so that invoke passes it as the single
            // argument and does not spread it as varargs.
            Object[] pairArgs = new Object[1];
            String[] pairValues = new String[2];
            pairValues[0] = (String) keyPropertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 171)).get(null);
            pairValues[1] = (String) keyPropertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 235)).get(null);
            pairArgs[0] = pairValues;
            pairSetter.invoke(builder, pairArgs);
            Method singleSetter = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 190), String[].class);
            Object[] singleArgs = new Object[1];
            singleArgs[0] = new String[]{(String) keyPropertiesClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 152)).get(null)};
            singleSetter.invoke(builder, singleArgs);
            Method buildMethod = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 253));
            // The built spec is held only as Object and goes back into the generator's init
            // through reflection.
            Object spec = buildMethod.invoke(builder);
            Class generatorClass = Class.forName(StringDecoder.decode(new byte[]{}, 66));
            if (generatorClass != null) {
                Method factoryMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 36), String.class, String.class);
                // The static factory takes an algorithm name and a provider name. A result of the
                // wrong class throws ClassCastException, which ensureKeyExists catches.
                KeyPairGenerator kpg = (KeyPairGenerator) factoryMethod.invoke(null, StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 68));
                Method initMethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 5), AlgorithmParameterSpec.class);
                initMethod.invoke(kpg, spec);
                kpg.generateKeyPair();
            }
        }
    }



    static {
        // Runs once when the class loads, before any read of defaultValue.
        defaultValue = createDefaultValue();
    }
}
