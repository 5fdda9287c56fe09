/*
 * Stores an encrypted channel string in a ZIP archive's end-of-central-directory comment, and
 * reads, hashes or strips it again. The trailer at the file end is laid out as the encrypted
 * bytes, then a two-byte little-endian count of them, then MagicBytes.MAGIC. Every reader
 * therefore works back from the end: it checks the magic, reads the count just before it, and
 * steps back that many bytes. writeChannelInfo encrypts through encryptHex and grows the record's
 * comment-length field to cover the trailer, and readChannelInfo reverses this with decryptBytes.
 * removeChannelInfo and verifyAndRemoveChannelInfo restore the earlier comment length and truncate
 * the trailer, while computeDigest hashes the file with the trailer left out.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.signing.zip.BufferUtils;
import com.xiaomi.gamecenter.channel.st.qw.SigningException;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;
import com.xiaomi.gamecenter.channel.st.st.HexUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.text.decode.StringDecoder;

public class ChannelTrailer {
    public BufferLongPair entries;
    public BufferLongPair signingBlock;
    public BufferLongPair centralDir;
    public BufferLongPair eocd;

    /**
     * 读取渠道 获取成功返回渠道号 获取失败抛出异常
     */
    public static String readChannelInfo(File file) throws Exception {
        RandomAccessFile raRAF = null;
        try {
            raRAF = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 186));
            long fileLen = raRAF.length();
            byte[] MAGIC_BYTES = MagicBytes.MAGIC;
            byte[] magicByte = new byte[MAGIC_BYTES.length];
            // The magic fills the last bytes of the file. A file shorter than the magic makes this
            // offset negative, and seek then throws an IOException.
            raRAF.seek(fileLen - MAGIC_BYTES.length);
            raRAF.readFully(magicByte);
            if (!hasMagicBytes(magicByte)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 230));
            }
            // The two bytes just before the magic hold the length of the encrypted channel block,
            // as written by writeChannelInfo.
            raRAF.seek(fileLen - MAGIC_BYTES.length - 2);
            int size = readLittleEndianShort(raRAF);
            // A stored length above 32767 reads back as a negative short, so it is rejected here
            // along with zero.
            if (size <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 126));
            }
            // Stepping back over the length field and then size more bytes lands on the start of
            // the encrypted block.
            raRAF.seek(fileLen - MAGIC_BYTES.length - 2 - size);
            byte[] bytes = new byte[size];
            raRAF.readFully(bytes);
            bytes = decryptBytes(bytes);
            return new String(bytes, StringDecoder.decode(new byte[]{}, 243));
        } finally {
            if (raRAF != null) {
                raRAF.close();
            }
        }

    }

    /**
     * Returns the hex digest under the named MessageDigest algorithm. It returns null when the
     * file lacks the magic or stores a size of zero or less.
     */
    public static String computeDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        try (RandomAccessFile raRAF = new RandomAccessFile(path, StringDecoder.decode(new byte[]{}, 42))) {
            long fileLen = raRAF.length();
            byte[] MAGIC_BYTES = MagicBytes.MAGIC;
            byte[] magicByte = new byte[MAGIC_BYTES.length];
            raRAF.seek(fileLen - MAGIC_BYTES.length);
            raRAF.readFully(magicByte);
            if (hasMagicBytes(magicByte)) {
                raRAF.seek(fileLen - MAGIC_BYTES.length - 2);
                int size = readLittleEndianShort(raRAF);
                if (size > 0) {
                    long offset = 0L;
                    raRAF.seek(0L);
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    byte[] buffer = new byte[8192];
                    // 摘要不包含渠道块，注释长度按0计算
                    long end = raRAF.length() - (size + MAGIC_BYTES.length + 4);
                    while (offset < end) {
                        long toRead = end - offset;
                        if (toRead > 8192L) {
                            toRead = 8192L;
                        }
                        // Each read is capped at the buffer size, and a premature end of file ends
                        // the loop instead of spinning.
                        int read = raRAF.read(buffer, 0, (int) toRead);
                        if (read == -1) {
                            break;
                        }
                        offset += read;
                        digest.update(buffer, 0, read);
                    }
                    // Two zero bytes stand in for the comment-length field, as it read before a
                    // trailer was appended to an empty comment.
                    digest.update((byte) 0);
                    digest.update((byte) 0);
                    return HexUtils.bytesToHex(digest.digest());
                }
            }
            return null;
        }
    }

    /**
     * Reads exactly two bytes and interprets them as a signed little-endian short.
     */
    private static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes the low 16 bits of v as two little-endian bytes, the byte order of ZIP length fields.
     */
    private static void writeLittleEndianShort(int v, DataOutput out) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) v);
        final byte[] bytes = buffer.array();
        out.write(bytes);
    }

    /**
     * 写入渠道
     */
    public static void writeChannelInfo(File f, String channel) throws Exception {
        if (f == null || !f.exists() || !f.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 189) + f + StringDecoder.decode(new byte[]{}, 170) + channel);
        }
        // Encrypting before opening the archive means a cipher failure leaves the file untouched.
        final byte[] channelBytes = encryptHex(channel);

        BufferLongPair cd = null;
        if (f != null && f.exists() && f.isFile()) {
            try (RandomAccessFile raf = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 181))) {
                // The record's second value is used below as its file offset. Zip64 archives are
                // refused because only the 16-bit comment-length field is updated.
                cd = BufferUtils.findEndOfCentralDirectoryRecord(raf);
                if (ZipUtils.isZip64(raf, (Long) cd.getSecond())) {
                    throw new SigningException(StringDecoder.decode(new byte[]{}, 121));
                }
            }
        }

        // A 22-byte record carries no comment, so the trailer becomes the whole comment. No
        // duplicate check is needed here, since an existing trailer would make the comment
        // non-empty.
        if (((ByteBuffer) cd.getFirst()).remaining() == 22) {
            //append to file end
            final RandomAccessFile raf = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 202));
            raf.seek(f.length() - 2L);
            final int comment_length = channelBytes.length + 2;
            final byte[] magic = MagicBytes.MAGIC;
            // The new comment length counts the channel bytes, their two-byte count and the magic.
            // For example, 48 channel bytes and magic length m give 50 + m.
            writeLittleEndianShort(comment_length + magic.length, raf);
            raf.write(channelBytes);
            writeLittleEndianShort(channelBytes.length, raf);
            raf.write(magic);
            raf.close();
            return;
        }

        //防止重复添加
        if (hasTrailerMagic(f)) {
            return;
        }

        // Offset 20 of the record holds the current comment length, and that existing comment is
        // kept in front of the trailer.
        final int channelManifestBlockLength = ZipUtils.getUnsignedInt16((ByteBuffer) cd.getFirst(), 20);
        // For example, a 10-byte existing comment and 48 channel bytes give 60; the magic length
        // is added when the field is written.
        final int comment_length = channelBytes.length + channelManifestBlockLength + 2;
        final byte[] magic = MagicBytes.MAGIC;

        final RandomAccessFile raf = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 224));
        final long cde_start_offset = (Long) cd.getSecond();
        // cde_start_offset is the record's offset, so 22 - 2 reaches its comment-length field.
        raf.seek(cde_start_offset + 22L - 2L);
        writeLittleEndianShort(comment_length + magic.length, raf);
        // Skipping the 22 fixed bytes and the old comment places the trailer right after the old
        // comment.
        raf.seek(cde_start_offset + 22L + channelManifestBlockLength);
        raf.write(channelBytes);
        writeLittleEndianShort(channelBytes.length, raf);
        raf.write(magic);
        raf.close();
    }

    /**
     * Encrypts the string's bytes with a 16-byte key parsed from a hex string and returns the raw
     * cipher output.
     */
    public static byte[] encryptHex(String content) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 142));

            // hexToBytes returns null for an odd-length string.
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 193));
                throw new Exception(StringDecoder.decode(new byte[]{}, 235));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 227));
            }

            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 67));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 185));

            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(content.getBytes(StringDecoder.decode(new byte[]{}, 234)));
        } catch (Exception ex) {
            System.out.println(StringDecoder.decode(new byte[]{}, 70));
            throw new Exception(StringDecoder.decode(new byte[]{}, 113), ex);
        }
    }

    /**
     * Reverses encryptHex using a key from its own hex string. A failing doFinal surfaces as the
     * wrapped exception from the catch.
     */
    public static byte[] decryptBytes(byte[] content) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 87));
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 111));
                throw new Exception(StringDecoder.decode(new byte[]{}, 139));
            }
            if (key.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 173));
            }

            SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 157));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 190));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(content);
        } catch (Exception ex) {
            System.out.println(StringDecoder.decode(new byte[]{}, 176));
            throw new Exception(StringDecoder.decode(new byte[]{}, 73), ex);
        }
    }

    /**
     * Strips the trailer and returns true. It throws rather than returning false when the file or
     * trailer is missing, and it never decrypts the channel.
     */
    public static boolean removeChannelInfo(File f) throws Exception {
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 225) + f);
        }
        RandomAccessFile raRAF = null;
        try {
            raRAF = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 137));
            long fileLen = raRAF.length();
            byte[] MAGIC_BYTES = MagicBytes.MAGIC;
            byte[] magicByte = new byte[MAGIC_BYTES.length];
            raRAF.seek(fileLen - MAGIC_BYTES.length);
            raRAF.readFully(magicByte);
            if (!hasMagicBytes(magicByte)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 72));
            }
            raRAF.seek(fileLen - MAGIC_BYTES.length - 2);
            int size = readLittleEndianShort(raRAF);
            if (size <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 212));
            }

            // the comment keeps what it held before the trailer
            long eocdOffset = (Long) BufferUtils.findEndOfCentralDirectoryRecord(raRAF).getSecond();
            // The record is located again so that its comment-length field at offset 20 can be
            // rewritten.
            raRAF.seek(eocdOffset + 20);
            // Everything after the 22 fixed bytes, minus the trailer, was the earlier comment. For
            // example, file length 1100, the record at 1000 and a 50-byte trailer give 1100 - 1000
            // - 22 - 50 = 28.
            writeLittleEndianShort((int) (fileLen - eocdOffset - 22 - (size + MAGIC_BYTES.length + 2)), raRAF);
            // Truncating by size + magic + 2 drops the encrypted bytes, their count and the magic.
            // The write above does not change the length, so f.length() still equals fileLen.
            raRAF.setLength(f.length() - (size + MAGIC_BYTES.length + 2));
            raRAF.close();
        } finally {
            if (raRAF != null) {
                raRAF.close();
            }
        }
        return true;
    }

    /**
     * Compares byte by byte, and an array of the wrong length never matches.
     */
    private static boolean hasMagicBytes(byte[] compareBytes) {
        if (compareBytes.length != MagicBytes.MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MagicBytes.MAGIC.length; i++) {
            if (compareBytes[i] != MagicBytes.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解析16进制字符串为byte[]
     * <p>
     * 例如 0xAABC 解析为 {-86, -68}
     * <p>
     * 奇数长度值不合法返回null
     */
    public static byte[] hexToBytes(String s) {

        // For example, "0a1F" gives {10, 31}. A null string throws NullPointerException, and a
        // non-hex pair throws NumberFormatException from parseInt.
        int len = s.length();
        if (len % 2 == 1) {
            return null;
        }
        byte[] data = new byte[len / 2];

        for (int i = 0; i != data.length; i++) {
            int offset = i * 2;
            int eb = Integer.parseInt(s.substring(offset, offset + 2), 16);
            // The cast keeps the low 8 bits, so "ff" becomes -1.
            data[i] = (byte) eb;
        }
        return data;
    }

    public static boolean verifyAndRemoveChannelInfo(File f) throws Exception {
        if (f == null || !f.exists() || !f.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 208) + f);
        }
        // The channel must read and decrypt successfully before anything is written, so a bad
        // trailer stops the call with an exception. The returned channel itself is discarded.
        readChannelInfo(f);
        RandomAccessFile raRAF = null;
        try {
            raRAF = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 9));
            long fileLen = raRAF.length();
            byte[] MAGIC_BYTES = MagicBytes.MAGIC;
            byte[] magicByte = new byte[MAGIC_BYTES.length];
            raRAF.seek(fileLen - MAGIC_BYTES.length);
            raRAF.readFully(magicByte);
            if (!hasMagicBytes(magicByte)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 10));
            }
            raRAF.seek(fileLen - MAGIC_BYTES.length - 2);
            int size = readLittleEndianShort(raRAF);
            if (size <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 58));
            }
            // the comment keeps what it held before the trailer
            long eocdOffset = (Long) BufferUtils.findEndOfCentralDirectoryRecord(raRAF).getSecond();
            raRAF.seek(eocdOffset + 20);
            writeLittleEndianShort((int) (fileLen - eocdOffset - 22 - (size + MAGIC_BYTES.length + 2)), raRAF);
            raRAF.setLength(f.length() - (size + MAGIC_BYTES.length + 2));
            raRAF.close();
        } finally {
            if (raRAF != null) {
                raRAF.close();
            }
        }
        return true;
    }

    /**
     * Returns true only when the archive holds one named entry and at least one entry whose name
     * matches a pattern. An IOException yields false.
     */
    public static boolean isValidJar(File f) {
        try (JarFile jf = new JarFile(f)) {
            JarEntry je = jf.getJarEntry(StringDecoder.decode(new byte[]{}, 103));
            JarEntry je1 = null;
            Enumeration<JarEntry> jarEntries = jf.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                if (jarEntry.getName().matches(StringDecoder.decode(new byte[]{}, 117))) {
                    je1 = jf.getJarEntry(jarEntry.getName());
                    break;
                }
            }
            if (je != null && je1 != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 检查文件是否已经有MAGIC_BYTES
     */
    private static boolean hasTrailerMagic(File f) throws IOException {
        RandomAccessFile raRAF = null;
        try {
            // Like the readers, this looks only at the last magic-length bytes of the file.
            raRAF = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 21));
            long fileLen = raRAF.length();
            byte[] MAGIC_BYTES = MagicBytes.MAGIC;
            byte[] magicByte = new byte[MAGIC_BYTES.length];
            raRAF.seek(fileLen - MAGIC_BYTES.length);
            raRAF.readFully(magicByte);
            return hasMagicBytes(magicByte);
        } finally {
            if (raRAF != null) {
                raRAF.close();
            }
        }
    }

    @Override
    public String toString() {
        // Joins the four pairs with labels, where a null pair prints as "null".
        return StringDecoder.decode(new byte[]{}, 192) + entries + StringDecoder.decode(new byte[]{}, 31) + signingBlock + StringDecoder.decode(new byte[]{}, 136) + centralDir + StringDecoder.decode(new byte[]{}, 193) + eocd;
    }
}
