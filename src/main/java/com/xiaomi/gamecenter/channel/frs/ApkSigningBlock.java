/*
 * Locates, checks and parses a signing block that sits before a ZIP central directory, and
 * serializes new ones. readZipCommentLength finds the end record from the file end,
 * readCentralDirOffset uses that comment length to read where the central directory starts, and
 * readSigningBlock reads the block ending at a given offset. parseIdValuePairs splits a block into
 * id-to-value slices via sliceRange and sliceBytes. An instance collects SigningBlockEntry objects
 * through addEntry, and write emits them in the same header, pairs and footer layout the readers
 * check.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.signing.BufferLongPair;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.text.decode.StringDecoder;

public class ApkSigningBlock {
    /**
     * Kept in the order added, which is the order write emits; getEntries returns this same list,
     * so changes made through it affect later writes.
     */
    private final List entries = new ArrayList();

    public static long readZipCommentLength(FileChannel fileChannel) throws IOException {
        long size = fileChannel.size();
        // 22 bytes is the smallest end record, one with an empty comment.
        if (size < 22) {
            throw new IOException(StringDecoder.decode(new byte[0], 166));
        }
        long lastRecordOffset = size - 22;
        // Each step moves one byte further back, and i is the comment length implied if the record
        // starts there; 65535 is the largest value the 16-bit length field can hold.
        for (int i = 0; i <= Math.min(lastRecordOffset, 65535L); i++) {
            long recordOffset = lastRecordOffset - i;
            ByteBuffer signature = ByteBuffer.allocate(4);
            fileChannel.position(recordOffset);
            fileChannel.read(signature);
            signature.order(ByteOrder.LITTLE_ENDIAN);
            // end of central directory record signature
            if (signature.getInt(0) == 101010256) {
                ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
                fileChannel.position(20 + recordOffset);
                fileChannel.read(lengthBuffer);
                lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int commentLength = lengthBuffer.getShort(0) & 0xffff;
                // A signature counts only if its record's comment length equals the distance to
                // the file end, so signature bytes inside a comment are skipped; e.g. size 100
                // with a 5-byte comment puts the record at 73, i is 5 and the field reads 5.
                if (commentLength == i) {
                    return commentLength;
                }
            }
        }
        throw new IOException(StringDecoder.decode(new byte[0], 181));
    }

    public static long readCentralDirOffset(FileChannel fileChannel, long commentLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The offset field is 16 bytes into the 22-byte record, so 6 bytes before the comment
        // starts.
        fileChannel.position((fileChannel.size() - commentLength) - 6);
        fileChannel.read(buffer);
        return buffer.getInt(0);
    }

    /**
     * Returns the next size bytes as a view in the same byte order and advances the source
     * position past them; the finally block restores the limit, so only the position changes.
     */
    public static ByteBuffer sliceBytes(ByteBuffer byteBuffer, int size) {
        if (size < 0) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[0], 206)).append(size).toString());
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        int end = position + size;
        // end < position catches int overflow from a very large size.
        if (end < position || end > limit) {
            throw new BufferUnderflowException();
        }
        try {
            byteBuffer.limit(end);
            ByteBuffer slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            byteBuffer.position(end);
            return slice;
        } finally {
            byteBuffer.limit(limit);
        }
    }

    /**
     * The slice always runs from absolute offset 8 to end, and the source's position and limit are
     * left as they were.
     */
    public static ByteBuffer sliceRange(ByteBuffer byteBuffer, int start, int end) {
        if (end < 8) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[0], 80)).append(end).append(StringDecoder.decode(new byte[0], 12)).toString());
        }
        int capacity = byteBuffer.capacity();
        if (end > byteBuffer.capacity()) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[0], 156)).append(end).append(StringDecoder.decode(new byte[0], 135)).append(capacity).toString());
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        try {
            ByteBuffer slice;
            // Position is zeroed before the limit shrinks so the limit change cannot clamp it; the
            // finally block restores the caller's state the same way.
            byteBuffer.position(0);
            byteBuffer.limit(end);
            byteBuffer.position(8);
            slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            return slice;
        } finally {
            byteBuffer.position(0);
            byteBuffer.limit(limit);
            byteBuffer.position(position);
        }
    }

    /**
     * Reads the bytes between the 8-byte leading size and the 24-byte footer as entries of an
     * 8-byte length, a 4-byte id and length minus 4 value bytes. Values are slices over the
     * block's content; a repeated id replaces the earlier value but keeps its first map position.
     */
    public static Map parseIdValuePairs(ByteBuffer byteBuffer) throws ApkFormatException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[0], 197));
        }
        ByteBuffer pairs = sliceRange(byteBuffer, 8, byteBuffer.capacity() - 24);
        Map linkedHashMap = new LinkedHashMap();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 120)).append(entryCount).toString());
            }
            long length = pairs.getLong();
            // The length includes the 4-byte id, so less cannot hold one; the upper bound allows
            // the int cast.
            if (length < 4 || length > Integer.MAX_VALUE) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 18)).append(entryCount).append(StringDecoder.decode(new byte[0], 142)).append(length).toString());
            }
            int pairLength = (int) length;
            // Example: a length of 12 read at position 0 leaves position 8, the id takes 4 bytes,
            // the value 8, and the next entry starts at 20.
            int nextPosition = pairs.position() + pairLength;
            if (pairLength > pairs.remaining()) {
                throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 115)).append(entryCount).append(StringDecoder.decode(new byte[0], 40)).append(pairLength).append(StringDecoder.decode(new byte[0], 181)).append(pairs.remaining()).toString());
            }
            linkedHashMap.put(Integer.valueOf(pairs.getInt()), sliceBytes(pairs, pairLength - 4));
            pairs.position(nextPosition);
        }
        return linkedHashMap;
    }

    /**
     * Returns the whole block, leading size through footer, paired with its start offset; the
     * footer magic must match and both size copies must agree.
     */
    public static BufferLongPair readSigningBlock(FileChannel fileChannel, long blockEnd) throws ApkFormatException, IOException {
        // 32 is the smallest block: an 8-byte leading size plus the 24-byte footer.
        if (blockEnd < 32) {
            throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 109)).append(blockEnd).toString());
        }
        fileChannel.position(blockEnd - 24);
        ByteBuffer footer = ByteBuffer.allocate(24);
        fileChannel.read(footer);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // block magic following the size field in the footer
        if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
            throw new ApkFormatException(StringDecoder.decode(new byte[0], 225));
        }
        long blockSize = footer.getLong(0);
        // The footer size counts everything after the leading size field, so it is at least 24;
        // the cap makes 8 plus it at most Integer.MAX_VALUE, so the int cast cannot overflow.
        if (blockSize < footer.capacity() || blockSize > 2147483639L) {
            throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 117)).append(blockSize).toString());
        }
        int totalSize = (int) (8 + blockSize);
        long blockStart = blockEnd - totalSize;
        if (blockStart < 0) {
            throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 97)).append(blockStart).toString());
        }
        fileChannel.position(blockStart);
        ByteBuffer block = ByteBuffer.allocate(totalSize);
        fileChannel.read(block);
        block.order(ByteOrder.LITTLE_ENDIAN);
        long headerSize = block.getLong(0);
        if (headerSize != blockSize) {
            throw new ApkFormatException(new StringBuilder(StringDecoder.decode(new byte[0], 178)).append(headerSize).append(StringDecoder.decode(new byte[0], 90)).append(blockSize).toString());
        }
        return BufferLongPair.create(block, Long.valueOf(blockStart));
    }

    /**
     * Returns the size value written, which excludes the leading 8 bytes; e.g. one entry with a
     * 10-byte value gives 24 + 10 + 12 = 46, and 54 bytes are written.
     */
    public long write(DataOutput dataOutput) throws IOException {
        long totalSize = 24;
        int i = 0;
        for (int index = 0; index < this.entries.size(); index++) {
            // Each entry adds 12 bytes beyond its value: the 8-byte length and 4-byte id.
            totalSize += ((SigningBlockEntry) this.entries.get(index)).getValue().length + 12;
        }
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(totalSize);
        buffer.flip();
        dataOutput.write(buffer.array());
        while (i < this.entries.size()) {
            SigningBlockEntry signingBlockEntry = (SigningBlockEntry) this.entries.get(i);
            byte[] value = signingBlockEntry.getValue();
            buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The length counts the id plus the value, as parseIdValuePairs expects.
            buffer.putLong(value.length + 4);
            buffer.flip();
            dataOutput.write(buffer.array());
            buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(signingBlockEntry.getId());
            buffer.flip();
            dataOutput.write(buffer.array());
            dataOutput.write(value);
            i++;
        }
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(totalSize);
        buffer.flip();
        dataOutput.write(buffer.array());
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(2334950737559900225L);
        buffer.flip();
        dataOutput.write(buffer.array());
        buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(3617552046287187010L);
        buffer.flip();
        dataOutput.write(buffer.array());
        return totalSize;
    }

    public List getEntries() {
        return this.entries;
    }

    public void addEntry(SigningBlockEntry signingBlockEntry) {
        this.entries.add(signingBlockEntry);
    }
}
