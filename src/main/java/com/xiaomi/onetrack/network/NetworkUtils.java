package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack.NetType;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.text.decode.StringDecoder;

public class NetworkUtils {
    private static final String TAG = null;
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 8))).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 32));
            }
        }
        return false;
    }

    public static NetType getNetType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 159))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return NetType.NOT_CONNECTED;
            }
            if (activeNetworkInfo.getType() == 1) {
                return NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                // Mobile connection: map the radio subtype to a generation
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return NetType.MOBILE_2G;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return NetType.MOBILE_3G;
                    case 13:
                    case 18:
                    case 19:
                        return NetType.MOBILE_4G;
                    case 20:
                        return NetType.MOBILE_5G;
                    default:
                        return NetType.UNKNOWN;
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 183), e);
        }
        return NetType.UNKNOWN;
    }
}
