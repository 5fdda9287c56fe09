/*
 * Forwards to ApkSigningBlock's slicers and to ZipEocdReader, so callers using these names share
 * one implementation.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.signing.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** Buffer slices of the signing-block tools (the ones of ApkSigningBlock) and the EOCD finder. */
public final class BufferUtils {

    private BufferUtils() {
    }

    public static ByteBuffer sliceFromTo(ByteBuffer buffer, int start, int end) {
        return ApkSigningBlock.sliceRange(buffer, start, end);
    }

    public static ByteBuffer slice(ByteBuffer buffer, int size) {
        return ApkSigningBlock.sliceBytes(buffer, size);
    }

    /**
     * Returns the EOCD buffer, which starts at the record, together with the record's offset in
     * the file; throws IOException when no record is found.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectoryRecord(RandomAccessFile file) throws IOException {
        return ZipEocdReader.readEocd(file);
    }
}
