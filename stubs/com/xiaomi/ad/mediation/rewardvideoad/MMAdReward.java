/* Stand-in for the ad network SDK's reward of a watched video (the SDK is not rebuilt). */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
