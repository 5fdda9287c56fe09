/* Stand-in for the ad SDK's key path of animation layers (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.sdk;

public class KeyPath {
}
