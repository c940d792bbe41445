package com.norvanor.utils.java.exception;

public class UnreachableException extends RuntimeException {

    public UnreachableException() {
        super("unreachable");
    }
}
