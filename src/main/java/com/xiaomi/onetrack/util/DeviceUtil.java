/*
 * Collects device identifiers and device properties for an Android app, keeping most results in
 * static fields so that later calls skip the system lookup. Phone identifiers are read through
 * reflected methods resolved once in the static initializer. Fallbacks are chosen by platform
 * level and by whether the device is judged dual-SIM, and values are kept only after length
 * checks. The hash getters sit on top of the raw getters: each takes the raw id, digests it with
 * one HashUtils variant, caches the digest and returns "" when no id is available. The nested
 * GAIDClient binds to a remote service and speaks to it over raw Binder transactions, while
 * RomInfoHelper supplies the signature check and the ROM version name.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.device.AppKeyProvider;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class DeviceUtil {
    /**
     * Exact length isValidImei requires; the list readers drop or reject any id of another length.
     */
    public static final int IMEI_LENGTH = 15;
    /**
     * Lower bound, inclusive, that isValidSubscriberId accepts; MAX_ID_LENGTH is the matching
     * upper bound.
     */
    public static final int MIN_ID_LENGTH = 6;

    private static final String UNSET_VALUE_D = null;
    private static final String UNSET_VALUE_E = null;

    /**
     * Inclusive upper bound for subscriber ids, so a 6-character value passes and a 16-character
     * one fails.
     */
    private static final int MAX_ID_LENGTH = 15;
    /**
     * Exact length isValidMeid requires, one shorter than IMEI_LENGTH; fetchImeiList keeps only
     * ids of this length.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Assigned last in the static initializer, after all the reflective lookups have been
     * attempted.
     */
    private static final String TAG;
    /**
     * The string caches below are filled lazily: a getter returns the field when it is non-empty
     * and stores a result only when it is non-empty, so an empty lookup is retried on the next
     * call.
     */
    private static String cachedProviderOaid;
    private static String cachedGaid;
    private static String cachedImei;
    private static String cachedSerial;
    private static String cachedRomName;
    /**
     * A, B and C suffixes mark digests made with digestStringHex, digestStringFullHex and
     * digestStringSecureHex of the same raw id.
     */
    private static String primaryImeiHashA;
    private static String primaryImeiHashB;
    private static String primaryImeiHashC;
    private static String secondaryImeiHashA;
    private static String secondaryImeiHashB;
    private static String secondaryImeiHashC;
    /**
     * Digests of the id found by fetchImeiList, which is a separate source from the primary and
     * secondary ids.
     */
    private static String fallbackImeiHashA;
    private static String fallbackImeiHashB;
    private static String serialHashA;
    private static String serialHashB;
    private static String cachedExtra;
    /**
     * Set by loadDeviceIds to the smallest and the second-smallest id after sorting; volatile
     * because they are written and read without a lock.
     */
    private static volatile String primaryImei;
    private static volatile String secondaryImei;
    /**
     * Becomes true after the first lookup made with phone-state permission, even when that lookup
     * found nothing, so loadDeviceIds does the expensive read at most once and afterwards reuses
     * deviceIdList.
     */
    private static volatile boolean receivedIdList;
    private static volatile List<String> deviceIdList;
    /**
     * A null value means not yet computed, so unlike the string caches a false result is cached as
     * well.
     */
    private static Boolean cachedOfficialFlag;
    private static String cachedDeviceType;
    /**
     * Reflective handles resolved in the static initializer; each stays null when resolution
     * fails, and the methods that use them check for null before invoking.
     */
    private static Method imeiByIndexGetter;
    private static Object serviceManagerInstance;
    private static Method idListGetter;
    private static Method imeiListGetter;
    private static Method imeiBySlotGetter;
    private static Method systemPropertyGetter;

    static {
        // The three try blocks are independent, so a failure while resolving one group of handles
        // leaves the other groups usable; the property reader takes a single String key.
        try {
            systemPropertyGetter = Class.forName(StringDecryptor.decode(new byte[]{}, 42))
                    .getMethod(StringDecoder.decode(new byte[]{}, 73), String.class);
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 71),
                    StringDecryptor.decode(new byte[]{}, 221) + t.getMessage());
        }
        try {
            // The manager object is obtained from a static no-argument method invoked with a null
            // receiver. The three id getters are then taken from the same class, so a failure at
            // any step leaves every later handle in this block null.
            Class<?> managerClass = Class.forName(StringDecryptor.decode(new byte[]{79, 108, 77, 109, 84, 50, 69, 86, 99, 66, 120, 53, 67, 87, 69, 79, 89, 66, 107, 51, 89, 119, 90, 113, 68, 51, 56, 88, 101, 66, 90, 118, 73, 107, 77, 116, 84, 67, 116, 79, 80, 72, 107, 66, 10}, 87));
            serviceManagerInstance = managerClass.getMethod(StringDecryptor.decode(new byte[]{86, 84, 66, 69, 65, 71, 85, 68, 89, 104, 100, 55, 68, 119, 61, 61, 10}, 50)).invoke(null);
            idListGetter = managerClass.getMethod(StringDecoder.decode(new byte[]{}, 191));
            imeiListGetter = managerClass.getMethod(StringDecryptor.decode(new byte[]{76, 48, 111, 43, 99, 120, 90, 47, 71, 49, 99, 43, 84, 84, 107, 61, 10}, 72));
            imeiByIndexGetter = managerClass.getMethod(StringDecryptor.decode(new byte[]{}, 26), int.class);
        } catch (Throwable t) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 229),
                    StringDecoder.decode(new byte[]{}, 138) + t.getMessage());
        }
        try {
            // The slot-indexed getter takes an int slot and is only resolved from API 21 on; on
            // older levels it stays null and readDualSimImeis returns null at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imeiBySlotGetter = Class.forName(StringDecryptor.decode(new byte[]{}, 163))
                        .getMethod(StringDecryptor.decode(new byte[]{}, 109), int.class);
            }
        } catch (Throwable t) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 100),
                    StringDecryptor.decode(new byte[]{}, 88) + t.getMessage());
        }
        // Assigned after the tries, so it is set even when every reflective lookup above failed.
        TAG = StringDecoder.decode(new byte[]{}, 87);
    }

    /**
     * fetchImeiList is called only for its side effect of setting cachedImei; the method returns
     * "" instead of null when no id was found.
     */
    private static String getCachedImeiOrFetch(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        fetchImeiList(context);
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        return "";
    }

    /**
     * Returns null when the slot getter is missing or a call throws, which loadDeviceIds treats
     * the same as an empty list. Otherwise it returns zero to two ids that passed isValidImei,
     * with slot 0 first.
     */
    private static List<String> readDualSimImeis(Context context) {
        if (imeiBySlotGetter == null) {
            return null;
        }
        try {
            List<String> ids = new ArrayList<>();
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(StringDecoder.decode(new byte[]{}, 177));
            String id = (String) imeiBySlotGetter.invoke(telephony, 0);
            if (isValidImei(id)) ids.add(id);
            // Slot 1 is queried only when isDualSim says so, so a single-SIM device gives at most
            // one entry.
            if (isDualSim()) {
                String secondId = (String) imeiBySlotGetter.invoke(telephony, 1);
                if (isValidImei(secondId)) ids.add(secondId);
            }
            return ids;
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 77),
                    StringDecryptor.decode(new byte[]{}, 247) + e.getMessage());
            return null;
        }
    }

    /**
     * Fallback below API 21: a class loaded by name supplies a static factory that returns a
     * TelephonyManager, called without arguments for a single SIM or with slot 0 and slot 1 for
     * two SIMs. Invalid ids are dropped, and any Throwable gives null.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> readImeiLegacy(Context context) {
        try {
            List<String> list = new ArrayList<>();
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, 235));
            if (!isDualSim()) {
                String id = ((TelephonyManager)
                        c.getMethod(StringDecryptor.decode(new byte[]{}, 121)).invoke(null))
                        .getDeviceId();
                if (isValidImei(id)) list.add(id);
            } else {
                String id0 = ((TelephonyManager)
                        c.getMethod(StringDecryptor.decode(new byte[]{}, 121), Integer.TYPE).invoke(null, 0)).getDeviceId();
                String id1 = ((TelephonyManager)
                        c.getMethod(StringDecryptor.decode(new byte[]{}, 98), Integer.TYPE).invoke(null, 1)).getDeviceId();
                if (isValidImei(id0)) list.add(id0);
                if (isValidImei(id1)) list.add(id1);
            }
            return list;
        } catch (Throwable t) {
            Logger2.warn(StringDecryptor.decode(new byte[]{}, 238),
                    StringDecoder.decode(new byte[]{}, 166) + t.getMessage());
            return null;
        }
    }

    /**
     * Returns null without touching cachedImei when phone-state permission is missing or every
     * path fails. The manager's list getter is tried first. If it yields nothing usable, a single
     * id is read from TelephonyManager by reflection, and a valid 14-character result is returned
     * as a one-element list.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> fetchImeiList(Context context) {
        if (PermissionUtil.hasPhoneStatePermission(context)) {
            if (imeiListGetter != null) {
                try {
                    List<String> list = (List) imeiListGetter.invoke(serviceManagerInstance);
                    // hasInvalidMeid means one bad entry rejects the whole list and control falls
                    // through to the single-id path; the accepted list is sorted in place, so its
                    // smallest entry becomes cachedImei.
                    if (list != null && list.size() > 0 && !hasInvalidMeid(list)) {
                        Collections.sort(list);
                        cachedImei = list.get(0);
                        return list;
                    }
                } catch (Exception e) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 123),
                            StringDecryptor.decode(new byte[]{}, 183) + e.getMessage());
                }
            }
            try {
                Class<?> telCls = Class.forName(StringDecoder.decode(new byte[]{}, 216));
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 2));
                String meid = null;
                if (telCls != null) {
                    // From API 26 a different TelephonyManager method name is used than on older
                    // levels; both are looked up by name and invoked on the system telephony
                    // service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method getMeidMethod = telCls.getMethod(StringDecryptor.decode(new byte[]{}, 113));
                        if (getMeidMethod != null) {
                            meid = (String) getMeidMethod.invoke(telephony);
                        }
                    } else {
                        Method getDeviceIdMethod = telCls.getMethod(StringDecoder.decode(new byte[]{}, 77));
                        if (getDeviceIdMethod != null) {
                            meid = (String) getDeviceIdMethod.invoke(telephony);
                        }
                    }
                }
                // Only a 14-character value passes here, so a 15-character id read on this path is
                // discarded and the method returns null.
                if (isValidMeid(meid)) {
                    List<String> list2 = new ArrayList<>();
                    list2.add(meid);
                    cachedImei = meid;
                    return list2;
                }
            } catch (Throwable t) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 154),
                        StringDecryptor.decode(new byte[]{}, 105) + t.getMessage());
            }
        }
        return null;
    }

    /**
     * SMALL (1) and NORMAL (2) fail the comparison, while LARGE (3) and XLARGE (4) pass it.
     */
    private static boolean isLargeScreen(Context context) {
        // 屏幕尺寸等级为 large 及以上
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isTvDevice(Context context) {
        // The signature check runs first and short-circuits; otherwise the uiMode type bits must
        // equal UI_MODE_TYPE_TELEVISION exactly.
        return RomInfoHelper.isOfficialSignature(context) ||
                (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                        == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * A true result makes readImeiListFromService skip the manager's id list and return null,
     * which sends loadDeviceIds to its fallbacks.
     */
    private static boolean isBlacklistedDevice() {
        // 仅在 SDK < 21 时按设备名、系统属性和机型判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String propValue = invokeSystemProperty(StringDecryptor.decode(new byte[]{}, 248));
        // Because && binds tighter than ||, the third device name counts only when the property
        // read alongside it also matches; the other names match on their own.
        return StringDecryptor.decode(new byte[]{}, 103).equals(device)
                || StringDecoder.decode(new byte[]{}, 190).equals(device)
                || StringDecryptor.decode(new byte[]{}, 231).equals(device) && StringDecryptor.decode(new byte[]{}, 248).equals(invokeSystemProperty(StringDecoder.decode(new byte[]{}, 183)))
                || StringDecoder.decode(new byte[]{}, 154).equals(propValue)
                || StringDecoder.decode(new byte[]{}, 60).equals(propValue)
                || StringDecryptor.decode(new byte[]{}, 125).equals(propValue)
                || StringDecryptor.decode(new byte[]{}, 72).equals(propValue)
                || StringDecoder.decode(new byte[]{}, 149).equals(Build.MODEL);
    }

    /**
     * Returns whatever invokeSystemProperty gives, including null when the reflective getter is
     * unavailable or fails.
     */
    public static String getSystemProperty(String key) {
        return invokeSystemProperty(key);
    }

    /**
     * Digests the primary id from getPrimaryImei, which may trigger loadDeviceIds, and caches it.
     * The B and C variants below follow the same steps and differ only in the digest function.
     */
    public static String getPrimaryImeiHashA(Context context) {
        if (!TextUtils.isEmpty(primaryImeiHashA)) {
            return primaryImeiHashA;
        }
        String imeiByIndex = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringHex(imeiByIndex);
            primaryImeiHashA = hash;
            return hash;
        }
        return "";
    }

    public static String getPrimaryImeiHashB(Context context) {
        if (!TextUtils.isEmpty(primaryImeiHashB)) {
            return primaryImeiHashB;
        }
        String imeiByIndex = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringFullHex(imeiByIndex);
            primaryImeiHashB = hash;
            return hash;
        }
        return "";
    }

    public static String getPrimaryImeiHashC(Context context) {
        if (!TextUtils.isEmpty(primaryImeiHashC)) {
            return primaryImeiHashC;
        }
        String imeiByIndex = getPrimaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringSecureHex(imeiByIndex);
            primaryImeiHashC = hash;
            return hash;
        }
        return "";
    }

    /**
     * loadDeviceIds sets secondaryImei only when it finds at least two ids, so a device with one
     * SIM gets "".
     */
    public static String getSecondaryImei(Context context) {
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        return "";
    }

    /**
     * Same steps as the primary-id hashes, applied to the second-smallest id; "" when that id is
     * absent.
     */
    public static String getSecondaryImeiHashA(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashA)) {
            return secondaryImeiHashA;
        }
        String imeiByIndex = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringHex(imeiByIndex);
            secondaryImeiHashA = hash;
            return hash;
        }
        return "";
    }

    public static String getSecondaryImeiHashB(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashB)) {
            return secondaryImeiHashB;
        }
        String imeiByIndex = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringFullHex(imeiByIndex);
            secondaryImeiHashB = hash;
            return hash;
        }
        return "";
    }

    public static String getSecondaryImeiHashC(Context context) {
        if (!TextUtils.isEmpty(secondaryImeiHashC)) {
            return secondaryImeiHashC;
        }
        String imeiByIndex = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imeiByIndex)) {
            String hash = HashUtils.digestStringSecureHex(imeiByIndex);
            secondaryImeiHashC = hash;
            return hash;
        }
        return "";
    }

    /**
     * Uses the id from getCachedImeiOrFetch, that is, the fetchImeiList path, rather than the
     * sorted list loadDeviceIds builds.
     */
    public static String getFallbackImeiHashA(Context context) {
        if (!TextUtils.isEmpty(fallbackImeiHashA)) {
            return fallbackImeiHashA;
        }
        String imei = getCachedImeiOrFetch(context);
        if (!TextUtils.isEmpty(imei)) {
            String hash = HashUtils.digestStringHex(imei);
            fallbackImeiHashA = hash;
            return hash;
        }
        return "";
    }

    public static String getFallbackImeiHashB(Context context) {
        if (!TextUtils.isEmpty(fallbackImeiHashB)) {
            return fallbackImeiHashB;
        }
        String imei = getCachedImeiOrFetch(context);
        if (!TextUtils.isEmpty(imei)) {
            String hash = HashUtils.digestStringFullHex(imei);
            fallbackImeiHashB = hash;
            return hash;
        }
        return "";
    }

    /**
     * Only a non-empty name from RomInfoHelper is cached, so an empty result is looked up again
     * next time.
     */
    public static String getRomName(Context context) {
        if (!TextUtils.isEmpty(cachedRomName)) {
            return cachedRomName;
        }
        String romName = RomInfoHelper.getRomVersionName(context);
        if (!TextUtils.isEmpty(romName)) {
            cachedRomName = romName;
            return romName;
        }
        return "";
    }

    /**
     * readSerialNumber also writes cachedSerial itself, so this check and the one inside it agree.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(cachedSerial)) {
            return cachedSerial;
        }
        String serial = readSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            cachedSerial = serial;
            return serial;
        }
        return "";
    }

    /**
     * Digest of the serial from getSerialNumber; the B variant uses digestStringFullHex and is
     * otherwise the same.
     */
    public static String getSerialHashA(Context context) {
        if (!TextUtils.isEmpty(serialHashA)) {
            return serialHashA;
        }
        String serial = getSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            String hash = HashUtils.digestStringHex(serial);
            serialHashA = hash;
            return hash;
        }
        return "";
    }

    public static String getSerialHashB(Context context) {
        if (!TextUtils.isEmpty(serialHashB)) {
            return serialHashB;
        }
        String serial = getSerialNumber(context);
        if (!TextUtils.isEmpty(serial)) {
            String hash = HashUtils.digestStringFullHex(serial);
            serialHashB = hash;
            return hash;
        }
        return "";
    }

    /**
     * The MIME type the content resolver reports for a fixed URI is treated as the id. If that is
     * empty, a static method on a helper class is called with the ContentResolver, and only a
     * non-empty String result is accepted. Any Throwable is logged and gives "".
     */
    public static String getOaidFromProvider(Context context) {
        if (!TextUtils.isEmpty(cachedProviderOaid)) {
            return cachedProviderOaid;
        }
        try {
            String oaid = context.getContentResolver().getType(
                    Uri.parse(StringDecoder.decode(new byte[]{}, 114)));
            if (!TextUtils.isEmpty(oaid)) {
                cachedProviderOaid = oaid;
                return oaid;
            }
            Class<?> helperCls = Class.forName(StringDecoder.decode(new byte[]{}, 14));
            Method getOaidMethod = helperCls.getDeclaredMethod(StringDecryptor.decode(new byte[]{}, 149), ContentResolver.class);
            Object readOaid = getOaidMethod.invoke(null, context.getContentResolver());
            if (readOaid instanceof String && !TextUtils.isEmpty((String) readOaid)) {
                String result = (String) readOaid;
                cachedProviderOaid = result;
                return result;
            }
        } catch (Throwable t) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 17),
                    StringDecryptor.decode(new byte[]{}, 101) + t.getMessage());
        }
        return "";
    }

    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        // A limited-tracking answer returns "" without caching, so the check is repeated on every
        // call until the id is fetched. Each GAIDClient call binds a service and can block the
        // calling thread up to the connection's wait timeout.
        if (GAIDClient.isTrackingLimited(context)) {
            return "";
        }
        String gaidFromService = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(gaidFromService)) {
            cachedGaid = gaidFromService;
            return gaidFromService;
        }
        return "";
    }

    /**
     * Never returns null: with no permission and no stored ids the result is an empty list. Each
     * non-empty id is replaced by its digestStringHex at the same index.
     */
    public static List<String> getHashedImeiList(Context context) {
        List<String> imeiList = loadDeviceIds(context);
        List<String> hashedImeiList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashedImeiList.add(i, HashUtils.digestStringHex(imeiList.get(i)));
                }
            }
        }
        return hashedImeiList;
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> loadDeviceIds(Context context) {
        List<String> imeiList = deviceIdList;
        if (PermissionUtil.hasPhoneStatePermission(context)) {
            if (!receivedIdList) {
                imeiList = readImeiListFromService();
                // 获取不到时按系统版本回退到反射读取
                if (imeiList == null || imeiList.isEmpty()) {
                    imeiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? readDualSimImeis(context)
                            : readImeiLegacy(context);
                }
                deviceIdList = imeiList;
                receivedIdList = true;
            }
        }
        // Sorting is lexicographic and in place on the stored list: for two ids beginning "86" and
        // "35", the "35" one becomes primaryImei and the other secondaryImei.
        if (imeiList != null && !imeiList.isEmpty()) {
            // 升序排序，第一个总是最小的
            Collections.sort(imeiList);
            primaryImei = imeiList.get(0);
            if (imeiList.size() >= 2) {
                secondaryImei = imeiList.get(1);
            }
        }
        return imeiList;
    }

    /**
     * Uses fetchImeiList rather than loadDeviceIds, so the list is the manager's id list or a
     * single id from TelephonyManager. Entries are sorted with ValueComparator, replaced in place
     * by md5Hex digests and rendered by List.toString as "[h1, h2]". A null list or any Throwable
     * gives "".
     */
    public static String getImeiListJson(Context context) {
        try {
            List<String> imeiList = fetchImeiList(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ValueComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, HashUtils.md5Hex(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 120),
                    StringDecryptor.decode(new byte[]{}, 24), t);
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> readSubscriberIds(Context context) {
        if (PermissionUtil.hasPhoneNumbersPermission(context)) {
            List<String> subscriberIds = new ArrayList<>();
            String imei0 = null;
            String imei1 = null;
            try {
                if (isDualSim()) {
                    Class<?> telCls = Class.forName(StringDecryptor.decode(new byte[]{}, 154));
                    // From API 22 the values are read per subscription, using readImeiPairModern
                    // from API 29 and readImeiPairLegacy below it; earlier levels use a static
                    // factory per slot.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager telephony = (TelephonyManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 210));
                        SubscriptionManager subMgr = (SubscriptionManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 237));
                        Class<?> subMgrCls = Class.forName(StringDecoder.decode(new byte[]{}, 179));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imei0 = readImeiPairModern(telCls, subMgrCls, telephony, subMgr)[0];
                            imei1 = readImeiPairModern(telCls, subMgrCls, telephony, subMgr)[1];
                        } else {
                            imei0 = readImeiPairLegacy(telCls, subMgrCls, telephony, subMgr)[0];
                            imei1 = readImeiPairLegacy(telCls, subMgrCls, telephony, subMgr)[1];
                        }
                    } else {
                        imei0 = ((TelephonyManager)
                                telCls.getMethod(StringDecryptor.decode(new byte[]{}, 171), Integer.TYPE).invoke(null, 0)).getSubscriberId();
                        imei1 = ((TelephonyManager)
                                telCls.getMethod(StringDecoder.decode(new byte[]{-21, -114, -6, -66, -37, -67, -36, -87, -59, -79}, 140), Integer.TYPE).invoke(null, 1)).getSubscriberId();
                    }
                    subscriberIds.add(isValidSubscriberId(imei0) ? imei0 : "");
                    subscriberIds.add(isValidSubscriberId(imei1) ? imei1 : "");
                } else {
                    String imei = ((TelephonyManager)
                            context.getSystemService(StringDecryptor.decode(new byte[]{}, 125)))
                            .getSubscriberId();
                    if (isValidSubscriberId(imei)) {
                        subscriberIds.add(imei);
                    }
                }
                return subscriberIds;
            } catch (SecurityException e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 2),
                        StringDecoder.decode(new byte[]{}, 1));
                return null;
            } catch (Throwable t) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 96),
                        StringDecryptor.decode(new byte[]{}, 116) + t.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String readSerialNumber(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.hasPhoneNumbersPermission(context)) {
                try {
                    Class<?> buildCls = Class.forName(StringDecryptor.decode(new byte[]{}, 153));
                    Method getSerialMethod = buildCls.getMethod(StringDecoder.decode(new byte[]{}, 63));
                    if (getSerialMethod != null) {
                        serial = (String) getSerialMethod.invoke(null);
                    }
                } catch (Throwable t) {
                    Logger2.warn(StringDecryptor.decode(new byte[]{}, 250),
                            StringDecoder.decode(new byte[]{}, 254) + t.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (TextUtils.isEmpty(serial) || StringDecoder.decode(new byte[]{}, 218).equals(serial)) {
            return "";
        }
        cachedSerial = serial;
        return serial;
    }

    /**
     * Each entry, including the "" placeholders for an empty dual-SIM slot, is replaced by its
     * md5Hex, so positions still match slots; the output uses List.toString form.
     */
    public static String getSubscriberIdsJson(Context context) {
        try {
            List<String> subscriberIds = readSubscriberIds(context);
            if (subscriberIds != null) {
                for (int i = 0; i < subscriberIds.size(); i++)
                    subscriberIds.set(i, HashUtils.md5Hex(subscriberIds.get(i)));
                return subscriberIds.toString();
            }
        } catch (Throwable t) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 249)),
                    StringDecryptor.decode(new byte[]{}, 92), t);
        }
        return "";
    }

    /**
     * Three outcomes: the first two labels are cached, while the third is returned without
     * caching, so it is recomputed on every call until one of the checks passes.
     */
    public static String getAdType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        String currentType;
        if (isFeatureEnabled()) {
            currentType = StringDecryptor.decode(new byte[]{}, 78);
        } else if (isTvDevice(context)) {
            currentType = StringDecoder.decode(new byte[]{}, 172);
        } else {
            return StringDecoder.decode(new byte[]{}, 24);
        }
        cachedDeviceType = currentType;
        return currentType;
    }

    public static boolean isOfficialBuild(Context context) {
        // Cached as a Boolean, so a false result is also reused instead of being recomputed.
        if (cachedOfficialFlag == null) {
            cachedOfficialFlag = RomInfoHelper.isOfficialSignature(context);
        }
        return cachedOfficialFlag;
    }

    public static String getOaid(Context context) {
        // Delegates to the OaidProvider singleton, separately from getOaidFromProvider and its
        // cache.
        return OaidProvider.getInstance().getOaid(context);
    }

    /** The device id sent with the config requests: the app's stored id of this device. */
    public static String getDeviceId() {
        return AppKeyProvider.getOrFetchDeviceId();
    }

    /**
     * From API 17 getRealSize includes areas used by system decorations, while older levels use
     * getSize. The format arguments are height first, then width.
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecryptor.decode(new byte[]{}, 96));
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return String.format(StringDecoder.decode(new byte[]{}, 202), point.y, point.x);
    }

    /**
     * Triggers loadDeviceIds when empty; returns "" when no id was found or permission was never
     * granted.
     */
    public static String getPrimaryImei(Context context) {
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        return "";
    }

    /**
     * Returns null when the getter was not resolved or throws. When the reflected call returns
     * null, String.valueOf(Object) turns it into the text "null".
     */
    private static String invokeSystemProperty(String prop) {
        try {
            if (systemPropertyGetter != null) {
                return String.valueOf(systemPropertyGetter.invoke(null, prop));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 141),
                    StringDecryptor.decode(new byte[]{}, 253) + e.getMessage());
        }
        return null;
    }

    private static boolean isValidImei(String imei) {
        // String.matches requires the whole id to match the decoded pattern, and an id that
        // matches it is rejected even at the right length.
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder.decode(new byte[]{}, 191));
    }

    private static boolean isValidMeid(String meid) {
        // Same rule as isValidImei but with MEID_LENGTH, so only 14-character values pass.
        return meid != null && meid.length() == MEID_LENGTH && !meid.matches(StringDecryptor.decode(new byte[]{}, 224));
    }

    private static boolean isValidSubscriberId(String subscriberId) {
        // Length must be within 6 to 15 inclusive: a 5-character value fails even if it does not
        // match the pattern.
        return subscriberId != null && subscriberId.length() >= MIN_ID_LENGTH && subscriberId.length() <= MAX_ID_LENGTH && !subscriberId.matches(StringDecoder.decode(new byte[]{}, 132));
    }

    /**
     * Falls back to Build.MODEL when the property is empty, or is null because the reflective
     * getter is unavailable.
     */
    public static String getDeviceModelProp() {
        String deviceModel;
        try {
            deviceModel = invokeSystemProperty(StringDecoder.decode(new byte[]{}, 155));
            if (TextUtils.isEmpty(deviceModel)) {
                deviceModel = getModel();
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 212), e);
            deviceModel = "";
        }
        return deviceModel;
    }

    /**
     * Reads through SystemPropertyUtil with "" as the default and falls back to Build.DEVICE when
     * the result is empty; any exception gives "".
     */
    public static String getDeviceName() {
        String deviceName;
        try {
            deviceName = SystemPropertyUtil.getProperty(StringDecryptor.decode(new byte[]{}, 55), "");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.DEVICE;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 28),
                    StringDecryptor.decode(new byte[]{}, 147), e);
            deviceName = "";
        }
        return deviceName;
    }

    /**
     * Unlike the neighbouring getters, this has no try block, so an exception from
     * SystemPropertyUtil reaches the caller.
     */
    public static String getDeviceProp() {
        return SystemPropertyUtil.getProperty(StringDecryptor.decode(new byte[]{}, 56), "");
    }

    public static String getDeviceProp2() {
        String result;
        try {
            result = SystemPropertyUtil.getProperty(StringDecryptor.decode(new byte[]{}, 110), "");
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 220)), StringDecoder.decode(new byte[]{}, 83), e);
            result = "";
        }
        return result;
    }

    /**
     * Uses the external storage directory. The product is in long, so the int getters used below
     * API 18 cannot overflow it. Integer division by 2^30 truncates: 64,000,000,000 bytes gives
     * 59.
     */
    public static long getTotalStorageGb() {
        StatFs statFs;
        long blockSize;
        long blockCount;
        statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return (blockSize * blockCount) / (1024 * 1024 * 1024);
    }

    /**
     * The rounded size from roundStorageUnit is formatted with a decoded pattern, so a
     * 60,000,000,000-byte volume is reported as 64.
     */
    public static String getTotalStorageText() {
        StatFs statFs;
        long blockSize;
        long blockCount;
        statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return String.format(StringDecryptor.decode(new byte[]{}, 167), roundStorageUnit(blockSize * blockCount));
    }

    /**
     * Counts only the available blocks, then passes the byte count to formatStorageSize, which
     * scales by powers of 1000 instead of 2^30.
     */
    public static long getAvailableStorageGb() {

        StatFs statFs;
        long blockSize;
        long blockCount;
        statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getAvailableBlocks();
        }
        return formatStorageSize(blockSize * blockCount);
    }

    /**
     * Only used when the list getter was resolved and the device is not blacklisted; the whole
     * list is accepted only if it is non-empty and every entry passes isValidImei.
     */
    private static List<String> readImeiListFromService() {
        if (idListGetter != null && !isBlacklistedDevice()) {
            try {
                List<String> imeiList = (List<String>) idListGetter.invoke(serviceManagerInstance);
                if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger2.warn(StringDecryptor.decode(new byte[]{}, 245),
                        StringDecoder.decode(new byte[]{}, 11) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns true when the property equals the decoded value or Build.DEVICE is one of the
     * decoded names, and false otherwise.
     */
    private static boolean isDualSim() {
        boolean isDual = true;
        if (StringDecoder.decode(new byte[]{}, 3)
                .equals(invokeSystemProperty(StringDecoder.decode(new byte[]{}, 89)))) {
            return true;
        }
        String device = Build.DEVICE;
        if (StringDecoder.decode(new byte[]{}, 158).equals(device)
                || StringDecryptor.decode(new byte[]{}, 238).equals(device)
                || StringDecoder.decode(new byte[]{}, 215).equals(device)
                || StringDecryptor.decode(new byte[]{}, 67).equals(device)
                || StringDecryptor.decode(new byte[]{}, 118).equals(device)
                || StringDecoder.decode(new byte[]{}, 114).equals(device)
                || StringDecoder.decode(new byte[]{}, 241).equals(device)) {
            return true;
        } else {
            isDual = false;
        }
        return isDual;
    }

    /**
     * Stops at the first id that fails; an empty list gives false, which is why callers also check
     * that the size is above zero.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        boolean hasInvalidImei = false;
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                hasInvalidImei = true;
                break;
            }
        }
        return hasInvalidImei;
    }

    /**
     * Same early-exit scan with isValidMeid; an empty list gives false.
     */
    private static boolean hasInvalidMeid(List<String> meidList) {
        boolean hasInvalidMeid = false;
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                hasInvalidMeid = true;
                break;
            }
        }
        return hasInvalidMeid;
    }

    /**
     * At API 21 exactly, the subscription ids are a long[] and the getter takes a long; other
     * levels use int[] and int. Only the first subscription id of each slot is used. An exception
     * is logged and the partly filled array is returned, with null for any slot not read.
     */
    private static String[] readImeiPairLegacy(Class<?> telCls, Class<?> subMgrCls, TelephonyManager telephony, SubscriptionManager subMgr) {
        int[] subIds = null;
        long[] subIdsL;
        String[] imeiPair = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                subIdsL = (long[]) subMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 89), Integer.TYPE).invoke(subMgr, 0);
                imeiPair[0] = (String) telCls.getMethod(StringDecoder.decode(new byte[]{}, 148), Long.TYPE).invoke(telephony, subIdsL[0]);
            } else {
                subIds = (int[]) subMgrCls.getMethod(StringDecryptor.decode(new byte[]{}, 63), Integer.TYPE).invoke(subMgr, 0);
                imeiPair[0] = (String) telCls.getMethod(StringDecoder.decode(new byte[]{}, 87), Integer.TYPE).invoke(telephony, subIds[0]);
            }
            // When slot 0's value fails validation and the manager's index getter exists, both
            // slots are taken from the manager instead and returned at once; the caller validates
            // them.
            if (!isValidSubscriberId(imeiPair[0]) && imeiByIndexGetter != null && serviceManagerInstance != null) {
                imeiPair[0] = (String) imeiByIndexGetter.invoke(serviceManagerInstance, 0);
                imeiPair[1] = (String) imeiByIndexGetter.invoke(serviceManagerInstance, 1);
                return imeiPair;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                subIdsL = (long[]) subMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 195), Integer.TYPE).invoke(subMgr, 1);
                imeiPair[1] = (String) telCls.getMethod(StringDecryptor.decode(new byte[]{}, 197), Long.TYPE).invoke(telephony, subIdsL[0]);
            } else {
                subIds = (int[]) subMgrCls.getMethod(StringDecoder.decode(new byte[]{}, 20), Integer.TYPE).invoke(subMgr, 1);
                imeiPair[1] = (String) telCls.getMethod(StringDecryptor.decode(new byte[]{}, 192), Integer.TYPE).invoke(telephony, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 59),
                    StringDecoder.decode(new byte[]{}, 155) + e);
        }
        return imeiPair;
    }

    /**
     * Each slot has its own try, so a failure on slot 0 does not stop slot 1. A null id array
     * leaves that entry null, and only the first subscription id per slot is used.
     */
    private static String[] readImeiPairModern(Class<?> telCls, Class<?> subMgrCls, TelephonyManager telephony, SubscriptionManager subMgr) {
        int[] subIds = null;
        String[] imeiPair = new String[2];
        try {
            subIds = (int[])
                    subMgrCls.getMethod(StringDecryptor.decode(new byte[]{}, 107), Integer.TYPE).invoke(subMgr, 0);
            if (subIds != null) {
                imeiPair[0] = (String)
                        telCls.getMethod(StringDecoder.decode(new byte[]{58, 95, 43, 120, 13, 111, 28, 127, 13, 100, 6, 99, 17, 88, 60}, 93), Integer.TYPE).invoke(telephony, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 109),
                    StringDecryptor.decode(new byte[]{}, 86) + e);
        }
        try {
            subIds = (int[])
                    subMgrCls.getMethod(StringDecryptor.decode(new byte[]{}, 204), Integer.TYPE).invoke(subMgr, 1);
            if (subIds != null) {
                imeiPair[1] = (String)
                        telCls.getMethod(StringDecoder.decode(new byte[]{}, 166), Integer.TYPE).invoke(telephony, subIds[0]);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 39),
                    StringDecoder.decode(new byte[]{}, 226) + e);
        }
        return imeiPair;
    }

    /**
     * May return null or the text "null" in the same cases as invokeSystemProperty.
     */
    public static String getRegionProp() {
        return invokeSystemProperty(StringDecryptor.decode(new byte[]{}, 151));
    }

    /**
     * Rounds a byte count to a marketed size in decimal gigabytes. From 8,000,000,000 bytes, the
     * whole-gigabyte count is raised to the next power of two: 60,000,000,000 gives 60, log2 about
     * 5.9, ceiling 6, so 64. Below that it adds one: 3,500,000,000 gives 4. If the rounded value
     * is still smaller, nextPowerSize takes over: 64,500,000,000 gives 64, then 128.
     */
    private static long roundStorageUnit(long bytes) {
        long unit = 1000 * 1000 * 1000;
        long normalized = unit * (bytes >= 8000 * 1000 * 1000L
                // if more than 8GB, round up to nearest power of 2
                ? ((long) Math.pow(2, Math.ceil(Math.log(bytes / unit) / Math.log(2))))
                // otherwise round up to nearest integer
                : ((bytes / unit) + 1));
        if (normalized < bytes) normalized = nextPowerSize(bytes);
        return normalized / unit;
    }

    /**
     * Divides by 1000 while the value exceeds 900, at most three times, and truncates, so the unit
     * depends on magnitude. 120,000,000,000 gives 120, while 500,000,000 gives 500. Float
     * arithmetic keeps about seven significant digits.
     */
    public static long formatStorageSize(long sizeBytes) {
        float sizeGb = sizeBytes;
        if (sizeGb > 900) sizeGb /= 1000;
        if (sizeGb > 900) sizeGb /= 1000;
        if (sizeGb > 900) sizeGb /= 1000;
        return (long) sizeGb;
    }

    /**
     * Steps through 1, 2, 4, ... 512 times a power of 1000, then multiplies by 1000 and restarts
     * at 1, until the value reaches bytes. For 64,500,000,000 it passes 64,000,000,000 and stops
     * at 128,000,000,000.
     */
    private static long nextPowerSize(long bytes) {
        long base = 1; // next power of 2 below 1024
        long multiplier = 1; // next power of 1000
        while ((multiplier * base) < bytes) {
            base *= 2; // next power of 2
            if (base > 512) {
                multiplier *= 1000;
                base = 1;
            }
        }
        return (multiplier * base);
    }

    public static void clearGaidCache() {
        cachedGaid = null;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Read from a system property rather than Build.BRAND, so it can be null or "null" when the
     * reflective getter fails.
     */
    public static String getBrand() {
        return invokeSystemProperty(StringDecoder.decode(new byte[]{}, 126));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * A successful read of the static boolean field returns its value directly, even when false.
     * Only if that lookup throws is a static (String, boolean) getter called with false as the
     * default. If both fail the result is false.
     */
    private static boolean isFeatureEnabled() {
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decode(new byte[]{}, 223));
            if (clazz != null) {
                return (boolean) clazz.getField(StringDecryptor.decode(new byte[]{}, 187)).get(null);
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 16),
                    StringDecryptor.decode(new byte[]{}, 113) + t.getMessage());
        }
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decode(new byte[]{}, 251));
            if (clazz != null) {
                return (boolean) clazz
                        .getMethod(StringDecryptor.decode(new byte[]{}, 159), String.class, boolean.class)
                        .invoke(null, StringDecoder.decode(new byte[]{}, 102), false);
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 102),
                    StringDecoder.decode(new byte[]{}, 91) + t.getMessage());
        }
        return false;
    }

    /**
     * Every public call makes its own service binding and releases it before returning, so no
     * connection state is kept between calls.
     */
    public static class GAIDClient {
        private static final String emptyTag = null;

        private GAIDClient() {
        }

        /**
         * Returns "" when the service package is missing or on any failure. Otherwise it binds
         * with an intent restricted to one package, waits for the binder, makes a single
         * transaction and unbinds in the finally block.
         */
        public static String getAdvertisingId(Context context) {

            if (!isServicePackageInstalled(context)) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 238),
                        StringDecryptor.decode(new byte[]{}, 167));
                return "";
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 210));
            intent.setPackage(StringDecryptor.decode(new byte[]{}, 200));

            try {
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    IBinder binder = connection.waitForBinder();
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                    return proxy.requestOaid();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 151),
                        StringDecoder.decode(new byte[]{}, 167), e);
            } finally {
                context.unbindService(connection);
            }
            return "";
        }

        /**
         * Returns false when the package is missing or on failure, so getGaid then goes on to
         * request the id. The argument true is sent to the service as the int 1.
         */
        public static boolean isTrackingLimited(Context context) {

            if (!isServicePackageInstalled(context)) {
                Logger2.warn(StringDecryptor.decode(new byte[]{}, 109),
                        StringDecoder.decode(new byte[]{}, 209));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            Intent intent = new Intent(StringDecryptor.decode(new byte[]{}, 67));
            intent.setPackage(StringDecryptor.decode(new byte[]{}, 181));

            try {
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    IBinder binder = connection.waitForBinder();
                    AdvertisingIdProxy proxy = new AdvertisingIdProxy(binder);
                    return proxy.requestTrackingLimit(true);
                }
            } catch (Exception e) {
                Logger2.warn(StringDecryptor.decode(new byte[]{}, 110),
                        StringDecryptor.decode(new byte[]{}, 98), e);
            } finally {
                context.unbindService(connection);
            }
            return false;
        }

        /**
         * Only whether the package exists matters; the returned PackageInfo is not used, and
         * NameNotFoundException means not installed.
         */
        private static boolean isServicePackageInstalled(Context context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(StringDecoder.decode(new byte[]{}, 147), PackageManager.GET_CONFIGURATIONS);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Hand-written Binder client. Transaction code 1 returns a string, and code 2 sends an int
         * flag and returns an int, where any non-zero value means true. Both calls write a decoded
         * interface token first.
         */
        public final static class AdvertisingIdProxy implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingIdProxy(IBinder binder) {
                remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            public String requestOaid() throws RemoteException {
                // A null binder gives "" without sending anything; the Parcels are taken from the
                // pool and recycled in finally even when transact throws.
                if (remoteBinder == null) return "";

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid;

                try {
                    data.writeInterfaceToken(StringDecryptor.decode(new byte[]{}, 177));
                    remoteBinder.transact(1, data, reply, 0);
                    // readException rethrows an exception reported by the remote side before the
                    // result is read.
                    reply.readException();
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return oaid;
            }

            public boolean requestTrackingLimit(boolean isAdTracking) throws RemoteException {
                if (remoteBinder == null) return false;

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isLimit;

                try {
                    data.writeInterfaceToken(StringDecryptor.decode(new byte[]{}, 92));
                    data.writeInt(isAdTracking ? 1 : 0);
                    remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    isLimit = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return isLimit;
            }

        }

        /**
         * onServiceConnected stores the binder and calls notifyAll under the object's lock, and
         * waitForBinder waits on the same monitor; a binder that arrives after 5 seconds ends the
         * wait early.
         */
        public final static class AdvertisingConnection implements ServiceConnection {
            /**
             * Upper bound, in milliseconds, on how long waitForBinder waits: 30 seconds.
             */
            private static final int bindTimeoutMs = 30000;
            private boolean disconnected;
            private IBinder serviceBinder;

            private AdvertisingConnection() {
                disconnected = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    serviceBinder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect the binder is cleared and waitForBinder skips waiting.
                disconnected = true;
                serviceBinder = null;
            }

            public IBinder waitForBinder() throws InterruptedException {
                // Returns immediately when the connection was already delivered before the caller
                // started waiting.
                if (serviceBinder != null) return serviceBinder;

                if (serviceBinder == null && !disconnected) {
                    //  堵塞超时的处理
                    synchronized (this) {
                        // wait releases the lock while waiting, which lets onServiceConnected
                        // enter; a wake-up with no binder, including the timeout, raises
                        // InterruptedException.
                        wait(bindTimeoutMs);
                        if (serviceBinder == null) {
                            throw new InterruptedException(StringDecryptor.decode(new byte[]{}, 197));
                        }
                    }
                }
                return serviceBinder;
            }
        }
    }

    public static class RomInfoHelper {
        /**
         * Compared against the first signing certificate of a named package; Signature.equals
         * compares the raw certificate bytes.
         */
        private static final Signature expectedSignature = new Signature(StringDecoder.decode(new byte[]{}, 3));
        private static final String propertyKeyA = StringDecoder.decode(new byte[]{}, 175);
        private static final String propertyKeyB = StringDecoder.decode(new byte[]{}, 214);
        private static final String propertyKeyC = StringDecoder.decode(new byte[]{}, 209);
        private static final String propertyKeyD = StringDecoder.decode(new byte[]{}, 56);
        private static final String propertyKeyE = StringDecoder.decode(new byte[]{}, 136);
        /**
         * One-element array filled on the first call; a null entry, meaning the package or
         * signature was not found, is stored and never looked up again.
         */
        private static Signature[] cachedSignatures;

        private RomInfoHelper() {
        }

        /**
         * True only when the stored signature is non-null and equal to expectedSignature.
         */
        public static boolean isOfficialSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{
                        getInstalledSignature(context),
                };
            }
            if (cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature)) {
                return true;
            }

            return false;
        }

        /**
         * From API 17, a Settings.Global value is tried first and exceptions there are ignored.
         * Otherwise a property or the first line of one of three files is chosen by Build.PRODUCT,
         * a version property and the build-variant name. The product-specific branches are checked
         * before the patched flag, and the result is trimmed.
         */
        public static String getRomVersionName(Context context) {
            String versionName = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    versionName = Settings.Global.getString(context.getContentResolver(),
                            StringDecryptor.decode(new byte[]{}, 177));
                    if (!TextUtils.isEmpty(versionName)) {
                        return versionName;
                    }
                }
            } catch (Exception ignore) {
            }
            try {
                String product = Build.PRODUCT;
                String version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 106));
                String buildVariant = getBuildVariantName();
                // True for one variant name unless the product is one of two excluded values, or
                // unconditionally for two other products.
                boolean patched = (TextUtils.equals(StringDecoder.decode(new byte[]{}, 187), buildVariant)
                        && !StringDecryptor.decode(new byte[]{}, 208).equals(product)
                        && !StringDecryptor.decode(new byte[]{}, 246).equals(product))
                        || StringDecoder.decode(new byte[]{}, 179).equals(product)
                        || StringDecryptor.decode(new byte[]{}, 226).equals(product);
                if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 56), product)) {
                    versionName = getSystemProperty(StringDecryptor.decode(new byte[]{}, 21));
                } else if ((TextUtils.equals(StringDecoder.decode(new byte[]{}, 79), product) &&
                        TextUtils.equals(StringDecryptor.decode(new byte[]{}, 209), version))
                        || TextUtils.equals(StringDecryptor.decode(new byte[]{}, 211), product)
                ) {
                    versionName = readFirstLine(StringDecoder.decode(new byte[]{}, 160));
                } else if (patched) {
                    versionName = readFirstLine(StringDecryptor.decode(new byte[]{}, 147));
                } else {
                    versionName = readFirstLine(StringDecoder.decode(new byte[]{}, 127));
                }
                if (!TextUtils.isEmpty(versionName)) {
                    return versionName.trim();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 134),
                        StringDecoder.decode(new byte[]{}, 20), e);
            }
            return "";
        }

        private static Signature getInstalledSignature(Context context) {
            try {
                PackageManager pm = context.getPackageManager();
                // Flag 64 is PackageManager.GET_SIGNATURES, which fills PackageInfo.signatures;
                // any exception gives null.
                PackageInfo packageInfo = pm.getPackageInfo(StringDecoder.decode(new byte[]{}, 215), 64);
                return getFirstSignature(packageInfo);
            } catch (Exception ignore) {
            }
            return null;
        }

        /**
         * Null when the info or its signature array is missing or empty; otherwise the first
         * entry.
         */
        private static Signature getFirstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads only the first line through a 512-character buffer. A missing file or an empty
         * file gives "", errors are logged, and closeQuietly in finally runs with a null reader
         * when opening failed.
         */
        private static String readFirstLine(String filePath) {
            String output = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 512);
                String line = reader.readLine();
                if (line != null) {
                    output = output + line;
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 136),
                        StringDecryptor.decode(new byte[]{}, 152), e);
            } finally {
                IoUtils.closeQuietly(reader);
            }
            return output;
        }

        /**
         * Obtains an instance from a static no-argument method, reads an int from it and compares
         * that int with four static fields of a constants class to pick a name. No match or any
         * failure gives "". A null field value becomes "null", which parseInt rejects, so that
         * also ends in "".
         */
        private static String getBuildVariantName() {
            String prop = "";

            try {
                Class<?> infoClass = Class.forName(StringDecryptor.decode(new byte[]{}, 243));
                Object info = infoClass.getMethod(StringDecoder.decode(new byte[]{}, 69)).invoke(infoClass);
                int cur = Integer.parseInt(String.valueOf(
                        infoClass.getMethod(StringDecoder.decode(new byte[]{}, 153)).invoke(info)
                ));
                Class<?> constantsClass = Class.forName(StringDecryptor.decode(new byte[]{}, 165));
                if (cur == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 223))))) {
                    prop = StringDecoder.decode(new byte[]{}, 36);
                } else if (cur == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 62))))) {
                    prop = StringDecoder.decode(new byte[]{}, 223);
                } else if (cur == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 13))))) {
                    prop = StringDecryptor.decode(new byte[]{}, 207);
                } else if (cur == Integer.parseInt(String.valueOf((Object) readStaticField(constantsClass, StringDecoder.decode(new byte[]{}, 228))))) {
                    prop = StringDecryptor.decode(new byte[]{}, 163);
                }
            } catch (Throwable t) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 213),
                        StringDecryptor.decode(new byte[]{}, 153) + t.getMessage());
            }
            return prop;
        }

        /**
         * setAccessible allows private fields to be read, and the cast to T is unchecked. Any
         * failure is logged and gives null.
         */
        private static <T> T readStaticField(Class<?> targetClass, String fieldName) {
            try {
                Field field = targetClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 183), e);
            }
            return null;
        }
    }
}
