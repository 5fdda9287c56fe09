/*
 * Decides whether the installed app version differs from the version info stored through JsonUtil,
 * and records the installed version there. isUpdateNeeded first requires two stored entries to
 * exist, then compares the package version code and name against the stored pair. saveVersionInfo
 * writes the current pair. Both go through loadVersionCode, which queries PackageManager once and
 * caches the code and name in static fields shared by every caller.
 */
package app.core.net.api.client.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.asset.crypto.JsonUtil;

/**
 * 版本检查工具类
 * 对比当前安装的版本信息与本地保存的版本信息是否一致来判断是否需要更新
 */
public class VersionChecker {
    /**
     * Filled only as a side effect of loadVersionCode, so it stays empty until a lookup succeeds.
     */
    public static String versionName = "";
    /**
     * -1 means not loaded yet, so a failed lookup is retried on the next call.
     */
    public static long versionCode = -1L;

    /**
     * 判断是否需要更新
     * @param context 上下文
     * @return true: 需要更新, false: 不需要更新
     */
    public static boolean isUpdateNeeded(Context context) {
        boolean hasLocal = JsonUtil.contains(StringDecoder.decode(new byte[]{}, 66), "");
        boolean hasRemote = hasLocal && JsonUtil.contains(StringDecryptor.decode(new byte[]{}, 83), "");
        // If either stored entry is missing, an update is reported as needed without reading the
        // package.
        if (!hasLocal || !hasRemote) {
            return true;
        }

        // 1. 获取 Memory 版本 (当前运行时版本)
        long memoryCode = loadVersionCode(context);
        
        // 2. 获取 Local 版本 (本地保存的版本)
        long localCode = JsonUtil.getLong(StringDecryptor.decode(new byte[]{}, 157), "", -1L);
        // This is read only after loadVersionCode has run, because the final comparison uses the
        // versionName that call fills.
        String localName = JsonUtil.getString(StringDecoder.decode(new byte[]{}, 128), "", "");
        
        // 版本号与版本名称都一致时不需要更新
        return !(memoryCode == localCode && versionName.equals(localName));
    }
    
    /**
     * 记录当前版本到本地
     * @param context 上下文
     */
    public static void saveVersionInfo(Context context) {
        // Runs first so that versionName is loaded before it is written below.
        long code = loadVersionCode(context);
        JsonUtil.putLong(StringDecoder.decode(new byte[]{}, 129), "", code);
        
        // 保存版本名称
        JsonUtil.putString(StringDecoder.decode(new byte[]{}, 128), "", versionName);
    }

    /**
     * 加载 versionCode（首次加载后缓存）
     * @param context 上下文
     * @return 版本 code
     */
    public static long loadVersionCode(Context context) {
        if (versionCode == -1L) {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28 onward; older releases only expose the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Resetting to -1 keeps the value in the not-loaded state, so callers receive -1.
                versionCode = -1L;
            }
        }

        return versionCode;
    }
}
