package com.xiaomi.gamecenter.sdk;

/** The SDK's OAuth login provider; its init is logged by {@link InitProcessLogger}. */
public class MiOauthProvider {
}
