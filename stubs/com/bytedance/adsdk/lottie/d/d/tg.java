/* Stand-in for the ad SDK's animation layer model (the SDK is not rebuilt): the values a layer group reads. */
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.AnimatableTransform;
import com.xiaomi.ad.mediation.sdk.Composition;

public class tg {
    public enum MatteType { NONE, ADD, INVERT }

    public AnimatableTransform timeRemapping;
    public long id;
    public long parentId = -1;
    public MatteType matteType = MatteType.NONE;
    public float width;
    public float height;
    public float startProgress;
    public float timeStretch = 1;
    public String name = "";
    public Composition composition = new Composition();

    public AnimatableTransform m() {
        return timeRemapping;
    }

    public long h() {
        return id;
    }

    public long b() {
        return parentId;
    }

    public MatteType v() {
        return matteType;
    }

    public float q() {
        return width;
    }

    public float x() {
        return height;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }

    public String r() {
        return name;
    }

    public Composition f() {
        return composition;
    }
}
