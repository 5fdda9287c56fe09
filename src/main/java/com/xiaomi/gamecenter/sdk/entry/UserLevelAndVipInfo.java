package com.xiaomi.gamecenter.sdk.entry;

/** The account's level and VIP state, shown by the float ball's menu; nothing here fetches it. */
public class UserLevelAndVipInfo {
}
