package com.xiaomi.gamecenter.sdk;

/** Told the rewards of the platform's activities: the last one's time and the total, or the server's status. */
public interface RewardListener {

    void onSuccess(String time, String total, boolean giftEffected);

    void onError(int status);
}
