/* Stand-in for the ad SDK's text style spec (the SDK is not rebuilt): a named spec. */
package com.xiaomi.ad.mediation.sdk;

public class TextSpec {
    public final String name;

    public TextSpec(String name) {
        this.name = name;
    }
}
