package com.xiaomi.gamecenter.channel.st.qw;

/** A zip or APK Signing Block that the channel tools cannot work on. */
public class SigningException extends Exception {
    public SigningException(String message) {
        super(message);
    }
}
