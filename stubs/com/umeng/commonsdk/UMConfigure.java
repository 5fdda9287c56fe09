/* Stand-in for the Umeng SDKs' common set-up (not rebuilt): keeps the channel, device id and key it is given (StandIn). */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.StandIn;

public class UMConfigure {

    public static void preInit(Context context, String channel, String deviceId) {
        StandIn.keep("preInit", channel, deviceId);
    }

    public static void init(Context context, String channel, String deviceId, int deviceType, String appKey) {
        StandIn.keep("UMConfigure.init", channel, deviceId, deviceType, appKey);
    }

    public static void setLogEnabled(boolean enabled) {
        StandIn.keep("setLogEnabled", enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        StandIn.keep("setProcessEvent", enabled);
    }
}
