package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.st.qw.SigningException;

/** An APK whose signing block is malformed. */
public class ApkFormatException extends SigningException {
    public ApkFormatException(String message) {
        super(message);
    }
}
