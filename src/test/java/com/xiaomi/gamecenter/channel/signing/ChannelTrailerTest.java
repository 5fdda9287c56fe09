/*
 * Tests two ChannelTrailer helpers: hex decoding and the jar check. The jar test also makes sure
 * the file is closed afterwards by scanning this process's open descriptors.
 */
package com.xiaomi.gamecenter.channel.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

public class ChannelTrailerTest {
    @Test
    public void hexAndByteHelpers() {
        // Upper- and lower-case digits both decode, two digits to a byte: "0a" → 0x0a, "FF" →
        // 0xff, "10" → 0x10.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, ChannelTrailer.hexToBytes("0aFF10"));
        // An odd number of digits cannot form whole bytes, so the result is null.
        assertNull(ChannelTrailer.hexToBytes("abc"));
    }

    @Test
    public void theJarCheckLetsTheFileGo() throws Exception {
        File jar = File.createTempFile("plain", ".jar");
        jar.deleteOnExit();
        // A jar with one empty entry and no manifest written; isValidJar is expected to answer
        // false for it.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("a.txt"));
        }

        assertFalse(ChannelTrailer.isValidJar(jar));
        // toRealPath resolves any symbolic links in the temp path, so the path can equal the link
        // targets read from /proc.
        assertFalse(isOpen(jar.toPath().toRealPath()));
    }

    /** Whether this process has the file open (its descriptors in /proc). */
    private static boolean isOpen(Path file) throws IOException {
        // Each entry under /proc/self/fd is a symbolic link to what that descriptor has open,
        // which makes this check Linux-only.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(file);
                } catch (IOException e) {
                    // A descriptor can close between listing and reading, or its link can be
                    // unreadable; such entries simply do not match.
                    return false;
                }
            });
        }
    }
}
