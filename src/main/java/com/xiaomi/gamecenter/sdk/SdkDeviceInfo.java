/*
 * Collects per-device and per-app values and caches them in static fields for the rest of the SDK.
 * init drives the process. It starts an asynchronous OAID lookup when none is set and records the
 * session key and network type. It then loads a persistent UUID from SharedPreferences, derives
 * hashed and encoded forms of it, and finally fills the system-app flag and the host app's version
 * code. The other public methods are standalone helpers that query PackageManager,
 * ConnectivityManager or the channel preferences on demand. Every method first offers its call to
 * PatchProxy, and when PatchProxy reports it as supported, its result is returned and the body is
 * skipped.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.SystemInfoUtil;
import com.xiaomi.gamecenter.sdk.utils.TextCodecUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import app.text.decode.StringDecoder;

public class SdkDeviceInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The identifier fields below keep their initial values until init derives them from a
     * non-empty device UUID. deviceHash stays null in that case, and those initialised to an empty
     * string stay empty.
     */
    public static String deviceId = "";
    public static String encodedDeviceId = "";
    /**
     * init always gives this the same value as encodedDeviceId.
     */
    public static String encodedDeviceIdAlt = "";
    public static String deviceIdDigest = "";
    public static String deviceHash = null;
    public static String sessionKey;
    public static String installId = "";
    public static String deviceIdSign = "";
    public static String networkType = "";
    /**
     * init schedules an OaidFetchTask only while this is null or empty, so once it is set, init
     * does not fetch it again.
     */
    public static String oaid;

    /**
     * Process-wide cache for getChannelId. Once it is non-empty, it is returned without reading
     * preferences again.
     */
    private static String channelId;
    /**
     * Decoded once, when the class is initialised.
     */
    public static String fixedKey = StringDecoder.decode(new byte[]{}, 25);
    /**
     * The package whose version getGameVersionCode reports.
     */
    public static String gamePackageName = StringDecoder.decode(new byte[]{}, 175);
    /**
     * Zero until init runs, and it stays zero if the host package cannot be found.
     */
    public static int appVersionCode = 0;
    public static boolean systemApp;

    private SdkDeviceInfo() {

    }



    /**
     * Call this with a usable Context before reading the static fields. Calling it again reassigns
     * them from fresh lookups.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // The lookup runs on a worker thread, so oaid may still be empty when init returns.
        if (TextUtils.isEmpty(oaid)) {
            AppExecutors.getInstance().workerExecutor().execute(new OaidFetchTask(context));
        }
        sessionKey = SystemInfoUtil.getSessionKey();
        networkType = getNetworkType(context);
        // Derived values are computed only from a non-empty id, in this order. If one step throws,
        // the fields assigned before it keep their new values and the later ones keep their old
        // values.
        try {
            deviceId = getDeviceUuid(context);
            if (!TextUtils.isEmpty(deviceId)) {
                deviceHash = buildDigest(deviceId);
                encodedDeviceId = socketEncode(deviceId);
                encodedDeviceIdAlt = encodedDeviceId;
                deviceIdDigest = md5Hash(deviceId);
                deviceIdSign = secureEncode(deviceId);
                installId = getInstallId(context);
            }
        } catch (Throwable e) {
            // identifiers keep their previous values on failure
        }
        // These two calls sit outside the try, so an exception from them propagates to the caller.
        systemApp = isSystemApp(context);
        appVersionCode = getPackageVersionCode(context, context.getPackageName());
    }


    /**
     * Returns the version code of gamePackageName through getPackageVersionCode, so it is 0 when
     * that package is not installed.
     */
    public static int getGameVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            return getPackageVersionCode(context, gamePackageName);
        }
    }

    /**
     * Returns the package's version code, or 0 when PackageManager throws NameNotFoundException
     * for the name.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            if (info != null) {
                // From API 28 the long version code is read and cast to int, which keeps only its
                // low 32 bits. For example, a long code of 0x1_0000_0005 becomes 5.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return (int) info.getLongVersionCode();
                } else {
                    return info.versionCode;
                }
            } else {
                return 0;
            }
        }
    }



    /**
     * Produces an MD5 string from the encoded device id joined with a second SocketTouch-encoded
     * value. It returns null if the decoded charset name is rejected.
     */
    public static String buildDigest(String deviceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceId}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Starts as the raw id, so a skipped or failed encoding still feeds the id itself into
            // the digest.
            String dev = deviceId;

            try {
                if (!TextUtils.isEmpty(deviceId)) {
                    dev = SocketTouch.encode(deviceId);
                }
            } catch (Exception e) {
                // keep the raw id if encoding fails
            }

            // Each part is appended only when it is non-empty. With both parts present, the hash
            // input is dev, then a decoded separator, then macId.
            String macId = SocketTouch.encode("");
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(dev)) {
                buffer.append(dev);
            }

            if (!TextUtils.isEmpty(macId)) {
                buffer.append(StringDecoder.decode(new byte[]{}, 131));
                buffer.append(macId);
            }

            String id = null;
            try {
                // The bytes are taken in the charset named by the decoded string. An
                // UnsupportedEncodingException leaves id null, and null is returned.
                id = MD5.hashBytes(buffer.toString().getBytes(StringDecoder.decode(new byte[]{}, 64)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return id;
        }
    }



    /**
     * Reports whether the package named by the decoded string carries FLAG_SYSTEM, which is not
     * necessarily the calling app. It returns false when that package is not installed.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29,
                new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        boolean isSystemApp = false;

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(StringDecoder.decode(new byte[]{}, 228), 0);
            isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isSystemApp;
    }

    /**
     * Resolves the channel id in this order: the static cache, then the stored preference, then
     * ChannelUtil.readChannelId, then a decoded default. The first non-empty result is kept in
     * channelId.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelPreference.getString(context, StringDecoder.decode(new byte[]{}, 8));
            if (TextUtils.isEmpty(channelId)) {
                channelId = ChannelUtil.readChannelId(context);
                // The ChannelUtil result is stored before the empty check. An empty read is
                // therefore written as is, and the decoded default assigned below lives only in
                // memory.
                ChannelPreference.putString(context, StringDecoder.decode(new byte[]{}, 175), channelId);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = StringDecoder.decode(new byte[]{}, 62);
                }
            }
        }
        return channelId;
    }

    /**
     * Returns an empty string when no network is connected, or when the active type is neither
     * Wi-Fi nor mobile. Otherwise it returns a decoded Wi-Fi label or a mobile label chosen from
     * the subtype.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 147));
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return StringDecoder.decode(new byte[]{}, 177);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String typeName = info.getSubtypeName();
            Logger.e(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 93) + typeName);
            // Listed subtypes fall into three groups: the GPRS/EDGE/CDMA family, the
            // UMTS/HSPA/EVDO family, and LTE. Each group maps to one decoded label. Any other
            // subtype, such as NETWORK_TYPE_NR, falls through to the name check below.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return StringDecoder.decode(new byte[]{}, 47);

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return StringDecoder.decode(new byte[]{}, 103);

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return StringDecoder.decode(new byte[]{}, 187);
            }
            // For an unlisted subtype, the raw subtype name is returned unless it matches one of
            // three decoded names, ignoring case. A match returns a fixed decoded label instead.
            if (!typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 119))
                    && !typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 67))
                    && !typeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 87))) {
                return typeName;
            }
            return StringDecoder.decode(new byte[]{}, 72);
        }
        return "";
    }


    /**
     * Null when the package is not found, because getPackageInfo returns null in that case.
     */
    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 27,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            PackageInfo info = getPackageInfo(context, packageName, 0);
            return info != null ? info.versionName : null;
        }
    }

    /**
     * Any exception from PackageManager, not only NameNotFoundException, yields null, so callers
     * must check for null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flags)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        } else {
            try {
                return context.getPackageManager().getPackageInfo(packageName, flags);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Delegates to MD5.hash. init uses it to fill deviceIdDigest.
     */
    public static String md5Hash(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return MD5.hash(data);
        }
    }

    /**
     * Returns the version name of the host package itself, or null if the lookup fails.
     */
    public static String getAppVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getPackageVersionName(context, context.getPackageName());
        }
    }

    /**
     * Ignores the context and returns a fixed decoded string.
     */
    private static String getFixedKey(Context context) {
        return StringDecoder.decode(new byte[]{}, 149);
    }

    /**
     * Returns the host app's version name, or an empty string instead of null when the package
     * lookup throws.
     */
    private static String getVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    /**
     * Returns the UUID stored under key in a private preferences file. The first time, it creates
     * a random UUID and stores it, so later calls with the same key return that value until the
     * app's data is cleared.
     */
    private static String getOrCreateUuid(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32,
                new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 242),
                    Context.MODE_PRIVATE);
            String uuid = preferences.getString(key, null);
            if (TextUtils.isEmpty(uuid)) {
                uuid = String.valueOf(UUID.randomUUID());
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, uuid);
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once, so a second call in the same process already sees the new UUID.
                editor.apply();
            }

            return uuid;
        }
    }

    /**
     * Delegates to TextCodecUtil.encode. init uses it to fill deviceIdSign.
     */
    public static String secureEncode(String data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return TextCodecUtil.encode(data);
        }
    }

    /**
     * Delegates to SocketTouch.encode. init stores its result in both encoded id fields.
     */
    private static String socketEncode(String raw) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{raw}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return SocketTouch.encode(raw);
        }
    }



    /**
     * Returns the host app's int versionCode, or 0 when the lookup fails. Unlike
     * getPackageVersionCode, it never reads the long version code on newer APIs.
     */
    private static int getVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25,
                new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }

    /**
     * Uses its own preference key in the shared UUID file, so the install id is independent of the
     * device UUID while still being stable across launches.
     */
    private static String getInstallId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getOrCreateUuid(context, StringDecoder.decode(new byte[]{}, 9));
        }
    }

    /**
     * Uses a different key from getInstallId, so this UUID is generated and persisted separately.
     * It is the base value from which init derives every hashed and encoded device identifier.
     */
    private static String getDeviceUuid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getOrCreateUuid(context, StringDecoder.decode(new byte[]{}, 142));
        }
    }

}
