/*
 * Resolves, caches and persists a device identifier through one lazily created shared instance.
 * fetchDeviceId reads the stored id; when it is empty and the host is initialized, it waits out a
 * 1500 ms window and then calls updateDeviceId. updateDeviceId keeps any valid stored id.
 * Otherwise it turns a valid supplied id into a name-based UUID, or falls back to
 * generateDeviceId, which tries a chain of device sources. The uuid, sourceId, lastRetryTime and
 * retryCount fields are shared, mutable state across all these calls.
 */
package app.nativeloader;

import android.os.Build;
import android.text.TextUtils;

import com.device.AppKeyProvider;

import java.util.UUID;
import java.util.regex.Pattern;

import app.asset.crypto.KeyValueStore;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.common.util.crypto.HashHelper;
import adbridge.core.HostState;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class DeviceIdManager {
    public static DeviceIdManager instance;
    public String uuid;
    public String sourceId;
    /**
     * Zero means no empty read has been timed yet; it is set once on the first empty read and not
     * moved afterwards.
     */
    public long lastRetryTime;
    /**
     * Raised by timed retries and by the first id-less update; once it is above zero,
     * updateDeviceId stops skipping empty ids.
     */
    public int retryCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public String fetchDeviceId() {
        uuid = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 57), "");
        if (TextUtils.isEmpty(uuid) && HostState.getManager().isInitialized()) {
            // Example: a first empty read at 10000 ms stores that time. A read at 11600 ms is 1600
            // ms later, which exceeds 1500, so it forces an update. Every later empty read past
            // the window also retries, because lastRetryTime stays put.
            long startTime = lastRetryTime;
            long endTime = System.currentTimeMillis();
            if (startTime == 0) {
                lastRetryTime = endTime;
            } else if (endTime - lastRetryTime > 1500L) {
                retryCount++;
                updateDeviceId(AppKeyProvider.getPreferredId(), true);
            }
        }
        return uuid;
    }

    public void saveDeviceId(String id) {
        updateDeviceId(id, false);
    }

    /**
     * Returns true only for a non-empty string that does not fully match the pattern, so the
     * pattern describes rejected forms. Null and empty values are invalid. The pattern is
     * recompiled on every call.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) return false;
        Pattern pattern = Pattern.compile(StringDecryptor.decode(new byte[]{}, 147));
        return ! pattern.matcher(id).matches();
    }

    public void updateDeviceId(String id, boolean forceUpdate) {
        // A valid stored id ends the call, even when forceUpdate is set, so an existing id is
        // never overwritten here.
        uuid = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 204), "");
        boolean isValid = isValidId(uuid);
        if (isValid) {
            return;
        }

        // The first call without an id only counts the attempt
        if(retryCount > 0 || !TextUtils.isEmpty(id)) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 82), StringDecryptor.decode(new byte[]{}, 9) + id);
        } else {
            retryCount++;
            return;
        }
        // An invalid supplied id only triggers generation when the host has a last activity or the
        // caller forces it. Otherwise nothing is written, and uuid keeps the stored value.
        if (!isValidId(id)) {
            if (HostState.getManager().getLastActivity() != null || forceUpdate) {
                generateDeviceId();
            }
        } else {
            this.sourceId = StringDecoder.decode(new byte[]{}, 27);
            // nameUUIDFromBytes is deterministic, so the same input id always yields the same UUID
            // across runs. getBytes uses the platform default charset.
            uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            KeyValueStore.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 23), uuid);
            KeyValueStore.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 131), sourceId);
        }
    }

    /**
     * Uses sourceId from memory, then from the store, then a decoded default, and encodes its
     * bytes with HashHelper.
     */
    public String getHashedSourceId() {
        if(TextUtils.isEmpty(sourceId)){
            sourceId = KeyValueStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 10), "");
            if(TextUtils.isEmpty(sourceId)){
                sourceId = StringDecryptor.decode(new byte[]{}, 84);
            }
        }
        String id = HashHelper.encodeBytes(sourceId.getBytes());
        Logger2.log(StringDecoder.decode(new byte[]{}, 164), StringDecryptor.decode(new byte[]{}, 35) + id);
        return id;
    }

    /**
     * Each step runs only while uuid is still invalid, so the first source that yields a valid
     * UUID wins and all later steps are skipped. Each source writes sourceId as a tag plus its own
     * suffix, which records where the id came from.
     */
    public final void generateDeviceId() {
        // Before Android 8.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String sRep = AppKeyProvider.getLegacyId() + AppKeyProvider.getDeviceTag();
            if (! TextUtils.isEmpty(sRep)) {
                sourceId = AppKeyProvider.getDeviceTag() + StringDecoder.decode(new byte[]{}, 95);
                uuid = UUID.nameUUIDFromBytes(sRep.getBytes()).toString();
            }
            Logger2.log(StringDecryptor.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 57) + sRep);
        }

        // Also runs after the pre-8.0 step when that step left uuid invalid.
        if (! isValidId(uuid)) {
            String cRep = AppKeyProvider.getHardwareId();
            if (! TextUtils.isEmpty(cRep)) {
                sourceId = cRep + StringDecoder.decode(new byte[]{}, 90);
                uuid = UUID.nameUUIDFromBytes(cRep.getBytes()).toString();
            }
            Logger2.log(StringDecryptor.decode(new byte[]{}, 195), StringDecryptor.decode(new byte[]{}, 211) + cRep);
        }

        if (! isValidId(uuid)) {
            String oRep = AppKeyProvider.getAlternateId();
            if (! TextUtils.isEmpty(oRep)) {
                sourceId = oRep + StringDecoder.decode(new byte[]{}, 17);
                uuid = UUID.nameUUIDFromBytes(oRep.getBytes()).toString();
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 88) + oRep);
        }

        if (! isValidId(uuid)) {
            String brand = AppKeyProvider.getBrand();
            // Only the two brands matched after lower-casing reach the vendor-id source.
            if (! TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 143)) || brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 34)))) {
                String sRep = AppKeyProvider.getVendorId("") + AppKeyProvider.getDeviceTag();
                if (! TextUtils.isEmpty(sRep)) {
                    sourceId = AppKeyProvider.getDeviceTag() + StringDecoder.decode(new byte[]{}, 77);
                    uuid = UUID.nameUUIDFromBytes(sRep.getBytes()).toString();
                }
                Logger2.log(StringDecryptor.decode(new byte[]{}, 163), StringDecryptor.decode(new byte[]{}, 254) + sRep);
            }
        }

        // Limited to Android 8.0 and later. A system id equal to the decoded constant is treated
        // as absent.
        if (! isValidId(uuid) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String gRep = AppKeyProvider.getSystemId();
            if (! TextUtils.isEmpty(gRep) && ! gRep.equals(StringDecryptor.decode(new byte[]{}, 243))) {
                String combined = AppKeyProvider.getSystemId() + AppKeyProvider.getSystemTag();
                if (! TextUtils.isEmpty(combined)) {
                    sourceId = AppKeyProvider.getSystemTag() + StringDecoder.decode(new byte[]{}, 252);
                    uuid = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
                }
                Logger2.log(StringDecoder.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{}, 127) + combined);
            }
        }

        if (! isValidId(uuid)) {
            String gid = AppKeyProvider.getFallbackId() + AppKeyProvider.getDeviceTag();
            if (! TextUtils.isEmpty(gid)) {
                sourceId = AppKeyProvider.getDeviceTag() + StringDecryptor.decode(new byte[]{}, 125);
                uuid = UUID.nameUUIDFromBytes(gid.getBytes()).toString();
            }
            Logger2.log(StringDecryptor.decode(new byte[]{}, 0), StringDecryptor.decode(new byte[]{}, 24) + gid);
        }

        // When every source has failed, uuid gets a fixed decoded value, so the persistence check
        // below never sees null.
        if (! isValidId(uuid)) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 155));
            uuid = StringDecoder.decode(new byte[]{}, 179);
        }
        // A uuid equal to this constant is not stored. The next fetchDeviceId then finds the store
        // empty and can retry.
        if(!uuid.equals(StringDecoder.decode(new byte[]{}, 14))){
            KeyValueStore.getMMKV().putString(StringDecryptor.decode(new byte[]{}, 38), uuid);
            KeyValueStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 17), sourceId);
        }
    }
}
