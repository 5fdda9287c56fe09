/* Stand-in for the ad network SDK's ad image (the SDK is not rebuilt): the address of one creative image. */
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
