package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ChannelTrailerTest {
    @Test
    public void hexAndByteHelpers() {
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, ChannelTrailer.hexToBytes("0aFF10"));
        assertNull(ChannelTrailer.hexToBytes("abc"));
    }
}
