package com.xiaomi.gamecenter.channel.signing;

import java.nio.charset.StandardCharsets;

/** The magic that ends a channel trailer in the zip comment. Its value is not in the project: this one is its own. */
public final class MagicBytes {
    public static final byte[] MAGIC = "ChnTrail".getBytes(StandardCharsets.US_ASCII);

    private MagicBytes() {
    }
}
