/*
 * Keeps one process-wide configuration of server-issued key material and reads two id strings out
 * of it. getIds calls loadConfig, which uses the in-memory copy, then the copy stored in
 * preferences through KeyStoreCipher, and only then fetchConfig. fetchConfig makes a fresh key
 * with AesUtil, wraps it with RsaUtils.encryptWithDefaultKey and posts it. If the reply has code
 * 0, it unwraps the returned key with that fresh key and keeps it, with the returned IV, in memory
 * and in encrypted preferences. getIds is synchronized, but fetchConfig is public and
 * unsynchronized, so it also runs outside that lock when called directly.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class ConfigManager {

    /**
     * fetchConfig returns this object, which has no fields, when DeviceInfoUtil.check passes, so
     * getIds then yields two empty strings through optString.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private static final String CACHE_KEY = StringDecoder.decode(new byte[]{}, 240);

    private static final String PREF_KEY = StringDecryptor.decode(new byte[]{}, 59);

    private static final String TAG = StringDecoder.decode(new byte[]{}, 6);

    private static final String FIELD_NAME = StringDecoder.decode(new byte[]{}, 111);

    private Context context;

    /**
     * Stays null until a preference read or a successful fetch fills it. fetchConfig falls back to
     * it, so a failed first fetch returns null.
     */
    private JSONObject cachedConfig = null;

    /**
     * The same two-element array goes to every getIds caller and is overwritten on each call, so
     * callers see later changes.
     */
    private String[] cachedIds = new String[2];

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is built when this holder class is first initialised, which happens on the first
     * getInstance call. Class initialisation runs once, so only one ConfigManager exists.
     */
    public static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The context is captured here because KeyStoreCipher needs it both to decrypt the stored
     * config and to encrypt new config.
     */
    private ConfigManager () {
        this.context = AppContext.getContext();
    }

    /**
     * Logs only when debug logging is on. It picks one of two messages depending on whether either
     * cached id is empty.
     */
    private void logIds() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(cachedIds[0]) || TextUtils.isEmpty(cachedIds[1])) {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 240));
            } else {
                Logger2.debug(StringDecryptor.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 33));
            }
        }
    }

    private JSONObject loadConfig() {
        JSONObject config = cachedConfig;

        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        // Neither a fetched EMPTY_JSON nor a null result is cached here, so every later call falls
        // through to fetchConfig again until cachedConfig is filled.
        return config == null ? fetchConfig() : config;
    }

    /**
     * Returns null when nothing is stored, or when decryption or JSON parsing throws, and that
     * null sends loadConfig on to the network.
     */
    private JSONObject readCachedConfig () {

        try {
            String content = PrefUtil.getEncryptedConfig();
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            String dataString = KeyStoreCipher.decrypt(context, content);

            return new JSONObject(dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized String[] getIds() {

        JSONObject configObject = loadConfig();

        // A null config gives "". optString also gives "" for a missing key, so both slots are
        // never null.
        cachedIds[0] = configObject != null ? configObject.optString(StringDecoder.decode(new byte[]{}, 183)) : "";
        cachedIds[1] = configObject != null ? configObject.optString(StringDecoder.decode(new byte[]{}, 47)) : "";

        logIds();

        return cachedIds;
    }

    public JSONObject fetchConfig() {

        try {

            // When the check passes, no key is made and no request is sent.
            if (DeviceInfoUtil.check(StringDecoder.decode(new byte[]{}, 164))) {
                return EMPTY_JSON;
            }

            // 生成秘钥
            byte[] aesKey = AesUtil.generateKey();

            // 秘钥使用公钥加密后传输
            byte[] encryptedAesKey = RsaUtils.encryptWithDefaultKey(aesKey);

            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 47), CodecUtil.encode(encryptedAesKey));
            // 发起请求
            String content = HttpUtils.post(DeviceInfo.getInstance().getConfigUrl(), params, true);

            if (!TextUtils.isEmpty(content)) {
                JSONObject result = new JSONObject(content);
                int code = result.optInt(StringDecryptor.decode(new byte[]{}, 227));
                JSONObject encryptInfo = result.optJSONObject(StringDecryptor.decode(new byte[]{}, 189));

                // Any other code, or a reply without the info object, skips the update, and the
                // method returns the existing cachedConfig.
                if (code == 0 && encryptInfo != null) {
                    // 解出秘钥
                    String encryptedKey = encryptInfo.optString(StringDecryptor.decode(new byte[]{}, 230));
                    String encryptIv = encryptInfo.optString(StringDecryptor.decode(new byte[]{}, 16));

                    // If either field is empty, the previous config is kept unchanged.
                    if (TextUtils.isEmpty(encryptedKey) || TextUtils.isEmpty(encryptIv)) {
                        return cachedConfig;
                    }

                    // 解密结果
                    byte[] decryptedKey = AesUtil.decrypt(CodecUtil.decode(encryptedKey), aesKey);

                    JSONObject config = new JSONObject();
                    config.put(StringDecryptor.decode(new byte[]{}, 57), CodecUtil.encode(decryptedKey));
                    config.put(StringDecoder.decode(new byte[]{}, 141), encryptIv);

                    // This is set before persisting, so if encrypting or saving throws, the catch
                    // still returns the new in-memory config.
                    cachedConfig = config;

                    // 写进去
                    String saveString = KeyStoreCipher.encrypt(context, config.toString());
                    PrefUtil.setEncryptedConfig(saveString);
                    // The update time is written only after the encrypted config was saved.
                    PrefUtil.setConfigUpdateTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Any failure, such as a network, JSON or cipher error, is logged here and the method
            // returns whatever cachedConfig currently holds.
            Logger2.error(StringDecoder.decode(new byte[]{}, 199), StringDecryptor.decode(new byte[]{}, 50) + e.toString());
        }
        return cachedConfig;
    }
}
