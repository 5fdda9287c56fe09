package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.signing.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the ZIP End of Central Directory record. */
public final class ZipEocdReader {
    static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ZipEocdReader() {
    }

    /** The EOCD record with its comment (little endian, from position 0) and its offset in the file. */
    public static Pair<ByteBuffer, Long> readEocd(RandomAccessFile file) throws IOException {
        long fileSize = file.length();
        if (fileSize < EOCD_SIZE) {
            throw new IOException("not a zip: " + fileSize + " bytes");
        }
        // the record is 22 bytes plus a comment of at most 65535
        int tailSize = (int) Math.min(fileSize, EOCD_SIZE + 0xffffL);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(fileSize - tailSize);
        file.readFully(tail.array());
        for (int commentLength = 0; commentLength <= tailSize - EOCD_SIZE; commentLength++) {
            int start = tailSize - EOCD_SIZE - commentLength;
            if (tail.getInt(start) == EOCD_SIGNATURE
                    && ZipUtils.getUnsignedInt16(tail, start + 20) == commentLength) {
                tail.position(start);
                ByteBuffer eocd = tail.slice().order(ByteOrder.LITTLE_ENDIAN);
                return Pair.of(eocd, fileSize - tailSize + start);
            }
        }
        throw new IOException("no ZIP End of Central Directory record");
    }
}
