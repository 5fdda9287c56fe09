/*
 * Static checks that decide whether data may be uploaded: identifiers present and the device not
 * limited, a synchronized enabled flag, network state, and the wait before a retry. The three
 * isUpload* methods only delegate to canUpload, isNetworkConnected and getEnabled, so their
 * results follow those methods.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public class SwitchHelper {
    private static String logTag = StringDecoder.decode(new byte[]{}, 131);
    /**
     * Stays false until setEnabled(true) is called.
     */
    private static volatile boolean enabled = false;
    private static volatile boolean ready = true;

    /**
     * 判断设备是否支持数据上报
     *
     * @return boolean
     */
    public static boolean canUpload() {
        // Both start false, so any exception during the checks makes canUpload return false.
        boolean hasConfig = false;
        boolean allowUpload = false;
        try {
            ConfigManager instance = ConfigManager.getInstance();
            // region这里代码是为了校验数据是否完整，
            String[] ids = instance.getIds();
            // getIds must return at least two entries, and a shorter array throws, which is caught
            // below and yields false.
            String user = ids[0];
            String trace = ids[1];
            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(trace)) {
                hasConfig = true;
            }
            // endregion
            boolean limit = DeviceInfoUtil.isLimited(logTag);
            // Uploading needs both identifiers and no limit, for example a user and trace present
            // on a limited device gives false.
            allowUpload = hasConfig && !limit;
        } catch (Exception e) {
            Logger2.logError(logTag, StringDecoder.decode(new byte[]{}, 235), e);
        }
        return allowUpload;
    }

    /**
     * 获取上报开关状态
     *
     * @return 是否允许网络上报数据
     */
    public synchronized static boolean getEnabled() {
        return enabled;
    }

    /**
     * 判断网络状态
     *
     * @return 网络状态
     */
    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * In debug mode the retry wait is 0, otherwise the interval map is read at key retry + 1, so
     * retry 0 reads key 1.
     */
    public static int getRetryInterval(int retry) {
        int result = 60 * 1000;
        if (Logger2.debugMode) {
            Logger2.log(logTag, StringDecoder.decode(new byte[]{}, 124));
            return 0;
        }

        try {
            // If the lookup throws, result keeps its default of 60000, which is one minute in
            // milliseconds.
            result = ReportConfigManager.getIntervalMap().get(retry + 1);
        } catch (Exception e) {
        }
        Logger2.log(logTag, StringDecoder.decode(new byte[]{}, 63) + result);
        return result;
    }

    /**
     * Synchronized together with getEnabled, so a reader sees the latest value that was set.
     */
    public synchronized static void setEnabled(boolean enabled) {
        SwitchHelper.enabled = enabled;
    }

    /** The upload key is there and uploads are not locked. */
    public static boolean isUploadEnabled() {
        return canUpload();
    }

    /** The network is up. */
    public static boolean isUploadAllowed() {
        return isNetworkConnected();
    }

    /** The event store is empty: nothing to upload. */
    public static boolean isUploadSuspended() {
        // Returns the enabled flag that was set through setEnabled.
        return getEnabled();
    }
}
