/*
 * Exercises ApkSigningBlock's static readers and its writer against files that ApkFiles builds.
 * The readers take a FileChannel and are chained in order: the zip comment length locates the
 * end-of-central-directory record, that record gives the central directory offset, and that offset
 * locates the signing block and the ID-value pairs inside it. Writing is compared byte for byte
 * with the layout ApkFiles.block produces, and malformed input is checked to throw.
 */
package com.xiaomi.gamecenter.channel.frs;

import static com.xiaomi.gamecenter.channel.ApkFiles.CHANNEL;
import static com.xiaomi.gamecenter.channel.ApkFiles.V2;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.ApkFiles;
import com.xiaomi.gamecenter.channel.signing.BufferLongPair;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class ApkSigningBlockTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsTheCommentTheBlockAndItsPairs() throws Exception {
        File apk = ApkFiles.apk(dir.getRoot(), "note", ApkFiles.pairs(V2, "sig", CHANNEL, "ch1"));
        int centralDir = ApkFiles.centralDirOffset(Files.readAllBytes(apk.toPath()));
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long commentLength = ApkSigningBlock.readZipCommentLength(channel);
            // "note" is 4 bytes, the length the reader must find to place the EOCD record at the
            // end of the file.
            assertEquals(4, commentLength);
            assertEquals(centralDir, ApkSigningBlock.readCentralDirOffset(channel, commentLength));
            // Returns the block's bytes paired with its start offset; both halves come back as
            // Object and are cast.
            BufferLongPair block = ApkSigningBlock.readSigningBlock(channel, centralDir);
            // Block size is 8 (leading size) + 24 (trailing size and magic) + 15 per pair (8 for
            // length, 4 for id, 3 for value), which is 62. The block therefore starts 62 bytes
            // before the central directory.
            assertEquals(centralDir - (8 + 24 + 15 + 15), ((Long) block.getSecond()).longValue());
            Map<Integer, ByteBuffer> pairs = ApkSigningBlock.parseIdValuePairs((ByteBuffer) block.getFirst());
            // Pairs come back keyed by id, in the order they were written.
            assertEquals(Arrays.asList(V2, CHANNEL), new ArrayList<>(pairs.keySet()));
            assertEquals("ch1", text(pairs.get(CHANNEL)));
        }
    }

    @Test
    public void writesTheBlockAsTheSpecLaysItOut() throws Exception {
        ApkSigningBlock block = new ApkSigningBlock();
        block.addEntry(new SigningBlockEntry(V2, ByteBuffer.wrap("sig".getBytes()).order(ByteOrder.LITTLE_ENDIAN)));
        block.addEntry(new SigningBlockEntry(CHANNEL, ByteBuffer.wrap("ch1".getBytes()).order(ByteOrder.LITTLE_ENDIAN)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write returns the size field's value, which leaves out the leading 8-byte size itself:
        // 62 − 8 = 54 here.
        long size = block.write(new DataOutputStream(out));
        byte[] expected = ApkFiles.block(ApkFiles.pairs(V2, "sig", CHANNEL, "ch1"));
        assertArrayEquals(expected, out.toByteArray());
        assertEquals(expected.length - 8, size);
    }

    @Test
    public void findsACommentLongerThan32767Bytes() throws Exception {
        // 40000 is above Short.MAX_VALUE, so the 16-bit EOCD comment length must be read as
        // unsigned to come out right.
        char[] comment = new char[40000];
        Arrays.fill(comment, 'c');
        File zip = ApkFiles.zip(dir.getRoot(), new String(comment));
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            assertEquals(40000, ApkSigningBlock.readZipCommentLength(file.getChannel()));
        }
    }

    @Test
    public void filesWithoutAZipEndOrABlockAreRejected() throws Exception {
        File notZip = dir.newFile();
        // One hundred zero bytes hold no EOCD signature, so reading the comment length fails with
        // an IOException.
        Files.write(notZip.toPath(), new byte[100]);
        File zip = ApkFiles.zip(dir.getRoot(), null);
        int centralDir = ApkFiles.centralDirOffset(Files.readAllBytes(zip.toPath()));
        try (RandomAccessFile a = new RandomAccessFile(notZip, "r"); RandomAccessFile b = new RandomAccessFile(zip, "r")) {
            assertThrows(IOException.class, () -> ApkSigningBlock.readZipCommentLength(a.getChannel()));
            // A plain zip has no signing block in front of its central directory, so trying to
            // read one throws ApkFormatException.
            assertThrows(ApkFormatException.class, () -> ApkSigningBlock.readSigningBlock(b.getChannel(), centralDir));
        }
    }

    private static String text(ByteBuffer value) {
        byte[] bytes = new byte[value.remaining()];
        // Reads through a duplicate, so the value buffer's own position does not move.
        value.duplicate().get(bytes);
        return new String(bytes);
    }
}
