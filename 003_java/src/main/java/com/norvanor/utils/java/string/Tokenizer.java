/*
 * Splits text lazily: hasMoreTokens reads one token ahead into next, and nextToken hands it out
 * and clears the slot. Each read either consumes a delimiter at the current position or scans
 * forward to the next delimiter outside a quoted span. Quote characters stay in the token. With
 * delimiter , and quote " the text a,"b,c",d yields a, "b,c" and d.
 */
package com.norvanor.utils.java.string;

/**
 * 按分隔符切分文本, 引号内的分隔符不切分
 */
public class Tokenizer {

    private final String text;
    private final String[] delimiters;
    private final boolean returnDelimiters;
    private final boolean skipEmpty;
    private final char quoteOpen;
    private final char quoteClose;
    /**
     * pos is the next unread index. next is the read-ahead token, null when none is pending.
     */
    private int pos;
    private String next;

    /**
     * @param returnDelimiters 分隔符本身也作为token返回
     * @param skipEmpty        不返回空token
     */
    public Tokenizer(String text, String[] delimiters, boolean returnDelimiters, boolean skipEmpty, char quoteOpen, char quoteClose) {
        this.text = text;
        this.delimiters = delimiters;
        this.returnDelimiters = returnDelimiters;
        this.skipEmpty = skipEmpty;
        this.quoteOpen = quoteOpen;
        this.quoteClose = quoteClose;
    }

    public boolean hasMoreTokens() {
        // Keeps reading while a read yields null (a skipped delimiter) or an empty token that is
        // dropped, until a token is ready or the text ends.
        while (next == null && pos < text.length()) {
            next = read();
            if (next != null && next.isEmpty() && skipEmpty) {
                next = null;
            }
        }
        return next != null;
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new java.util.NoSuchElementException();
        }
        String token = next;
        next = null;
        return token;
    }

    /**
     * 读取下一段: 位于分隔符处时读出分隔符(不返回分隔符时为null), 否则读到下一个引号外的分隔符为止
     */
    private String read() {
        String delimiter = delimiterAt(pos);
        if (delimiter != null) {
            pos += delimiter.length();
            return returnDelimiters ? delimiter : null;
        }
        int start = pos;
        boolean quoted = false;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (quoted) {
                // Inside quotes only quoteClose ends the span, so delimiters there are ignored. An
                // unclosed quote runs to the end of the text.
                quoted = c != quoteClose;
            } else if (c == quoteOpen) {
                quoted = true;
            } else if (delimiterAt(pos) != null) {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private String delimiterAt(int index) {
        // Delimiters are tried in array order and the first match wins. With {",", ",,"} the text
        // ,, matches , twice.
        for (String delimiter : delimiters) {
            if (text.startsWith(delimiter, index)) {
                return delimiter;
            }
        }
        return null;
    }
}
