/* Stand-in for the ad SDK's device identifier source (the SDK is not rebuilt): one identifier of the device. */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class a {
    public abstract String a(Context context);
}
