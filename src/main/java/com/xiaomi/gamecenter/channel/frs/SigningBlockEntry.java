/*
 * Holds one id and its value buffer for a signing block, plus its written size: 12 bytes of length
 * and id on top of the value's remaining bytes, matching what ApkSigningBlock.write adds per
 * entry. Only little-endian buffers are accepted, and getValue copies the bytes between position
 * and limit out of the backing array, so the buffer must be array-backed.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import app.text.decode.StringDecoder;

public class SigningBlockEntry {
    private final int id;
    private final int encodedSize;
    private final ByteBuffer value;

    public SigningBlockEntry(int id, ByteBuffer byteBuffer) {
        this.id = id;
        if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
            this.value = byteBuffer;
            this.encodedSize = byteBuffer.remaining() + 12;
            return;
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 163));
    }

    public static void processFile(File file, boolean flag) throws ApkFormatException, IOException {
        // Delegates to SigningBlockProcessor.processFile with a fixed id.
        SigningBlockProcessor.processFile(file, 1296648281, false);
    }

    public int getId() {
        return this.id;
    }

    public byte[] getValue() {
        byte[] array = this.value.array();
        int arrayOffset = this.value.arrayOffset();
        return Arrays.copyOfRange(array, arrayOffset + this.value.position(), arrayOffset + this.value.limit());
    }

    public int getEncodedSize() {
        return this.encodedSize;
    }
}
