/*
 * Writes a copy of an APK to outputFile with one id-value pair removed from its signing block. The
 * sections from BufferLongPair.readSections are parsed into an id map, the id is removed and the
 * map re-encoded. The end record's central directory offset is moved back by how much the block
 * shrank, and the entries, new block, central directory and end record are written back to back.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.signing.BufferLongPair;
import com.xiaomi.gamecenter.channel.signing.ChannelTrailer;
import com.xiaomi.gamecenter.channel.st.qw.SigningException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

import app.text.decode.StringDecoder;

public final class SigningBlockStripper {
    public static void stripBlock(File file, File outputFile, int blockId) throws SigningException, IOException {
        ChannelTrailer sections = BufferLongPair.readSections(file);
        // the block with this id must be present and can never be removed
        if (blockId == 1896449818) {
            throw new RuntimeException(StringDecoder.decode(new byte[0], 22));
        }
        Map idValues = BufferLongPair.parseIdValues((ByteBuffer) sections.signingBlock.getFirst());
        if (idValues.containsKey(Integer.valueOf(1896449818))) {
            if (idValues.containsKey(Integer.valueOf(blockId))) {
                idValues.remove(Integer.valueOf(blockId));
                ByteBuffer newBlock = BufferLongPair.encodeIdValues(idValues);
                ByteBuffer entries = (ByteBuffer) sections.entries.getFirst();
                ByteBuffer centralDir = (ByteBuffer) sections.centralDir.getFirst();
                ByteBuffer eocd = (ByteBuffer) sections.eocd.getFirst();
                // Must happen before the end record is written; e.g. a central directory at 5000
                // with a block shrinking from 200 to 150 bytes gets offset 4950.
                ZipUtils.setCentralDirectoryOffset(eocd, ((Long) sections.centralDir.getSecond()).longValue() - (((ByteBuffer) sections.signingBlock.getFirst()).remaining() - newBlock.remaining()));
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(outputFile, StringDecoder.decode(new byte[0], 102))) {
                    // Expected output length; setLength below trims leftover bytes if outputFile
                    // already existed and was longer.
                    long remaining = ((((long) entries.remaining()) + ((long) newBlock.remaining())) + ((long) centralDir.remaining())) + ((long) eocd.remaining());
                    randomAccessFile.seek(0);
                    // Each write covers only the buffer's remaining bytes, read from its backing
                    // array at arrayOffset plus position.
                    randomAccessFile.write(entries.array(), entries.arrayOffset() + entries.position(), entries.remaining());
                    randomAccessFile.write(newBlock.array(), newBlock.arrayOffset() + newBlock.position(), newBlock.remaining());
                    randomAccessFile.write(centralDir.array(), centralDir.arrayOffset() + centralDir.position(), centralDir.remaining());
                    randomAccessFile.write(eocd.array(), eocd.arrayOffset() + eocd.position(), eocd.remaining());
                    randomAccessFile.setLength(remaining);
                }
                return;
            }
            // Reached when the requested id is not in the block.
            throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[0], 96)).append(blockId).append(StringDecoder.decode(new byte[0], 235)).toString());
        }
        // Reached when the block lacks the required id.
        throw new SigningException(StringDecoder.decode(new byte[0], 108));
    }
}
