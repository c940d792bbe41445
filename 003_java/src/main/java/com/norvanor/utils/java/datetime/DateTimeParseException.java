package com.norvanor.utils.java.datetime;

public class DateTimeParseException extends RuntimeException {

    public DateTimeParseException(String message) {
        super(message);
    }
}
