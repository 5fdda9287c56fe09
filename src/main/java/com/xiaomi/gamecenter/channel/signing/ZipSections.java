/*
 * Computes a hex digest of a ZIP/APK file as it would read if one ID-value entry were removed from
 * the signing block that sits just before the central directory. computeFileDigest locates that
 * block through the EOCD record and checks its framing. It then calls parseSigningBlock to split
 * the block into ordered ID-value pairs and encodeSigningBlock to rebuild it without that entry.
 * Finally it streams the original file into a MessageDigest, substituting the rebuilt block and a
 * shifted central directory offset inside the EOCD. The result is null when the file is missing or
 * the entry is absent.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.signing.zip.BufferUtils;
import com.xiaomi.gamecenter.channel.signing.zip.VerifyException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.text.decode.StringDecoder;

public class ZipSections {
    private final ByteBuffer headerBuffer;
    private final long offset;
    private final long length;
    private final long footerOffset;
    private final ByteBuffer footerBuffer;

    public ZipSections(ByteBuffer headerBuffer, long offset, long length, long footerOffset, ByteBuffer footerBuffer) {
        this.headerBuffer = headerBuffer;
        this.offset = offset;
        this.length = length;
        this.footerOffset = footerOffset;
        this.footerBuffer = footerBuffer;
    }

    /**
     * 计算 APK 文件摘要
     */
    public static String computeFileDigest(String filePath, String algorithm)
            throws VerifyException, IOException, NoSuchAlgorithmException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // The file is opened with a decoded mode string and closed in the finally block, after the
        // EOCD, the signing block, the central directory and the leading entries region have all
        // been read into memory.
        RandomAccessFile fileIn = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 116));
        Pair<ByteBuffer, Long> eocd;
        Pair<ByteBuffer, Long> block;
        Pair<ByteBuffer, Long> centralDir;
        Pair<ByteBuffer, Long> entries;
        try {
            //读出 EOCD
            eocd = ZipEocdReader.readEocd(fileIn);
            ByteBuffer eocdBuf = eocd.getFirst();
            long eocdOffset = eocd.getSecond();
            if (ZipUtils.hasExtraData(fileIn, eocdOffset)) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 168));
            }

            long centralDirOffset = ZipUtils.getCentralDirOffset(eocdBuf);
            if (centralDirOffset > eocdOffset) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 61) + centralDirOffset
                        + StringDecoder.decode(new byte[]{}, 43) + eocdOffset);
            }
            long centralDirSize = ZipUtils.getCentralDirSize(eocdBuf);
            // The central directory must end exactly where the EOCD starts; with no gap, the
            // signing block can be found by reading backwards from the central directory offset.
            if (centralDirOffset + centralDirSize != eocdOffset) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 208));
            }
            // 32 bytes is the least room for the 24-byte footer plus the block's leading 8-byte
            // size field.
            if (centralDirOffset < 32L) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 7) + centralDirOffset);
            }

            // 读出签名区块头 footer
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            fileIn.seek(centralDirOffset - footer.capacity());
            fileIn.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            // Footer layout: bytes 0-7 hold the block size and bytes 8-23 hold two fixed magic
            // longs; both longs must match before the size is used.
            if ((footer.getLong(8) != 2334950737559900225L) || (footer.getLong(16) != 3617552046287187010L)) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 13));
            }

            long signBlockSize = footer.getLong(0);
            // The upper bound keeps signBlockSize + 8 inside int range: 2147483639 + 8 =
            // 2147483647, so the cast below cannot overflow.
            if ((signBlockSize < footer.capacity()) || (signBlockSize > 2147483639L)) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 78) + signBlockSize);
            }

            //读出整个区块 signing block
            int signBlockSizeMore = (int) (signBlockSize + 8L);
            long blockOffset = centralDirOffset - signBlockSizeMore;
            if (blockOffset < 0L) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 251) + blockOffset);
            }
            ByteBuffer buf = ByteBuffer.allocate(signBlockSizeMore);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            fileIn.seek(blockOffset);
            fileIn.readFully(buf.array(), buf.arrayOffset(), buf.capacity());
            long header = buf.getLong(0);
            // The size copy at the start of the block must equal the copy in the footer.
            if (header != signBlockSize) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 65) + header
                        + StringDecoder.decode(new byte[]{}, 147) + signBlockSize);
            }

            //获取支持的 block 列表
            block = Pair.of(buf, blockOffset);
            centralDir = Pair.of(readRegion(fileIn, centralDirOffset,
                    (int) (eocdOffset - centralDirOffset)), centralDirOffset);
            // This region runs from the file start up to the signing block; its length marks where
            // the first hashing phase stops.
            entries = Pair.of(readRegion(fileIn, 0L, (int) block.getSecond().longValue()), 0L);
        } finally {
            fileIn.close();
        }
        ChannelTrailer channelTrailer = new ChannelTrailer();
        channelTrailer.entries = entries;
        channelTrailer.signingBlock = block;
        channelTrailer.centralDir = centralDir;
        channelTrailer.eocd = eocd;
        Map<Integer, ByteBuffer> idValueMap = parseSigningBlock(block.getFirst());
        // A block without this ID is rejected outright, while the next ID only decides whether
        // there is anything to remove.
        if (!idValueMap.containsKey(-262969152)) {
            throw new VerifyException(StringDecoder.decode(new byte[]{}, 234));
        }

        //区块不包含该 ID 时返回null
        if (!idValueMap.containsKey(1296648281)) {
            return null;
        }

        idValueMap.remove(Integer.valueOf(1296648281));

        //encode 成buffer
        ByteBuffer newBlock = encodeSigningBlock(idValueMap);

        byte[] newBlockBytes = newBlock.array();
        int fileOffSetContentLen = entries.getFirst().remaining();
        long signingBlockLen = block.getFirst().remaining();
        long centralDirOffSet = centralDir.getSecond();
        // 16 is the offset of the central directory offset field within the EOCD record, so this
        // is the file position of the 4 bytes that get replaced.
        int eocdOffSet = (int) eocd.getSecond().longValue() + 16;

        //计算hash
        try (RandomAccessFile in = new RandomAccessFile(filePath, StringDecoder.decode(new byte[]{}, 113))) {
            int size = 8 * 1024;
            byte[] buffer = new byte[size];
            long inLength = in.length();
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // pos tracks the position in the original file layout, not the count of bytes hashed;
            // each flag makes its substitution happen once, in file order.
            int pos = 0;
            boolean startIoFileOffSet = false;
            boolean startIoSigningBlock = false;
            boolean startIoCentralDirOffSet = false;
            boolean startIoCentralDirOffSetSize = false;
            while (pos < inLength) {
                // This runs on the iteration after a read stopped exactly at the block start. The
                // rebuilt block is hashed instead, the reader seeks past the old block, and pos
                // jumps by the old block length so it again matches the file position.
                if ((startIoFileOffSet) && (!startIoSigningBlock)) {
                    //写入去掉该条目后的签名区块，并跳到中央目录
                    digest.update(newBlockBytes);
                    in.seek(centralDirOffSet);
                    pos += (int) signingBlockLen;
                    startIoSigningBlock = true;
                }
                if ((startIoCentralDirOffSet) && (!startIoCentralDirOffSetSize)) {
                    //用调整后的中央目录偏移量代替 EOCD 中的原值
                    int centralOffset = (int) (centralDir.getSecond() - (signingBlockLen - newBlock.remaining()));
                    byte[] offsetData = new byte[4];
                    // The offset is written little-endian, as ZIP stores it.
                    offsetData[0] = (byte) centralOffset;
                    offsetData[1] = (byte) (centralOffset >> 8);
                    offsetData[2] = (byte) (centralOffset >> 16);
                    offsetData[3] = (byte) (centralOffset >>> 24);
                    digest.update(offsetData);
                    in.skipBytes(4);
                    pos += 4;
                    startIoCentralDirOffSetSize = true;
                }
                int len;
                // The read is shortened so it ends exactly at a boundary; with entries 10000 bytes
                // long and pos 8192, len becomes 1808 rather than 8192.
                if (!startIoFileOffSet && pos + size > fileOffSetContentLen) {
                    //从fileOffSet 开始的数据区域结束，到签名区块头
                    startIoFileOffSet = true;
                    len = fileOffSetContentLen - pos;
                } else if (!startIoCentralDirOffSet && pos + size > eocdOffSet) {
                    //读到 EOCD 中的中央目录偏移字段
                    startIoCentralDirOffSet = true;
                    len = eocdOffSet - pos;
                } else {//其余情况按缓冲区大小读取
                    len = (int) Math.min(inLength - pos, size);
                }
                // read may return fewer bytes than len; pos advances by the actual count, and -1
                // ends the loop early.
                int bytes = in.read(buffer, 0, len);
                if (bytes == -1) {
                    break;
                }
                pos += bytes;
                digest.update(buffer, 0, bytes);
            }
            return com.xiaomi.gamecenter.channel.st.st.HexUtils.bytesToHex(digest.digest());
        }
    }

    /**
     * Reads exactly length bytes at offset into a new little-endian buffer; readFully throws if
     * the file ends first.
     */
    private static ByteBuffer readRegion(RandomAccessFile file, long offset, int length) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(length);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Builds a block in the layout parseSigningBlock reads: leading size, length-prefixed ID-value
     * pairs, trailing size, then two magic longs. The size counts the pairs plus the 24-byte
     * footer but not the leading 8 bytes; one 10-byte value gives 24 + (10 + 12) = 46 and a
     * 54-byte buffer.
     */
    private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> idValueMap) {
        if (idValueMap == null || idValueMap.isEmpty()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 103));
        }
        long resultSize = 24L;
        for (Map.Entry<Integer, ByteBuffer> idValueEntry : idValueMap.entrySet()) {
            resultSize += (idValueEntry.getValue().remaining() + 12);
        }
        ByteBuffer resultBuf = ByteBuffer.allocate((int) (8L + resultSize));
        resultBuf.order(ByteOrder.LITTLE_ENDIAN);
        resultBuf.putLong(resultSize);
        for (Map.Entry<Integer, ByteBuffer> idValueEntry : idValueMap.entrySet()) {
            ByteBuffer buffer = idValueEntry.getValue();
            // Each pair's length covers the 4-byte ID plus the value, not the length field itself.
            resultBuf.putLong(buffer.remaining() + 4);
            resultBuf.putInt(idValueEntry.getKey());
            // Copies from the value's current position through the backing array without moving
            // that buffer's position.
            resultBuf.put(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        }
        resultBuf.putLong(resultSize);
        resultBuf.putLong(2334950737559900225L);
        resultBuf.putLong(3617552046287187010L);
        // Leftover space would mean the computed size and the bytes written disagree.
        if (resultBuf.remaining() > 0) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 32));
        }
        ((Buffer) resultBuf).flip();
        return resultBuf;
    }

    /**
     * Splits a signing block into an insertion-ordered map from ID to value slice. A repeated ID
     * overwrites the earlier value but keeps the earlier place in iteration order.
     */
    private static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer buffer)
            throws VerifyException {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 190));
        }
        //24 字节为 总字节长度8个字节+final 16个字节
        ByteBuffer pairs = BufferUtils.sliceFromTo(buffer, 8, buffer.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 199) + entryCount);
            }
            long sizeLong = pairs.getLong();
            // A length must at least cover the 4-byte ID and must fit in an int.
            if ((sizeLong < 4L) || (sizeLong > Integer.MAX_VALUE)) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 251) + entryCount
                        + StringDecoder.decode(new byte[]{}, 153) + sizeLong);
            }
            int size = (int) sizeLong;
            int nextEntryPos = pairs.position() + size;
            if (size > pairs.remaining()) {
                throw new VerifyException(StringDecoder.decode(new byte[]{}, 247) + entryCount
                        + StringDecoder.decode(new byte[]{}, 62) + size
                        + StringDecoder.decode(new byte[]{}, 161) + pairs.remaining());
            }
            int id = pairs.getInt();
            idValues.put(id, BufferUtils.slice(pairs, size - 4));
            ((Buffer) pairs).position(nextEntryPos);
        }
        // An empty pair area is an error, so the map returned always has at least one entry.
        if (idValues.isEmpty()) {
            throw new VerifyException(StringDecoder.decode(new byte[]{}, 196) + entryCount);
        }
        return idValues;
    }
}
