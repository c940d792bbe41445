/*
 * Checks DigestUtils against fixed expected digests. It also checks that string and file inputs
 * hash the same as their UTF-8 bytes.
 */
package com.norvanor.utils.java.digest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DigestUtilsTest {

    @Test
    void knownDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digestHexLowerCase("abc", DigestAlgorithm.MD5));
        // Digest of empty input. The hex helpers differ only in letter case.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", DigestUtils.digestHexLowerCase(new byte[0], DigestAlgorithm.MD5));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                DigestUtils.digestHexLowerCase("abc".getBytes(StandardCharsets.US_ASCII), DigestAlgorithm.SHA256));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", DigestUtils.digestHexUpperCase("abc", DigestAlgorithm.SHA1));
        // SHA-512 yields 512 bits, which is 64 bytes.
        assertEquals(64, DigestUtils.digest("abc", DigestAlgorithm.SHA512).length);
    }

    @Test
    void textIsHashedAsUtf8InChunks(@TempDir Path dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7000; i++) {
            // Each repeat is 5 chars: two 3-byte characters, one surrogate pair encoding to 4
            // bytes, and 'a', for 11 UTF-8 bytes. The full text is therefore 35,000 chars and
            // 77,000 bytes.
            sb.append("中文\uD83D\uDE00a");
        }
        String text = sb.toString();
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        // Covers a two-byte character, a 500-char prefix that ends exactly after the 100th repeat,
        // and the full text.
        for (String s : new String[]{"é", text.substring(0, 500), text}) {
            assertEquals(DigestUtils.digestHexLowerCase(s.getBytes(StandardCharsets.UTF_8), DigestAlgorithm.SHA256),
                    DigestUtils.digestHexLowerCase(s, DigestAlgorithm.SHA256));
        }
        File file = Files.write(dir.resolve("d.bin"), utf8).toFile();
        // Hashing the written file must match hashing the same bytes directly.
        assertEquals(DigestUtils.digestHexUpperCase(utf8, DigestAlgorithm.MD5), DigestUtils.digestHexUpperCase(file, DigestAlgorithm.MD5));
    }
}
