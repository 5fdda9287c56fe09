package com.xiaomi.gamecenter.sdk.account;

/** The account's properties from the platform's long-lived link; this build has no such link. */
public class MilinkAccountProps {
}
