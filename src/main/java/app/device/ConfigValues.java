/*
 * Holds device, app and environment values gathered from DeviceInfo, EventCore, Build, Prefs and
 * other helpers, and shares them through one lazily created static instance. init() copies a
 * snapshot of identifiers and build properties into the public fields. The getters instead query
 * their sources on each call, so their results are never stored here. Until init() runs, most
 * fields stay empty strings. init() needs EventCore.get() to return an object whose app key can be
 * read.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import com.device.util.DeviceInfo;
import com.config.PropertyReader;

import java.util.Locale;

import app.asset.crypto.Prefs;
import app.net.ReportCache;
import app.core.sdk.device.events.EventCore;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.nativeloader.DeviceIdManager;

public class ConfigValues {

    public static ConfigValues instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller sees the fields init() wrote.
     */
    public static ConfigValues getInstance() {
        if (instance == null) {
            instance = new ConfigValues();
        }
        return instance;
    }

    public String name = "";
    public String uuid = "";
    public String appKey = "";
    public String uniqueAppId = "";
    public String cachedDeviceId = "";
    public String loadedValue = "";
    public String settingsId = "";
    public String appVersionName = "";
    /**
     * This default comes from StringDecryptor when the object is built, and init() never replaces
     * it.
     */
    public String sdkName = StringDecryptor.decrypt(new byte[]{}, 40);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    /**
     * This decrypted default lasts only until init() overwrites it with one of two other decrypted
     * values.
     */
    public String networkType = StringDecryptor.decrypt(new byte[]{}, 11);
    public String deviceHash = "";

    public int counter = 0;


    public void init() {
        this.uuid = DeviceInfo.getOrCreateUuid();
        this.appKey = EventCore.get().getAppKey();
        this.uniqueAppId = DeviceInfo.getUniqueAppId();
        this.cachedDeviceId = DeviceInfo.getCachedDeviceId();
        this.loadedValue = DeviceInfo.getOrLoadValue();
        this.settingsId = DeviceInfo.getSettingsId();
        this.appVersionName = DeviceInfo.getAppVersionName();
        this.osVersion = Build.VERSION.RELEASE;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.deviceHash = DeviceInfo.getDeviceKey();
        // A network type code of 2 picks the key-37 string, and any other code picks the key-244
        // string.
        this.networkType = DeviceInfo.getNetworkType() == 2 ? StringDecryptor.decrypt(new byte[]{}, 37) : StringDecryptor.decrypt(new byte[]{}, 244);
    }


    public String getReportCachedValue() {
        return ReportCache.getInstance().getCachedValue();
    }

    public String getSystemInfo() {
        return DeviceInfo.getSystemInfo();
    }

    public String getStoredUid() {
        return DeviceInfo.getStoredUid();
    }

    /**
     * Recomputed through DeviceInfo on every call, separate from the deviceHash field that init()
     * fills from getDeviceKey.
     */
    public String getDeviceHash() {
        return DeviceInfo.computeDeviceHash();
    }

    public String getPrefString() {
        return Prefs.getString(StringDecoder.decode(new byte[]{}, 151), "");
    }

    public String getCachedDeviceKey() {
        return DeviceInfo.getCachedDeviceKey();
    }

    public String getInstallId() {
        return DeviceInfo.getInstallId();
    }

    // Stored value first, device locale as fallback.
    public String getCountry() {
        String country = Prefs.getString(StringDecryptor.decrypt(new byte[]{}, 50), "");
        // isEmpty treats both null and "" as missing, so either case falls back to the default
        // locale's country code.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public String getUmengId() {
        return ReportCache.getInstance().getUmengDeviceId(EventCore.get().context);
    }

    public String getRemoteConfig() {
        return PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 4));
    }

    public String getStoredName() {
        return DeviceInfo.getStoredName();
    }

    public String getOperatorType() {
        // The numeric operator type is returned as decimal text, so 3 becomes "3".
        return String.valueOf(DeviceInfo.getOperatorType());
    }

    public String getSavedString() {
        return Prefs.getString(StringDecryptor.decrypt(new byte[]{}, 71), "");
    }

    public String getKvValue() {
        return DeviceInfo.getKvValue(EventCore.get().context);
    }

    public String getOrFetchDeviceId() {
        return DeviceInfo.getOrFetchDeviceId();
    }

    public String getHashedSourceId() {
        return DeviceIdManager.getInstance().getHashedSourceId();
    }

    public String getWifiSsid() {
        return DeviceInfo.getWifiSsid();
    }

    public int getSavedInt() {
        return DeviceInfo.getSavedInt();
    }

    public int getSavedIntValue() {
        // Yields 0 when nothing is stored under the decrypted key.
        return Prefs.getInt(StringDecryptor.decrypt(new byte[]{}, 196), 0);
    }

    public String getSerial() {
        return DeviceInfo.getSerial();
    }
}
