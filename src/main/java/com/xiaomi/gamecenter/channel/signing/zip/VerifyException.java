package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.st.qw.SigningException;

/** An APK whose zip sections or signing block are not as the digest needs them. */
public class VerifyException extends SigningException {
    public VerifyException(String message) {
        super(message);
    }
}
