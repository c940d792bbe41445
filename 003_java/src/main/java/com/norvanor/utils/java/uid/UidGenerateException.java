/*
 * Unchecked exception with a message, raised when getUID cannot produce an id.
 */
package com.norvanor.utils.java.uid;

public class UidGenerateException extends RuntimeException {

    public UidGenerateException(String message) {
        super(message);
    }
}
