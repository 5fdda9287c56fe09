/*
 * Static helpers with no shared state: mapping a PageSummary onto a PayParams, testing for the
 * main thread, building an uppercase MD5 signature from sorted parameters plus app info, checking
 * a configured ID against empty and a fixed marker, parsing an integer from an asset, and picking
 * a device ID from a fallback chain.
 */
package app.cache.loader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.util.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.Md5Util;
import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.config.loader.SplashConfig;
import app.service.PageSummary;

public class DeviceUtils {
    public static PayParams buildDeviceInfo(PageSummary orderResultWeb) {
        // Null input yields null rather than an empty PayParams.
        if (orderResultWeb == null) {
            return null;
        }
        PayParams result = new PayParams();
        String r0 = orderResultWeb.getSummary();
        String r1 = orderResultWeb.getComment();
        String r2= orderResultWeb.getFooter();
        result.setReturnUrl(orderResultWeb.getRawText());
        // Empty summary or comment text becomes 0, and an empty footer becomes -1 below; text such
        // as "3a" makes Integer.valueOf throw an uncaught NumberFormatException, while "3" gives a
        // count of 3.
        result.setCount((TextUtils.isEmpty(r0)) ? 0 : Integer.valueOf(r0));
        result.setState((TextUtils.isEmpty(r1)) ? 0 : Integer.valueOf(r1));
        result.setTitle(orderResultWeb.getAuthor());
        result.setPayType((TextUtils.isEmpty(r2)) ? -1 : Integer.valueOf(r2));
        result.setMessage(StringDecryptor.decode(new byte[]{}, 172));
        result.setResultCode(0);
        return result;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // Copying into a TreeMap sorts keys in natural String order, so {b=2, a=1} is appended as
        // the a pair then the b pair whatever the HashMap order; a null key makes this copy throw
        // NullPointerException.
        Set<Map.Entry<String, String>> kvSet = new TreeMap<String, String>(params).entrySet();
        Iterator<Map.Entry<String, String>> r3 = kvSet.iterator();

        while (r3.hasNext()) {
            Map.Entry<String, String> kvEntry = r3.next();

            // Entries whose value is null or empty are left out, and one fixed key is excluded
            // from the signed text.
            if ((kvEntry.getValue() != null) && (kvEntry.getValue().length() > 0)) {
                if (!StringDecryptor.decode(new byte[]{}, 107).equals(kvEntry.getKey())) {
                    buffer.append(kvEntry.getKey()).append(StringDecryptor.decode(new byte[]{}, 136)).append(kvEntry.getValue())
                            .append(StringDecryptor.decode(new byte[]{}, 209));
                }
            }
        }
        // App info from DeviceInfo is appended after all pairs, and the digest is uppercased
        // before return.
        buffer.append(StringDecryptor.decode(new byte[]{}, 99)).append(DeviceInfo.getAppInfo());
        return Md5Util.md5Hash(buffer.toString()).toUpperCase();
    }
    
    public static boolean isUnknownValue() {
        String advId = SplashConfig.getConfigText().decryptText(StringDecryptor.decode(new byte[]{}, 38));
        Logger2.log(StringDecryptor.decode(new byte[]{}, 98),
                StringDecoder.decode(new byte[]{}, 242) +  advId);
        // A null or empty ID counts as unknown, as does the fixed marker in any casing, since the
        // value is lowercased before the comparison.
        if (TextUtils.isEmpty(advId)) {
            return true;
        }
        
        String lowerCase = advId.toLowerCase();
        if (TextUtils.equals(StringDecryptor.decode(new byte[]{}, 166), lowerCase)) {
            return true;
        }
        return false;
    }
    
    public static int readAssetInt(Context context) {
        final String assetPath = StringDecoder.decode(new byte[]{}, 55) 
                + File.separator + StringDecryptor.decode(new byte[]{}, 162);
        InputStream inputStream = null;
        int returnCode = 0;
        try {
            byte[] buffer = null;
            inputStream = context.getAssets().open(assetPath);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String str = new String(buffer, StringDecoder.decode(new byte[]{}, 178));
            Logger2.log(StringDecryptor.decode(new byte[]{}, 210), StringDecryptor.decode(new byte[]{}, 167) + str);
            // Empty content returns 0 at once and skips the final log below.
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            // A fixed substring is removed and whitespace trimmed before parsing; read or parse
            // failures are logged and leave returnCode at 0.
            returnCode = Integer.valueOf(str.replace(StringDecryptor.decode(new byte[]{}, 46), "").trim());
        } catch (IOException e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 107) + e);
        } catch (NumberFormatException e1) {
            Logger2.log(StringDecryptor.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 20) + e1);
        } finally {
            // Closing in finally releases the stream on every path, including the early return.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        Logger2.log(StringDecryptor.decode(new byte[]{}, 172), 
                StringDecryptor.decode(new byte[]{}, 58) + returnCode);
        return returnCode;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        String deviceId = "";

        // Sources are tried in the order serial, stored or fetched device ID, install ID, then
        // UUID; the first non-empty one wins, and an empty string comes back only if all four are
        // empty.
        deviceId = DeviceInfo.getSerial();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getOrFetchDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getInstallId();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfo.getOrCreateUuid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        return "";
    }
}
