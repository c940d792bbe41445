/*
 * Unchecked exception that carries only a message, for time parsing failures.
 */
package com.norvanor.utils.java.time;

public class TimeParseException extends RuntimeException {

    public TimeParseException(String message) {
        super(message);
    }
}
