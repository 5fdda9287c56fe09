/*
 * Holds an untyped pair, in practice a ByteBuffer section and its Long file offset, and groups the
 * static readers the channel tools use on an APK. readSections finds the EOCD and rejects ZIP64
 * archives and any gap between the central directory and the EOCD. It then reads the signing block
 * and copies the bytes before the block and the central directory into little-endian buffers.
 * parseIdValues and encodeIdValues convert between a block and its ID-value map through
 * ApkSigningBlock.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEntry;
import com.xiaomi.gamecenter.channel.signing.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;
import com.xiaomi.gamecenter.channel.st.qw.SigningException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/** A zip section and its offset in the file; with the section readers of the signing-block tools. */
public class BufferLongPair {
    /**
     * Stored as Object so that Pair can expose them with type parameters; callers here cast them
     * to ByteBuffer and Long.
     */
    private final Object first;
    private final Object second;

    protected BufferLongPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static BufferLongPair create(ByteBuffer first, Long second) {
        return new BufferLongPair(first, second);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    /**
     * Splits an APK into its four sections: the entries before the APK Signing Block, the block, the central
     * directory and the EOCD.
     */
    public static ChannelTrailer readSections(File file) throws IOException, SigningException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            Pair<ByteBuffer, Long> eocd = ZipEocdReader.readEocd(raf);
            long eocdOffset = eocd.getSecond();
            // A ZIP64 locator right before the EOCD means the 32-bit offset and size fields read
            // below would not give the real layout.
            if (ZipUtils.hasExtraData(raf, eocdOffset)) {
                throw new SigningException("ZIP64 archive not supported");
            }
            long centralDirOffset = ZipUtils.getCentralDirOffset(eocd.getFirst());
            // The central directory must end exactly where the EOCD starts: an offset of 1000 and
            // a size of 200 require the EOCD at 1200, otherwise something sits between them.
            if (centralDirOffset + ZipUtils.getCentralDirSize(eocd.getFirst()) != eocdOffset) {
                throw new SigningException("central directory does not end at the EOCD");
            }
            BufferLongPair block = ApkSigningBlock.readSigningBlock(raf.getChannel(), centralDirOffset);
            ((ByteBuffer) block.getFirst()).rewind(); // the channel read left it at its end
            ChannelTrailer sections = new ChannelTrailer();
            // The block pair's second value is the block's start offset, so the entries run from 0
            // up to it; a block at 5000 gives a 5000-byte entries buffer.
            sections.entries = create(readRegion(raf, 0L, (Long) block.getSecond()), 0L);
            sections.signingBlock = block;
            sections.centralDir = create(readRegion(raf, centralDirOffset, eocdOffset - centralDirOffset),
                    centralDirOffset);
            sections.eocd = eocd;
            return sections;
        }
    }

    /** The ID-value pairs of an APK Signing Block. */
    public static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer block) throws SigningException {
        return ApkSigningBlock.parseIdValuePairs(block);
    }

    /** An APK Signing Block made of these ID-value pairs. */
    public static ByteBuffer encodeIdValues(Map<Integer, ByteBuffer> idValues) throws IOException {
        ApkSigningBlock block = new ApkSigningBlock();
        for (Map.Entry<Integer, ByteBuffer> entry : idValues.entrySet()) {
            block.addEntry(new SigningBlockEntry(entry.getKey(), entry.getValue()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        block.write(new DataOutputStream(bytes));
        return ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer readRegion(RandomAccessFile raf, long offset, long length) throws IOException {
        // readFully fills the whole backing array, which leaves the buffer at position 0 with its
        // limit at the length, ready to read.
        ByteBuffer region = ByteBuffer.allocate((int) length).order(ByteOrder.LITTLE_ENDIAN);
        raf.seek(offset);
        raf.readFully(region.array());
        return region;
    }
}
