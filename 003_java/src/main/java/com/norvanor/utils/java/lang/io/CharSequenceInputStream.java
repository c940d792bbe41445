package com.norvanor.utils.java.lang.io;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * 按字符集逐块编码CharSequence的输入流
 */
public class CharSequenceInputStream extends InputStream {

    private final CharsetEncoder encoder;
    private final CharBuffer chars;
    private final ByteBuffer bytes;
    private boolean flushed;

    public CharSequenceInputStream(CharSequence text, Charset charset, int bufferSize) {
        this.encoder = charset.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.chars = CharBuffer.wrap(text);
        this.bytes = ByteBuffer.allocate(Math.max(bufferSize, (int) Math.ceil(encoder.maxBytesPerChar())));
        this.bytes.flip();
    }

    private boolean fill() {
        if (bytes.hasRemaining()) {
            return true;
        }
        if (flushed) {
            return false;
        }
        bytes.compact();
        encoder.encode(chars, bytes, true);
        if (!chars.hasRemaining()) {
            flushed = encoder.flush(bytes).isUnderflow();
        }
        bytes.flip();
        return bytes.hasRemaining() || fill();
    }

    @Override
    public int read() {
        return fill() ? bytes.get() & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        int n = Math.min(len, bytes.remaining());
        bytes.get(b, off, n);
        return n;
    }
}
