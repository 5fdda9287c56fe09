/*
 * Reports whether the device has a usable network and sorts the active connection into Wi-Fi,
 * Ethernet, a mobile generation, not connected or unknown. Both methods fetch the connectivity
 * system service and read its active NetworkInfo. They catch any exception, log it, and return a
 * fallback value instead of throwing. isNetworkConnected takes its context from AppContext, while
 * getNetType uses the context the caller passes, and no state is kept between calls.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack.NetType;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public class NetworkUtils {
    private static final String TAG = null;
    /**
     * Literal subtype codes compared against NetworkInfo.getSubtype() in getNetType, listed in the
     * switch next to the TelephonyManager constants.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Returns false when there is no app context, no active network, or the lookup throws. The
     * lint suppression does not grant the network-state permission, so without it the call throws
     * and lands in the catch, giving false.
     */
    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 8))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as true here, while getNetType
                    // reports such a network as NOT_CONNECTED because it checks isConnected.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 32));
            }
        }
        return false;
    }

    /**
     * A null context or any failure during the lookup ends in the catch and returns UNKNOWN. A
     * connected network of any type other than Wi-Fi, mobile or Ethernet also falls through to
     * UNKNOWN.
     */
    public static NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 159))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile connection: map the radio subtype to a generation
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        return NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        return NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN and LTE_CA are grouped with LTE, so subtype 18 or 19 returns MOBILE_4G
                    // just as LTE does.
                    case NETWORK_TYPE_IWLAN:
                    case NETWORK_TYPE_LTE_CA:
                        return NetType.MOBILE_4G;
                    case NETWORK_TYPE_NR:
                        return NetType.MOBILE_5G;
                    // Any subtype not listed, such as 0 or a code above 20, yields UNKNOWN instead
                    // of a generation.
                    default:
                        return NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 183), e);
        }
        return NetType.UNKNOWN;
    }
}
