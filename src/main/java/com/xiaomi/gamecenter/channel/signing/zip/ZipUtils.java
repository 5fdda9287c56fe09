/*
 * Reads and writes EOCD fields with absolute little-endian gets and puts, so a buffer's position
 * never moves, and checks the file for a ZIP64 locator.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** Fields of the ZIP End of Central Directory record (offsets from the record's start, little endian). */
public final class ZipUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipUtils() {
    }

    /** Whether a ZIP64 End of Central Directory locator stands just before the EOCD. */
    public static boolean hasExtraData(RandomAccessFile file, long eocdOffset) throws IOException {
        if (eocdOffset < ZIP64_LOCATOR_SIZE) {
            return false;
        }
        file.seek(eocdOffset - ZIP64_LOCATOR_SIZE);
        // readInt is big-endian, so the bytes are reversed before comparing with the little-endian
        // signature.
        return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static boolean isZip64(RandomAccessFile file, long eocdOffset) throws IOException {
        return hasExtraData(file, eocdOffset);
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 16);
    }

    public static void setCentralDirectoryOffset(ByteBuffer eocd, long offset) {
        // Writes the low byte first into bytes 16 to 19: offset 0x12345678 becomes 78 56 34 12.
        for (int i = 0; i < 4; i++) {
            eocd.put(16 + i, (byte) (offset >>> (8 * i)));
        }
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return (buffer.get(offset) & 0xff) | (buffer.get(offset + 1) & 0xff) << 8;
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        // The low half comes first and the high half is shifted by 16; using a long keeps values
        // above 0x7FFFFFFF positive.
        return getUnsignedInt16(buffer, offset) | (long) getUnsignedInt16(buffer, offset + 2) << 16;
    }
}
