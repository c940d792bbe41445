package com.norvanor.utils.jdbc.druid.sql.logger.proxy;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Keeps a copy of every character read through it, so the value can be logged after the driver read it.
 */
public class CacheReader extends FilterReader {

    /**
     * Holds everything read so far and never shrinks, so a long stream stays in memory until this
     * object is dropped.
     */
    private final StringBuilder read = new StringBuilder();

    public CacheReader(Reader in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int c = super.read();
        // -1 marks end of stream and is not a character, so it is not recorded.
        if (c != -1) {
            read.append((char) c);
        }
        return c;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = super.read(cbuf, off, len);
        // n is -1 at end of stream and may be 0 when len is 0; only real counts are copied.
        if (n > 0) {
            read.append(cbuf, off, n);
        }
        return n;
    }

    public String getString() {
        return read.toString();
    }
}
