package com.norvanor.utils.java.date;

public class DateParseException extends RuntimeException {

    public DateParseException(String message) {
        super(message);
    }
}
