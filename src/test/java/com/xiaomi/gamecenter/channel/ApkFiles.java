package com.xiaomi.gamecenter.channel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Test files: real zips (java.util.zip) and APK-shaped zips with an APK Signing Block before the central directory. */
public final class ApkFiles {
    public static final int V2 = 0x7109871a;
    public static final int V3 = 0xf05368c0;
    public static final int CHANNEL = 0x4d494859;

    private ApkFiles() {
    }

    /** ID-value pairs in this order: id, text, id, text... */
    public static Map<Integer, byte[]> pairs(Object... idsAndTexts) {
        Map<Integer, byte[]> pairs = new LinkedHashMap<>();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            pairs.put((Integer) idsAndTexts[i], ((String) idsAndTexts[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        return pairs;
    }

    /** A zip of two entries, with this comment (null: none). */
    public static File zip(File dir, String comment) throws IOException {
        File file = File.createTempFile("app", ".zip", dir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] entry : new String[][] {{"classes.dex", "dex"}, {"res/a.txt", "hello"}}) {
                ZipEntry zipEntry = new ZipEntry(entry[0]);
                zipEntry.setTime(1577836800000L); // fixed, so that two files of the same input are equal
                out.putNextEntry(zipEntry);
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
            }
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    /** A zip (with this comment) whose signing block holds these ID-value pairs. */
    public static File apk(File dir, String comment, Map<Integer, byte[]> pairs) throws IOException {
        File file = zip(dir, comment);
        byte[] zip = Files.readAllBytes(file.toPath());
        int cd = centralDirOffset(zip);
        byte[] block = block(pairs);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(zip, 0, cd);
        out.write(block);
        out.write(zip, cd, zip.length - cd);
        byte[] apk = out.toByteArray();
        ByteBuffer.wrap(apk).order(ByteOrder.LITTLE_ENDIAN).putInt(eocdOffset(apk) + 16, cd + block.length);
        Files.write(file.toPath(), apk);
        return file;
    }

    /** An APK Signing Block as the spec lays it out: size, pairs (length, id, value), size, magic. */
    public static byte[] block(Map<Integer, byte[]> pairs) {
        int size = 24;
        for (byte[] value : pairs.values()) {
            size += 12 + value.length;
        }
        ByteBuffer block = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        for (Map.Entry<Integer, byte[]> pair : pairs.entrySet()) {
            block.putLong(4 + pair.getValue().length).putInt(pair.getKey()).put(pair.getValue());
        }
        block.putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        return block.array();
    }

    /** Offset of the EOCD record (its comment length matches the rest of the file). */
    public static int eocdOffset(byte[] zip) {
        ByteBuffer buf = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = zip.length - 22; at >= 0; at--) {
            if (buf.getInt(at) == 0x06054b50 && (buf.getShort(at + 20) & 0xffff) == zip.length - 22 - at) {
                return at;
            }
        }
        throw new IllegalStateException("no EOCD");
    }

    public static int centralDirOffset(byte[] zip) {
        return ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN).getInt(eocdOffset(zip) + 16);
    }
}
