package com.norvanor.utils.java.io;

import com.norvanor.utils.java.promise.Promise;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class IOUtilsTest {

    private static byte[] data(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i * 31);
        }
        return b;
    }

    @Test
    void copiesAndReads(@TempDir Path dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(10_000, IOUtils.copy(new ByteArrayInputStream(data(10_000)), out));
        assertArrayEquals(data(10_000), out.toByteArray());
        assertEquals(0, IOUtils.readBytes(new ByteArrayInputStream(new byte[0])).length);

        String text = "第一行\r\nsecond\nthird";
        File file = Files.write(dir.resolve("t.txt"), text.getBytes(StandardCharsets.UTF_8)).toFile();
        assertEquals(text, IOUtils.readString(file, StandardCharsets.UTF_8));
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), IOUtils.readBytes(file.toURI().toURL()));
        assertEquals(Arrays.asList("第一行", "second", "third"), IOUtils.readLines(file, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        IOUtils.readLineLarge(new StringReader(text), lines::add);
        assertEquals(3, lines.size());
        assertTrue(IOUtils.readLines(new StringReader("")).isEmpty());
        assertNull(IOUtils.openInputStream((File) null));
    }

    @Test
    void copyAsyncSettlesThePromise() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Promise ok = IOUtils.copyAsync(new ByteArrayInputStream(data(5000)), out);
        ok.await(5000);
        assertTrue(ok.isResolved());
        assertEquals(5000L, (Long) ok.getResolvedObject());
        assertArrayEquals(data(5000), out.toByteArray());

        IOException boom = new IOException("boom");
        boolean[] daemon = new boolean[1];
        Promise failed = IOUtils.copyAsync(new InputStream() {
            public int read() throws IOException {
                daemon[0] = Thread.currentThread().isDaemon();
                throw boom;
            }
        }, new ByteArrayOutputStream());
        failed.await(5000);
        assertTrue(failed.isRejected());
        assertSame(boom, failed.getRejectedObject());
        assertTrue(daemon[0], "the copy thread must not keep the JVM running");
    }
}
