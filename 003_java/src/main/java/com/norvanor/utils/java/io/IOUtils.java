/*
 * Copies and reads byte and character data from streams, files, URLs and sockets. Each File, URL
 * and Socket overload opens a stream through openInputStream, passes it to the InputStream or
 * Reader overload and closes it on return, while the InputStream and Reader overloads leave their
 * argument open. Async copies run on a lazily created shared pool and report through a Promise.
 * Line reading either collects all lines into a list or passes each line to a consumer as it is
 * read.
 */
package com.norvanor.utils.java.io;

import com.norvanor.utils.java.lang.LazyField;
import com.norvanor.utils.java.promise.Promise;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class IOUtils {
    /**
     * This is what read() returns at end of stream; any other result, including 0, keeps the loops
     * running.
     */
    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    /**
     * The pool has 1 core thread and an unbounded queue. Extra threads start only when the queue
     * is full, which never happens here, so async copies run one at a time in submission order.
     * The 10-second keep-alive affects only threads above the core size. The threads are daemons,
     * so the pool does not keep the JVM running.
     */
    private static final LazyField<ThreadPoolExecutor> executor = LazyField.from(() -> {
        return new ThreadPoolExecutor(
                1, 1024, 10, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), r -> {
                    final Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }
        );
    });

    /**
     * Reads until end of stream and writes each chunk as it is read, returning the total byte
     * count as a long so totals past 2 GB do not overflow; neither stream is closed. With a
     * 4096-byte buffer and 10,000 bytes of input, reads may return 4096, 4096 and 1808, giving
     * 10,000.
     */
    public static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            // Only the first n bytes of the buffer hold data from this read, so exactly that many
            // are written before the next read overwrites it.
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return copy(input, output, new byte[DEFAULT_BUFFER_SIZE]);
    }

    /**
     * Returns at once while the copy runs on the shared pool, so a later call waits until earlier
     * copies finish. The pool thread keeps using the buffer until the promise settles, so the
     * caller must not share it with other work meanwhile. Neither stream is closed.
     */
    public static Promise copyAsync(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        final Promise p = new Promise();
        executor.get().execute(() -> {
            try {
                long count = 0;
                int n = 0;
                while (EOF != (n = input.read(buffer))) {
                    output.write(buffer, 0, n);
                    count += n;
                }
                p.resolve(count);
            } catch (Throwable x) {
                // Any Throwable, not only IOException, rejects the promise, so read or write
                // failures surface through the promise instead of dying with the pool thread.
                p.reject(x);
            }
        });
        return p;
    }
    public static Promise copyAsync(InputStream input, OutputStream output) throws IOException {
        return copyAsync(input, output, new byte[DEFAULT_BUFFER_SIZE]);
    }

    public static byte[] readBytes(URL input) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readBytes(is);
        }
    }
    public static byte[] readBytes(File input) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readBytes(is);
        }
    }

    /**
     * Closing the socket's input stream also closes the socket, and reading ends only when the
     * peer shuts down its output.
     */
    public static byte[] readBytes(Socket input) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readBytes(is);
        }
    }

    /**
     * Collects everything up to end of stream in memory through a 128-byte buffer; empty input
     * gives an empty array.
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        final ByteArrayOutputStream res = new ByteArrayOutputStream();
        final byte[] cache = new byte[128];
        int size;
        while ((size = input.read(cache)) != EOF) {
            res.write(cache, 0, size);
        }
        return res.toByteArray();
    }

    public static String readString(URL input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readString(new InputStreamReader(is, charset));
        }
    }
    public static String readString(Socket input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readString(new InputStreamReader(is, charset));
        }
    }
    public static String readString(File input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readString(new InputStreamReader(is, charset));
        }
    }
    public static String readString(InputStream input, Charset charset) throws IOException {
        return readString(new InputStreamReader(input, charset));
    }
    /**
     * The reader is read to its end but not closed; the Socket, URL and File callers close the
     * underlying stream.
     */
    public static String readString(Reader reader) throws IOException {
        final StringBuilder sb = new StringBuilder();
        final char[] cache = new char[128];
        int size;
        while ((size = reader.read(cache)) != EOF) {
            sb.append(cache, 0, size);
        }
        return sb.toString();
    }

    public static List<String> readLines(Socket input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readLines(new InputStreamReader(is, charset));
        }
    }
    public static List<String> readLines(URL input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readLines(new InputStreamReader(is, charset));
        }
    }
    public static List<String> readLines(File input, Charset charset) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            return readLines(new InputStreamReader(is, charset));
        }
    }
    public static List<String> readLines(InputStream input, Charset charset) throws IOException {
        return readLines(new InputStreamReader(input, charset));
    }
    /**
     * readLine strips line terminators, and empty input gives an empty list.
     */
    public static List<String> readLines(Reader reader) throws IOException {
        final BufferedReader br = toBufferedReader(reader);
        final List<String> list = new ArrayList<>();
        String line = null;
        while ((line = br.readLine()) != null) {
            list.add(line);
        }
        return list;
    }

    public static void readLineLarge(Socket input, Charset charset, Consumer<String> consumer) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            readLineLarge(new InputStreamReader(is, charset), consumer);
        }
    }
    public static void readLineLarge(URL input, Charset charset, Consumer<String> consumer) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            readLineLarge(new InputStreamReader(is, charset), consumer);
        }
    }
    public static void readLineLarge(File input, Charset charset, Consumer<String> consumer) throws IOException {
        try (final InputStream is = openInputStream(input)) {
            readLineLarge(new InputStreamReader(is, charset), consumer);
        }
    }
    public static void readLineLarge(InputStream input, Charset charset, Consumer<String> consumer) throws IOException {
        readLineLarge(new InputStreamReader(input, charset), consumer);
    }
    /**
     * Unlike readLines, no list is kept: each line goes to the consumer as soon as it is read, so
     * memory stays bounded by the longest line.
     */
    public static void readLineLarge(Reader reader, Consumer<String> consumer) throws IOException {
        final BufferedReader br = toBufferedReader(reader);
        String line = null;
        while ((line = br.readLine()) != null) {
            consumer.accept(line);
        }
    }


    private static BufferedReader toBufferedReader(Reader reader) {
        final BufferedReader br;
        // An existing BufferedReader is reused rather than wrapped again, and null passes through
        // as null.
        if (reader != null && !(reader instanceof BufferedReader)) {
            br = new BufferedReader(reader);
        } else {
            br = (BufferedReader) reader;
        }
        return br;
    }

    public static InputStream openInputStream(URL input) throws IOException {
        // A null argument gives a null stream instead of an exception.
        return input == null ? null : input.openStream();
    }

    public static InputStream openInputStream(File input) throws IOException {
        return input == null ? null : new FileInputStream(input);
    }

    public static InputStream openInputStream(Socket input) throws IOException {
        return input == null ? null : input.getInputStream();
    }
}
