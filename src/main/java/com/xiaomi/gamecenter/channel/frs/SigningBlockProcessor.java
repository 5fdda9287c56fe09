package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.signing.BufferLongPair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

/** Takes one ID-value pair out of an APK's signing block, in place. */
public final class SigningBlockProcessor {

    private SigningBlockProcessor() {
    }

    /**
     * Rewrites {@code apk} without the pair {@code id}: the block shrinks and the central directory
     * moves up. {@code required}: whether an APK without that pair is an error (else it stays as it is).
     */
    public static void processFile(File apk, int id, boolean required) throws ApkFormatException, IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            FileChannel channel = file.getChannel();
            long commentLength = ApkSigningBlock.readZipCommentLength(channel);
            long centralDirOffset = ApkSigningBlock.readCentralDirOffset(channel, commentLength);
            BufferLongPair block = ApkSigningBlock.readSigningBlock(channel, centralDirOffset);
            Map<Integer, ByteBuffer> idValues = ApkSigningBlock.parseIdValuePairs((ByteBuffer) block.getFirst());
            if (!idValues.containsKey(id)) {
                if (required) {
                    throw new ApkFormatException("no pair " + id + " in the APK Signing Block");
                }
                return;
            }
            ApkSigningBlock newBlock = new ApkSigningBlock();
            for (Map.Entry<Integer, ByteBuffer> pair : idValues.entrySet()) {
                if (pair.getKey() != id) {
                    newBlock.addEntry(new SigningBlockEntry(pair.getKey(), pair.getValue()));
                }
            }
            // the central directory and the EOCD, written again after the new block
            byte[] tail = new byte[(int) (file.length() - centralDirOffset)];
            file.seek(centralDirOffset);
            file.readFully(tail);
            file.seek((Long) block.getSecond());
            newBlock.write(file);
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(tail.length - (int) commentLength - 22 + 16, (int) file.getFilePointer());
            file.write(tail);
            file.setLength(file.getFilePointer());
        }
    }
}
