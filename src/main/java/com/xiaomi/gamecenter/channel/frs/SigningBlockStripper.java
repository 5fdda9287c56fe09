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
                ByteBuffer byteBuffer = (ByteBuffer) sections.entries.getFirst();
                ByteBuffer byteBuffer2 = (ByteBuffer) sections.centralDir.getFirst();
                ByteBuffer byteBuffer3 = (ByteBuffer) sections.eocd.getFirst();
                ZipUtils.setCentralDirectoryOffset(byteBuffer3, ((Long) sections.centralDir.getSecond()).longValue() - ((long) (((ByteBuffer) sections.signingBlock.getFirst()).remaining() - newBlock.remaining())));
                try (RandomAccessFile randomAccessFile = new RandomAccessFile(outputFile, StringDecoder.decode(new byte[0], 102))) {
                    long remaining = ((((long) byteBuffer.remaining()) + ((long) newBlock.remaining())) + ((long) byteBuffer2.remaining())) + ((long) byteBuffer3.remaining());
                    randomAccessFile.seek(0);
                    randomAccessFile.write(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.remaining());
                    randomAccessFile.write(newBlock.array(), newBlock.arrayOffset() + newBlock.position(), newBlock.remaining());
                    randomAccessFile.write(byteBuffer2.array(), byteBuffer2.arrayOffset() + byteBuffer2.position(), byteBuffer2.remaining());
                    randomAccessFile.write(byteBuffer3.array(), byteBuffer3.arrayOffset() + byteBuffer3.position(), byteBuffer3.remaining());
                    randomAccessFile.setLength(remaining);
                }
                return;
            }
            throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[0], 96)).append(blockId).append(StringDecoder.decode(new byte[0], 235)).toString());
        }
        throw new SigningException(StringDecoder.decode(new byte[0], 108));
    }
}
