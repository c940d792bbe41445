package com.norvanor.utils.jdbc.druid.sql.logger.proxy;

import com.norvanor.utils.java.hex.HexUtils;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a copy of every byte read through it, so the value can be logged after the driver read it.
 */
public class HexInputStream extends FilterInputStream {

    /**
     * Holds every byte read so far and never shrinks.
     */
    private final ByteArrayOutputStream read = new ByteArrayOutputStream();

    public HexInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 marks end of stream, not a byte value.
        if (b != -1) {
            read.write(b);
        }
        return b;
    }

    /**
     * FilterInputStream's read(byte[]) goes through this method, so single-array reads are
     * recorded too.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            read.write(b, off, n);
        }
        return n;
    }

    public String getHex() {
        // Upper-case hex of the bytes read so far: {1, 2, 0xAB} gives "0102AB".
        return HexUtils.hexUpperCaseEncode(read.toByteArray());
    }
}
